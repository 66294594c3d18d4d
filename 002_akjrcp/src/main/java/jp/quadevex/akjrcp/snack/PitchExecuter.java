package jp.quadevex.akjrcp.snack;

/**
 * Stand-in for the runner of the pitch tracker: only the time offset of its frames.
 */
public class PitchExecuter {
    /**
     * Seconds of sound before the first pitch frame. The tracker centres its first frame one
     * frame step (10 ms, its default step) into the sound, so frame 0 stands for this time.
     */
    public static final double SKIPPED_TIME = 0.01;
}
