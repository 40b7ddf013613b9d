/*
 * A Swing panel that applies a look-and-feel style on request and offers cursor, child-property
 * and titled-border helpers. Each constructor registers an application-wide F1 key dispatcher
 * through setListeners. When F1 is released, getSelectedTab walks the main menu's visible tab
 * hierarchy to build an index path such as "1|3|0". That path is passed to the help engine as the
 * help context. Style constants and borders are static, so every panel shares them.
 */
package com.telvizo.cgh.ui.components.graphicComponents;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.util.GPRFontUtil;
import com.telvizo.cgh.ui.util.IGPRComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.help.HelpEngine;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.ui.view.SubMenuPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialLineBorder;

import de.centigrade.agilentlaf.support.AgilentLafControl;
import de.centigrade.bizlaf.BizLafControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 
 *Class is having styles for JPanel.
 */
public class GPRPanel extends JPanel implements IGPRComponent { 
	
	private static final long serialVersionUID = 2695829349641248760L;
	/**
	 * Style paths handed to BizLafControl, of which setCustomStyle uses TOOLBAR_SUB_PANEL. These
	 * fields are static and not final, so reassigning one changes the style of panels styled
	 * afterwards.
	 */
	public static String BASE_PANEL = ":bizlaf:Standard";
	public static String TOOLBAR_PANEL = ":bizlaf:Standard";
	public static String TOOLBAR_SUB_PANEL = ":bizlaf:Standard";
	public static String DESCRIPTION_BOX = ":agilentlaf:Introduction";
	public static String BUTTON_PANEL = ":bizlaf:Standard";
	/**
	 * Shared border instances with a light grey (202, 200, 203) or black one-pixel line, reused by
	 * every caller.
	 */
	public static final Border Panel_Rounded_Border = new PartialLineBorder(new Color(202, 200, 203), 1, true);
	public static final Border Panel_North_Border = new PartialLineBorder(new Color(202, 200, 203), 1, 1);
	public static final Border Panel_Rounded_With_Black_Border = new PartialLineBorder(Color.BLACK, 1, true);
	
	public GPRPanel() {
		// this(true) keeps the default style and already runs setListeners, so this constructor
		// registers a second dispatcher.
		this(true);
		setListeners();
	}
	
	/**
	 * @param style false applies the custom style
	 */
	public  GPRPanel(boolean style) {
		// Note the inverted flag: passing false applies the custom style, and passing true leaves
		// the default look.
		if(style == false){
			this.setCustomStyle();
		}
		setListeners();
	}
	
	/**
	 * @param manager
	 */
	public  GPRPanel(LayoutManager manager) {
		super(manager);
		// Unlike the boolean variants, this constructor always applies the custom style.
		this.setCustomStyle();
		setListeners();
	}
	
	/**
	 * @param style false applies the custom style
	 * @param manager
	 */
	public  GPRPanel(boolean style, LayoutManager manager) {
		super(manager);
		if(style == false){
			this.setCustomStyle();
		}
		setListeners();
	}
	
	
	/**
	 * This method registers the F1 help key dispatcher.
	 */
	public static void setListeners() {
		// The dispatcher is added to the current KeyboardFocusManager, so it sees every key event
		// in the application, not only events for this panel. Each call adds another one.
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();

		kfm.addKeyEventDispatcher(new KeyEventDispatcher() {

			public boolean dispatchKeyEvent(KeyEvent e) {
				// Only the release of F1 is handled. Returning false for all other events lets
				// normal dispatch continue.
				if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_F1) {

					// Help opens only when the VIEW_F1_KEY_HELP property reads "true" in any
					// letter case. Otherwise an information dialog is shown and the F1 event is
					// still consumed.
					if (PipelineUtil.getProperty("VIEW_F1_KEY_HELP").equalsIgnoreCase(Boolean.TRUE.toString())) {
						try {
							HelpEngine.getInstance();
							HelpEngine.openHelp(getSelectedTab());
							// Returning true consumes the event. On an exception the method
							// returns false, so F1 continues to other dispatchers.
							return true;
						} catch (Exception one) {
							one.printStackTrace();
							return false;
						}
					} else {
						JOptionPane.showMessageDialog(MainApp.mainFrame,
								Messages.getMessage(151010),
								Messages.getMessage(150075), JOptionPane.INFORMATION_MESSAGE);
					}

					return true;

				} else {
					return false;
				}
			}
		});
	}
	
	/**
	 * Builds the index path of the selected tab, used as help context.
	 * @return
	 */
	 static String getSelectedTab() {
		// The path starts with the main menu index and gains "|"-separated segments from the
		// visible sub-menu. For example, main index 1, sub tab 3 and inner tab 0 give "1|3|0".
		String selectedTab = null;

		MainMenuPanel obj = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");

		String secondLevel = selectedTab = obj.getSelectedIndex() + "";

		Component[] par = obj.getComponents();

		String selectedTabTemp = "";
		// Only TabPanel children that are currently showing contribute segments.
		for (Component iter : par) {
			if (iter instanceof TabPanel) {
				TabPanel tab1 = (TabPanel) iter;
				if (tab1.isShowing()) {
					Component[] comps = tab1.getComponents();

					// selectedTabTemp is reassigned for each qualifying child, so the last
					// matching child decides the segment.
					for (Component c : comps) {

						JPanel panel = null;
						JideTabbedPane sub = null;

						if (c instanceof SubMenuPanel) {

							panel = (SubMenuPanel) c;
							// The sub-menu's selected tab is appended even when the SubMenuPanel
							// is not showing. Inner indexes are added only when it is showing and
							// its selected component is a TabPanel.
							selectedTabTemp = "|" + ((SubMenuPanel) panel).getSelectedTab();

							if (((SubMenuPanel) panel).isShowing()) {

								Object tabObj = ((SubMenuPanel) panel).getPanelComponents().get(
										((SubMenuPanel) panel).getSelectedTab());

								if (tabObj instanceof TabPanel) {

									TabPanel tPanel = (TabPanel) tabObj;

									for (Component i : tPanel.getComponents()) {

										if (i instanceof JideTabbedPane) {
											sub = (JideTabbedPane) i;
											// An index of -1 means nothing is selected and is
											// skipped. Every JideTabbedPane found adds its own
											// segment.
											if (sub.getSelectedIndex() != -1)
												selectedTabTemp += "|" + sub.getSelectedIndex();
										}

									}

								}

							}
						} else if (MainApp.isTriageOpen() && secondLevel.equals("2")) {
							if( MainApp.isOneSeqTriageFrames()){
								selectedTabTemp = "|"+Messages.getMessage(152168);
							}
							else{
								selectedTabTemp = "|"+Messages.getMessage(151039);
							}
							
						}

					}

				}

			}
		}

		if (selectedTabTemp != null)
			secondLevel += selectedTabTemp;

		selectedTab = secondLevel;
		// The computed path is also printed to standard output on every call.
		System.out.println(selectedTab);

		return selectedTab;

	}
	 
	 /**
	  * Returns the index path of the selected tab.
	  * @return
	  */
	 public  static  String getCurrentlySelectedTab() {
		 // A public entry point for the same path that the F1 handler sends to the help engine.
		 return getSelectedTab();
	 }
	
	@Override
	public void setBusyCursor() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	}
	
	@Override
	public void setHandCursor() {
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));

	}
	
	@Override
	public void setDefaultCursor() {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}
	
	@Override
	public void setStyle(String stylePath) {
		BizLafControl.get().setStyle(this, stylePath);

	}
	
	@Override
	public void setCustomStyle() {
		this.setStyle(TOOLBAR_SUB_PANEL);

	}
	
	@Override
	public void setComponentProperties(Component component, int property) {
		// Property 1 casts the component to JComponent and applies the Subhead style. Property 2
		// sets a black foreground. Any other value does nothing.
		if (property == 1) {
			AgilentLafControl.get().setStyle((JComponent) component, ":agilentlaf:Subhead");
		}
		if (property == 2) {
			component.setForeground(Color.black);
		}

	}
	
	/**
	 * @param component
	 * @param type
	 * @param text
	 */
	public static void setTitledBorder(JComponent component, int type, String text){
		// Wraps the component in an etched partial border whose sides are chosen by type, titled
		// with text in the panel header font and dark grey.
		component.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, type), text,
				0, 1, GPRFontUtil.PANEL_HEADER, Color.DARK_GRAY));
	}
}
