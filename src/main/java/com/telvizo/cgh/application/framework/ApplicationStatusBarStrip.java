/*
 * Builds a header strip with a stretched background image, logo labels on the left and a row of
 * hyperlink buttons split by vertical separators in the middle. Social-media icons sit on the
 * right, and each logo or icon opens a configured URL when clicked. The constructor loads every
 * image before building the panels, because the panels resize those images. It also creates the
 * shared mouse adapter first, because the feature buttons attach it. A click on a middle button is
 * routed by reflection to a static call_ method whose name comes from the matching features_keys
 * entry.
 */
package com.telvizo.cgh.application.framework;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.AboutBox;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.license.LicenseDialog;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ApplicationStatusBarStrip extends GPRPanel {

	private static final long serialVersionUID = 5657146845672291890L;

	/**
	 * Overwritten by each getInstance call; the click dispatcher uses it only to get the class.
	 */
	static ApplicationStatusBarStrip appStrip = null;
	/**
	 * Static, so every instance shares it, and each construction reloads it.
	 */
	protected static BufferedImage panelImage = null;

	private MouseAdapter mouseAdapter;

	public BufferedImage ICON_AGILENT = null;
	public BufferedImage ICON_GENOMICS  = null;
	public BufferedImage ICON_FACEBOOK  = null;
	public BufferedImage ICON_TWITTER  = null;
	public BufferedImage ICON_LINKEDIN  = null;
	public BufferedImage ICON_YOUTUBE  = null;

	private JPanel middlePane,firstPane;
	private static Component source = null;
	/**
	 * Parallel to features_keys: the label at index i dispatches to the key at index i, so order
	 * and length must match.
	 */
	protected static final String features[] = { Messages.getMessage(150739),
			Messages.getMessage(151071),
			Messages.getMessage(150740),
			Messages.getMessage(150511)+ " " + Messages.getMessage(150510) };
	
	/**
	 * With spaces turned into underscores, these become the handler names call_License, call_Help,
	 * call_Contact_Support and call_Copy_Right. A key with no matching method falls back to the
	 * About box.
	 */
	protected static final String features_keys[] = { "License","Help",
				"Contact Support","Copy_Right"};
	
	/**
	 * If a read throws IOException, the remaining image fields stay null.
	 */
	private ApplicationStatusBarStrip(){
		try {
			panelImage = ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/top-middle-header.png"));
			ICON_AGILENT = ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/Aglient-Sign-Lockup.png"));
			ICON_GENOMICS = ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/Genomics-Sign-Lockup.png"));
			
			
			ICON_FACEBOOK=ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/facebook.png"));
			ICON_TWITTER=ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/twitter.png"));
			ICON_LINKEDIN=ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/linkedin.png"));
			ICON_YOUTUBE=ImageIO.read(GPRIcon.class.getResource("jideIcons/homePage/youtube.png"));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		mouseAdapter=createMouseAdapter();
		createComponents();
	}
	
	/**
	 * Builds a new strip on every call rather than caching one.
	 */
	public static ApplicationStatusBarStrip getInstance(){
		appStrip = new ApplicationStatusBarStrip();
		return appStrip;
	}

	@Override
	public void paintComponent(Graphics g) {
		// Draws the background stretched to the current size and skips super, so no default
		// background is painted.
		g.drawImage(panelImage, 0, 0, getWidth(), getHeight(), this);
	}

	private void createComponents() {
		setLayout(new BorderLayout(0, 0));
		
		firstPane=getFirstPanel();
		add(firstPane,  BorderLayout.WEST);
		
		middlePane=getMiddlePanel() ;
		add(middlePane, BorderLayout.CENTER);
		
		add(getEndPanel(), BorderLayout.EAST);
		// Preferred size is 800x35; the height may range from 35 to 40.
		setPreferredSize(new Dimension(800, 35));
		
		setMinimumSize(new Dimension(20, 35));
		setMaximumSize(new Dimension(3000, 40));

	}
	
	private JPanel getFirstPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panel.setOpaque(false);
		JLabel jl=new JLabel(new ImageIcon(resize(ICON_AGILENT, 150, 35)));
		panel.add(jl);
		setupMouseListener(jl,PipelineUtil.getProperty("AGILENT_TECH_LINK",Messages.getMessage(150743)));
		JideLabel jl1=new JideLabel(new ImageIcon(resize(ICON_GENOMICS, 65, 35)));
		panel.add(jl1);
		setupMouseListener(jl1,PipelineUtil.getProperty("GENOMICS_LINK",Messages.getMessage(150744)));
		return panel;
	}

	
	/**
	 * Type 0 (TYPE_CUSTOM) can't be passed to the BufferedImage constructor, so ARGB is used
	 * instead. Src copies alpha straight across, and aspect ratio is not kept: a logo is forced to
	 * 150x35.
	 */
	private static BufferedImage resize(BufferedImage image, int width, int height) {
	    int type = image.getType() == 0? BufferedImage.TYPE_INT_ARGB : image.getType();
	    BufferedImage resizedImage = new BufferedImage(width, height, type);
	    Graphics2D g = resizedImage.createGraphics();
	    g.setComposite(AlphaComposite.Src);
	    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.drawImage(image, 0, 0, width, height, null);
	    g.dispose();
	    return resizedImage;
	}
			
	/**
	 * The URL is fixed when the listener is added; a launch IOException is only printed.
	 */
	private void setupMouseListener(JLabel jl, final String url) {
		jl.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
				try {
					BrowserLauncher.openURL(url);
				} catch (IOException e1) {
					e1.printStackTrace();
				} 
			}
			public void mouseExited(MouseEvent e) {
				((JLabel)e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			public void mouseEntered(MouseEvent e) {
				((JLabel)e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
	}


	private JPanel getMiddlePanel() {

		JPanel middlePanel = new JPanel(new GridBagLayout());
		middlePanel.setOpaque(false);//apply background

		// This sets the gridx positions: with four features, the labels go to 0, 2, 4 and 6, and
		// the separators to 1, 3 and 5.
		int componentIndex = -1;
		for (int index = 0; index < features.length; index++) {
			Component label = getFeatureLabel(features[index]);
			componentIndex++;
			middlePanel.add(label, new GridBagConstraints(componentIndex, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// No separator is added after the last label.
			if (index < features.length-1) {
				Component separator = getSeparator();
				componentIndex++;
				middlePanel.add(separator, new GridBagConstraints(componentIndex, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(3, 0, 3, 0), 0, 0));
			}

		}
		return middlePanel;
	}
	
	private JPanel getEndPanel() {
		// The 10-pixel vertical gap moves the icons down inside the strip.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 10));
		panel.setOpaque(false);
		JLabel jl=new JLabel(new ImageIcon(resize(ICON_FACEBOOK, 30, 30)));
		panel.add(jl);
		setupMouseListener(jl,PipelineUtil.getProperty("FACEBOOK_LINK",Messages.getMessage(150745)));
		JLabel jl1=new JLabel(new ImageIcon(resize(ICON_TWITTER, 30, 30)));
		panel.add(jl1);
		setupMouseListener(jl1,PipelineUtil.getProperty("TWITTER_LINK",Messages.getMessage(150746)));
		JLabel jl2=new JLabel(new ImageIcon(resize(ICON_LINKEDIN, 30, 30)));
		panel.add(jl2);
		setupMouseListener(jl2,PipelineUtil.getProperty("LINKEDIN_LINK",Messages.getMessage(150747)));
		JLabel jl3=new JLabel(new ImageIcon(resize(ICON_YOUTUBE, 30, 30)));
		panel.add(jl3);
		setupMouseListener(jl3,PipelineUtil.getProperty("YOUTUBE_LINK",Messages.getMessage(150748)));
		
		// An empty 8x30 label that leaves space at the right edge.
		JLabel jl4=new JLabel();
		jl4.setPreferredSize(new Dimension(8, 30));
		panel.add(jl4);
	
		return panel;
	}
	

	private Component getFeatureLabel(String label) {
		JideButton button = new JideButton(label);
		button.setButtonStyle(JideButton.HYPERLINK_STYLE);
		button.setForeground(new Color(251, 84, 4));
		button.addMouseListener(mouseAdapter);
		return button;
	}

	private Component getSeparator() {
		return new JSeparator(SwingConstants.VERTICAL);
	}
	
	/**
	 * The busy cursor is set before dispatch. The default cursor is restored afterwards even when
	 * a handler fails, because the catch swallows the failure.
	 */
	private MouseAdapter createMouseAdapter(){
		return new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				setBusyCursor();
				String selectedFeature=((JideButton)e.getSource()).getText();
				source=(JideButton)e.getSource();
				// Matches the button text against features without regard to case; the first match
				// wins, and no match invokes nothing.
				for(int featureIndex=0;featureIndex<features.length;featureIndex++){
					if(features[featureIndex].equalsIgnoreCase(selectedFeature)){
						try{
							// Dispatch to the matching static call_<feature> handler
							Class<?> paramTypes[] = { MouseEvent.class };
							Object[] args = { e };
							// Invoked with a null target, so the handler must be static and take
							// one MouseEvent. A missing method or a thrown handler exception falls
							// back to call_Copy_Right.
							appStrip.getClass()
									.getMethod("call_" + features_keys[featureIndex].replaceAll(" ", "_"), paramTypes)
									.invoke(null, args);
						}catch(Throwable t){
							t.printStackTrace();
							call_Copy_Right(e);
						}
						break;
					}
				}
				setDefaultCursor();
			}
		};
	}
	
	
	public static void call_Contact_Support(MouseEvent e) {
		ResourceMap rm = Application.getInstance().getContext().getResourceManager().getResourceMap(MainApp.class);
		String applicationname = rm.getString("Application.name");
		String versionInfo = rm.getString("Application.version");


		// Addresses are joined with ";"; with one entry, no separator is added.
		ArrayList<String> mailToContactList = new ArrayList<String>();
		mailToContactList.add(Messages.getMessage(150741));
		
		String product = applicationname + " " + versionInfo;
		
		String body=Messages.applyPattern(150749, new Object[] { product, Messages.getMessage(150742) });
		
		StringBuilder defaultTo=new StringBuilder();
		String separator=";";
		for (String to : mailToContactList) {
			if(defaultTo.length()>0)
				defaultTo.append(separator);
			defaultTo.append(to);
		}
		try{
			
			// URLEncoder turns spaces into "+", which mailto readers keep as-is, so they become
			// %20. For example, "A B" becomes "A+B" and then "A%20B". Encoded null characters are
			// also removed from the body.
			String sURL = String.format("mailto:%s?subject=%s&body=%s",
					defaultTo.toString(),
					URLEncoder.encode(Messages.getMessage(150750)+ product,PipelineUtil.getProperty("XML_ENCODING")).replace("+", "%20"),
					URLEncoder.encode(body,PipelineUtil.getProperty("XML_ENCODING")).replace("+", "%20")
							.replace("%00", ""));
			
			Desktop.getDesktop().browse(new URI(sURL));
		}catch(IOException ex){
			// Reached when the charset from XML_ENCODING is unsupported, since that exception is
			// an IOException, or when the mail client can't be launched.
			JOptionPane.showMessageDialog(new JPanel(), Messages.applyPattern(151534, new String[] { Messages.getMessage(150741) }), Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
		}catch(Exception e1){
			e1.printStackTrace();
		}				
	}
	
	public static void call_License(MouseEvent e) {
		new LicenseDialog(true);
	}
	
	public static void call_Copy_Right(MouseEvent e) {
		System.out.println("call_Copy_Right()");
		ResourceMap rm = Application.getInstance().getContext().getResourceManager().getResourceMap(MainApp.class);
		// The About box shows the mainFrame.title resource as its version text.
		String versionInfo = rm.getString("mainFrame.title");
		new AboutBox(null,versionInfo,Messages.getMessage(150000), 
				Messages.getMessage(150510));
	}
	
	   public static void call_Help(MouseEvent e) {
	        String _url="";
	        // The help path depends on the process working directory, so launching from elsewhere
	        // points at a different folder.
	        String userguide = System.getProperty("user.dir")+"/help/WebHelp/";
	        if (AuthUtility.isWin32) {
	        	_url="file://" + userguide + "index.htm";
	        }else {
	        	_url="file:///" + userguide + "index.htm";
	        }
            try {
                BrowserLauncher.openURL(_url);
            } catch (IOException ex) {
                ex.printStackTrace();
            } 
	   }

	/**
	 * Returns the panel built during construction.
	 */
	public JPanel getMiddlePane() {
		return middlePane;
	}

	public JPanel getFirstPane() {
		return firstPane;
	}
}
