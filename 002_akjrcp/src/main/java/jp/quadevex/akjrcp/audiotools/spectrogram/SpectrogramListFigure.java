/*
 * Shows a long spectrogram as a horizontal row of image tiles, one SpectrogramFigure per numbered
 * GIF file in a folder. init clears the row, works out how many tiles the total pixel width needs
 * and adds them with the current zoom. ListLayout places them side by side, moved by offsetX times
 * the horizontal zoom and by the parent's scroll, and by default puts them at the bottom of the
 * client area. Zoom changes go to the children and then trigger a new layout.
 */
package jp.quadevex.akjrcp.audiotools.spectrogram;

import java.io.File;
import java.util.Iterator;

import jp.quadevex.akjrcp.ui.draw2d.FileImageCache;
import jp.quadevex.akjrcp.ui.draw2d.ScalableImageFigure;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.draw2d.AbstractHintLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Only the children paint; the figure itself draws nothing.
 */
public class SpectrogramListFigure extends Figure implements
        SpectrogramDrawInfo {
    public static Log log = LogFactory.getLog(SpectrogramListFigure.class);
    private int samplerate = 48000;
    public static final int MAX_SAMPLERATE = 48000;
    private int baseHeight = 512;
    private boolean fit;
    private double vzoom = 1.0;
    private double wzoom = 1.0;
    /**
     * Horizontal shift in unzoomed pixels; it is multiplied by wzoom during layout, and setting it
     * does not lay out again by itself.
     */
    private double offsetX;

    /**
     * How to draw Spectrogram.<br>
     * true->クライアント領域の下端に揃える<br>
     * false->上端に描く
     */
    private boolean drawUnder = true;

    public SpectrogramListFigure() {
        setLayoutManager(new ListLayout());
        setSize(100, baseHeight);
    }

    public class ListLayout extends AbstractHintLayout {

        protected Dimension calculatePreferredSize(IFigure container,
                int wHint, int hHint) {
            return container.getPreferredSize(wHint, hHint);
        }

        public void layout(IFigure parent) {
            Iterator iterator = parent.getChildren().iterator();
            // The offset is multiplied by wzoom and cut to a whole pixel before the parent scroll
            // is added.
            double dx = (int) (offsetX * wzoom);
            // 親が左にスクロールしている分だけX位置をずらす
            if (getParent().getBounds().x < 0) {
                dx = dx + getParent().getBounds().x;
            }
            int marginY = 0;
            int dy = 0;
            // 下端に揃える
            if (drawUnder) {
                // With drawUnder, every tile's top is placed baseHeight above the bottom of the
                // client area, so a client area shorter than baseHeight gives a negative y.
                dy = getClientArea().height - baseHeight - marginY;
            }
            while (iterator.hasNext()) {
                // Every child must be a SpectrogramFigure, or this cast throws.
                SpectrogramFigure f = (SpectrogramFigure) iterator
                        .next();
                Dimension d = f.getPreferredSize();
                Rectangle rect = new Rectangle((int) dx, dy, d.width, d.height);

                f.setBounds(rect);
                // The next tile starts where this one's image width ends, so tiles sit next to
                // each other with no gap.
                dx += f.calculateImageWidth();
            }
        }
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public int getSampleRate() {
        return samplerate;
    }

    public void setSampleRate(int samplerate) {
        this.samplerate = samplerate;
    }

    public double getVzoom() {
        return vzoom;
    }

    /**
     * Only stores the value; children get the new vertical scale on the next setWzoom call.
     */
    public void setVzoom(double vzoom) {
        this.vzoom = vzoom;
    }

    public double getWzoom() {
        return wzoom;
    }

    /**
     * 
     * @param wzoom
     *            横ズームレベル
     */
    public void setWzoom(double wzoom) {
        // Gives both zoom values to every child that is a ScalableImageFigure, then revalidates so
        // the layout runs again with the new widths.
        this.wzoom = wzoom;
        IFigure[] figures = (IFigure[]) getChildren().toArray(
                new IFigure[getChildren().size()]);
        for (int i = 0; i < figures.length; i++) {
            if (figures[i] instanceof ScalableImageFigure) {
                ((ScalableImageFigure) figures[i]).setScale(wzoom, vzoom);
            }
        }

        revalidate();
    }

    public void setZoom(double w, double v) {
        // vzoom is set first so that setWzoom passes both new values to the children.
        setVzoom(v);
        setWzoom(w);
    }

    public void paintFigure(Graphics g) {
        // 子の画像だけを描く
    }

    public void init(int imageWidth, int compositeHeight, int totalPixelSize,
            FileImageCache imageCache, File baseFolder) {
        // Old tiles are removed, so calling init again replaces the row.
        removeAll();
        baseHeight = compositeHeight;
        log.warn("pixelSize = " + totalPixelSize + ",imageWidth="
                + imageWidth);
        // Ceiling division: 2500 pixels in tiles of 1000 gives 2 plus 1 for the remainder, so 3
        // tiles. imageWidth must not be zero, or the division throws.
        int figureNumber = totalPixelSize / imageWidth;
        if (totalPixelSize % imageWidth > 0) {
            figureNumber++;
        }
        log.trace("image-Figure-Size:" + figureNumber);
        for (int i = 0; i < figureNumber; i++) {
            SpectrogramFigure scalableImageFigure = new SpectrogramFigure(
                    this, imageCache, new File(baseFolder, toLabel(i) + ".gif").getAbsolutePath(),
                    imageWidth, compositeHeight);
            scalableImageFigure.setScale(wzoom, vzoom);
            add(scalableImageFigure);
        }
        revalidate();
    }

    /**
     * Left-pads with zeros to five characters: 7 becomes "00007"; numbers with five or more digits
     * are unchanged.
     */
    public static String toLabel(int v) {
        int k = 5;
        String ret = v + "";
        while (ret.length() < k) {
            ret = "0" + ret;
        }
        return ret;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }
}
