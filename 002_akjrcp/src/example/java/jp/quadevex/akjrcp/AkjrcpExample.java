/*
 * Runs three independent demonstrations. The arguments after the first become DVDStyler titles
 * that play in a chain, printed as an indented XML project. A fixed pattern of pitch frames then
 * feeds the automatic subtitle operation, which is run, undone and redone through the global
 * operation history, printing the subtitle times after each step. Last, the folder named by the
 * first argument is shown as a doubly wide spectrogram strip in an SWT window until it is closed.
 */
package jp.quadevex.akjrcp;

import java.io.File;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.quadevex.akjrcp.audiotools.WaveFormViewer;
import jp.quadevex.akjrcp.audiotools.operations.AutoSelectSubtitleOperation;
import jp.quadevex.akjrcp.audiotools.spectrogram.SpectrogramListFigure;
import jp.quadevex.akjrcp.dvdstyler.DVDStylerData;
import jp.quadevex.akjrcp.dvdstyler.DVDStylerTitle;
import jp.quadevex.akjrcp.snack.ESPS;
import jp.quadevex.akjrcp.subtitle.StandardSubObject;
import jp.quadevex.akjrcp.ui.draw2d.FileImageCache;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example: args are a folder of spectrogram tiles, then video paths. Prints a format-2 DVDStyler
 * project for the videos, runs the subtitle operation on a few pitch frames, then shows the
 * spectrogram strip of the tiles in a window.
 */
public class AkjrcpExample {
    public static void main(String[] args) throws Exception {
        DVDStylerData data = new DVDStylerData();
        // Title i, counted from 1, gets a post command jumping to title i + 1; the last title gets
        // an empty command.
        for (int i = 1; i < args.length; i++) {
            String post = i < args.length - 1 ? DVDStylerData.createJumpTitle(i + 1) : "";
            data.addTitle(new DVDStylerTitle(args[i], post));
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(data.toDocument()), new StreamResult(System.out));
        System.out.println();

        WaveFormViewer viewer = new WaveFormViewer();
        // Voiced frames get loudness 60 and the rest 0; the viewer's minimum volume and sound
        // length stay at their default of 0.
        String frames = "--VVV---VVVVV--";
        ESPS[] espses = new ESPS[frames.length()];
        for (int i = 0; i < espses.length; i++) {
            espses[i] = new ESPS(frames.charAt(i) == 'V', frames.charAt(i) == 'V' ? 60 : 0);
        }
        viewer.pitchViewFigure.setEspses(espses);
        IOperationHistory history = OperationHistoryFactory.getOperationHistory();
        AutoSelectSubtitleOperation operation = new AutoSelectSubtitleOperation(viewer, 1);
        // Without the global undo context, undo and redo on that context would not find this
        // operation.
        operation.addContext(IOperationHistory.GLOBAL_UNDO_CONTEXT);
        history.execute(operation, null, null);
        printSubtitles("execute", viewer);
        history.undo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
        printSubtitles("undo", viewer);
        history.redo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
        printSubtitles("redo", viewer);

        File folder = new File(args[0]);
        // Every entry in the folder is counted as a tile, so the folder must hold only the images
        // named by toLabel.
        int tiles = folder.list().length;
        ImageData first = new ImageData(new File(folder, SpectrogramListFigure.toLabel(0) + ".gif").getPath());
        ImageData last = new ImageData(new File(folder, SpectrogramListFigure.toLabel(tiles - 1) + ".gif").getPath());
        // All tiles but the last share the first tile's width, and the last may be narrower: three
        // tiles 100 pixels wide, the last 40, give 240.
        int totalPixelSize = (tiles - 1) * first.width + last.width;

        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Spectrogram " + folder);
        shell.setLayout(new FillLayout());
        FigureCanvas canvas = new FigureCanvas(shell);
        Figure parent = new Figure();
        parent.setBackgroundColor(ColorConstants.black);
        parent.setOpaque(true);
        // The parent is twice the strip width to fit the horizontal zoom of 2.0 set below, and 40
        // pixels taller than a tile.
        parent.setBounds(new Rectangle(0, 0, totalPixelSize * 2, first.height + 40));
        SpectrogramListFigure list = new SpectrogramListFigure();
        parent.add(list);
        list.setBounds(parent.getBounds());
        list.setZoom(2.0, 1.0);
        // The cache reads each tile only when it is first painted, on the Display created above,
        // so images load inside the event loop.
        list.init(first.width, first.height, totalPixelSize, new FileImageCache(), folder);
        canvas.setContents(parent);
        shell.setSize(totalPixelSize * 2 + 40, first.height + 100);
        shell.open();
        // The usual SWT loop dispatches events until the window is closed, then releases the
        // display.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    private static void printSubtitles(String step, WaveFormViewer viewer) {
        StringBuffer text = new StringBuffer(step + ":");
        List<StandardSubObject> list = viewer.srtFigure.getStandardSubObjectList();
        for (int i = 0; i < list.size(); i++) {
            text.append(" " + list.get(i).getStartTime() + "-" + list.get(i).getEndTime() + "ms");
        }
        System.out.println(text);
    }
}
