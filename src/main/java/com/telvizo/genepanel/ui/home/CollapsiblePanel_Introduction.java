package com.telvizo.genepanel.ui.home;

import com.telvizo.cgh.ui.LoginDialog;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkListener;

/**
 * Class that implements the HTML content pane for the CollapsiblePanel for the Home window.
 */
public class CollapsiblePanel_Introduction extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Applies the Light style first, then builds the title panel and the scrollable collapsible
	 * panes into this panel.
	 */
	public CollapsiblePanel_Introduction(){
		/** This is a vanilla constructor with no parameters.
		 */

		// Set the style.
		AgilentLafControl.get().setStyle(CollapsiblePanel_Introduction.this,
		                                 ":agilentlaf:Light");

        // Create all the panels.
		createPanel();
	}

	public JComponent createPanel(){
		/** This method will create the content for the collapsible panes. The contents for the panes
		 * are read from the application messages.
		 */

		// Create the content pane for the introduction.
		final CollapsiblePanes introPane = load_IntroPanelFromXML();

		// Horizontal scrolling is never shown, so the HTML content must wrap to the pane width;
		// only vertical scrolling appears when needed.
		final JScrollPane introScrollPane = new JScrollPane(introPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		AgilentLafControl.get().setStyle(introScrollPane, ":bizlaf:NoBorders");
		// An empty preferred size lets the grid weights decide the scroll pane's size instead of
		// the total height of all panes.
		introScrollPane.setPreferredSize(new Dimension());

		final JPanel titlePanel = LoginDialog.getIntroductionPanel(false);
		titlePanel.setPreferredSize(new Dimension(450, 225));

		// Now layout the components.
		this.setLayout(new GridBagLayout());
		// Weighty 0 keeps the title row at its preferred height; the scroll pane below has weighty
		// 1 and takes all extra height.
		this.add(titlePanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), 0, 0));
		this.add(introScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(25, 15, 10, 15), 0, 0));

		return this;
	}

	/**
	 * Builds the panes from messages: PANEL_COUNT panes, read with keys TITLE_i, HTML_i and
	 * HyperlinkListener_i for i from 1 to PANEL_COUNT. Integer.parseInt throws
	 * NumberFormatException when either count is missing or not a number. The first
	 * NUMBER_OF_PANELS_TO_EXPAND panes are created expanded; for example, a count of 3 with 1 to
	 * expand makes pane 1 expanded and panes 2 and 3 collapsed.
	 */
	private static CollapsiblePanes load_IntroPanelFromXML(){

		// The return panel.
		final CollapsiblePanes introPanel = new CollapsiblePanes();

		// Set attributes for the panel.
		AgilentLafControl.get().setStyle(introPanel, ":agilentlaf:Primary");
		introPanel.setOpaque(false);
		introPanel.setGap(15);

		// Read the number of collapsable panels on the introduction page that is to be read for request to form the panels.
		final int panelCount = Integer.parseInt(Messages.getMessagesOrNull("PANEL_COUNT"));

		// Read the number of panels that should be expanded by default.
		final int numberOfPanelsToExpand = Integer.parseInt(Messages.getMessagesOrNull("NUMBER_OF_PANELS_TO_EXPAND"));

		// Number of panels created so far.
		int currentExpandedPanelCount = 0;

		// Loop through the required panels and add them.
		for (int i = 1; i <= panelCount; i++){

			// Create the title.
			final String title = Messages.getMessagesOrNull("TITLE_" + i);

			// Create the collapsible panel with this title.
			final CollapsiblePane collapsiblePane = getCollapsiblePane(title, (currentExpandedPanelCount++ < numberOfPanelsToExpand ? false : true));

			// Set the associated HTML content.
			// First see if the html is pointing to URL.
			String html = Messages.getMessagesOrNull("HTML_" + i);

			if ( (html.startsWith("http://")) || (html.startsWith("https://")) ){

				// Then use the addEditorPane function.
				final JEditorPane editorPane = getPaneForWebPage(html, Messages.getMessagesOrNull("HyperlinkListener_" + i));
				editorPane.setMargin(new Insets(15, 0, 0, 0));

				collapsiblePane.setContentPane(editorPane);
			}

			else{
				// If the code has come here, then dealing with HTML content. Check if this has an image bound to it.
				final String imageKey = "IMAGE_IN_HOME_COLLAPSIBLE_PANE";
				// The image marker must appear exactly once. The text after it, trimmed, is a
				// resource name resolved relative to GPRIcon. With no marker, or with more than
				// one, no image is added.
				final String[] tokens = html.split(imageKey);
				String imagePath = null;
				if ((tokens != null) && (tokens.length == 2)) {
					final String imageFileName = tokens[1].trim();
					imagePath = GPRIcon.class.getResource(imageFileName).toString();

					// Also replace this image in the html.
					final String anchor = "</a>";
					// This needs exactly one "</a>" with text after it. For example, "<a
					// href=x>Docs</a> IMAGE_IN_HOME_COLLAPSIBLE_PANE logo.png" becomes "<a
					// href=x>Docs<image src=... ></a>". The 30x30 image ends up inside the link,
					// and everything after the original "</a>", including the marker, is dropped.
					final String partsOfHTML[] = html.split(anchor);
					if ((imagePath != null) && (partsOfHTML.length == 2)) {
						html = partsOfHTML[0] + "<image src=\"" + imagePath + "\" " + "width=\"30\" height=\"30\" border=\"0\"></a>";
					}
				}

				// Create the HTML content.
				final JComponent htmlPane = getPaneForHTML(html, Messages.getMessagesOrNull("HyperlinkListener_" + i));

				// And put all of this in the collapsible pane.
				collapsiblePane.setContentPane(htmlPane);
			}

			// Also, initially, collapse all panels except the first.
			if (i != 1)
				collapsiblePane.collapse(true);

			introPanel.add(collapsiblePane);
		}

		// Adds an expansion below the last pane, so extra vertical space goes there rather than
		// between the panes.
		introPanel.addExpansion();

		return introPanel;
	}

	/** This function gets the content of a URL page.
	 * It also attaches an HyperlinkListener, if one is required.
	 */
	public static JEditorPane getPaneForWebPage(final String htmlUrl, final String hyperlinkListenerName) {

		// Returns the pane at once. Its content is filled in later by a worker thread: either the
		// fetched page or a fallback message.
		final JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
        editorPane.setOpaque(false);
        editorPane.setBackground(Color.white);

		// Add a hyper link listener to this, if any is present associated with this page.
		if (hyperlinkListenerName != null && !hyperlinkListenerName.isEmpty()){

			// The listener class is instantiated by name through its no-arg constructor. A class
			// that is not a HyperlinkListener is ignored. The three caught failures are only
			// printed, and the pane is still returned without a listener.
			try {
				// Create and attach an object for this class.
				final Object hyperlinkListenerObject = Class.forName(hyperlinkListenerName).newInstance();

				if ( (hyperlinkListenerObject != null) && (hyperlinkListenerObject instanceof HyperlinkListener) ){
					editorPane.addHyperlinkListener((HyperlinkListener) hyperlinkListenerObject);
				}

			} catch (final InstantiationException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			}
		}	// "if" block to add the hyperlinkListener.

		// Load the page on a separate thread, since loading the URL could take long and make the
		// application hang.

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Starts as true, so both an exception and a non-200 response fall through to the
				// fallback text.
				boolean errorOccurred = true;
				try {
					ProxyUtil.getSetProxySetting();

					final URL url = new URL(htmlUrl);
					final HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					urlConnection.setRequestMethod("GET");
					urlConnection.connect();

					// Only status 200 loads the page; any other code shows the fallback. setPage
					// then fetches the URL again with its own connection.
					if(urlConnection.getResponseCode() == 200){
						errorOccurred = false;
						editorPane.setPage(htmlUrl);
					}

				} catch (final Exception e) {
					errorOccurred = true;
				}
				if (errorOccurred) {
					// The content type is set before the text so the message is parsed as HTML.
					editorPane.setContentType("text/html");
					editorPane.setText("<html>No content to display, as application could not connect to Examplecorp site. Check network settings and/or proxy settings, if any.</html>");
				}
			}
		}).start();
		// This runs right after the thread starts, so it normally prints the text from before the
		// page or the fallback has been set.
		System.out.println(editorPane.getText());
		return editorPane;
	}

	/** This method will configure a collapsible panel to add it as subcomponent of a Jide CollapsiblePanes hierarchy. The
	 * resulting Collapsible panel has all the JIDE and application level configuration set.
	 *
	 * @param title A string that represents the title for the collapsible pane.
	 * @param startEmpty boolean flag. If this flag is set to 'true', the resulting pane returned is collapsed at start.
	 * 		If not, the resulting panel is expanded.
	 *
	 * @return CollapsiblePane object.
	 */
	private static CollapsiblePane getCollapsiblePane(final String title, final boolean startEmpty){
		/** This method will configure a collapsible panel to add it as subcomponent of a Jide CollapsiblePanes hierarchy.
		 */

		// Instantiate the collapsible pane.
		final CollapsiblePane collapsiblePane = new CollapsiblePane(title);

		// Define other attributes.
		AgilentLafControl.get().setStyle(collapsiblePane, ":agilentlaf:Primary");
		collapsiblePane.setContentAreaFilled(false);
		collapsiblePane.setCollapsedPercentage(5);
		// A veto from a listener leaves the pane in its default collapsed state and is only
		// printed.
		try {
			collapsiblePane.setCollapsed(startEmpty);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		return collapsiblePane;
	}

	/** This function will get a component displaying HTML content.
	 * It also attaches an HyperlinkListener, if one is required.
	 */
	public static JComponent getPaneForHTML(final String htmlText, final String hyperlinkListenerName){

		// Create the editor pane to write the HTML content in.
		final JEditorPane stylePane = new JEditorPane();

		stylePane.setOpaque(false);
        stylePane.setBackground(Color.white);

		// Set the content to be that of the HTML content.
		stylePane.setEditorKit(stylePane.getEditorKitForContentType("text/html"));
		// The text is set after the HTML editor kit is installed, so it is parsed as HTML rather
		// than shown as plain text.
		stylePane.setText(htmlText);

		// Add a hyper link listener to this, if any is present associated with this page.
		if (hyperlinkListenerName != null && !hyperlinkListenerName.isEmpty()){

			try {
				// Create and attach an object for this class.
				final Object hyperlinkListenerObject = Class.forName(hyperlinkListenerName).newInstance();

				if ( (hyperlinkListenerObject != null) && (hyperlinkListenerObject instanceof HyperlinkListener) ){
					stylePane.addHyperlinkListener((HyperlinkListener) hyperlinkListenerObject);
				}

			} catch (final InstantiationException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			}
		}	// "if" block to add the hyperlinkListener.

		// Disable the editor.
		stylePane.setEditable(false);

		return stylePane;
	}

}
