/*
 * Reads one javax.sound.midi Track back into text fields. The constructor walks every event once.
 * From meta messages it picks up the title, tempo, time signature and end-of-track flag, and it
 * joins the payloads of text events that start with "DM:" into a single comment string.
 * parseComment then cuts that string into labeled sections, filling datas and dataLabels for
 * getText and getDataLabels. The static helpers split a section's key=value lines into
 * NameAndValue pairs or into a map. Short and other messages are only traced to the log.
 */
package jalleza;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vsq.HexDump;

public class JallezaMetaTextData {

    /**
     * Public static logger, shared by the constructor, parseComment and the static helpers.
     */
    public static Log log = LogFactory.getLog(JallezaMetaTextData.class);

    private String title;
    private double tempo;
    private String metor;
    private String comment;
    private boolean trackEnded;
    /**
     * Section labels in the order their headers appear; a repeated header appears here more than
     * once.
     */
    private String[] dataLabels;
    /**
     * Maps each section label to its body text; for a repeated label the later body overwrites the
     * earlier one.
     */
    private Map<String, String> datas = new HashMap<String, String>();

    public JallezaMetaTextData(Track track) {
        ByteArrayOutputStream comment = new ByteArrayOutputStream();

        for (int j = 0, l = track.size(); j < l; j++) {
            MidiEvent event = track.get(j);
            MidiMessage message = event.getMessage();

            if (message instanceof MetaMessage) {
                // getMessage returns the whole event: index 0 is the status byte, 1 the meta type
                // and 2 the length, with data from index 3. The substring(3) and mes[3] reads
                // below depend on the length fitting in that single byte.
                byte[] mes = message.getMessage();
                if (mes.length < 2) {
                    log.warn(" lack byte meta:" + HexDump.dump(mes) + "\n" + new String(mes));
                }
                if (mes[1] == 0x01) {
                    // comment
                    String c = new String(mes).substring(3);
                    if (c.startsWith("DM:")) {
                        // Skips a second colon-terminated field after "DM:". For c =
                        // "DM:0000:[Common]" the colon at index 7 gives firstIndex 8, so bytes
                        // from message offset 3 + 8 = 11 are appended; the 3 there is both
                        // "DM:".length() and the header size. With no second colon, indexOf
                        // returns -1, firstIndex becomes 0, and only a warning is logged. Text
                        // events without the "DM:" prefix are ignored.
                        int firstIndex = c.indexOf(":", "DM:".length()) + 1;
                        if (firstIndex != 0) {
                            comment.write(mes, "DM:".length() + firstIndex, mes.length
                                                                            - "DM:".length() - firstIndex);
                        } else {
                            log.warn("invalid DM:" + c);
                        }
                    }

                } else if (mes[1] == 0x03) {
                    title = new String(mes).substring(3);
                } else if (mes[1] == 0x51) {
                    // Each byte is masked with 0xFF because Java bytes are signed; the bytes 0x07,
                    // 0xA1, 0x20 give 120.
                    tempo = toTempo(0xFF & mes[3], 0xFF & mes[4], 0xFF & mes[5]);
                } else if (mes[1] == 0x2F) {
                    this.trackEnded = true;
                } else if (mes[1] == 0x58) {
                    // 2^mes[4]=denor
                    metor = mes[3] + "/" + (int) Math.pow(2, mes[4]) + " " + mes[5] + "-"
                            + mes[6] + "\n";
                } else {
                    log.warn(" unknon meta:" + HexDump.dump(mes) + "\n" + new String(mes));
                }
            } else if (message instanceof ShortMessage) {
                log.trace("shortMessage:" + message);
            } else {
                log.trace("otherMessage:" + message);
            }
        }
        // Decodes the joined payload with the platform default charset before splitting it into
        // sections.
        this.comment = new String(comment.toByteArray());
        parseComment(this.comment);
    }

    /**
     * A header is a whole line of the form "[...]". Lines before the first header are dropped once
     * a header appears; if there is no header at all, the whole text is stored under the label "".
     * A header followed directly by another header is stored with an empty body, but an empty
     * final section is not stored. datas is never cleared, so calling this again merges into the
     * old entries while dataLabels is replaced.
     */
    public void parseComment(String comment) {
        List<String> labels = new ArrayList<String>();

        // split drops trailing empty strings. Each kept line gets its "\n" back, so every stored
        // body ends with a newline.
        String[] lines = comment.split("\n");
        String label = "";
        StringBuffer data = new StringBuffer();

        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("[") && lines[i].endsWith("]")) {
                if (!label.equals("")) {
                    labels.add(label);
                    datas.put(label, data.toString());
                }

                label = lines[i].substring(1, lines[i].length() - 1);
                data = new StringBuffer();
            } else {
                data.append(lines[i] + "\n");
            }
        }
        if (data.length() > 0) {
            labels.add(label);
            datas.put(label, data.toString());
        }

        dataLabels = labels.toArray(new String[labels.size()]);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMetor() {
        return metor;
    }

    public void setMetor(String metor) {
        this.metor = metor;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isTrackEnded() {
        return trackEnded;
    }

    public void setTrackEnded(boolean trackEnded) {
        this.trackEnded = trackEnded;
    }

    public double getTempo() {
        return tempo;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public String getText(String key) {
        return datas.get(key);
    }

    public static double toTempo(int x, int y, int z) {
        // Joins the three bytes into microseconds per quarter note and divides with long
        // arithmetic, so the result is always a whole number: 500000 gives 120, and 428571 gives
        // 140. A value of 0 throws ArithmeticException.
        return 60000000L / (x << 16 | y << 8 | z);
    }

    /**
     * A line fills name and value only if splitting on "=" yields exactly two pieces; otherwise
     * both stay null. "a=b=c" gives three pieces, and "Caption=" gives one, because split drops
     * the trailing empty piece.
     */
    public static class NameAndValue {
        private String name;
        private String value;

        public NameAndValue(String line) {
            String[] values = line.split("=");
            if (values.length == 2) {
                name = values[0];
                value = values[1];
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public String[] getDataLabels() {
        return dataLabels;
    }

    /**
     * Keeps lines in order and logs a warning for each line NameAndValue rejects, then skips it.
     */
    public static NameAndValue[] toNameAndValues(String data) {
        List<NameAndValue> result = new ArrayList<JallezaMetaTextData.NameAndValue>();
        String[] lines = data.split("\n");
        for (int i = 0; i < lines.length; i++) {
            NameAndValue nameAndValue = new NameAndValue(lines[i]);
            if (nameAndValue.getName() != null) {
                result.add(nameAndValue);
            } else {
                log.warn("invalid line:" + lines[i]);
            }
        }
        return result.toArray(new NameAndValue[result.size()]);
    }

    /**
     * Uses the same two-piece rule as NameAndValue but skips rejected lines without logging; for a
     * duplicate key the later value wins.
     */
    public static Map<String, String> toNameAndValueMap(String data) {
        Map<String, String> result = new HashMap<String, String>();
        String[] lines = data.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] values = lines[i].split("=");
            if (values.length == 2) {
                result.put(values[0], values[1]);
            }
        }
        return result;
    }

}
