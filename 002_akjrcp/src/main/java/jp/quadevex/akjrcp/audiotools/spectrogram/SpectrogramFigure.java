package jp.quadevex.akjrcp.audiotools.spectrogram;

import jp.quadevex.akjrcp.ui.draw2d.FileImageCache;
import jp.quadevex.akjrcp.ui.draw2d.ScalableImageFigure;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

/**
 * One image tile of a spectrogram strip. The tile file is read from the cache only when the tile
 * is painted; its size comes from the tile size given at creation.
 */
public class SpectrogramFigure extends ScalableImageFigure {
    private SpectrogramDrawInfo info;
    private FileImageCache imageCache;
    private String path;
    private int imageWidth;
    private int imageHeight;

    public SpectrogramFigure(SpectrogramDrawInfo info, FileImageCache imageCache, String path,
            int imageWidth, int imageHeight) {
        this.info = info;
        this.imageCache = imageCache;
        this.path = path;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * The vertical zoom is scaled by the sample rate, so a recording with a lower rate is drawn
     * shorter, on the same frequency axis as a full-rate one.
     */
    public void setScale(double w, double v) {
        super.setScale(w, v * info.getSampleRate() / SpectrogramListFigure.MAX_SAMPLERATE);
    }

    protected Image getImage() {
        return imageCache.getImage(path);
    }

    public int calculateImageWidth() {
        return (int) (imageWidth * wscale);
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension(calculateImageWidth(), imageHeight);
    }
}
