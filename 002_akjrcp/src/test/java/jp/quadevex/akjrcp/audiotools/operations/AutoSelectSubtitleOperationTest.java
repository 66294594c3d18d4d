/*
 * Tests the automatic subtitle operation on viewers built from strings of pitch frames, one
 * character per frame at the default 10 ms per frame. They pin the ranges each mode finds, that
 * new subtitles join existing ones in start-time order, that undo and redo through the operation
 * history restore the list, and that a time selection limits which frames count.
 */
package jp.quadevex.akjrcp.audiotools.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.akjrcp.audiotools.WaveFormViewer;
import jp.quadevex.akjrcp.snack.ESPS;
import jp.quadevex.akjrcp.subtitle.StandardSubObject;
import jp.quadevex.akjrcp.ui.draw2d.WaveFormFigureCanvas;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.junit.Test;

public class AutoSelectSubtitleOperationTest {
    /**
     * Voiced runs at frames 2 to 3 and 8 to 11, with silence around them.
     */
    private static final String VOICED_RANGES = "--VV----VVVV";

    /**
     * One frame per character: V voiced and loud, L unvoiced and loud, E unvoiced at the minimum
     * volume 40, - unvoiced and silent.
     */
    private static WaveFormViewer viewer(String frames) {
        WaveFormViewer viewer = new WaveFormViewer();
        ESPS[] espses = new ESPS[frames.length()];
        for (int i = 0; i < espses.length; i++) {
            char c = frames.charAt(i);
            espses[i] = new ESPS(c == 'V', c == '-' ? 0 : c == 'E' ? 40 : 50);
        }
        viewer.pitchViewFigure.setEspses(espses);
        // The minimum volume of 40 equals an E frame's loudness, and the 30 ms minimum sound
        // length spans three frames.
        viewer.setMinVolumeScaleValue(40);
        viewer.setMinContinueSoundScaleValue(30);
        return viewer;
    }

    private static String run(WaveFormViewer viewer, int mode) throws Exception {
        OperationHistoryFactory.getOperationHistory().execute(new AutoSelectSubtitleOperation(viewer, mode), null,
                null);
        return ranges(viewer);
    }

    private static String ranges(WaveFormViewer viewer) {
        StringBuffer text = new StringBuffer();
        List<StandardSubObject> list = viewer.srtFigure.getStandardSubObjectList();
        for (int i = 0; i < list.size(); i++) {
            text.append(list.get(i).getStartTime() + "-" + list.get(i).getEndTime() + " ");
        }
        return text.toString().trim();
    }

    @Test
    public void addsSubtitlesWithUndoAndRedo() throws Exception {
        IOperationHistory history = OperationHistoryFactory.getOperationHistory();
        WaveFormViewer viewer = viewer(VOICED_RANGES);
        StandardSubObject existing = new StandardSubObject();
        existing.setStartTime(100);
        existing.setEndTime(110);
        // An existing subtitle must survive both the operation and its undo.
        viewer.srtFigure.getStandardSubObjectList().add(existing);
        AutoSelectSubtitleOperation operation = new AutoSelectSubtitleOperation(viewer, 1);
        operation.addContext(IOperationHistory.GLOBAL_UNDO_CONTEXT);
        history.execute(operation, null, null);
        // The new subtitles are merged with the existing one in start-time order, which is why
        // 100-110 comes last.
        assertEquals("20-50 80-120 100-110", ranges(viewer));
        assertTrue(viewer.isSubtitleModified());
        List<StandardSubObject> added = new ArrayList<StandardSubObject>(viewer.srtFigure.getStandardSubObjectList());
        // Selecting a subtitle that the undo removes checks that the selection is dropped with it.
        viewer.setSelectedSubtitle(added.get(0));

        history.undo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
        assertEquals("100-110", ranges(viewer));
        assertNull(viewer.getSelectedSubtitle());

        // Redo must restore the very same subtitle objects in the same order, not new ones with
        // equal times.
        history.redo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
        assertEquals(added.size(), viewer.srtFigure.getStandardSubObjectList().size());
        for (int i = 0; i < added.size(); i++) {
            assertSame(added.get(i), viewer.srtFigure.getStandardSubObjectList().get(i));
        }
    }

    @Test
    public void modesFindTheirRanges() throws Exception {
        // mode 0 moves a start back to loud frames, at most 7 frames and never into the range before
        assertEquals("40-130 130-160", run(viewer("-LLLLLLLLLVV-LV-"), 0));
        // mode 2 keeps loud runs of at least 3 frames; a frame at the minimum neither starts nor ends one
        assertEquals("10-60 110-150", run(viewer("-LLLL--L-E-LEL-"), 2));
        // With no voiced frame, mode 1 adds nothing and leaves the modified flag unset.
        WaveFormViewer silent = viewer("--L--");
        assertEquals("", run(silent, 1));
        assertFalse(silent.isSubtitleModified());
    }

    @Test
    public void selectionLimitsTheFrames() throws Exception {
        WaveFormViewer viewer = viewer(VOICED_RANGES);
        // A selection starting at 50 ms leaves out the run at 20 to 50, one ending at 50 ms keeps
        // that run whole, a negative start is accepted, and one starting past the twelve frames'
        // 120 ms finds nothing.
        viewer.waveInfoCanvas.setSelection(new WaveFormFigureCanvas.TimeSelection(50, 1000));
        assertEquals("80-120", run(viewer, 1));
        viewer = viewer(VOICED_RANGES);
        viewer.waveInfoCanvas.setSelection(new WaveFormFigureCanvas.TimeSelection(-100, 50));
        assertEquals("20-50", run(viewer, 1));
        viewer = viewer(VOICED_RANGES);
        viewer.waveInfoCanvas.setSelection(new WaveFormFigureCanvas.TimeSelection(200, 1000));
        assertEquals("", run(viewer, 1));
    }
}
