package jp.quadevex.akjrcp.audiotools;

import jp.quadevex.akjrcp.subtitle.StandardSubObject;
import jp.quadevex.akjrcp.ui.draw2d.WaveFormFigureCanvas;

/**
 * Stand-in for the wave form viewer, with no widgets: its pitch frames, time selection and
 * subtitles, and the settings the subtitle operations read.
 */
public class WaveFormViewer {
    public PitchViewFigure pitchViewFigure = new PitchViewFigure();
    public WaveFormFigureCanvas waveInfoCanvas = new WaveFormFigureCanvas();
    public SRTFigure srtFigure = new SRTFigure();

    /**
     * Shortest sound, in milliseconds, that makes a subtitle.
     */
    private int minContinueSoundScaleValue;
    private int minVolumeScaleValue;
    /**
     * Seconds per pitch frame.
     */
    private double pitchTime = 0.01;
    private boolean subtitleModified;
    private StandardSubObject selectedSubtitle;

    public int getMinContinueSoundScaleValue() {
        return minContinueSoundScaleValue;
    }

    public void setMinContinueSoundScaleValue(int minContinueSoundScaleValue) {
        this.minContinueSoundScaleValue = minContinueSoundScaleValue;
    }

    public int getMinVolumeScaleValue() {
        return minVolumeScaleValue;
    }

    public void setMinVolumeScaleValue(int minVolumeScaleValue) {
        this.minVolumeScaleValue = minVolumeScaleValue;
    }

    public double getPitchTime() {
        return pitchTime;
    }

    public void setPitchTime(double pitchTime) {
        this.pitchTime = pitchTime;
    }

    public boolean isSubtitleModified() {
        return subtitleModified;
    }

    public void setSubtitleModified(boolean subtitleModified) {
        this.subtitleModified = subtitleModified;
    }

    /**
     * @return the selected subtitle, or null when none is selected
     */
    public StandardSubObject getSelectedSubtitle() {
        return selectedSubtitle;
    }

    public void setSelectedSubtitle(StandardSubObject selectedSubtitle) {
        this.selectedSubtitle = selectedSubtitle;
    }

    /**
     * Called after the subtitle list changed: a selected subtitle that is no longer in the list is
     * dropped.
     */
    public void selectionChangedSubtitle() {
        if (selectedSubtitle != null
                && !srtFigure.getStandardSubObjectList().contains(selectedSubtitle)) {
            selectedSubtitle = null;
        }
    }
}
