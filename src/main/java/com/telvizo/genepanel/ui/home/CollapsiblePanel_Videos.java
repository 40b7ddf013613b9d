package com.telvizo.genepanel.ui.home;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.XMLHelper;
import com.jidesoft.pane.CollapsiblePane;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import org.jdom.Element;

/*
 * Read the configuration file in which we have the menu, menu items, icon image and link, using the Message
 * applications properties.
 *
 * This is the JIDE solution for vertical stack of tasks
 * (icons, text and link).
 */
public class CollapsiblePanel_Videos extends CollapsiblePane
{

	private static final long serialVersionUID = 8104045791067410595L;

	public CollapsiblePanel_Videos()
	{

		super(Messages.getMessage(150815));
		this.setCollapsible(false);
		AgilentLafControl.get().setStyle(this,
				":agilentlaf:LightTitled");
		this.setLayout(new GridBagLayout());

		// Create the video list panel.
		final JComponent videoListPanel = getVideoInfoListPanel();

		// Place the panel.
		this.add(videoListPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 2, 10, 2), 0, 0));

	}

	/**
	 * Lists the MenuItems of every Menu whose name equals "Help Videos", ignoring case. Each item
	 * supplies a GPRIcon-relative image path, a message key as the name, a time, and a varname
	 * that is looked up in help_videos.properties for the link.
	 */
	private JComponent getVideoInfoListPanel()
	{

		/**
		 * Name of the menu in the help menu configuration XML whose menu items
		 * are listed as videos.
		 */
		final String menuName = "Help Videos";
		final JPanel videoListPanel = new JPanel(new GridBagLayout());
		videoListPanel.setOpaque(false);

		final GridBagConstraints constraintVideo = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		final GridBagConstraints constraintSeparator = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 20), 0, 0);

		/**
		 * "help_videos.properties" maps the "varname" attribute of each menu item
		 * to the link of its video.
		 */
		final Properties videoProp = PropertyFileReaderWriter.readFile("/config/help_videos.properties");


		final InputStream objInputStream = PropertyFileReaderWriter.getStream("SURECALL_HELPMENU_FILE");
		final Element rootElement = XMLHelper.getRootElement(objInputStream);

		// When the XML gives no root element, the list stays empty but the scroll pane is still
		// returned.
		if (rootElement != null)
		{
			final List<Element> listMenus = rootElement.getChildren("Menu"); // list of menu object.
			for (final Element objEachMenu : listMenus)
			{
				if ((objEachMenu != null) && (menuName.equalsIgnoreCase(objEachMenu.getAttributeValue("name"))))
				{
					// Add a video panel and a separator for each menu item.
					final List<Element> listSubItems = objEachMenu.getChildren("MenuItem");
					boolean paneAdded = false;

					for (final Element objEachSubItem : listSubItems)
					{
						paneAdded = true;

						if (objEachSubItem != null)
						{
							// A varname with no entry in the properties gives a null link, which
							// is passed to the panel as is.
							final Object objObject = videoProp.get(objEachSubItem.getAttributeValue("varname")); // link of the video from help_videos.properties
							final ImageIcon imageIcon = new ImageIcon(GPRIcon.class.getResource(objEachSubItem.getAttributeValue("image")));
							final VideoPanelViaProperties videoPanel = new VideoPanelViaProperties(imageIcon,
																								   Messages.getMessage(objEachSubItem.getAttributeValue("name")),
																								   objEachSubItem.getAttributeValue("time"),
																								   (String) objObject);

							videoListPanel.add(videoPanel.getPanel(), constraintVideo);

							// Each video takes an even row and its separator the next odd row:
							// rows 0 and 1 for the first, 2 and 3 for the second. The constraint
							// objects can be reused because GridBagLayout stores a copy at each
							// add.
							constraintSeparator.gridy = constraintVideo.gridy + 1;

							videoListPanel.add(getSeparator(), constraintSeparator);

							constraintVideo.gridy += 2;
						}
					}
					// The last component added is the trailing separator; it is removed so the
					// list does not end with a line.
					if (paneAdded){
						// Remove the last added component.
						videoListPanel.remove(videoListPanel.getComponentCount() - 1);
					}
				}
			}
		}
		final JScrollPane videoScrollPane = new JScrollPane(videoListPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		AgilentLafControl.get().setStyle(videoScrollPane, ":bizlaf:NoBorders");
		// An empty preferred size lets the enclosing layout decide the size instead of the length
		// of the list.
		videoScrollPane.setPreferredSize(new Dimension());

		return videoScrollPane;
	}

	private static JSeparator getSeparator(){

		return new JSeparator(JSeparator.HORIZONTAL);
	}
}
