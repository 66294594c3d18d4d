/*
 * Groups the titles of one DVD titleset in the order they were added.
 */
package jp.quadevex.akjrcp.dvdstyler;

import java.util.ArrayList;
import java.util.List;

public class DVDStylerTitleset {
    private List<DVDStylerTitle> videos = new ArrayList<DVDStylerTitle>();
    public void addTitle(DVDStylerTitle title){
        videos.add(title);
    }
    public DVDStylerTitle[] getTitles(){
        // Returns a new array, so changes to it do not change the list.
        return videos.toArray(new DVDStylerTitle[videos.size()]);
    }
}
