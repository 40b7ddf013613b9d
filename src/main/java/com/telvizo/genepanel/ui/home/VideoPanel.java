/*
 * A row for one help video, with the thumbnail on the left and, on the right, a bold title and
 * running time, all built once in the constructor. Hovering over the thumbnail shows a hand
 * cursor, and the whole row has a tooltip that names the video.
 */
package com.telvizo.genepanel.ui.home;

import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VideoPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ImageIcon imageIcon;
	private String title;
	private String time;
	private String fileName;
	private String cmdName;

	public VideoPanel(ImageIcon imageIcon, String title, String time,
			String fileName, String cmdName) {

		this.time = time;
		this.title = title;
		this.imageIcon = imageIcon;
		this.cmdName = cmdName;
		this.fileName = fileName;

		createPanel();
	}

	public JPanel getPanel() {
		return this;
	}

	private void createPanel() {

		this.setLayout(new BorderLayout(2, 0));
		this.setOpaque(false);
		final JLabel imageLabel = new JLabel(imageIcon);

		imageLabel.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseExited(MouseEvent mouseEvent) {
						((JLabel) mouseEvent.getSource())
								.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}

					@Override
					public void mouseEntered(MouseEvent mouseEvent) {
						((JLabel) mouseEvent.getSource()).setCursor(new Cursor(
								Cursor.HAND_CURSOR));
					}

				});

		// The label shows the bold title, then a line break, then message 150445 with time
		// appended straight after it; a time of 3:20 is added right after that message text.
		final JLabel titleLabel = new JLabel("<html><B>" + title + "</B><br>"
				+ Messages.getMessage(150445) + time);

		this.add(imageLabel, BorderLayout.WEST);
		this.add(titleLabel, BorderLayout.CENTER);
		this.setToolTipText(Messages.applyPattern(
				150816,
				new Object[] { title }));

	}
}
