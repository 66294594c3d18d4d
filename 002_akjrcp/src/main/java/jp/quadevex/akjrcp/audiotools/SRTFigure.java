package jp.quadevex.akjrcp.audiotools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.quadevex.akjrcp.subtitle.StandardSubObject;

/**
 * Stand-in for the subtitle strip, with no drawing: holds the subtitles shown under the wave form.
 */
public class SRTFigure {
    private List<StandardSubObject> standardSubObjectList = new ArrayList<StandardSubObject>();

    /**
     * Returns the live list; call updateSubtitles after changing it.
     */
    public List<StandardSubObject> getStandardSubObjectList() {
        return standardSubObjectList;
    }

    /**
     * Puts the subtitles in start-time order.
     */
    public void updateSubtitles() {
        Collections.sort(standardSubObjectList, new Comparator<StandardSubObject>() {
            public int compare(StandardSubObject o1, StandardSubObject o2) {
                return Long.compare(o1.getStartTime(), o2.getStartTime());
            }
        });
    }
}
