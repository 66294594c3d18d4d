/*
 * Builds the song-level MIDI setup: it stores tempo, meter, title and tick resolution next to the
 * track list, and turns them into standard meta messages (end of track, track name, tempo, time
 * signature) for a javax.sound.midi track. The tempo and time-signature builders read the instance
 * fields when they are called, so the setters must run first. The inner Master and Mixer classes
 * write bracketed key=value text sections. Mixer takes its per-track Feder, Panpot, Mute and Solo
 * values from the JallezaTrack list it is given. getOffsetTick turns Master's pre-measure count
 * into ticks using the meter numerator and perTick.
 */
package jalleza;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;

/**
 * Song-wide settings plus the track list. Master and Mixer are inner classes, so each instance is
 * tied to an enclosing JallezaMIDI.
 */
public class JallezaMIDI {
    private String title = "Master Track";
    private Master master = new JallezaMIDI.Master();
    private Mixer mixer = new JallezaMIDI.Mixer();
    /**
     * Tracks stay in insertion order, and Mixer numbers its per-track keys from 0 in this order.
     */
    private List<JallezaTrack> tracks = new ArrayList<JallezaTrack>();
    private double tempo = 120;
    private int meterNumerator = 4;
    private int meterDenominator = 4;
    /**
     * metronome and quarterNotes are copied unchanged into bytes 3 and 4 of the time-signature
     * data.
     */
    private int metronome = 24;
    private int quarterNotes = 8;
    /**
     * Ticks per beat, as used by getOffsetTick; there is no setter, so the value stays 480.
     */
    private int perTick = 480;

    public void addTrack(JallezaTrack vtrack) {
        tracks.add(vtrack);
    }

    public List<JallezaTrack> getTracks() {
        return tracks;
    }

    public int getOffsetTick() {
        // Gives the lead-in length in ticks as pre-measures times ticks per beat times beats per
        // measure. With the defaults this is 4 * 480 * 4 = 7680. The meter denominator is not
        // used, so every beat counts as perTick ticks.
        return this.getMaster().getPreMeasure() * perTick * meterNumerator;
    }

    public double getTempo() {
        return tempo;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public int getMeterNumerator() {
        return meterNumerator;
    }

    public void setMeterNumerator(int meterNumerator) {
        this.meterNumerator = meterNumerator;
    }

    public int getMeterDenominator() {
        return meterDenominator;
    }

    public void setMeterDenominator(int meterDenominator) {
        this.meterDenominator = meterDenominator;
    }

    public int getMetronome() {
        return metronome;
    }

    public void setMetronome(int metronome) {
        this.metronome = metronome;
    }

    public int getQuarterNotes() {
        return quarterNotes;
    }

    public void setQuarterNotes(int quarterNotes) {
        this.quarterNotes = quarterNotes;
    }

    public static MetaMessage getTrackEndMessage() {
        MetaMessage mes = new MetaMessage();

        try {
            // An end-of-track meta event has no data bytes, so the length is 0.
            mes.setMessage(0x2F, new byte[0], 0);
            return mes;
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
        // If setMessage fails, the stack trace is printed and null is returned, so callers receive
        // null instead of an exception. The other message builders do the same.
        return null;
    }

    public static MetaMessage getTitleMessage(String title) {
        MetaMessage mes = new MetaMessage();
        // getBytes uses the platform default charset, so the byte count can be larger than
        // title.length() for non-ASCII titles.
        byte[] tbyte = title.getBytes();
        try {
            mes.setMessage(0x03, tbyte, tbyte.length);
            return mes;
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MetaMessage getTempoMessage() {
        MetaMessage tempoMessage = new MetaMessage();
        // Converts beats per minute to microseconds per quarter note, dropping any fraction: 120
        // gives 60000000 / 120 = 500000.
        int btempo = (int) (60000000 / tempo);
        try {
            // Writes the value as three big-endian bytes: 500000 becomes 7, 161 and 32 (0x07A120).
            // The byte casts keep the low 8 bits, so 161 is stored as a negative byte with the
            // same bit pattern.
            tempoMessage.setMessage(
                                    0x51,
                                    new byte[] { (byte) (btempo / 65536), (byte) (btempo % 65536 / 256), (byte) (btempo % 256) }, 3);
            return tempoMessage;
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MetaMessage getTimeSignatureMessage() {
        int denominatorNumber = 0;
        MetaMessage timeSignatureMessage = new MetaMessage();

        // Doubles i until it equals the denominator and counts the steps, which gives the base-2
        // exponent that the time-signature event stores: 4 gives 2 and 8 gives 3.
        for (int i = 1, j = 0; j < 32; i *= 2, j++) {
            if (i == meterDenominator) {
                break;
            } else {
                denominatorNumber++;
            }
        }
        // The data bytes are, in order: numerator, denominator exponent, metronome, quarterNotes.
        // The defaults give 4, 2, 24, 8, which JallezaMetaTextData reads back as "4/4 24-8".
        byte[] data = new byte[] { (byte) meterNumerator, (byte) denominatorNumber, (byte) metronome, (byte) quarterNotes };
        try {
            timeSignatureMessage.setMessage(0x58, data, data.length);
            return timeSignatureMessage;
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPerTick() {
        return perTick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JallezaMIDI.Master getMaster() {
        return master;
    }

    public void setMaster(JallezaMIDI.Master master) {
        this.master = master;
    }

    public JallezaMIDI.Mixer getMixer() {
        return mixer;
    }

    public void setMixer(JallezaMIDI.Mixer mixer) {
        this.mixer = mixer;
    }

    /**
     * Inner class, so it can only be created through an enclosing JallezaMIDI; preMeasure drives
     * getOffsetTick.
     */
    public class Master {
        private int preMeasure = 4;

        public int getPreMeasure() {
            return preMeasure;
        }

        public void setPreMeasure(int preMeasure) {
            this.preMeasure = preMeasure;
        }

        /**
         * With the default this produces "[Master]\nPreMeasure=4\n".
         */
        public String getMasterData() {
            StringBuffer data = new StringBuffer();
            data.append("[Master]\n");
            data.append("PreMeasure=" + preMeasure + "\n");
            return data.toString();
        }
    }

    public class Mixer {
        private int masterFeder = 0;
        private int masterPanpot = 0;
        private int masterMute = 0;
        private int outputMode = 0;

        /**
         * Writes the four master values and a Tracks count, then one Feder/Panpot/Mute/Solo group
         * for each track, suffixed by its list index. For two tracks that is Feder0 through Solo0,
         * then Feder1 through Solo1. No method here changes the four master fields, so each is
         * written as 0.
         */
        public String getMixerData(List<JallezaTrack> tracks) {
            StringBuffer data = new StringBuffer();
            data.append("[Mixer]\n");
            data.append("MasterFeder=" + masterFeder + "\n");
            data.append("MasterPanpot=" + masterPanpot + "\n");
            data.append("MasterMute=" + masterMute + "\n");
            data.append("OutputMode=" + outputMode + "\n");
            data.append("Tracks=" + tracks.size() + "\n");
            for (int i = 0; i < tracks.size(); i++) {
                JallezaTrack vtrack = tracks.get(i);
                data.append("Feder" + i + "=" + vtrack.getFeder() + "\n");
                data.append("Panpot" + i + "=" + vtrack.getPanpot() + "\n");
                data.append("Mute" + i + "=" + vtrack.getMute() + "\n");
                data.append("Solo" + i + "=" + vtrack.getSolo() + "\n");
            }
            return data.toString();
        }
    }

}
