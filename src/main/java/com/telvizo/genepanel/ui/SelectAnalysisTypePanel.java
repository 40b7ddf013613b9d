/*
 * Builds a wizard page where the user picks one of five analysis types with radio buttons, each
 * beside a collapsible description box. createUI puts a description header above a scroll pane
 * holding getAnalysisTypePanel's rows. That method creates the buttons, groups them, wires them
 * through setupActionListeners and preselects single analysis. Selecting a button calls
 * performAction, which expands that button's description and collapses the other four. The page
 * listener from setupWizardButtons restores the stored type from the shared SampleWizardDataMapper
 * singleton, or saves the chosen type there and blocks closing when nothing is chosen.
 * getcurrentType, setCurrentType and performAction all use the button names as the type strings,
 * so these must stay in step, and getAnalysisTypePanel must run before any of them, since the
 * buttons and panes are null until then.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.cgh.ui.util.UIProperties;
import com.telvizo.genepanel.ui.wfpanel.SureCallWizardPage;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.pane.CollapsiblePane;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * @description Methods to create wizard for analysis type panel.
 */
@SuppressWarnings("unchecked")
public class SelectAnalysisTypePanel extends SureCallWizardPage {

	private static final long serialVersionUID = 1L;
	private GPRPanel panel;
	private PageListener pageListener;
	/**
	 * Each of the five buttons is named with the type string it stands for; the name is what
	 * performAction matches on and what getcurrentType returns.
	 */
	private JRadioButton trioSelected;
	private JRadioButton singleSelected;
	private JRadioButton tumorSelected;
	/**
	 * Holds all five buttons, so selecting one deselects the others and getcurrentType can return
	 * at most one type.
	 */
	private ButtonGroup currentType;
	/**
	 * The description panes pair up with the buttons as follows: the unnumbered pane with single,
	 * 2 with tumor, 3 with trio, 4 with CNV and 5 with AIO; performAction relies on this pairing.
	 */
	private CollapsiblePane createCollapsibleDescriptionBoxes2;
	private CollapsiblePane createCollapsibleDescriptionBoxes;
	private CollapsiblePane createCollapsibleDescriptionBoxes3;
	private CollapsiblePane createCollapsibleDescriptionBoxes4;
	private CollapsiblePane createCollapsibleDescriptionBoxes5;
	private JRadioButton cnvSelected;
	private JRadioButton aioSelected;

	/**
	 * Constructor to create instance with name and title.
	 * 
	 * @param name
	 *            Name of the page.
	 * @param title
	 *            Title of the page.
	 */
	public SelectAnalysisTypePanel(String name, String title) {
		super(name, title);

		// Hiding the left panel.
		this.setLeftPaneItems(0);

		// Setting default style.
		UIProperties.setDefaultStyle(this);
	}

	/**
	 * Method to setup wizard buttons.
	 */

	public void setupWizardButtons() {

		// Configuring the state of the wizard buttons.
		fireButtonEvent(3300, "BACK");
		// BACK, FINISH and CANCEL get event code 3300 and NEXT gets 3301; the codes go to
		// fireButtonEvent unchanged.
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "CANCEL");


		// Setting new layout for the button.
		for (ButtonListener listener : getListeners(ButtonListener.class)) {
			// Only the first ButtonPanel among the page's button listeners is given a trailing
			// FlowLayout, which right-aligns its buttons; the break stops the search there.
			if (listener instanceof ButtonPanel) {
				((ButtonPanel) listener).setLayout(new FlowLayout(FlowLayout.TRAILING));
				break;
			}

		}

		// Without this guard each call to setupWizardButtons would register one more listener, and
		// the save and validation below would run several times per event.
		if (pageListener == null) {

			// Operations to do on Button clicks.
			pageListener = new PageListener() {

				@Override
				public void pageEventFired(PageEvent event) {
					// Event 3199 restores the stored type into the buttons; setCurrentType calls
					// equals on it, so the mapper must hold a non-null value at this point.
					if (event.getID() == 3199) {

						setCurrentType(SampleWizardDataMapper.getInstance().getCurrentType());
					} else if (event.getID() == 3200
						&& event.getSource() instanceof JButton) {

						// Event 3200 is handled only when its source is a JButton, and then the
						// selected type is read back from the radio buttons.
						String currentTypeName = getcurrentType();

						// Null means no radio button is selected, so nothing is stored and the
						// user is told to choose.
						if (currentTypeName != null) {

							SampleWizardDataMapper.getInstance().setCurrentType(currentTypeName);

							 System.out.println(SampleWizardDataMapper.getInstance().getCurrentType());

						} else {
							JOptionPane.showMessageDialog(null,
								Messages.getMessage(151236));

							// Keeps the page open so the wizard cannot move on without a stored
							// type.
							setAllowClosing(false);
						}
					}
				}
			};
			listenerList.add(PageListener.class, pageListener);
		}

	}

	/**
	 * Method to get selected type for analysis.
	 * 
	 * @return type Selected type for analysis.
	 */
	public String getcurrentType() {
		// The checks run in a fixed order, but the button group allows only one selected button,
		// so the order never changes the result; with none selected the method returns null.
		if (trioSelected.isSelected()) {
			return "TRIO_SELECTED";
		} else if (tumorSelected.isSelected()) {
			return "TUMOR_SELECTED";
		} else if (singleSelected.isSelected()) {
			return "SINGLE_ANALYSIS_SELECTED";
		} else if (cnvSelected.isSelected()) {
			return "CNV_ANALYSIS_SELECTED";

		} else if (aioSelected.isSelected()) {
			return "AIO_ANALYSIS_SELECTED";
		} else {
			return null;
		}
	}

	/**
	 * Method to set current type as previously selected/stored in case of coming back from
	 * panel on further in wizard.
	 * 
	 * @param type
	 *            Current selected type.
	 */
	public void setCurrentType(String type) {
		// doClick selects the button and fires its action listeners, so performAction also expands
		// the matching description; a string matching no type changes nothing, and a null type
		// throws NullPointerException at the first equals.
		if (type.equals("SINGLE_ANALYSIS_SELECTED")) {
			singleSelected.doClick();

		} else if (type.equals("TUMOR_SELECTED")) {
			tumorSelected.doClick();

		} else if (type.equals("TRIO_SELECTED")) {
			trioSelected.doClick();
		} else if (type.equals("CNV_ANALYSIS_SELECTED")) {
			cnvSelected.doClick();
		} else if (type.equals("AIO_ANALYSIS_SELECTED")) {
			aioSelected.doClick();
		}
	}

	/**
	 * Method to create panel with type selection elements.
	 * 
	 * @return Panel with components.
	 */
	public GPRPanel getAnalysisTypePanel() {
		// mainPanel holds the five rows; subMainPanel wraps it so the rows anchor to the top and
		// stretch across the width instead of centring in the scroll pane.
		GPRPanel mainPanel = new GPRPanel(new GridBagLayout());

		GPRPanel subMainPanel = new GPRPanel(new GridBagLayout());

		trioSelected = new JRadioButton();
		trioSelected.setName("TRIO_SELECTED");

		singleSelected = new JRadioButton();
		singleSelected.setName("SINGLE_ANALYSIS_SELECTED");

		tumorSelected = new JRadioButton();
		tumorSelected.setName("TUMOR_SELECTED");

		cnvSelected = new JRadioButton();
		cnvSelected.setName("CNV_ANALYSIS_SELECTED");

		aioSelected = new JRadioButton();
		aioSelected.setName("AIO_ANALYSIS_SELECTED");

		currentType = new ButtonGroup();
		currentType.add(aioSelected);
		currentType.add(cnvSelected);
		currentType.add(trioSelected);
		currentType.add(tumorSelected);
		currentType.add(singleSelected);

		// Listeners must be attached after the buttons exist and before the doClick at the end, so
		// that the initial selection already expands its description.
		setupActionListeners();

		// Gridbag constraint for adding elements in basic panel.
		GridBagConstraints panelConstraint =
			new GridBagConstraints(0, 1, 1, 1, 0.01, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(15, 3, 3, 3), 0, 0);

		// Row1 Column1
		mainPanel.add(singleSelected, panelConstraint);

		// One constraint object is reused for every cell. Column 0 holds the button with weightx
		// 0.01 and no fill, and column 1 holds the description with weightx 0.99 and horizontal
		// fill, so nearly all extra width goes to the description. gridy starts at 1 and goes up
		// by one per row, placing the rows at 1 to 5.
		panelConstraint.insets = new Insets(5, 0, 3, 0);
		panelConstraint.gridx++;
		panelConstraint.fill = GridBagConstraints.HORIZONTAL;
		panelConstraint.weightx = 0.99;

		// Row1 Column2
		createCollapsibleDescriptionBoxes =
			SureCallViewUtils
				.createCollapsibleDescriptionBoxes(
					Messages.getMessage(151214),
					Messages.getMessage(151215),
					null, true, true);

		mainPanel.add(createCollapsibleDescriptionBoxes, panelConstraint);

		// Goes back to column 0 and down one row, restoring the button cell's insets, fill and
		// weight.
		panelConstraint.insets = new Insets(15, 3, 3, 3);
		panelConstraint.gridx = 0;
		panelConstraint.gridy++;
		panelConstraint.fill = GridBagConstraints.NONE;
		panelConstraint.weightx = 0.01;

		// Row2 Column1
		mainPanel.add(tumorSelected, panelConstraint);

		panelConstraint.insets = new Insets(5, 0, 3, 0);
		panelConstraint.gridx++;
		panelConstraint.fill = GridBagConstraints.HORIZONTAL;
		panelConstraint.weightx = 0.99;

		// Row2 Column2
		createCollapsibleDescriptionBoxes2 =
			SureCallViewUtils
				.createCollapsibleDescriptionBoxes(
					Messages.getMessage(151216),
					Messages.getMessage(151217),
					null, true, true);

		mainPanel.add(createCollapsibleDescriptionBoxes2, panelConstraint);

		panelConstraint.insets = new Insets(15, 3, 3, 3);
		panelConstraint.gridx = 0;
		panelConstraint.gridy++;
		panelConstraint.fill = GridBagConstraints.NONE;
		panelConstraint.weightx = 0.01;

		// Row3 Column1
		mainPanel.add(trioSelected, panelConstraint);

		panelConstraint.insets = new Insets(5, 0, 3, 0);
		panelConstraint.gridx++;
		panelConstraint.fill = GridBagConstraints.HORIZONTAL;
		panelConstraint.weightx = 0.99;

		// Row3 Column2
		createCollapsibleDescriptionBoxes3 =
			SureCallViewUtils
				.createCollapsibleDescriptionBoxes(
					Messages.getMessage(151218),
					Messages.getMessage(151219),
					Messages.getMessage(151458),
					true, true);

		// Only the trio description gets a third message where the others pass null.
		mainPanel.add(createCollapsibleDescriptionBoxes3, panelConstraint);

		panelConstraint.insets = new Insets(15, 3, 3, 3);
		panelConstraint.gridx = 0;
		panelConstraint.gridy++;
		panelConstraint.fill = GridBagConstraints.NONE;
		panelConstraint.weightx = 0.01;

		// Row4 Column1
		mainPanel.add(cnvSelected, panelConstraint);

		panelConstraint.insets = new Insets(5, 0, 3, 0);
		panelConstraint.gridx++;
		panelConstraint.fill = GridBagConstraints.HORIZONTAL;
		panelConstraint.weightx = 0.99;

		// Row4 Column2
		createCollapsibleDescriptionBoxes4 =
			SureCallViewUtils
				.createCollapsibleDescriptionBoxes(
					Messages.getMessage(151758),
					Messages.getMessage(151759),
					null, true, true);

		mainPanel.add(createCollapsibleDescriptionBoxes4, panelConstraint);

		panelConstraint.insets = new Insets(15, 3, 3, 3);
		panelConstraint.gridx = 0;
		panelConstraint.gridy++;
		panelConstraint.fill = GridBagConstraints.NONE;
		panelConstraint.weightx = 0.01;

		// Row5 Column1
		mainPanel.add(aioSelected, panelConstraint);

		panelConstraint.insets = new Insets(5, 0, 3, 0);
		panelConstraint.gridx++;
		panelConstraint.fill = GridBagConstraints.HORIZONTAL;
		panelConstraint.weightx = 0.99;

		// Row5 Column2
		createCollapsibleDescriptionBoxes5 =
			SureCallViewUtils
				.createCollapsibleDescriptionBoxes(
					Messages.getMessage(152703),
					Messages.getMessage(152702),
					null, true, true);

		mainPanel.add(createCollapsibleDescriptionBoxes5, panelConstraint);

		subMainPanel
			.add(mainPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 0, 15, 0), 0, 0));

		// Preselecting single analysis means a freshly built page always has a type and one open
		// description, so getcurrentType returns non-null until the user changes it.
		singleSelected.doClick();

		return subMainPanel;
	}

	/**
	 * Method to setup action listener for every radio button.
	 */
	private void setupActionListeners() {

		// All five listeners forward their source button to performAction, which chooses the pane
		// to expand from the button's name.
		aioSelected.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JRadioButton jradioButton = (JRadioButton) evt.getSource();
				performAction(jradioButton);
			}
		});

		cnvSelected.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JRadioButton jradioButton = (JRadioButton) evt.getSource();
				performAction(jradioButton);
			}
		});

		trioSelected.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JRadioButton jradioButton = (JRadioButton) evt.getSource();
				performAction(jradioButton);
			}
		});

		tumorSelected.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JRadioButton jradioButton = (JRadioButton) evt.getSource();
				performAction(jradioButton);
			}
		});

		singleSelected.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JRadioButton jradioButton = (JRadioButton) evt.getSource();
				performAction(jradioButton);
			}
		});

	}

	/**
	 * Method to perform action for every radio button. Expand and collapse description text on
	 * button selection.
	 * 
	 * @param jradioButton
	 *            Selected button.
	 */
	void performAction(JRadioButton jradioButton) {

		// Only a selected button changes the panes; selecting an already selected button through
		// doClick sets the same state again.
		if (jradioButton.isSelected()) {
			// Names are compared ignoring case; they are set once in getAnalysisTypePanel.
			if (jradioButton.getName().equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {

				try {
					createCollapsibleDescriptionBoxes5.setCollapsed(false);
					createCollapsibleDescriptionBoxes4.setCollapsed(true);
					createCollapsibleDescriptionBoxes3.setCollapsed(true);
					createCollapsibleDescriptionBoxes2.setCollapsed(true);
					createCollapsibleDescriptionBoxes.setCollapsed(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}

			} else if (jradioButton.getName().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				try {
					createCollapsibleDescriptionBoxes5.setCollapsed(true);
					createCollapsibleDescriptionBoxes4.setCollapsed(false);
					createCollapsibleDescriptionBoxes3.setCollapsed(true);
					createCollapsibleDescriptionBoxes2.setCollapsed(true);
					createCollapsibleDescriptionBoxes.setCollapsed(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			} else if (jradioButton.getName().equalsIgnoreCase("TRIO_SELECTED")) {
				try {
					createCollapsibleDescriptionBoxes5.setCollapsed(true);
					createCollapsibleDescriptionBoxes4.setCollapsed(true);
					createCollapsibleDescriptionBoxes3.setCollapsed(false);
					createCollapsibleDescriptionBoxes2.setCollapsed(true);
					createCollapsibleDescriptionBoxes.setCollapsed(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			} else if (jradioButton.getName().equalsIgnoreCase("TUMOR_SELECTED")) {
				try {
					createCollapsibleDescriptionBoxes5.setCollapsed(true);
					createCollapsibleDescriptionBoxes4.setCollapsed(true);
					createCollapsibleDescriptionBoxes3.setCollapsed(true);
					createCollapsibleDescriptionBoxes2.setCollapsed(false);
					createCollapsibleDescriptionBoxes.setCollapsed(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}

			} else if (jradioButton.getName().equalsIgnoreCase(
				"SINGLE_ANALYSIS_SELECTED")) {
				try {

					createCollapsibleDescriptionBoxes5.setCollapsed(true);
					createCollapsibleDescriptionBoxes4.setCollapsed(true);
					createCollapsibleDescriptionBoxes3.setCollapsed(true);
					createCollapsibleDescriptionBoxes2.setCollapsed(true);
					createCollapsibleDescriptionBoxes.setCollapsed(false);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * This method is used to create content panel for this page.
	 * 
	 * @return {@link GPRPanel}
	 * 
	 */
	@Override
	protected GPRPanel createUI() {
		GPRPanel mainPanel = new GPRPanel(new GridBagLayout());

		// Building the type panel here also selects single analysis, so the page shows with one
		// description open.
		GPRPanel content1 = getAnalysisTypePanel();

		GPRPanel descriptionPanel =
			getDescriptionPanel(Messages.getMessage(151169),
				Messages.getMessage(151470));

		// The rows sit in a scroll pane so they stay reachable when the page is shorter or
		// narrower than the rows.
		JScrollPane jScrollPane =
			new JScrollPane(content1, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		AgilentLafControl.get().setStyle(jScrollPane, ":bizlaf:" + "NoBorders");

		// The header in row 0 has weighty 0 and keeps its natural height, while the scroll pane in
		// row 1 has weighty 1 and takes all remaining height.
		mainPanel.add(descriptionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 24), 0, 0));

		mainPanel
			.add(
				jScrollPane,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, 3, 10, 24), 0, 0));

		return mainPanel;
	}

}
