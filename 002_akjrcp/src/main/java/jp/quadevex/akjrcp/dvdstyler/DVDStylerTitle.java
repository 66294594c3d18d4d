/*
 * Holds one DVD title: the video file path, a comma-separated list of chapter times (by default
 * every 15 minutes up to 2:00:00) and an optional post command written after the title plays.
 */
package jp.quadevex.akjrcp.dvdstyler;

public class DVDStylerTitle {
    private String chapters = "15:00,30:00,45:00,1:00:00,1:15:00,1:30:00,1:45:00,2:00:00";
    private String path;
    /**
     * Must not be null when written by DVDStylerData.toTitleElement, which reads its length; empty
     * means no post element.
     */
    private String postAction = "";
    public String getChapters() {
        return chapters;
    }
    public void setChapters(String chapters) {
        this.chapters = chapters;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getPostAction() {
        return postAction;
    }
    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }
    /**
     * Sets only the path and post action; the chapter list keeps its default until setChapters is
     * called.
     */
    public DVDStylerTitle(String path,String postAction){
        this.path = path;
        this.postAction = postAction;
    }
}
