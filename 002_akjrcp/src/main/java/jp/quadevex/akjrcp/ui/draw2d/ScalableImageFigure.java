package jp.quadevex.akjrcp.ui.draw2d;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Draws an image scaled by a horizontal and a vertical factor, its bottom-left corner on the
 * figure's bottom-left. The figure's bounds clip the rest.
 */
public abstract class ScalableImageFigure extends Figure {
    protected double wscale = 1.0;
    protected double vscale = 1.0;

    public void setScale(double w, double v) {
        this.wscale = w;
        this.vscale = v;
        revalidate();
        repaint();
    }

    /**
     * @return the image to draw, supplied by a subclass
     */
    protected abstract Image getImage();

    protected void paintFigure(Graphics graphics) {
        Image image = getImage();
        org.eclipse.swt.graphics.Rectangle imageBounds = image.getBounds();
        int width = (int) (imageBounds.width * wscale);
        int height = (int) (imageBounds.height * vscale);
        Rectangle bounds = getBounds();
        graphics.drawImage(image, 0, 0, imageBounds.width, imageBounds.height, bounds.x,
                bounds.bottom() - height, width, height);
    }
}
