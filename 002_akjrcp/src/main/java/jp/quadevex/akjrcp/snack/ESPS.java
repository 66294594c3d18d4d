package jp.quadevex.akjrcp.snack;

/**
 * One pitch frame of the ESPS pitch tracker: whether the frame is voiced, and its loudness.
 */
public class ESPS {
    private boolean voicing;
    private double measurements;

    public ESPS(boolean voicing, double measurements) {
        this.voicing = voicing;
        this.measurements = measurements;
    }

    public boolean isVoicing() {
        return voicing;
    }

    public double getMeasurements() {
        return measurements;
    }
}
