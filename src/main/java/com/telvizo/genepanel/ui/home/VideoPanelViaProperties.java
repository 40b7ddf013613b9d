/*
 * A clickable row for one help video whose address is passed in as link, with a thumbnail on the
 * left and a bold title on the right. Clicking the thumbnail opens link in the browser.
 */
package com.telvizo.genepanel.ui.home;

import com.telvizo.genepanel.utility.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VideoPanelViaProperties extends JPanel
{

	private static final long serialVersionUID = -5056598996561360489L;
	public static Logger objLogger = Logger
			.getLogger(VideoPanelViaProperties.class.getName());
	private ImageIcon imageIcon;
	private String title;
	private String time;
	/**
	 * link is package-visible and is read when the click happens, so changing it after
	 * construction changes the address that opens.
	 */
	String link;

	public VideoPanelViaProperties(ImageIcon imageIcon, String title,
			String time, String link)
	{

		this.time = time;
		// The title is trimmed and its underscores become spaces, so " Getting_Started " shows as
		// "Getting Started". A null title throws NullPointerException here.
		title = title.trim().replaceAll("_", " ");

		this.title = title;
		this.imageIcon = imageIcon;
		this.link = link;

		createPanel();

	}

	public JPanel getPanel()
	{

		return this;
	}

	private void createPanel()
	{

		this.setLayout(new BorderLayout(2, 0));
		this.setOpaque(false);
		final JLabel imageLabel = new JLabel(imageIcon);
		imageLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent mouseEvent)
			{

				((JLabel) mouseEvent.getSource()).setCursor(new Cursor(
						Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mouseEntered(MouseEvent mouseEvent)
			{

				((JLabel) mouseEvent.getSource()).setCursor(new Cursor(
						Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{

				super.mouseClicked(e);
				// A failed launch is only printed and logged at debug level, and nothing is shown
				// to the user.
				try
				{
                    BrowserLauncher.openURL(link);
                } catch (IOException e1)
				{
                    e1.printStackTrace();
                    objLogger.debug(e1.getMessage());
                }
			}
		});

		final JLabel titleLabel = new JLabel("<html><B>" + title);

		this.add(imageLabel, BorderLayout.WEST);
		this.add(titleLabel, BorderLayout.CENTER);

	}
}
