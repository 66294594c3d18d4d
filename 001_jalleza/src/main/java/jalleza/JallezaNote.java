/*
 * Holds one note event (pitch number, start tick, length, dynamics, a display label and
 * space-separated phonetic symbols) and writes it as two text sections. getNoteData and
 * getLyricData must receive the same id, so that the note's LyricHandle line points to its own h#
 * section. JallezaTrack numbers notes from 1 in list order and calls both methods with that
 * number.
 */
package jalleza;

public class JallezaNote implements Cloneable {
    /**
     * Object.clone copies the fields shallowly; since they are ints and immutable Strings, the
     * copy is independent of the original. Because the class implements Cloneable,
     * CloneNotSupportedException is not expected here.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * The five-argument constructor leaves this at 64.
     */
    private int dynamics = 64;
    private String label;
    private String phonetics;
    private int length;
    private int start;
    private int note;

    public JallezaNote(int note, int start, int length, String label, String phonetics) {
        this.note = note;
        this.start = start;
        this.length = length;
        this.label = label;
        this.phonetics = phonetics;
    }

    public JallezaNote(int note, int start, int length, String label, String phonetics,
                        int dynamics) {
        this(note, start, length, label, phonetics);
        this.dynamics = dynamics;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPhonetics() {
        return phonetics;
    }

    public void setPhonetics(String phonetics) {
        this.phonetics = phonetics;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public int getDynamics() {
        return dynamics;
    }

    public void setDynamics(int dynamics) {
        this.dynamics = dynamics;
    }

    public String getNoteData(int id) {
        StringBuffer data = new StringBuffer();
        // Id 3 produces "[ID#0003]" and "LyricHandle=h#0003"; the PM and DEM lines are the same
        // for every note.
        data.append("[ID#" + toId(id) + "]" + "\n");
        data.append("Type=Anote\n");
        data.append("Length=" + length + "\n");
        data.append("Note#=" + note + "\n");
        data.append("Dynamics=" + dynamics + "\n");
        data.append("PMBendDepth=8\n");
        data.append("PMBendLength=0\n");
        data.append("PMbPortamentoUse=0\n");
        data.append("DEMdecGainRate=50\n");
        data.append("DEMaccent=50\n");
        data.append("LyricHandle=h#" + this.toId(id) + "\n");

        return data.toString();
    }

    public String getLyricData(int idn) {
        // Splits on single spaces, so each symbol must be separated by exactly one space; a null
        // phonetics throws NullPointerException.
        String[] values = phonetics.split(" ");
        StringBuffer data = new StringBuffer();
        data.append("[h#" + toId(idn) + "]" + "\n");
        String rawPhonetics = "1.000000";
        // Adds one weight per symbol: 0 if PhoneticsUtils.isVowel accepts it, 64 otherwise. The
        // weights sit between a leading "1.000000" and a trailing ",0". For "k a", if "a" is a
        // vowel and "k" is not, the result is "1.000000,64,0,0".
        for (int i = 0; i < values.length; i++) {
            if (PhoneticsUtils.isVowel(values[i])) {
                rawPhonetics += ",0";
            } else {
                rawPhonetics += ",64";
            }
        }
        rawPhonetics += ",0";
        data.append("L0=\"" + label + "\"," + "\"" + phonetics + "\"," + rawPhonetics + "\n");
        return data.toString();
    }

    /**
     * Left-pads with zeros to four characters (7 gives "0007"); ids of five or more digits are
     * returned unchanged.
     */
    private String toId(int idn) {
        String id = idn + "";
        while (id.length() < 4) {
            id = "0" + id;
        }
        return id;
    }

}
