/*
 * Home tab that puts the introduction pane on the left and a side column on the right, with help
 * videos above the launch pad, and the shared status bar across the bottom. The constructor builds
 * nothing; init must be called to run createUI on this panel.
 */
package com.telvizo.genepanel.ui.home;

import com.telvizo.cgh.application.framework.ApplicationStatusBarStrip;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class HomeWireFrame extends TabPanel {

	private static final long serialVersionUID = 1L;

	public HomeWireFrame(String key, String title, String tabKey) {
		super(key, title, tabKey);
	}

	public void createUI(JPanel jPanel) {

		jPanel.setLayout(new GridBagLayout());

		/*
		 * Three panels:
		 * 1. Main Introduction Panel
		 * 2. Panel with help videos
		 * 3. Panel with "Launch pad".
		 *
		 * A side panel groups the videos and the launch pad.
		 */
		// Get all the panels.
		final JPanel introPane = getPanel_Introduction();
		final JPanel videoPanel = getPanel_Videos();
		final JPanel launchPanel = getPanel_LaunchPad();

		// In the side column the videos take all spare height, and the launch pad keeps its
		// preferred height at the bottom, with a 10-pixel vertical gap between them.
		final JPanel sidePanel = new JPanel(new BorderLayout(5,10));
		sidePanel.setOpaque(false);
		sidePanel.add(videoPanel, BorderLayout.CENTER);
		sidePanel.add(launchPanel, BorderLayout.SOUTH);
		sidePanel.setMinimumSize(new Dimension(450, 370));
		sidePanel.setMaximumSize(new Dimension(800, 2000));

		// Now add these into the panel.
		// Starting off with the intro pane.
		final int topbottomPadding = 10, leftRightPadding = 10;
		// The intro pane spans columns 0 to 3 and rows 0 to 4 and gets 0.8 of the spare width. The
		// side column then takes columns 4 and 5 of row 0 with 0.2 of the width, a left inset of 5
		// and a right inset of 10.
		final GridBagConstraints constr = new GridBagConstraints(0, 0, 4, 5, 0.8D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(topbottomPadding, leftRightPadding, 2, 5), 0, 0);

		// constr can be changed and reused after this add because the layout keeps its own copy of
		// the constraints for each component.
		jPanel.add(introPane, constr);
		constr.gridx = 4;
		constr.gridwidth = 2;
		constr.gridheight = 1;
		constr.weightx = 0.2D;
		constr.insets.right = leftRightPadding;
		constr.insets.left = leftRightPadding / 2;
		jPanel.add(sidePanel, constr);
		constr.gridx = 0;
		constr.gridy = 5;
		constr.gridwidth = 6;
		constr.insets = new Insets(0, 0, 2, 0);
		constr.anchor = GridBagConstraints.CENTER;
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.weightx = 1.0D;
		// With zero vertical weight the status bar keeps its preferred height plus 5 pixels from
		// ipady, and all extra height goes to the rows above.
		constr.weighty = 0.0D;
		constr.ipady = 5;
		final GPRPanel statusBar = get_StatusBar_Options();
		jPanel.add(statusBar, constr);
	}

	public JPanel getPanel_Introduction() {
		return new CollapsiblePanel_Introduction();
	}

	public JPanel getPanel_Videos() {
		return new CollapsiblePanel_Videos();
	}

	public JPanel getPanel_LaunchPad() {
		return new CollapsiblePanel_LaunchPad();
	}

	public GPRPanel get_StatusBar_Options() {
		final GPRPanel statusBar = ApplicationStatusBarStrip.getInstance();
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		return statusBar;
	}

	@Override
	public void refresh() {
	}

	public void init() {
		createUI(this);
	}

	@Override
	public void callSaveOnDirty() {
	}

}
