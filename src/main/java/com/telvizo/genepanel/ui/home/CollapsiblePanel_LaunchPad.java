/*
 * Builds a fixed-open home-page pane of three launcher buttons, each with an icon above a blue
 * HTML name. The constructor fills appGroup before createPanel lays the buttons out in a grid, so
 * that order matters: with appGroup still empty nothing would be added. A click goes to
 * actionPerformed, which matches the button's name against the NAME_ constants, reads a site
 * address from PipelineUtil properties and opens it in the browser through callBrowSerLauncher.
 */
package com.telvizo.genepanel.ui.home;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.pane.CollapsiblePane;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class CollapsiblePanel_LaunchPad extends CollapsiblePane
{

	private static final long serialVersionUID = 1L;

	/**
	 * The icons are loaded once, when the class loads, from resources next to GPRIcon, and every
	 * instance shares them.
	 */
	public static final ImageIcon ICON_SUREFISH = new ImageIcon(
			GPRIcon.class
					.getResource("jideIcons/homePage/surefish-mini-icon.png"));

	public static final ImageIcon ICON_SUREDESIGN = new ImageIcon(
			GPRIcon.class
					.getResource("jideIcons/homePage/suredesign-mini-icon.png"));

	public static final ImageIcon ICON_CYTOGENOMICS = new ImageIcon(
			GPRIcon.class
					.getResource("jideIcons/homePage/cytogenomics-mini-icon.png"));

	/**
	 * These exact strings are both the button text and the keys that actionPerformed compares
	 * against, so a change here must be matched in load_AppGroup.
	 */
	public static final String NAME_SUREFISH = "<html><font color = blue>SureFISH</font></html>";

	public static final String NAME_SUREDESIGN = "<html><font color = blue>SureDesign</font></html>";

	public static final String NAME_CYTOGENOMICS = "<html><font color = blue>CytoGenomics</font></html>";

	static Font defaultFont = (new JButton()).getFont();
	private static Font boldFont = defaultFont.deriveFont(Font.BOLD,
			defaultFont.getSize());
	public ArrayList<LaunchApplication> appGroup;

	public CollapsiblePanel_LaunchPad()
	{

		// The title comes from message 150890, and the pane cannot be collapsed, so it always
		// stays open.
		super(Messages.getMessage(150890));
		this.setCollapsible(false);
		AgilentLafControl.get().setStyle(this,
				":agilentlaf:LightTitled");

		load_AppGroup();
		createPanel();
	}

	private void load_AppGroup()
	{

		// The order here sets the grid order: SureFISH and CytoGenomics share the first row, and
		// SureDesign starts the second.
		appGroup = new ArrayList<LaunchApplication>();
		appGroup.add(new LaunchApplication(
				"<html><font color = blue>SureFISH</font></html>",
				ICON_SUREFISH));

		appGroup.add(new LaunchApplication(
				"<html><font color = blue>CytoGenomics</font></html>",
				ICON_CYTOGENOMICS));

		appGroup.add(new LaunchApplication(
				"<html><font color = blue>SureDesign</font></html>",
				ICON_SUREDESIGN));

	}

	public void createPanel()
	{

		// With a null or empty appGroup no layout is set and the pane stays empty.
		if (appGroup != null && appGroup.size() > 0)
		{
			int c = -1;
			int r = 1;
			int xInset = 10;
			this.setLayout(new GridBagLayout());

			for (LaunchApplication app : appGroup)
			{
				c++;

				// This wraps after two columns. The third button reaches c=2, which resets to c=0
				// and moves to r=2.
				if (c >= 2)
				{
					c = 0;
					r++;
				}

				this.add(app, new GridBagConstraints(c, r, 1, 1, 0.5, 0.5,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, xInset, 5, 0), 0, 0));
				// The left inset is 10 for the first button, 0 for the second and 5 for every
				// later one: 10, then 0, then 5, 5 and so on.
				xInset = (xInset == 10 ? 0 : 5);
			}
		}
	}

	private void launch_CytoGenomics()
	{

		String key = "CYTO_GENOMICS_DOWNLOAD_SITE";

		/** Call the function that actually does the launch. */
		callBrowSerLauncher(PipelineUtil.getProperty(key));
	}

	private void launch_SureDesign()
	{

		String key = "SURE_DESIGN_SITE";

		/** Call the function that actually does the launch. */
		callBrowSerLauncher(PipelineUtil.getProperty(key));
	}

	private void launch_SureFISH()
	{

		String key = "SURE_FISH_SITE";

		/** Call the function that actually does the launch. */
		callBrowSerLauncher(PipelineUtil.getProperty(key));
	}

	/**
	 * An IOException from the browser launch is only printed, and the user sees no message.
	 */
	public static void callBrowSerLauncher(String strSite)
	{

		try
		{
			BrowserLauncher.openURL(strSite);
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * JOptionPane builds a modal dialog with no title, centred on component, so this call blocks
	 * until the user closes it.
	 */
	public static void showMessageDialog(Component component, Object message)
	{

		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		JDialog dialog = pane.createDialog(component, null);

		dialog.show();
	}

	private class LaunchApplication extends JButton implements ActionListener
	{

		private static final long serialVersionUID = 1L;

		private String appName;
		private ImageIcon appIcon;

		public LaunchApplication(String appName, ImageIcon appIcon)
		{

			this.appName = appName;
			this.appIcon = appIcon;
			this.setText(appName);
			this.setIcon(appIcon);
			this.setVerticalTextPosition(SwingConstants.BOTTOM);
			this.setHorizontalTextPosition(SwingConstants.CENTER);
			// The button is its own action listener, so its clicks go to actionPerformed below.
			this.addActionListener(this);
			this.setFont(defaultFont);

			this.addMouseListener(new MouseAdapter()
			{

				// Hovering only swaps the cursor, and leaving also puts the font back to
				// defaultFont.
				@Override
				public void mouseExited(MouseEvent mouseEvent)
				{

					((JButton) mouseEvent.getSource()).setFont(defaultFont);
					((JButton) mouseEvent.getSource()).setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
				}

				@Override
				public void mouseEntered(MouseEvent mouseEvent)
				{

					((JButton) mouseEvent.getSource()).setCursor(new Cursor(
							Cursor.HAND_CURSOR));
				}
			});
			this.setRolloverEnabled(true);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{

			// A name that matches none of the three constants, such as one changed through
			// setAppName, makes a click do nothing.
			if (NAME_SUREFISH.equals(appName))
			{
				launch_SureFISH();
			} else if (NAME_SUREDESIGN.equals(appName))
			{
				launch_SureDesign();
			} else if (NAME_CYTOGENOMICS.equals(appName))
			{
				launch_CytoGenomics();
			}
		}

		public String getAppName()
		{

			return appName;
		}

		public void setAppName(String appName)
		{

			this.appName = appName;
		}

		public ImageIcon getAppIcon()
		{

			return appIcon;
		}

		public void setAppIcon(ImageIcon appIcon)
		{

			this.appIcon = appIcon;
		}
	}

}
