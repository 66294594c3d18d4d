/*
 * Checks that SpectrogramListFigure lays fixed-size tiles left to right across a 1200-by-600 strip
 * and that offset and zoom move and scale them. It also checks that tile labels are zero-padded,
 * and layout() flattens every child's bounds into one string for comparison.
 */
package jp.quadevex.akjrcp.audiotools.spectrogram;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import jp.quadevex.akjrcp.ui.draw2d.FileImageCache;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

public class SpectrogramListFigureTest {

    /**
     * The tile files do not exist: laying the strip out must not read them.
     */
    private static SpectrogramListFigure strip(Figure parent) {
        SpectrogramListFigure list = new SpectrogramListFigure();
        parent.add(list);
        list.setBounds(new Rectangle(0, 0, 1200, 600));
        list.init(300, 512, 1000, new FileImageCache(), new File("no-such-folder"));
        return list;
    }

    private static String layout(SpectrogramListFigure list) {
        // Forces the draw2d layout so the bounds read below are current.
        list.validate();
        StringBuffer text = new StringBuffer();
        List children = list.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Rectangle r = ((IFigure) children.get(i)).getBounds();
            text.append(r.x + "," + r.y + "," + r.width + "," + r.height + " ");
        }
        return text.toString().trim();
    }

    @Test
    public void laysTilesOutLeftToRight() {
        Figure parent = new Figure();
        parent.setBounds(new Rectangle(0, 0, 1200, 600));
        SpectrogramListFigure list = strip(parent);
        // 1200 divided by the 300 tile width gives four tiles.
        assertEquals(4, list.getChildren().size());
        // Labels are padded with zeros to five digits, and longer numbers are kept whole.
        assertEquals("00003", SpectrogramListFigure.toLabel(3));
        assertEquals("123456", SpectrogramListFigure.toLabel(123456));
        // Each y is 88, which is 600 minus the 512 tile height, and x steps by 300.
        assertEquals("0,88,300,512 300,88,300,512 600,88,300,512 900,88,300,512", layout(list));
    }

    @Test
    public void zoomAndOffsetMoveTheTiles() {
        Figure parent = new Figure();
        parent.setBounds(new Rectangle(-20, 0, 1200, 600));
        SpectrogramListFigure list = strip(parent);
        list.setOffsetX(100);
        list.setZoom(0.5, 2.0);
        // Zoom 0.5 halves each width and the step to 150 while heights stay 512; the offset and
        // the parent at -20 put the first tile at 30.
        assertEquals("30,88,150,512 180,88,150,512 330,88,150,512 480,88,150,512", layout(list));
    }
}
