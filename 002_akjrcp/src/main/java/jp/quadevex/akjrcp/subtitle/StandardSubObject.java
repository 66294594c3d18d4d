package jp.quadevex.akjrcp.subtitle;

/**
 * One subtitle, its start and end time in milliseconds.
 */
public class StandardSubObject {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
