package jp.quadevex.akjrcp.audiotools;

import jp.quadevex.akjrcp.snack.ESPS;

/**
 * Stand-in for the pitch view, with no drawing: holds the pitch frames of the sound shown in the
 * viewer.
 */
public class PitchViewFigure {
    private ESPS[] espses = new ESPS[0];

    public ESPS[] getEspses() {
        return espses;
    }

    public void setEspses(ESPS[] espses) {
        this.espses = espses;
    }
}
