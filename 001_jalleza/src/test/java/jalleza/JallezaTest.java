/*
 * Unit tests pinning the exact text the Jalleza classes write and read: track sections, a note's
 * lyric line, the song meta messages, DM text events parsed back into labelled sections and
 * name=value pairs, deep cloning of a track, and tick arithmetic. Each test builds its own
 * objects.
 */
package jalleza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

import org.junit.Test;

public class JallezaTest {

    /**
     * One note at tick 1920 lasting 480, a dynamics point on its start and a pitch-bend point 80
     * ticks later.
     */
    private static JallezaTrack sampleTrack() {
        JallezaTrack track = new JallezaTrack();
        track.addNote(new JallezaNote(60, 1920, 480, "ka", "k a"));
        track.getDynamicsBPList().add(new ListValue(1920, 64));
        track.getPitchBendBPList().add(new ListValue(2000, 100));
        return track;
    }

    @Test
    public void writesTextSections() {
        JallezaMIDI midi = new JallezaMIDI();
        JallezaTrack track = sampleTrack();
        track.setFeder(-10);
        midi.addTrack(track);
        assertEquals("[Master]\nPreMeasure=4\n", midi.getMaster().getMasterData());
        assertEquals("[Mixer]\nMasterFeder=0\nMasterPanpot=0\nMasterMute=0\nOutputMode=0\nTracks=1\n"
                + "Feder0=-10\nPanpot0=0\nMute0=0\nSolo0=0\n", midi.getMixer().getMixerData(midi.getTracks()));
        assertEquals("[Common]\nVersion=DSB301\nName=Voice1\nColor=181,162,123\nDynamicsMode=1\nPlayMode=1\n",
                track.getCommonData());
        // The singer sits at tick 0, the note at 1920 and EOS at 2400, the note's end (1920 +
        // 480); each ID section points to an h# handle section, and the pitch-bend list comes
        // before dynamics.
        assertEquals("[EventList]\n0=ID#0000\n1920=ID#0001\n2400=EOS\n"
                + "[ID#0000]\nType=Singer\nIconHandle=h#0000\n"
                + "[ID#0001]\nType=Anote\nLength=480\nNote#=60\nDynamics=64\nPMBendDepth=8\nPMBendLength=0\n"
                + "PMbPortamentoUse=0\nDEMdecGainRate=50\nDEMaccent=50\nLyricHandle=h#0001\n"
                + "[h#0000]\nIconID=$07010000\nIDS=Miku\nOriginal=0\nCaption=\nLength=1\nLanguage=0\nProgram=0\n"
                + "[h#0001]\nL0=\"ka\",\"k a\",1.000000,64,0,0\n"
                + "[PitchBendBPList]\n2000=100\n[DynamicsBPList]\n1920=64\n", track.getEventListData());
    }

    @Test
    public void lyricWeightsMarkEachVowel() {
        // After 1.000000 the lyric line holds one number per phonetic symbol: 0 for a, i, M, e and
        // o, which PhoneticsUtils counts as vowels, and 64 for N, as for k in the sample track,
        // then one trailing 0. The handle number 2 comes from the argument.
        assertEquals("[h#0002]\nL0=\"x\",\"a i M e o N\",1.000000,0,0,0,0,0,64,0\n",
                new JallezaNote(60, 0, 480, "x", "a i M e o N").getLyricData(2));
    }

    @Test
    public void buildsSongMetaMessages() {
        JallezaMIDI midi = new JallezaMIDI();
        // These default bytes are what readsSequenceTrack reads back as tempo 120.0 and time
        // signature 4/4 24-8.
        assertArrayEquals(new byte[] { 7, (byte) 161, 32 }, midi.getTempoMessage().getData());
        assertArrayEquals(new byte[] { 4, 2, 24, 8 }, midi.getTimeSignatureMessage().getData());
        midi.setMeterDenominator(8);
        assertEquals(3, midi.getTimeSignatureMessage().getData()[1]);
        midi.setMeterDenominator(6);
        assertEquals(32, midi.getTimeSignatureMessage().getData()[1]);
        MetaMessage title = JallezaMIDI.getTitleMessage("Voice1");
        assertEquals(0x03, title.getType());
        assertEquals("Voice1", new String(title.getData()));
        assertEquals(0x2F, JallezaMIDI.getTrackEndMessage().getType());
        assertEquals(0, JallezaMIDI.getTrackEndMessage().getData().length);
    }

    private static MetaMessage text(String text) throws Exception {
        MetaMessage mes = new MetaMessage();
        mes.setMessage(0x01, text.getBytes("UTF-8"), text.getBytes("UTF-8").length);
        return mes;
    }

    @Test
    public void readsSequenceTrack() throws Exception {
        JallezaMIDI midi = new JallezaMIDI();
        JallezaTrack voice = sampleTrack();
        Track track = new Sequence(Sequence.PPQ, 480).createTrack();
        track.add(new MidiEvent(JallezaMIDI.getTitleMessage("Voice1"), 0));
        track.add(new MidiEvent(midi.getTempoMessage(), 0));
        track.add(new MidiEvent(midi.getTimeSignatureMessage(), 0));
        String comment = voice.getCommonData() + midi.getMaster().getMasterData();
        // The Common and Master text is split over DM: events 0000 and 0001 with a malformed
        // DM:bad between them; getComment must join the two pieces in order and leave the bad one
        // out.
        track.add(new MidiEvent(text("DM:0000:" + comment.substring(0, 30)), 0));
        track.add(new MidiEvent(text("DM:bad"), 0));
        track.add(new MidiEvent(text("DM:0001:" + comment.substring(30)), 0));
        track.add(new MidiEvent(JallezaMIDI.getTrackEndMessage(), 0));

        JallezaMetaTextData data = new JallezaMetaTextData(track);
        assertEquals("Voice1", data.getTitle());
        assertEquals(120.0, data.getTempo(), 0);
        assertEquals("4/4 24-8\n", data.getMetor());
        assertEquals(comment, data.getComment());
        assertArrayEquals(new String[] { "Common", "Master" }, data.getDataLabels());
        assertEquals("PreMeasure=4\n", data.getText("Master"));
        assertEquals("Voice1", JallezaMetaTextData.toNameAndValueMap(data.getText("Common")).get("Name"));
        JallezaMetaTextData.NameAndValue[] values = JallezaMetaTextData.toNameAndValues(data.getText("Common"));
        // Common has five lines, Version, Name, Color, DynamicsMode and PlayMode, so Color is at
        // index 2 and its comma-separated value stays whole.
        assertEquals(5, values.length);
        assertEquals("Color", values[2].getName());
        assertEquals("181,162,123", values[2].getValue());
    }

    @Test
    public void splitsSectionsByLabel() throws Exception {
        JallezaMetaTextData data = new JallezaMetaTextData(new Sequence(Sequence.PPQ, 480).createTrack());
        // Text before the first label is dropped, a repeated label is listed each time but getText
        // returns its last body, and a label with no lines is neither listed nor given text.
        data.parseComment("lost\n[A]\na=1\n[B]\nb=1\n[A]\na=2\n[Empty]");
        assertArrayEquals(new String[] { "A", "B", "A" }, data.getDataLabels());
        assertEquals("a=2\n", data.getText("A"));
        assertNull(data.getText("Empty"));

        data = new JallezaMetaTextData(new Sequence(Sequence.PPQ, 480).createTrack());
        // Unlabelled text is kept under the empty label, with a closing newline added.
        data.parseComment("x=1\ny=2");
        assertArrayEquals(new String[] { "" }, data.getDataLabels());
        assertEquals("x=1\ny=2\n", data.getText(""));
    }

    @Test
    public void keepsOnlyNameValueLines() {
        // Only lines with exactly one = and a non-empty value are kept: b= has no value, c=1=2 has
        // two signs and d none, while =3 survives with an empty name.
        JallezaMetaTextData.NameAndValue[] values = JallezaMetaTextData.toNameAndValues("a=1\nb=\nc=1=2\n=3\nd");
        assertEquals(2, values.length);
        assertEquals("a", values[0].getName());
        assertEquals("", values[1].getName());
        assertEquals("3", values[1].getValue());
        // In the map the later a=2 replaces a=1 and the valueless b is left out, leaving two
        // entries.
        assertEquals(2, JallezaMetaTextData.toNameAndValueMap("a=1\nb=\na=2\nc=3").size());
        assertEquals("2", JallezaMetaTextData.toNameAndValueMap("a=1\nb=\na=2\nc=3").get("a"));
    }

    @Test
    public void cloneIsIndependentCopy() {
        JallezaTrack track = sampleTrack();
        track.setName("Voice2");
        track.setSolo(1);
        // Changing the copy's note length and adding a dynamics point to it must leave the
        // original's event list unchanged, so the clone may share no notes or lists.
        JallezaTrack copy = (JallezaTrack) track.clone();
        assertEquals(track.getCommonData(), copy.getCommonData());
        assertEquals(track.getEventListData(), copy.getEventListData());
        assertEquals(1, copy.getSolo());
        String original = track.getEventListData();
        copy.getNotes().get(0).setLength(960);
        copy.getDynamicsBPList().add(new ListValue(3000, 10));
        assertEquals(original, track.getEventListData());
    }

    @Test
    public void convertsTicks() {
        // 960 ticks are two quarter notes at 480 per quarter, and two beats at 120 per minute last
        // one second.
        assertEquals(1.0, JallezaUtils.tickToSecond(120, 960), 1e-9);
        // The expected offsets equal pre-measures times beats per measure times 480: 2 times 4
        // times 480 = 3840, the default 4 times 4 times 480 = 7680, and after the changes 1 times
        // 3 times 480 = 1440.
        assertEquals(3840, JallezaUtils.getPremeasureTick(2));
        JallezaMIDI midi = new JallezaMIDI();
        assertEquals(7680, midi.getOffsetTick());
        midi.getMaster().setPreMeasure(1);
        midi.setMeterNumerator(3);
        assertEquals(1440, midi.getOffsetTick());
    }
}
