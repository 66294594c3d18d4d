/*
 * Converts ticks to seconds and measures to ticks at 480 ticks per beat, and reads a MIDI file
 * into a flat array of its short messages, the form that NRPNUtils.toNRPNData takes.
 */
package jalleza;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import vsq.HexDump;

public class JallezaUtils{
	
	/**
	 * The result is seconds = 60 * tick / bpm / 480, so 960 ticks at 120 bpm give 1.0.
	 */
	public static double tickToSecond(double bpm,int tick){
		return (60d*tick)/bpm/480d;
	}
	
	public static int getPremeasureTick(int measures){
		// There are 1920 ticks per measure, four times 480, so 2 measures give 3840.
		return 1920*measures;
	}

	/**
	 * Keeps ShortMessages in track order, then event order, and skips meta and other messages; on
	 * a read or parse error it prints the trace and returns the messages gathered so far, possibly
	 * none.
	 */
	public static ShortMessage[] getShortMessages(File midifile) {
		List shortMessages = new ArrayList();
		try {
			Sequence seq = MidiSystem.getSequence(midifile);
			Track[] tracks = seq.getTracks();
			for (int i = 0; i < tracks.length; i++) {
				Track aTrack;
				MidiEvent event;
				MidiMessage aMessage;
				aTrack = tracks[i];
				int trackSize = aTrack.size();
				for (int j = 0; j < trackSize; j++) {
					event = aTrack.get(j); // イベントに対応したメッセージを取得
					aMessage = event.getMessage(); // 中身はバイト列
					if (aMessage instanceof MetaMessage) {
						MetaMessage smm = (MetaMessage) aMessage;
						String message = "metaMessage:(" +  HexDump.dump(smm.getMessage())
								+"\n"+new String(smm.getMessage());
					} else if (aMessage instanceof ShortMessage) {
						ShortMessage aShortMessage = (ShortMessage) aMessage;
						String message = "shortMessage:"
								+ Integer.toHexString(aShortMessage
										.getStatus()) + "," + aShortMessage.getData1()
								+ "(" + Integer.toHexString(aShortMessage.getData1()) + ")"
								+ ","
								+ aShortMessage.getData2()
								+"("+
								Integer.toHexString(aShortMessage.getData2())+")";
						shortMessages.add(aShortMessage);
					}
				}
			}

		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (ShortMessage[]) shortMessages.toArray(new ShortMessage[shortMessages.size()]);
	}

	
	

}
