package jp.quadevex.akjrcp.dvdstyler;

/**
 * The titleset menu shared by every titleset. It is an empty jump pad (pause="inf"), so its pre
 * command starts the titleset's first title.
 */
public class DVDStylerMenu {
    public String getPreAction() {
        return DVDStylerData.createJumpTitle(1);
    }
}
