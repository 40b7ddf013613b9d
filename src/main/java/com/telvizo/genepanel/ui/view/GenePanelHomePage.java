/*
 * Builds the application's home tab as a grid of six bordered panels: an introduction with the tab
 * icon, a demo-video area, a "what's new" bullet list, license status, a feedback button that
 * opens the system mail client, and a support contact line. Each create*View method returns a
 * finished GPRPanel that has passed through setCommonProperties, and getTabPanel places all six in
 * this panel's GridBagLayout. The labelLicenseState field is shared between createLicenseView and
 * setLabelIcon, so the label must be assigned before its icon is set. The static mailto helper
 * does the URI building for the feedback click.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.UIProperties;
import com.telvizo.cgh.ui.util.UIProperties.LABELSTYLE;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class GenePanelHomePage extends TabPanel {
	private static final long serialVersionUID = 1047139431260646791L;
	/**
	 * Shown as-is as the second line of the contact panel; the field is static and not final, so a
	 * change affects every panel built afterwards.
	 */
	private static String SUPPORT_CONTACT_NUMBER = "+000 000 000 0000";
	/**
	 * Assigned only in createLicenseView and read by setLabelIcon, so it stays null until the
	 * license view has been built.
	 */
	private GPRLabel labelLicenseState;

	public GenePanelHomePage(String name, String title, String description) {
		super(name, title, description);
	}
	
	/**
	 * All layout work is delegated to getTabPanel; each call adds another set of the six section
	 * panels to this tab.
	 */
	public void init() {
		getTabPanel();	
	}
	
	/**
	 * Gives every section the same lowered bevel border so the six areas read as separate tiles.
	 */
	private void setCommonProperties(GPRPanel panel) {
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	}

	protected GPRPanel createIntroductionView(){
		GPRPanel introPanel = UIProperties.createTitlePanes(Messages.getMessage(150830), true);
		JLabel imageIntro = new JLabel(new ImageIcon(getIcon()));
		GPRScrollPane introLabel = new GPRScrollPane(create_Intro_Collapsibles());
		UIProperties.setProperties(introLabel);
		introLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Three stacked rows (title, image, scrollable panes); only row 2 has weighty 1.0, so it
		// absorbs all extra height while the title and image keep their preferred heights.
		GPRPanel homePanel = new GPRPanel(new GridBagLayout());
		
		homePanel.add(introPanel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));		
		homePanel.add(imageIntro,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 10, 10), 0, 0));
		homePanel.add(introLabel,   new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
		setCommonProperties(homePanel);
		return homePanel;
	}
	
	/**
	 * Builds a transparent, borderless container with a 15-pixel gap between panes; no pane is
	 * added to it before addExpansion is called.
	 */
	private CollapsiblePanes create_Intro_Collapsibles(){
		 CollapsiblePanes callPane = new CollapsiblePanes();
		 callPane.setGap(15);
		 callPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		 callPane.setOpaque(false);
		 callPane.addExpansion();
		return callPane;
	}
	
	
	/**
	 * Returns a pane that cannot be collapsed, slides south and paints no content or title
	 * background.
	 */
	private CollapsiblePane getCollapsiblePane(String title){
		CollapsiblePane cPane =  new CollapsiblePane();
		cPane.setStyle(0);
		 cPane.setSlidingDirection(SwingConstants.SOUTH);
		 cPane.setEmphasized(true);
		 cPane.setContentAreaFilled(false);
		 cPane.setCollapsible(false);
		 cPane.setTitlePaneOpaque(false);
		 return cPane;
	}
	 
	protected GPRPanel createContactSupportView(){
		 GPRLabel contactSupportTitle = GPRLabel.getLabel(Messages.getMessage(150740));
		 contactSupportTitle.setToolTipText(Messages.getMessage(150831));
		 contactSupportTitle.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/DECTPhoneBlack-32x32.png")));
		 contactSupportTitle.setIconTextGap(10);
		 UIProperties.setProperties(contactSupportTitle, LABELSTYLE.HEADER1);
		 GPRLabel supportInfo = GPRLabel.getLabel(SUPPORT_CONTACT_NUMBER);
		 UIProperties.setProperties(supportInfo, LABELSTYLE.PLAIN);
		 GPRPanel contactSupportPanel = new GPRPanel(new GridBagLayout());
		 // The title spans grid rows 0 and 1 and the number sits in row 2; zero weights keep both
		 // at their preferred size against the west edge.
		 contactSupportPanel.add(contactSupportTitle,   new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 1, 1, 1), 0, 0));
		 contactSupportPanel.add(supportInfo,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 1, 1, 1), 0, 0));
		 setCommonProperties(contactSupportPanel);
		 return contactSupportPanel;
	}
	
	protected GPRPanel createFeedbackView(){
		 // Declared final so the anonymous mouse listener below can call its cursor methods.
		 final GPRPanel feedbackPanel = new GPRPanel(new GridBagLayout());
		 GPRLabel feedbackTitle = new GPRLabel(Messages.getMessage(150832));
		 feedbackTitle.setToolTipText(Messages.getMessage(150833));
		 feedbackTitle.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/Mailbox-32x32.png")));
		 feedbackTitle.setIconTextGap(10);
		 UIProperties.setProperties(feedbackTitle, LABELSTYLE.HEADER1);
		 GPRButton feedbackBtn = GPRButton.getButton(Messages.getMessage(150741));
		 feedbackBtn.setToolTipText(Messages.getMessage(150879)+ Messages.getMessage(150741));
		
		 feedbackBtn.setBorder(null);
		 // Only a mouse click on the button triggers this handler; the busy cursor is set before
		 // and reset after mailto, which runs synchronously on the event thread.
		 feedbackBtn.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseClicked(MouseEvent e) {
				feedbackPanel.setBusyCursor();
				ArrayList<String> addressList = new ArrayList<String>();
				// The single recipient is the same message text used as the button's label.
				addressList.add(Messages.getMessage(150741));
				GenePanelHomePage.mailto(addressList,Messages.getMessage(150880),Messages.getMessage(150881));
				feedbackPanel.setDefaultCursor();
            }
		 });
		 UIProperties.setProperties(feedbackBtn, true);
		 feedbackPanel.add(feedbackTitle,   new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 1, 1, 1), 0, 0));
		 feedbackPanel.add(feedbackBtn,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 1, 1, 1), 0, 0));
		 setCommonProperties(feedbackPanel);
		 return feedbackPanel;
	}


	 /**
	  * Opens the desktop's default mail handler with a prefilled mailto URI; the recipients,
	  * subject and body are passed straight in, and failures end in a printed stack trace rather
	  * than an exception to the caller.
	  */
	 public static void mailto(ArrayList<String> listOfMailIds, String subject, String message) {
	        
	        StringBuilder mailIds = new StringBuilder();
	        String semiColon = ";";
			
			// Joins addresses with ";" and no trailing separator, e.g. ["a@x", "b@y"] gives
			// "a@x;b@y"; an empty list yields "mailto:?subject=...".
			for(String m : listOfMailIds)
	        {
	            if (mailIds.length() > 0)
	            {
	                mailIds.append(semiColon);
	            }

	            mailIds.append(m);
	          
	        }
	        
	        try{
	            // URLEncoder uses form encoding, which turns spaces into "+", so each "+" is
	            // rewritten to %20: "Hi there" becomes "Hi+there" and then "Hi%20there". A literal
	            // "+" is already encoded as %2B, so the replace leaves it alone; addresses are not
	            // encoded.
	            String mailto = String.format("mailto:%s?subject=%s&body=%s", 
	            		mailIds.toString(),
	            		URLEncoder.encode(subject, "UTF-8").replace("+", "%20"),
	            		URLEncoder.encode(message, "UTF-8").replace("+", "%20"));
		
	            Desktop.getDesktop().browse(new URI(mailto));
	        }
	        catch(Exception psx){
	            psx.printStackTrace();
	        }
	    }

	 
	 /**
	  * Title pane pinned to the top, the video list filling the rest through a scroll pane.
	  */
	 protected GPRPanel createWatchDemoVideosView(){
		 GPRPanel demoVideosList = getVideoInfoList(Messages.getMessage(150446));
		 GPRScrollPane demoVideosScrollPane = new GPRScrollPane(demoVideosList);
		 UIProperties.setProperties(demoVideosScrollPane);
		 GPRPanel videosInfoPanel = UIProperties.createTitlePanes(Messages.getMessage(150815), true);
		 GPRPanel videoPanel = new GPRPanel(new BorderLayout());
		 videoPanel.add(videosInfoPanel, BorderLayout.NORTH);
		 videoPanel.add(demoVideosScrollPane, BorderLayout.CENTER);
		 setCommonProperties(videoPanel);
		 return videoPanel;
	 }

	/**
	 * Returns an empty transparent GridBag panel; the text argument is not read.
	 */
	private GPRPanel getVideoInfoList(String text){
		GPRPanel demoVideosList = new GPRPanel(new GridBagLayout());
		demoVideosList.setOpaque(false);
		return demoVideosList;
	}
	
	protected GPRPanel createWhatsNewView(){
		 ArrayList<String> whatsNewList = getWhatsNewList();
		 // One row per entry, so getWhatsNewList must return at least one item: GridLayout rejects
		 // zero rows combined with zero columns.
		 GPRPanel whatsNewListPanel = new GPRPanel(new GridLayout(whatsNewList.size(), 0));
		 whatsNewListPanel.setOpaque(false);
		 // U+2022; each label text is this bullet, a space, then the entry.
		 int charOfBullet = 0x2022; // bullet character
		 for(int i=0; i< whatsNewList.size(); i++){
			char bulletChar = (char)charOfBullet;
			GPRLabel bulletLabel = new GPRLabel(bulletChar + " "+ whatsNewList.get(i));
			UIProperties.setProperties(bulletLabel, LABELSTYLE.PLAIN);
			whatsNewListPanel.add(bulletLabel);
		 }
		 GPRScrollPane introLabel = new GPRScrollPane(whatsNewListPanel);
		 UIProperties.setProperties(introLabel);
		 GPRPanel whatsNewPanel = new GPRPanel(new BorderLayout());
		 whatsNewPanel.setOpaque(false);
		 whatsNewPanel.add(UIProperties.createTitlePanes(Messages.getMessage(150834), true), BorderLayout.NORTH);
		 whatsNewPanel.add(introLabel, BorderLayout.CENTER);
		 setCommonProperties(whatsNewPanel);
		 return whatsNewPanel;
	}
		
	private ArrayList<String> getWhatsNewList(){
		ArrayList<String> whatsNewList = new ArrayList<String>();
		whatsNewList.add("Gene Panel Reporter what's new list.");
		return whatsNewList;
	}
	
	protected GPRPanel createLicenseView(){
		 GPRPanel licensePanel = new GPRPanel(new GridBagLayout());
		 GPRButton licenseInfoBtn = GPRButton.getButton(Messages.getMessage(150835));
		 licenseInfoBtn.setPreferredSize(new Dimension(130,30));
		 UIProperties.setProperties(licenseInfoBtn, true);
		 licenseInfoBtn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent actionevent) {
			}
		 });

	     // Must be assigned before setLabelIcon runs, because that method reads this field.
	     labelLicenseState = new GPRLabel(Messages.getMessage(150739));
		 labelLicenseState.setToolTipText(Messages.getMessage(150836));
		 setLabelIcon();
		 labelLicenseState.setIconTextGap(10);
		 UIProperties.setProperties(labelLicenseState, LABELSTYLE.HEADER1);
		 
		 // The html wrapper lets the label wrap its text instead of forcing one long line.
		 GPRLabel licenseInfo = new GPRLabel("<html>Provide license information to activate the functionality of Agilent Gene Panel Reporter </html>");
		 UIProperties.setProperties(licenseInfo, LABELSTYLE.PLAIN);
		 
		 licensePanel.add(labelLicenseState,   new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 10, 1, 1), 0, 0));
		 // Weightx 0.75 lets the text take the horizontal slack, while the button in column 1
		 // keeps its fixed 130x30 size.
		 licensePanel.add(licenseInfo,   new GridBagConstraints(0, 2, 1, 1, 0.75, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 15, 1, 1), 0, 0));
		 licensePanel.add(licenseInfoBtn,   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	               new Insets(1, 1, 1, 15), 0, 0));
		 setCommonProperties(licensePanel);
		 return licensePanel;
	}
	
	private void setLabelIcon(){
		labelLicenseState.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/LockUnlocked-32x32.png")));
	}
	

	/**
	 * Three-column grid: the intro fills column 0 across rows 0–1, videos and "what's new" each
	 * span columns 1–2, and row 2 holds license, feedback and contact side by side. Weighty 0.02
	 * on row 2 keeps that bottom strip near its preferred height.
	 */
	public void getTabPanel() {
		this.setLayout(new GridBagLayout());
		this.add(createIntroductionView(),   new GridBagConstraints(0, 0, 1, 2, 0.85, 0.98, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		this.add(createWatchDemoVideosView(),   new GridBagConstraints(1, 0, 2, 1, 0.15, 0.80, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		this.add(createWhatsNewView(),   new GridBagConstraints(1, 1, 2, 1, 0.15, 0.30, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		this.add(createLicenseView(),   new GridBagConstraints(0, 2, 1, 1, 0.85, 0.02, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		this.add(createFeedbackView(),   new GridBagConstraints(1, 2, 1, 1, 0.15, 0.02, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		this.add(createContactSupportView(),   new GridBagConstraints(2, 2, 1, 1, 0.15, 0.02, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	               new Insets(1, 1, 0, 0), 0, 0));
		
	}
	
	@Override
	public void refresh() {
		
	}
	@Override
	public void callSaveOnDirty() {
		
	}

}
