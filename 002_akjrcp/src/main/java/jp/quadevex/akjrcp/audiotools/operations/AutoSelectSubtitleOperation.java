/*
 * Finds sound segments in a waveform's pitch data and adds each one as a new subtitle entry, as an
 * undoable operation. execute reads per-frame ESPS data from the viewer's pitch figure, narrowed
 * to the current time selection if there is one. It then scans by one of three modes (voicing,
 * voicing with an earlier loud start, or volume with a minimum length) and turns each run of
 * frames into start and end times in milliseconds. The entries found are kept in srtList, so redo
 * adds the same objects again and undo removes them from the viewer's subtitle list.
 */
package jp.quadevex.akjrcp.audiotools.operations;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.akjrcp.audiotools.WaveFormViewer;
import jp.quadevex.akjrcp.snack.ESPS;
import jp.quadevex.akjrcp.snack.PitchExecuter;
import jp.quadevex.akjrcp.subtitle.StandardSubObject;
import jp.quadevex.akjrcp.ui.draw2d.WaveFormFigureCanvas;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class AutoSelectSubtitleOperation extends AbstractOperation {
    public static Log log = LogFactory
            .getLog(AutoSelectSubtitleOperation.class);
    WaveFormViewer viewer;
    int mode;

    /**
     * Filled only by execute and then reused as-is by redo and undo, so all three act on the same
     * subtitle objects.
     */
    List<StandardSubObject> srtList = new ArrayList<StandardSubObject>();

    public AutoSelectSubtitleOperation(WaveFormViewer viewer, int mode) {
        super("selectSubtitle");
        this.viewer = viewer;
        this.mode = mode;
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        int ms = viewer.getMinContinueSoundScaleValue();
        // Converts the minimum continuous sound from milliseconds into a frame count, since
        // getPitchTime is in seconds per frame: 200 ms at 0.01 s per frame gives 20 frames.
        int minCotinue = (int) ((ms / 1000.0) / viewer.getPitchTime());
        log.trace("mincont:" + minCotinue);
        // One ESPS per pitch frame; the frame index times getPitchTime is the frame's time in
        // seconds, before the offset.
        ESPS[] datas = viewer.pitchViewFigure.getEspses();
        int min = viewer.getMinVolumeScaleValue();
        WaveFormFigureCanvas.TimeSelection select = viewer.waveInfoCanvas
                .getSelection();
        // Time in seconds that is added to every frame time; without a selection it is only
        // PitchExecuter.SKIPPED_TIME.
        double offsetTime = PitchExecuter.SKIPPED_TIME;
        if (select != null) {
            // The selection is in milliseconds and a frame lasts getPitchTime()*1000 ms, so a
            // start of 1500 ms at 0.01 s per frame maps to frame 150.
            int startIndex = (int) (select.getStart() / (viewer
                    .getPitchTime() * 1000.0));
            if (startIndex < 0) {
                log.warn("invalid index:" + startIndex);
                startIndex = 0;
            }
            int endIndex = (int) (select.getEnd() / (viewer
                    .getPitchTime() * 1000.0));
            // endIndex is exclusive in the copy below, so clamping it to datas.length keeps the
            // copy inside the array.
            if (endIndex >= datas.length) {
                log.warn("invalid index:" + endIndex);
                endIndex = datas.length;
            }
            if (startIndex > endIndex) {
                // A selection starting after the last frame leaves no frames to copy.
                log.warn("invalid index:" + startIndex);
                startIndex = endIndex;
            }
            // Copies frames startIndex up to but not including endIndex, so an empty selection
            // gives an empty array and no subtitles.
            ESPS[] tmp = new ESPS[endIndex - startIndex];
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = datas[startIndex + i];
            }
            // Frame indices in the copied array start at zero again, so the skipped frames are
            // added back as seconds: startIndex 150 at 0.01 s adds 1.5 s.
            offsetTime = startIndex * viewer.getPitchTime()
                    + PitchExecuter.SKIPPED_TIME;
            datas = tmp;
        }
        boolean modified = false;

        // mode 1: voiced ranges only
        if (mode == 1) {
            // f holds the first frame of the current run and find tells whether a run is open.
            int f = 0;
            boolean find = false;
            for (int i = 0; i < datas.length; i++) {
                if (!find) {
                    if (datas[i].isVoicing()) {
                        f = i;
                        find = true;
                    }
                } else {
                    // A run ends at the first unvoiced frame, or at the last frame so that a run
                    // reaching the end is still saved.
                    if (!datas[i].isVoicing() || (i == datas.length - 1)) {
                        // The start is taken one frame before f, and the end at frame i, which is
                        // the first unvoiced frame: f=10, i=25 at 0.01 s gives 90 ms to 250 ms
                        // plus the offset.
                        long start = (long) (1000.0
                                * (viewer.getPitchTime() * (f - 1) + offsetTime));
                        long end = (long) (1000.0 * (viewer.getPitchTime() * i + offsetTime));
                        StandardSubObject sub = new StandardSubObject();
                        sub.setStartTime(start);
                        sub.setEndTime(end);
                        srtList.add(sub);
                        modified = true;
                        find = false;
                    }
                }
            }
        // mode 0: voiced ranges, start moved back to earlier loud frames
        } else if (mode == 0) {
            int f;
            double checkBefore = 0.07;
            // Number of frames to look back before a voiced run for louder sound: 0.07 s at 0.01 s
            // per frame gives 7 frames.
            int checkIndex = (int) (checkBefore / viewer.getPitchTime());
            log.trace(checkIndex + "," + viewer.getPitchTime());
            f = 0;
            // End frame of the previous subtitle, so the look-back never reaches into a segment
            // already used.
            int lastFind = 0;
            boolean find = false;
            for (int i = 0; i < datas.length; i++) {
                if (!find) {
                    if (datas[i].isVoicing()) {
                        f = i;
                        find = true;
                    }
                } else {
                    if (!datas[i].isVoicing() || i == datas.length - 1) {
                        int lastMeasured = f;
                        // Walks back from f through at most checkIndex frames, stopping at frame 0
                        // or at lastFind; each frame above min updates lastMeasured, so the
                        // earliest such frame in the window wins and the start moves there.
                        for (int j = f; j >= 0 && j > f - checkIndex
                                && j > lastFind; j--) {
                            if (datas[j].getMeasurements() > min) {
                                lastMeasured = j;
                            }
                        }
                        long start = (long) (1000.0 * (viewer.getPitchTime()
                                * (lastMeasured - 1) + offsetTime));
                        long end = (long) (1000.0 * (viewer.getPitchTime() * i + offsetTime));
                        StandardSubObject sub = new StandardSubObject();
                        sub.setStartTime(start);
                        sub.setEndTime(end);
                        srtList.add(sub);
                        modified = true;
                        lastFind = i;
                        find = false;
                    }
                }
            }
        // mode 2: ranges above the minimum volume lasting long enough
        } else if (mode == 2) {
            int f;
            int i;
            f = 0;
            boolean find = false;
            for (i = 0; i < datas.length; i++) {
                if (!find) {
                    // A run opens on the first frame whose measurement is above min.
                    if (datas[i].getMeasurements() > min) {
                        f = i;
                        find = true;
                    }
                } else {
                    // The run closes on a frame below min or at the last frame; a frame exactly
                    // equal to min neither opens nor closes a run.
                    if (datas[i].getMeasurements() < min
                            || (i == datas.length - 1)) {
                        int lastMeasured = f;
                        int size = (i - f);
                        // Runs shorter than minCotinue frames are dropped but still close, so the
                        // scan goes on looking for the next loud frame.
                        if (size >= minCotinue) {
                            long start = (long) (1000.0 * (viewer
                                    .getPitchTime()
                                    * (lastMeasured - 1) + offsetTime));
                            long end = (long) (1000.0 * (viewer
                                    .getPitchTime()
                                    * i + offsetTime));
                            StandardSubObject sub = new StandardSubObject();
                            sub.setStartTime(start);
                            sub.setEndTime(end);
                            srtList.add(sub);
                            modified = true;
                        }
                        find = false;
                    }
                }
            }

        }
        // Nothing is added and the views are not refreshed when no segment was found, for example
        // with an unknown mode or an empty selection.
        if (modified) {
            for (int i = 0; i < srtList.size(); i++) {
                viewer.srtFigure.getStandardSubObjectList()
                        .add(srtList.get(i));
            }
            updateSubtitle();
        }
        return Status.OK_STATUS;
    }

    /**
     * Redraws the subtitle figure, tells the viewer the subtitle selection changed and marks the
     * subtitles as modified; each of execute, redo and undo calls it after changing the list.
     */
    private void updateSubtitle() {
        viewer.srtFigure.updateSubtitles();
        viewer.selectionChangedSubtitle();
        viewer.setSubtitleModified(true);
    }

    /**
     * Adds back the same objects that execute found, without scanning the pitch data again.
     */
    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        for (int i = 0; i < srtList.size(); i++) {
            viewer.srtFigure.getStandardSubObjectList().add(srtList.get(i));
        }
        updateSubtitle();
        return Status.OK_STATUS;
    }

    /**
     * Removes each entry of srtList from the viewer's list by object, and then refreshes the
     * views.
     */
    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        for (int i = 0; i < srtList.size(); i++) {
            viewer.srtFigure.getStandardSubObjectList()
                    .remove(srtList.get(i));
        }
        updateSubtitle();
        return Status.OK_STATUS;
    }
}
