package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.ui.AbstractRuleSetTabTableModel;
import com.telvizo.genepanel.ui.CNVAutoSuppressTableModel;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * This class contains UI for cnv automatic suppress page
 */

public class CNVAutoSuppressTabPanel extends TabPanel {

	private static final long serialVersionUID = -4214923710792131009L;

	ActionMap map = org.jdesktop.application.Application.getInstance()
			.getContext().getActionMap(this);

	/**
	 * table for cnv autosuppress to show cnv rules
	 */
	private SortableTable cnvTable;

	/**
	 * addRule button to add a new rule
	 */
	private GPRButton addRule_btn;
	/**
	 * Delete rule button to delete selected rules from table.
	 */
	private GPRButton delete_btn;

	/**
	 * Current rule set
	 */
	private RuleSet ruleSet;

	/**
	 * slider to set percent overlap value
	 */
	private JSlider overlapSlider;

	private JTextField nTextField;

	private JCheckBox jcb;

	/**
	 * flag to denote slider is loading for first time
	 */
	private boolean isLoading;

	/**
	 * constant for checkbox column index
	 */
	int CHECKBOX_COL_INDEX = 0;

	/**
	 * column name for cnv table
	 */
	String[] columnNames = { Messages.getMessage(150828),
			Messages.getMessage(152205), Messages.getMessage(150406),
			Messages.getMessage(150407), Messages.getMessage(152078) };

	/**
	 * combo box to select cnv track
	 */
	private JComboBox<Object> cnvComboBox;


	/**
	 * cnv track item listener
	 */
	private ItemListener cnvtrackListener;

	public CNVAutoSuppressTabPanel(String name, String tabTitle,
			String tabDescription) {
		super(name, tabTitle, tabDescription);
	}

	@Override
	public void refresh() {
		// This reloads from the cached rule set. It is a no-op until init has created the table.
		reloadModel(cnvTable, ruleSet);
	}

	/**
	 * Method to reload model
	 * 
	 * @param table
	 *            JTable object
	 * @param ruleSet
	 *            RuleSet object
	 */
	private void reloadModel(JTable table, RuleSet ruleSet) {
		if (table != null && ruleSet != null) {
			CNVAutoSuppressTableModel model = (CNVAutoSuppressTableModel) RuleBookPanel
					.getActualTableModel(table.getModel(),
							CNVAutoSuppressTableModel.class);
			model.reloadData(ruleSet);
			model.fireTableDataChanged();
		}
	}

	/**
	 * This requires this.ruleSet to be non-null, since the track and slider panels read it.
	 */
	public void init() {
		// The listener must exist before getCNVTrackPanel attaches it to the combo box.
		cnvtrackListener = new CNVAutoSuppressTrackChangeListener();
		setLayout(new GridBagLayout());
		// The grid is laid out as follows: buttons at (0,0); the track panel at (1,0) spanning two
		// rows; the slider at (1,2); and the table at (0,3) spanning both columns.
		add(CNVButtons(), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 7, 2, 7), 0, 0));
		add(getCNVTrackPanel(), new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(10, 7, 2, 7), 0, 0));

		add(CNVSliderPanel(), new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 7, 2, 7), 0, 0));
		add(CNVTable(), new GridBagConstraints(0, 3, 2, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	public void refresh(Context context) {

		if (context != null) {
			RuleSet ruleSet = (RuleSet) context.get("CURRENT_ENTITY");
			Boolean isRuleDeleteSuccessful = (Boolean) context
					.get("RULE_DELETE_SUUCCESSFULLY");
			this.ruleSet = ruleSet;
			if (ruleSet != null) {
				// Components are built lazily for the first non-null rule set. A null rule set
				// clears the panel and marks it uninitialised, so the next rule set rebuilds
				// everything.
				if (!isTabInitilized()) {
					init();
					setTabInitilized(true);
				}
				loadData(this.ruleSet);
			} else { // ruleSet is null
				if (isRuleDeleteSuccessful != null && isRuleDeleteSuccessful) {
					removeAll();
					updateUI();
					setTabInitilized(false);
				} else {
					removeAll();
					updateUI();
					setTabInitilized(false);
				}

			}
		}
	}

	/**
	 * load rule set data into the panel
	 * 
	 * @param ruleSet
	 */
	public void loadData(RuleSet ruleSet) {
		reloadModel(cnvTable, ruleSet);
		// load overlapPercentage
		int overlapPercentage = this.ruleSet.getCnvAutoSuppress()
				.getOverlapPercentage();

		// isLoading stops the slider listener from treating these programmatic updates as user
		// edits, which would mark the page dirty and write audits.
		isLoading = true;
		this.overlapSlider.setValue(overlapPercentage);
		this.nTextField.setText(String.valueOf(overlapPercentage));
		isLoading = false;

		// Prepare track list with an empty first entry
		LinkedList<String> tracks = new LinkedList<String>(TrackUtil.getTracks(this.ruleSet.getGenomeBuild()));

		// Index 0 is the empty "no track" entry.
		tracks.addFirst("");

		// The listener is detached while the combo is rebuilt. Adding the first item to an empty
		// combo selects it and fires SELECTED, which would otherwise count as a user track change.
		this.cnvComboBox.removeItemListener(cnvtrackListener);
		this.cnvComboBox.removeAllItems();
		for (String track : tracks) {
			// With more than one supported genome build, every non-empty track is shown with a
			// build suffix. Any setSelectedItem call must then pass the same decorated string.
			if (!track.isEmpty()
					&& GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				this.cnvComboBox.addItem(track
						+ Messages.applyPattern(152534,
								new String[] { this.ruleSet.getGenomeBuild() }));
			} else {
				this.cnvComboBox.addItem(track);
			}
		}
		this.cnvComboBox.addItemListener(cnvtrackListener);

		// if ruleset has cnv automatic suppress track then set it as a selected
		final String cnvAutoSuppressTrack = this.ruleSet.getCnvAutoSuppress()
				.getSelectedTrackForAutoSuppress();

		// A stored text value "null" is treated the same as no track.
		if (isTabInitilized()
				&& (cnvAutoSuppressTrack != null)
				&& !cnvAutoSuppressTrack.isEmpty()
				&& !cnvAutoSuppressTrack.equals("null")) {
			if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				this.cnvComboBox.setSelectedItem(cnvAutoSuppressTrack
						+ Messages.applyPattern(152534,
								new String[] { this.ruleSet.getGenomeBuild() }));
			} else {
				this.cnvComboBox.setSelectedItem(cnvAutoSuppressTrack);
			}
		} else {
			this.cnvComboBox.setSelectedIndex(0);
		}

		// load consider type value
		boolean isConsiderType = this.ruleSet.getCnvAutoSuppress()
				.isConsiderType();
		this.jcb.setSelected(isConsiderType);
		this.repaint();
	}

	/***
	 * This method contains "Add Rule" and "Delete" buttons
	 * 
	 * @return panel containing GPRButton panel
	 */
	private GPRPanel CNVButtons() {
		GPRPanel panel = new GPRPanel(true, new GridBagLayout());

		this.addRule_btn = new GPRButton(Messages.getMessage(152292));
		this.addRule_btn.setMnemonic('A');

		this.delete_btn = new GPRButton(Messages.getMessage(152293));
		this.delete_btn.setMnemonic('D');

		// new panel to place the buttons on top of tabbed panel
		JPanel panelPanel = new JPanel();

		panelPanel.setOpaque(false);

		panelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

		panelPanel.add(this.addRule_btn);
		panelPanel.add(this.delete_btn);

		// add buttons to panel
		panel.add(panelPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		// add delete button action to panel
		this.delete_btn.setAction(map.get("deleteEntityRow"));
		// setAction takes the button text from the action, so the localized label has to be set
		// again afterwards.
		this.delete_btn.setText(Messages.getMessage(152293));

		// add Add rule button action to panel
		this.addRule_btn.setAction(map.get("addEntityRow"));
		this.addRule_btn.setText(Messages.getMessage(152292));

		return panel;
	}

	/***
	 * Method to edit a rule of the rule book table
	 * 
	 */
	@Action
	public Task<?, ?> editEntityRow() {
		return (Task<?, ?>) RuleBookPanel.openEditRuleEntryDialog(this, ruleSet,
				RuleSet.RuleSetVariantType.CNV_AUTOSUPPRESS, this.cnvTable,
				RuleBookPanel.getActualTableModel(this.cnvTable.getModel(),
						CNVAutoSuppressTableModel.class));
	}

	/***
	 * Method to add a new rule to the rule book table
	 * 
	 */
	@Action
	public Task<?, ?> addEntityRow() {
		// The dirty state is captured before it is forced to true. It is passed on as IS_DIRTY so
		// the dialog flow can see the state from before this action.
		boolean isDirty = RuleSetUtil.isRuleBookPageDirty();

		if (RuleSetUtil.setRuleBookPageDirty(true, this.ruleSet)) {

			CommandManager commandManager = MostUsedBeans.getCommandManager();

			HashMap<String, Object> hm = new HashMap<String, Object>();

			hm.put("CURRENT_RULE_SET", ruleSet);
			hm.put("ENTITY_TABLE", this);
			hm.put("ruleType", RuleSet.RuleSetVariantType.CNV_AUTOSUPPRESS);
			hm.put("IS_DIRTY", isDirty);
			// Add genome build to context
			hm.put("GENOME_BUILD",
					ruleSet.getGenomeBuild());

			return (Task<?, ?>) commandManager.getCommandTask(
					"openAddEditRuleDialog", hm);
		} else {
			return null;
		}

	}

	/***
	 * Method to delete rows from the rule book table
	 * 
	 * 
	 */
	@Action
	public Task<?, ?> deleteEntityRow() {

		// The dirty state is captured first so it can be restored at the else branch below if the
		// user declines the delete.
		boolean isDirty = RuleSetUtil.isRuleBookPageDirty();

		// When setRuleBookPageDirty returns false, the delete is abandoned without a prompt.
		if (RuleSetUtil.setRuleBookPageDirty(true, this.ruleSet)) {
			AbstractRuleSetTabTableModel tableModel = RuleBookPanel
					.getActualTableModel(this.cnvTable.getModel(),
							CNVAutoSuppressTableModel.class);

			if (tableModel != null
					&& tableModel instanceof CNVAutoSuppressTableModel) {
				ArrayList<RuleEntry> autoSuppressEntry = ((CNVAutoSuppressTableModel) tableModel)
						.getCnvAutoSuppressEntryList();
				// Check if any row is selected or not
				if (!RuleSetUtil.isAutoSuppressEntriesSelected(autoSuppressEntry)) {
					JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152294),
							Messages.getMessage(150198), JOptionPane.YES_OPTION);
					return null;
				}

				int select = JOptionPane
						.showConfirmDialog(
								MainApp.mainFrame,
								"Are you sure you want to delete the Rule Entry?",
								Messages.getMessage(150487),
								JOptionPane.YES_NO_OPTION);
				if (select == JOptionPane.YES_OPTION) {
					for (int i = 0; i < autoSuppressEntry.size(); i++) {
						RuleEntry rowObject = autoSuppressEntry.get(i);
						if (rowObject.isSelected()) {
							// Selected entries stay in the list and only their rule state changes.
							// One DELETE_RULE audit entry is added for each selected row.
							rowObject.setRuleState(-1);
							
							AuditTrailEntry auditTrailEntry = new AuditTrailEntry(ruleSet.getRuleSetID(), "DELETE_RULE",ruleSet.getRuleSetName(),
									rowObject.toString());
							ruleSet.getRuleSetAudit().addAudit(auditTrailEntry);
						}
					}
					reloadModel(this.cnvTable, ruleSet);
				} else {
					RuleSetUtil.setRuleBookPageDirty(isDirty, this.ruleSet);
				}
			}

		}

		return null;

	}

	/**
	 * Mouse Adapter to add double click feature to open edit rule entry dialog
	 * 
	 */
	private final class EditCnvRow extends MouseAdapter {

		/**
		 * This button is never shown. It exists so a double click can fire the editEntityRow
		 * action through doClick.
		 */
		JButton openEditDialog = new JButton();

		public EditCnvRow() {
			openEditDialog.setAction(CNVAutoSuppressTabPanel.this.map
					.get("editEntityRow"));
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				openEditDialog.doClick();
			}
		}
	}

	/**
	 * This method used to create CNV Table
	 * 
	 */
	private GPRPanel CNVTable() {

		GPRPanel panel = new GPRPanel(true, new GridBagLayout());
		// Without a rule set the table is not created. cnvTable then stays null and reloadModel
		// skips it.
		if (ruleSet != null) {
			// cnv automatic suppress table
			cnvTable = RuleBookPanel.getFilterableTableFor(ruleSet, columnNames,
					RuleSet.RuleSetVariantType.CNV_AUTOSUPPRESS,
					new EditCnvRow());

			//add table to scroll panel
			GPRScrollPane gprScrollPane = new GPRScrollPane(cnvTable);
			JPanel tablePanel = new JPanel();
			tablePanel.setOpaque(false);
			tablePanel.setLayout(new GridBagLayout());
			// add scroll pane to panel
			tablePanel
			.add(gprScrollPane, new GridBagConstraints(0, 0, 2, 2, 1.0,
					1.0, GridBagConstraints.EAST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
					0));

			panel.add(tablePanel,
					new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0,
							GridBagConstraints.EAST,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
							0));
		}

		return panel;
	}

	/**
	 * This method used to create a slider panel for getting percent overlap
	 * value
	 * 
	 * @return GPRPanel containing slider 
	 */
	private GPRPanel CNVSliderPanel() {
		GPRPanel panel = new GPRPanel(true, new GridBagLayout());

		panel.setLayout(new FlowLayout());

		// get slider value from rule book
		int n = ruleSet.getCnvAutoSuppress().getOverlapPercentage();

		// create slider
		GPRLabel percentOverlapLbl = new GPRLabel(Messages.getMessage(152297));

		// The range is 0 to 100, the same upper bound the text field enforces. A stored percentage
		// outside that range makes the slider model constructor throw.
		overlapSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, n);

		overlapSlider.setMinorTickSpacing(2);
		overlapSlider.setMajorTickSpacing(10);
		overlapSlider.setPaintTicks(true);
		overlapSlider.setPaintLabels(true);

		overlapSlider.addChangeListener(new ChangeListener() {

			/**
			 * to make sure method is called only when user changes slider value
			 */
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!isLoading) {

					processSlider(e);
				}

			}

			/**
			 * method to process value set by slider
			 * 
			 * @param e
			 *            ChangeEvent
			 */
			private void processSlider(ChangeEvent e) {

				JSlider slider = (JSlider) e.getSource();
				// While the thumb is being dragged, only the text field and the dirty flag follow
				// the slider. The rule set value is written and audited only on release, in the
				// else branch, so one drag gives at most one audit entry.
				if (slider.getValueIsAdjusting()) {

					String percentOverlapStr = nTextField.getText().trim();

					// An unchanged value neither marks the page dirty nor touches the text.
					if (ruleSet.getCnvAutoSuppress().getOverlapPercentage() != slider
							.getValue()) {

						if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

							int percentOverlap = slider.getValue();

							// The text is rewritten only when it differs, because setText fires
							// the document listener, which sets the slider in turn.
							if (percentOverlapStr != null
									&& !percentOverlapStr.isEmpty()
									&& Integer.parseInt(percentOverlapStr) != percentOverlap) {
								nTextField.setText(String
										.valueOf(percentOverlap));

							}
						} else {
							// reset old value
							int oldPercentOverlap = ruleSet.getCnvAutoSuppress()
									.getOverlapPercentage();

							// This re-enters stateChanged. The value now equals the stored one, so
							// the nested branch does nothing.
							overlapSlider.setValue(oldPercentOverlap); // reset
							// the
							// slider
							// value

							if (percentOverlapStr != null
									&& !percentOverlapStr.isEmpty()
									&& Integer.parseInt(percentOverlapStr) != oldPercentOverlap) {
								nTextField
										.setText(String
												.valueOf(oldPercentOverlap)); // reset
								// the
								// text
								// value
							}
						}

					}
				} 
				else {
					String percentOverlapStr = nTextField.getText().trim();
					// The old value is captured before setOverlapPercentage overwrites it, so the
					// audit can record both values.
					String oldPercentOverlap= String.valueOf(ruleSet.getCnvAutoSuppress().getOverlapPercentage());
					int percentOverlap = slider.getValue();
					if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {
						ruleSet.getCnvAutoSuppress().setOverlapPercentage(percentOverlap);


						if (percentOverlapStr != null
								&& !percentOverlapStr.isEmpty()
								&& Integer.parseInt(percentOverlapStr) != percentOverlap) {
							nTextField.setText(String
									.valueOf(percentOverlap));

						}
						{

						// update the last unsaved overlap audit instead of adding a new one
						boolean createNewAudit = true;
						// Repeated slider releases after the last save are folded into one audit
						// entry: the last entry keeps its original old value and only its new
						// value is updated. On an empty audit list, get(size() - 1) is get(-1) and
						// throws; the catch then leaves createNewAudit true.
						try{
							final List<AuditTrailEntry> currentIndicationAudit = ruleSet.getRuleSetAudit().getCurrentAudit();
							final AuditTrailEntry auditTrailEntry = currentIndicationAudit.get(currentIndicationAudit.size() - 1);
							if(auditTrailEntry != null &&
									auditTrailEntry.getAction().equalsIgnoreCase("CHANGED_MIN_PERCENT_OVERLAP") && !GPRRuleBookTreeView.getIsSaveClicked()){
								auditTrailEntry.setNewEntry(String.valueOf(ruleSet.getCnvAutoSuppress().getOverlapPercentage()));
								createNewAudit = false;
							}	}
						catch (Exception ex) {
						}
						if(createNewAudit)
							ruleSet.getRuleSetAudit().addAudit(
								new AuditTrailEntry(ruleSet.getRuleSetID(),
										"CHANGED_MIN_PERCENT_OVERLAP",String.valueOf(ruleSet.getCnvAutoSuppress().getOverlapPercentage()), oldPercentOverlap));
						// Cleared here so that the next overlap change before a save merges into
						// the entry written or updated above.
						GPRRuleBookTreeView.setIsSaveClicked(false);
						}
					} 

				}

			}
		});

		nTextField = new JTextField();

		// add listener for integer value in text field
		nTextField.setText(String.valueOf(n));
		nTextField.setColumns(3);

		nTextField.getDocument().addDocumentListener(new DocumentListener() {

			/**
			 * method called when an update is made in text field
			 * 
			 */
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			/**
			 * method called when value is removed from text field
			 */
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			/**
			 * method called when any change is made in the text field
			 * 
			 */
			public void changedUpdate(DocumentEvent e) {

				// Insert and remove events are routed here too, so every edit is validated in one
				// place.
				String percentOverlapStr = nTextField.getText();

				if (percentOverlapStr != null
						&& !percentOverlapStr.trim().isEmpty()) {

					// The pattern allows digits only. A sign, a decimal point or an inner space
					// goes to the error path.
					if (percentOverlapStr.matches("[0-9]+")) {

						int percentOverlap = Integer
								.parseInt(percentOverlapStr);
						if (percentOverlap <= 100) {
							// to reset load slider value in ui
							if (!isLoading) {
								if (overlapSlider.getValue() != percentOverlap) {
									overlapSlider.setValue(percentOverlap);
								}
							}
							// The document listener clears isLoading itself on any valid value, so
							// once a setText has run, the flag can no longer be relied on.
							isLoading = false;
						} else {
							// show error message
							JOptionPane.showMessageDialog(null, Messages.getMessage(152347),
									Messages.getMessage(150198), JOptionPane.YES_OPTION);
							// A document cannot be changed from inside its own listener
							// notification, so the text is put back on a later event-queue turn,
							// using the slider's current value.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									nTextField.setText(String
											.valueOf(overlapSlider.getValue()));
								}
							});
						}
					} else {
						// show error message
						JOptionPane.showMessageDialog(null, Messages.getMessage(152348),
								Messages.getMessage(150198), JOptionPane.YES_OPTION);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								nTextField.setText(String.valueOf(overlapSlider
										.getValue()));
							}
						});

					}
				} else {
					// setText removes the old text before inserting the new, which briefly leaves
					// the field empty. The guard keeps that moment from zeroing the slider while
					// loading.
					if (!isLoading) {
						overlapSlider.setValue(0);
					}

				}

			}
		});

		// add labels and slider to panel
		panel.add(percentOverlapLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		panel.add(overlapSlider, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));

		panel.add(nTextField, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));

		// wrap panel with a filler label to keep it left aligned
		GPRPanel jpanel = new GPRPanel(true, new GridBagLayout());
		jpanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		jpanel.add(new JLabel(), new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 0), 0, 0));

		jpanel.setBorder(new LineBorder(Color.WHITE));

		return jpanel;
	}

	/**
	 * This method used to create CNV track panel
	 * 
	 * @return GPRPanel
	 */
	private GPRPanel getCNVTrackPanel() {
		GPRPanel panel = new GPRPanel(true, new GridBagLayout());
		GPRLabel cnvTrackLabel = new GPRLabel(Messages.getMessage(152295));
		LinkedList<String> tracks = new LinkedList<String>(TrackUtil.getTracks(this.ruleSet.getGenomeBuild()));

		tracks.addFirst("");

		cnvComboBox = new JComboBox<Object>();
		for (String track : tracks) {
			if (track.isEmpty()) {
				cnvComboBox.addItem(track);
			} else if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				cnvComboBox.addItem(track
						+ Messages.applyPattern(152534,
								new String[] { ruleSet.getGenomeBuild() }));
			} else {
				cnvComboBox.addItem(track);
			}
		}

		// if ruleset has cnv automatic suppress track then set it as a selected
		final String cnvAutoSuppressTrack = this.ruleSet.getCnvAutoSuppress()
				.getSelectedTrackForAutoSuppress();

		if ((cnvAutoSuppressTrack != null) && !cnvAutoSuppressTrack.isEmpty()
				&& !cnvAutoSuppressTrack.equals("null")) {
			this.cnvComboBox.setSelectedItem(cnvAutoSuppressTrack);
		} else {
			this.cnvComboBox.setSelectedIndex(0); // select the empty entry
		}

		cnvComboBox.addItemListener(cnvtrackListener);
		// Create jcheckbox for consider type
		jcb = new JCheckBox(Messages.getMessage(152296));

		// The checkbox starts disabled. The track listener enables it once a non-empty track is
		// selected.
		jcb.setEnabled(false); // disabled until a track is selected

		jcb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				boolean isSelected = jcb.isSelected();
				if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {
					AuditTrailEntry auditTrailEntry = new AuditTrailEntry(ruleSet
							.getRuleSetID(), "CHECKED_UNCHECKED_CONSIDER_TYPE_COL",(isSelected)? "selected" : "unselected","");
					ruleSet.getRuleSetAudit().addAudit(auditTrailEntry);
					ruleSet.getCnvAutoSuppress().setConsiderType(isSelected);
				} else {
					// If the page cannot be made dirty, the click is undone.
					jcb.setSelected(!isSelected);
				}
			}
		});

		panel.add(cnvTrackLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		panel.add(cnvComboBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		panel.add(jcb, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 3), 0, 0));

		// wrap panel with a filler label to keep it left aligned
		GPRPanel jpanel = new GPRPanel(true, new GridBagLayout());
		jpanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		jpanel.add(new JLabel(), new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 0), 0, 0));

		jpanel.setBorder(new LineBorder(Color.GRAY));
		return jpanel;

	}

	@Override
	public void callSaveOnDirty() {
	}

	
	/**
	 * item listener to listen the selection of track in combo box
	 *
	 */
	private class CNVAutoSuppressTrackChangeListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent itemEvent) {

			Object source = itemEvent.getSource();

			// Only SELECTED is handled. A selection change also fires DESELECTED for the old item.
			if (source.equals(cnvComboBox)
					&& itemEvent.getStateChange() == ItemEvent.SELECTED) {

				// The build suffix is stripped so the value can be compared with, and stored as,
				// the plain track name.
				String track = GenomeBuildUtil.removeDisplayNameFromEntity(String.valueOf(itemEvent.getItem()));

				// set selected track for cnv suppress in ruleset
				if (track != null
						&& !(track.equals(ruleSet.getCnvAutoSuppress()
								.getSelectedTrackForAutoSuppress()))) {

					// check if ruleset is dirty and set it to current page
					if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

						// record the track change in the audit

						AuditTrailEntry auditTrailEntry = new AuditTrailEntry(
								ruleSet.getRuleSetID(),
								"CHANGED_TRACK_FOR_CNV_AUTO_SUPPRESS",
								track,
								ruleSet.getCnvAutoSuppress()
										.getSelectedTrackForAutoSuppress());
						ruleSet.getRuleSetAudit().addAudit(auditTrailEntry);
						// set selected track
						ruleSet.getCnvAutoSuppress().setSelectedTrackForAutoSuppress(track);
					} else {

						// restore the track stored in the rule set and set it selected

						track = ruleSet.getCnvAutoSuppress()
								.getSelectedTrackForAutoSuppress();
						if ((track == null) || track.isEmpty()
								||track.equals("null")) {
							cnvComboBox.setSelectedIndex(0);

						} else {
							if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
							cnvComboBox.setSelectedItem(track + Messages.applyPattern(152534, new String[] { ruleSet.getGenomeBuild() }));
							} else {
								cnvComboBox.setSelectedItem(track);
							}
						}
					}
				}

					// set enabled property for jcheckbox
					if (track != null && track.isEmpty()) {
						jcb.setEnabled(false);
					} else {
						jcb.setEnabled(true);
					}
				}
			}
		
	}
}
