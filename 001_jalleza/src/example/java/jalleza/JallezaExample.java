/*
 * Builds a one-track song in memory and prints its Common, Master, Mixer and event-list text,
 * which needs no arguments. Each argument is then read as a MIDI file: every track's meta text is
 * parsed into title, tempo, time signature and section labels, and the whole file's short messages
 * are decoded into NRPN records.
 */
package jalleza;

import java.io.File;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

import vsq.NRPNData;
import vsq.NRPNUtils;

/**
 * Example: prints the text sections of a small song; given MIDI files, prints each track's title,
 * tempo, time signature and section labels, and the file's NRPN lines.
 */
public class JallezaExample {
    public static void main(String[] args) throws Exception {
        JallezaMIDI midi = new JallezaMIDI();
        JallezaTrack track = new JallezaTrack();
        // The first note starts at the song's offset tick and lasts 480 ticks, so the second note,
        // placed 480 ticks later, begins exactly where the first ends.
        track.addNote(new JallezaNote(60, midi.getOffsetTick(), 480, "ka", "k a"));
        track.addNote(new JallezaNote(62, midi.getOffsetTick() + 480, 480, "ra", "4 a"));
        track.getDynamicsBPList().add(new ListValue(midi.getOffsetTick(), 80));
        midi.addTrack(track);
        System.out.print(track.getCommonData());
        System.out.print(midi.getMaster().getMasterData());
        System.out.print(midi.getMixer().getMixerData(midi.getTracks()));
        System.out.print(track.getEventListData());

        for (int i = 0; i < args.length; i++) {
            File file = new File(args[i]);
            System.out.println("== " + file);
            Sequence sequence = MidiSystem.getSequence(file);
            Track[] tracks = sequence.getTracks();
            for (int j = 0; j < tracks.length; j++) {
                JallezaMetaTextData data = new JallezaMetaTextData(tracks[j]);
                // The time-signature text ends in a newline, so it is trimmed to keep the printed
                // line whole.
                System.out.println("track " + j + ": title=" + data.getTitle() + " tempo=" + data.getTempo()
                        + " time signature=" + String.valueOf(data.getMetor()).trim());
                String[] labels = data.getDataLabels();
                for (int k = 0; k < labels.length; k++) {
                    System.out.println("  [" + labels[k] + "]");
                }
            }
            // The file is read a second time as raw short messages across all its tracks, so the
            // NRPN records are listed once per file, not per track.
            List<NRPNData> datas = NRPNUtils.toNRPNData(JallezaUtils.getShortMessages(file));
            for (int j = 0; j < datas.size(); j++) {
                System.out.println(datas.get(j));
            }
        }
    }
}
