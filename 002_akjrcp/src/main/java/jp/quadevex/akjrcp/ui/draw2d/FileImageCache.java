package jp.quadevex.akjrcp.ui.draw2d;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Reads each image file once, on the current Display, and hands back the same image afterwards.
 */
public class FileImageCache {
    private Map<String, Image> images = new HashMap<String, Image>();

    public Image getImage(String path) {
        Image image = images.get(path);
        if (image == null) {
            image = new Image(Display.getCurrent(), path);
            images.put(path, image);
        }
        return image;
    }
}
