package jp.quadevex.akjrcp.ui.draw2d;

/**
 * Stand-in for the wave form canvas, with no widget: holds the time selection of the wave form.
 */
public class WaveFormFigureCanvas {
    private TimeSelection selection;

    /**
     * @return the selection, or null when nothing is selected
     */
    public TimeSelection getSelection() {
        return selection;
    }

    public void setSelection(TimeSelection selection) {
        this.selection = selection;
    }

    /**
     * A selected time range, start and end in milliseconds.
     */
    public static class TimeSelection {
        private long start;
        private long end;

        public TimeSelection(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
