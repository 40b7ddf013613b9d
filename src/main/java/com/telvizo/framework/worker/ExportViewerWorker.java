/*
 * Paints the viewer's component into an RGB image on the event thread and writes it as PNG. A
 * viewer that is not a Component gives an error message and false. A failure to paint or write is
 * logged and reported the same way.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.ui.viewer.IGenomeDisplay;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Command exportViewer of the Export dialog: saves the genome display of the viewer ("viewer") as it is drawn, as
 * the PNG file "saveFilePath".
 */
public class ExportViewerWorker extends Work {
	private static Logger objLogger = Logger.getLogger(ExportViewerWorker.class.getName());

	@Override
	public boolean doJob(Context context) {
		IGenomeDisplay viewer = (IGenomeDisplay) context.get("viewer");
		File file = (File) context.get("saveFilePath");
		// Also catches a missing viewer, since null is not an instance of Component.
		if (!(viewer instanceof Component)) {
			setErrorMsg(Messages.getMessage("EXPORT_NO_VIEWER"));
			return false;
		}
		final Component display = (Component) viewer;
		// The image is at least 1×1, because BufferedImage rejects a zero size. A display that is
		// not yet laid out (0×0) gives a 1×1 image.
		final BufferedImage image = new BufferedImage(Math.max(1, display.getWidth()), Math.max(1, display.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		try {
			// invokeAndWait makes the image complete before it is written.
			SwingUtilities.invokeAndWait(() -> {
				Graphics2D graphics = image.createGraphics();
				// An RGB image starts black, so the white fill shows wherever the display paints
				// nothing.
				graphics.setColor(Color.WHITE);
				graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
				display.paint(graphics);
				graphics.dispose();
			});
			// Returns ImageIO's result, which is false when no writer handles the format.
			return ImageIO.write(image, "png", file);
		} catch (IOException | InterruptedException | InvocationTargetException e) {
			objLogger.error("Can't export the viewer to " + file, e);
			setErrorMsg(Messages.applyPattern("EXPORT_FILE_NOT_WRITTEN", new Object[] { file.getAbsolutePath() }));
			return false;
		}
	}
}
