/*
 * Models one track as an ordered list of notes plus nine lists of control points, and writes it as
 * text. getCommonData writes a [Common] header; getEventListData writes the event list, the note
 * and lyric sections, and every non-empty control-point list. Feder, Panpot, Mute and Solo are
 * stored here but written out by JallezaMIDI.Mixer through the getters. Notes and control-point
 * lists are handed out as the live lists, so callers fill a track by adding to them, and the
 * output follows insertion order. clone builds a new track and copies every note and control point
 * through its own clone method.
 */
package jalleza;

import java.util.ArrayList;
import java.util.List;

public class JallezaTrack implements Cloneable {
    /**
     * Used to build the default track name "Voice1".
     */
    public final static String VOICE = "Voice";

    /**
     * A new JallezaTrack starts with empty lists, so the adds below leave the copy holding clones
     * in the source's order. The color array is cloned too, so the two tracks do not share it.
     */
    public Object clone() {
        JallezaTrack newTrack = new JallezaTrack();
        newTrack.version = this.version;
        newTrack.name = this.name;
        newTrack.color = this.color.clone();
        newTrack.dynamicsMode = this.dynamicsMode;
        newTrack.playMode = this.playMode;
        newTrack.feder = this.feder;
        newTrack.panpot = this.panpot;
        newTrack.mute = this.mute;
        newTrack.solo = this.solo;

        for (int i = 0; i < notes.size(); i++) {
            // Goes through addNote, which appends to the new track's notes list.
            newTrack.addNote((JallezaNote) notes.get(i).clone());
        }

        for (int i = 0; i < dynamicsBPList.size(); i++) {
            newTrack.dynamicsBPList.add((ListValue) dynamicsBPList.get(i).clone());
        }

        for (int i = 0; i < pitchBendBPList.size(); i++) {
            newTrack.pitchBendBPList.add((ListValue) pitchBendBPList.get(i).clone());
        }

        for (int i = 0; i < pitchBendSensBPList.size(); i++) {
            newTrack.pitchBendSensBPList.add((ListValue) pitchBendSensBPList.get(i).clone());
        }

        for (int i = 0; i < genderFactorBPList.size(); i++) {
            newTrack.genderFactorBPList.add((ListValue) genderFactorBPList.get(i).clone());
        }

        for (int i = 0; i < epRResidualBPList.size(); i++) {
            newTrack.epRResidualBPList.add((ListValue) epRResidualBPList.get(i).clone());
        }

        for (int i = 0; i < epRESlopeBPList.size(); i++) {
            newTrack.epRESlopeBPList.add((ListValue) epRESlopeBPList.get(i).clone());
        }

        for (int i = 0; i < epRESlopeDepthBPList.size(); i++) {
            newTrack.epRESlopeDepthBPList.add((ListValue) epRESlopeDepthBPList.get(i).clone());
        }

        for (int i = 0; i < portamentoTimingBPList.size(); i++) {
            newTrack.portamentoTimingBPList.add((ListValue) portamentoTimingBPList.get(i).clone());
        }

        for (int i = 0; i < openingBPList.size(); i++) {
            newTrack.openingBPList.add((ListValue) openingBPList.get(i).clone());
        }

        return newTrack;
    }

    /**
     * List order decides both the output order and the ID numbers that getEventListData assigns.
     */
    private List<JallezaNote> notes = new ArrayList<JallezaNote>();
    /**
     * Each of these lists is written under its own bracketed header only when it is not empty.
     */
    private List<ListValue> dynamicsBPList = new ArrayList<ListValue>();
    private List<ListValue> pitchBendBPList = new ArrayList<ListValue>();
    private List<ListValue> pitchBendSensBPList = new ArrayList<ListValue>();
    private List<ListValue> genderFactorBPList = new ArrayList<ListValue>();
    private List<ListValue> epRResidualBPList = new ArrayList<ListValue>();
    private List<ListValue> epRESlopeBPList = new ArrayList<ListValue>();
    private List<ListValue> epRESlopeDepthBPList = new ArrayList<ListValue>();
    private List<ListValue> portamentoTimingBPList = new ArrayList<ListValue>();
    private List<ListValue> openingBPList = new ArrayList<ListValue>();

    /**
     * version, name, color, dynamicsMode and playMode feed getCommonData. Only name has a setter,
     * so the rest keep these values except when copied by clone.
     */
    private String version = "DSB301";
    private String name = VOICE + "1";
    private int[] color = new int[] { 181, 162, 123 };
    private int dynamicsMode = 1;
    private int playMode = 1;
    /**
     * Read by JallezaMIDI.Mixer when it writes the per-track mixer keys.
     */
    private int feder = 0;
    private int panpot = 0;
    private int mute = 0;
    private int solo = 0;

    public void addNote(JallezaNote note) {
        notes.add(note);
    }

    public List<JallezaNote> getNotes() {
        // Returns the track's own list, so notes added through it appear in getEventListData and
        // in clone.
        return notes;
    }

    public int getFeder() {
        return feder;
    }

    public void setFeder(int feder) {
        this.feder = feder;
    }

    public int getPanpot() {
        return panpot;
    }

    public void setPanpot(int panpot) {
        this.panpot = panpot;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getSolo() {
        return solo;
    }

    public void setSolo(int solo) {
        this.solo = solo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommonData() {
        StringBuffer data = new StringBuffer();
        data.append("[Common]\n");
        data.append("Version=" + version + "\n");
        data.append("Name=" + name + "\n");
        // Writes the three ints joined by commas; the default gives "Color=181,162,123".
        data.append("Color=" + color[0] + "," + color[1] + "," + color[2] + "\n");
        data.append("DynamicsMode=" + dynamicsMode + "\n");
        data.append("PlayMode=" + playMode + "\n");
        return data.toString();
    }

    public String getEventListData() {
        StringBuffer data = new StringBuffer();
        data.append("[EventList]\n");

        // startTick and endTick hold the most recent note's start and end, and id numbers the
        // sections as they are written.
        int startTick = 0;
        int endTick = 0;
        int id = 0;

        // ID#0000 is reserved for the singer event at tick 0, so notes are numbered from 1.
        data.append(startTick + "=ID#" + toId(id) + "\n");
        // singerData collects the ID# sections and lyricData the matching h# sections, each
        // starting with the fixed singer block. They are appended only after the tick lines.
        StringBuffer singerData = new StringBuffer();
        singerData.append("[ID#0000]\n");
        singerData.append("Type=Singer\n");
        singerData.append("IconHandle=h#0000\n");
        StringBuffer lyricData = new StringBuffer();
        lyricData.append("[h#0000]\n");
        lyricData.append("IconID=$07010000\n");
        lyricData.append("IDS=Miku\n");
        lyricData.append("Original=0\n");
        lyricData.append("Caption=\n");
        lyricData.append("Length=1\n");
        lyricData.append("Language=0\n");
        lyricData.append("Program=0\n");

        id++;

        // Example: notes at 480 (length 240) and 960 (length 480) produce "480=ID#0001" and
        // "960=ID#0002", plus ID#0001/h#0001 and ID#0002/h#0002 sections.
        for (int i = 0; i < notes.size(); i++) {
            startTick = notes.get(i).getStart();
            data.append(startTick + "=ID#" + toId(id) + "\n");
            endTick = startTick + notes.get(i).getLength();
            singerData.append(notes.get(i).getNoteData(id));
            lyricData.append(notes.get(i).getLyricData(id));
            id++;
        }
        // EOS is placed at the end of the last note in list order, not at the latest end among all
        // notes; with no notes it is "0=EOS". In the example above it is 1440.
        data.append(endTick + "=EOS" + "\n");

        // Final layout: the tick lines and EOS, then all ID# sections, then all h# sections, then
        // the control-point lists.
        data.append(singerData);
        data.append(lyricData);

        // latest tick of notes and control points; not written to the output
        long lastTick = endTick;
        // Control-point lists are appended in a fixed order (PitchBend, PitchBendSens, Dynamics,
        // EpRResidual, EpRESlope, EpRESlopeDepth, GenderFactor, PortamentoTiming, Opening), one
        // ListValue.toString() per line.
        StringBuffer bpListData = new StringBuffer();
        if (pitchBendBPList.size() > 0) {
            bpListData.append("[PitchBendBPList]\n");
            for (int i = 0; i < pitchBendBPList.size(); i++) {
                bpListData.append(pitchBendBPList.get(i) + "\n");
                if (pitchBendBPList.get(i).getLocation() > lastTick) {
                    lastTick = pitchBendBPList.get(i).getLocation();
                }
            }
        }
        if (pitchBendSensBPList.size() > 0) {
            bpListData.append("[PitchBendSensBPList]\n");
            for (int i = 0; i < pitchBendSensBPList.size(); i++) {
                bpListData.append(pitchBendSensBPList.get(i) + "\n");
                if (pitchBendSensBPList.get(i).getLocation() > lastTick) {
                    lastTick = pitchBendSensBPList.get(i).getLocation();
                }
            }
        }
        if (dynamicsBPList.size() > 0) {
            bpListData.append("[DynamicsBPList]\n");
            for (int i = 0; i < dynamicsBPList.size(); i++) {
                bpListData.append(dynamicsBPList.get(i) + "\n");
                if (dynamicsBPList.get(i).getLocation() > lastTick) {
                    lastTick = dynamicsBPList.get(i).getLocation();
                }
            }
        }
        if (epRResidualBPList.size() > 0) {
            bpListData.append("[EpRResidualBPList]\n");
            for (int i = 0; i < epRResidualBPList.size(); i++) {
                bpListData.append(epRResidualBPList.get(i) + "\n");
                if (epRResidualBPList.get(i).getLocation() > lastTick) {
                    lastTick = epRResidualBPList.get(i).getLocation();
                }
            }
        }
        if (epRESlopeBPList.size() > 0) {
            bpListData.append("[EpRESlopeBPList]\n");
            for (int i = 0; i < epRESlopeBPList.size(); i++) {
                bpListData.append(epRESlopeBPList.get(i) + "\n");
                if (epRESlopeBPList.get(i).getLocation() > lastTick) {
                    lastTick = epRESlopeBPList.get(i).getLocation();
                }
            }
        }
        if (epRESlopeDepthBPList.size() > 0) {
            bpListData.append("[EpRESlopeDepthBPList]\n");
            for (int i = 0; i < epRESlopeDepthBPList.size(); i++) {
                bpListData.append(epRESlopeDepthBPList.get(i) + "\n");
                if (epRESlopeDepthBPList.get(i).getLocation() > lastTick) {
                    lastTick = epRESlopeDepthBPList.get(i).getLocation();
                }
            }
        }
        if (genderFactorBPList.size() > 0) {
            bpListData.append("[GenderFactorBPList]\n");
            for (int i = 0; i < genderFactorBPList.size(); i++) {
                bpListData.append(genderFactorBPList.get(i) + "\n");
                if (genderFactorBPList.get(i).getLocation() > lastTick) {
                    lastTick = genderFactorBPList.get(i).getLocation();
                }
            }
        }
        if (portamentoTimingBPList.size() > 0) {
            bpListData.append("[PortamentoTimingBPList]\n");
            for (int i = 0; i < portamentoTimingBPList.size(); i++) {
                bpListData.append(portamentoTimingBPList.get(i) + "\n");
                if (portamentoTimingBPList.get(i).getLocation() > lastTick) {
                    lastTick = portamentoTimingBPList.get(i).getLocation();
                }
            }
        }
        if (openingBPList.size() > 0) {
            bpListData.append("[OpeningBPList]\n");
            for (int i = 0; i < openingBPList.size(); i++) {
                bpListData.append(openingBPList.get(i) + "\n");
                if (openingBPList.get(i).getLocation() > lastTick) {
                    lastTick = openingBPList.get(i).getLocation();
                }
            }
        }

        data.append(bpListData);

        return data.toString();
    }

    /**
     * Same zero-padding as JallezaNote.toId: 12 gives "0012".
     */
    private String toId(int id) {
        String idt = id + "";
        while (idt.length() < 4) {
            idt = "0" + idt;
        }
        return idt;
    }

    public List<ListValue> getDynamicsBPList() {
        // Like the other BPList getters, this returns the track's own list, so points added
        // through it are written by getEventListData and copied by clone.
        return dynamicsBPList;
    }

    public List<ListValue> getPitchBendBPList() {
        return pitchBendBPList;
    }

    public List<ListValue> getPitchBendSensBPList() {
        return pitchBendSensBPList;
    }

    public List<ListValue> getGenderFactorBPList() {
        return genderFactorBPList;
    }

    public List<ListValue> getEpRResidualBPList() {
        return epRResidualBPList;
    }

    public List<ListValue> getEpRESlopeBPList() {
        return epRESlopeBPList;
    }

    public List<ListValue> getEpRESlopeDepthBPList() {
        return epRESlopeDepthBPList;
    }

    public List<ListValue> getOpeningBPList() {
        return openingBPList;
    }

    public List<ListValue> getPortamentoTimingBPList() {
        return portamentoTimingBPList;
    }

}
