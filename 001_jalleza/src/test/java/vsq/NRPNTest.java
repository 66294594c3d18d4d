/*
 * Tests that short messages read from a written MIDI file decode into NRPN records, that an empty
 * file yields none, how NRPNParser builds a record from controllers 99, 98, 6 and 38, and the
 * exact log text NRPNUtils.toLogMessage gives for each parameter group, including its raw and
 * invalid forms.
 */
package vsq;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import jalleza.JallezaMIDI;
import jalleza.JallezaUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NRPNTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void add(Track track, int status, int data1, int data2) throws Exception {
        track.add(new MidiEvent(new ShortMessage(status, data1, data2), 0));
    }

    @Test
    public void decodesNRPNOfMidiFile() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track master = sequence.createTrack();
        // The tempo meta message and the note-on below are not controller changes and add no
        // record.
        master.add(new MidiEvent(new JallezaMIDI().getTempoMessage(), 0));
        add(master, 0xB0, 99, 0x50);
        add(master, 0xB0, 98, 0x02);
        add(master, 0xB0, 6, 60);
        Track voice = sequence.createTrack();
        // The voice track sets only the parameter LSB, yet its data decodes as a note message, so
        // the MSB 0x50 set in the first track carries over between tracks.
        add(voice, 0xB0, 98, 0x03);
        add(voice, 0xB0, 6, 64);
        add(voice, 0x90, 60, 64);
        add(voice, 0xB1, 99, 0x53);
        add(voice, 0xB0, 99, 0x50);
        add(voice, 0xB0, 98, 0x7F);
        add(voice, 0xB0, 6, 0x7F);
        File file = folder.newFile("song.mid");
        MidiSystem.write(sequence, 1, file);

        List<NRPNData> datas = NRPNUtils.toNRPNData(JallezaUtils.getShortMessages(file));
        assertEquals(3, datas.size());
        assertEquals("Note Message:note number=60", datas.get(0).toString());
        assertEquals("Note Message:velocity=64", datas.get(1).toString());
        assertEquals("Note Message:end of note message:127", datas.get(2).toString());
    }

    @Test
    public void unreadableFileGivesNoMessages() throws Exception {
        // A zero-length file holds no MIDI data; getShortMessages is expected to return an empty
        // array rather than throw.
        assertEquals(0, JallezaUtils.getShortMessages(folder.newFile("empty.mid")).length);
    }

    @Test
    public void parserKeepsFirstDataOfEachParameter() {
        // One record is expected: the 38 before any parameter number is not in it, 0x60 becomes
        // the MSB with the LSB left at -1, the second data MSB 9 does not replace 5, 38 then fills
        // the data LSB, and the later 98 and 6 pair adds no second record.
        NRPNParser parser = new NRPNParser();
        parser.addData(38, 1);
        parser.addData(99, 0x60);
        parser.addData(6, 5);
        parser.addData(6, 9);
        parser.addData(38, 7);
        parser.addData(98, 0x02);
        parser.addData(6, 3);
        List<NRPNData> datas = parser.getNRPNDatas();
        assertEquals(1, datas.size());
        assertEquals(0x60, datas.get(0).getNrpnMsb());
        assertEquals(-1, datas.get(0).getNrpnLsb());
        assertEquals(5, datas.get(0).getDataMsb());
        assertEquals(7, datas.get(0).getDataLsb());
    }

    @Test
    public void namesNoteDataParameters() {
        // Two-byte values combine as MSB times 128 plus LSB: 1 times 128 + 16 = 144 ms of delay,
        // and 3 times 128 + 40 = 424 for the duration.
        assertEquals("Note Message:delay in milisec=144ms  data_msb:1, data_lsb:16",
                NRPNUtils.toLogMessage(0x50, 1, 1, 16));
        assertEquals("Note Message:Note duration in millisec=3,40,424", NRPNUtils.toLogMessage(0x50, 4, 3, 40));
        assertEquals("Note Message:Top and End of Note Chunk:3", NRPNUtils.toLogMessage(0x50, 5, 3, -1));
        // Under LSB 5 only data 3 names the chunk marker; data 4 falls back to the raw numbers
        // marked invalid.
        assertEquals("Note Message:[invalid:data_msb]nrpn msb=80(0x50),nrpn lsb=5(0x5),data msb=4(0x4)",
                NRPNUtils.toLogMessage(0x50, 5, 4, -1));
        assertEquals("Note Message:phoneticSymbol:'a'", NRPNUtils.toLogMessage(0x50, 0x13, 'a', -1));
        assertEquals("Note Message:phoneticSymbol:'k' consonalnt adjustment:64",
                NRPNUtils.toLogMessage(0x50, 0x4E, 'k', 64));
        assertEquals("Note Message:reserved:5", NRPNUtils.toLogMessage(0x50, 0x4F, 5, -1));
        assertEquals("Note Message:AddscopeToIntervals=false AddPortamentoDownIntervales=true:2",
                NRPNUtils.toLogMessage(0x50, 0x58, 2, -1));
        assertEquals("Note Message:change after peak:0.5:64", NRPNUtils.toLogMessage(0x50, 0x59, 64, -1));
        assertEquals("Note Message:Accent=-1.0 :0", NRPNUtils.toLogMessage(0x50, 0x5A, 0, -1));
        assertEquals("nrpn msb=80(0x50),nrpn lsb=96(0x60),data msb=1(0x1)", NRPNUtils.toLogMessage(0x50, 0x60, 1, -1));
    }

    @Test
    public void namesOtherParameterGroups() {
        assertEquals("Program Change:voice type=1", NRPNUtils.toLogMessage(0x53, 2, 1, -1));
        assertEquals("Bank Select:bank select msb=2, bank select lsb=3", NRPNUtils.toLogMessage(0x60, 2, 2, 3));
        assertEquals("Expression:Expression value=100", NRPNUtils.toLogMessage(99, 2, 100, -1));
        assertEquals("Expression:version number=1,device number=2", NRPNUtils.toLogMessage(99, 0, 1, 2));
        // An unknown LSB under bank select gives only the invalid marker and the LSB, while an
        // unknown MSB gives the raw form, where a -1 parameter or data LSB is left out but a -1
        // data MSB is printed, its hex being the 32-bit two's complement.
        assertEquals("[invalid:]5", NRPNUtils.toLogMessage(0x60, 5, 1, -1));
        assertEquals("nrpn msb=1(0x1),data msb=-1(0xffffffff),data lsb=2(0x2)", NRPNUtils.toLogMessage(1, -1, -1, 2));
    }
}
