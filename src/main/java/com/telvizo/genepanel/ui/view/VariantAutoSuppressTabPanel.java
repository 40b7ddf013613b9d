/*
 * Shows a rule set's variant auto-suppress rule entries in a filterable table, with Add, Import
 * and Delete buttons and a track selector above it. refresh(Context) takes the rule set from the
 * context, builds the layout once through init, then calls loadData to reload the table model and
 * refill the track combo box. The buttons and the double-click handler are bound by method name,
 * through the Application ActionMap, to the @Action methods. Add and Import pass a parameter map
 * to the CommandManager and return its Task, while Delete marks the selected entries and writes
 * audit entries itself. Each change first asks RuleSetUtil.setRuleBookPageDirty and goes ahead
 * only if that returns true. The combo listener records a track change in the audit trail and
 * stores the new track on the rule set.
 */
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
import com.telvizo.genepanel.ui.VariantAutoSuppressTableModel;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class VariantAutoSuppressTabPanel extends TabPanel {

	private static final long serialVersionUID = 1L;
	ActionMap map = Application.getInstance().getContext().getActionMap(this);
	private JTable variantTable;
	private GPRLabel notificationLabel;
	private GPRButton addRule_btn, import_btn, delete_btn;
	private RuleSet ruleSet;
	/**
	 * Items are track names, each with a genome-build suffix when more than one build is
	 * supported, and a blank first entry that stands for no track.
	 */
	private JComboBox<Object> trackComboBox;
	/**
	 * Detached while loadData refills the combo box, so that filling it is not taken as a user's
	 * track change.
	 */
	private ItemListener trackComboItemStateListener;

	int CHECKBOX_COL_INDEX = 0;
	/**
	 * Header texts passed to RuleBookPanel.getFilterableTableFor when variantsTable builds the
	 * table.
	 */
	String[] columnNames = { Messages.getMessage(150828),
			Messages.getMessage(152205),
			Messages.getMessage(152206),
			Messages.getMessage(152081),
			Messages.getMessage(152080),
			Messages.getMessage(152078)
	};

	public VariantAutoSuppressTabPanel(String key, String name, String title) {
		super(key, name, title);
	}

	@Override
	public void refresh() {

		// Uses the rule set held from the last refresh(Context). reloadModel does nothing before
		// init has built the table.
		reloadModel(variantTable, ruleSet);



	}

	/**
	 * Reloads the auto-suppress table model from the given rule set.
	 */
	private void reloadModel(JTable table, RuleSet ruleSet) {
		// variantTable stays null until init runs with a rule set, and ruleSet may be null after a
		// refresh that cleared the tab, so both are checked.
		if (table != null && ruleSet != null) {
			// The table's own model may wrap the auto-suppress model for filtering, so
			// RuleBookPanel.getActualTableModel is used to find the VariantAutoSuppressTableModel
			// behind it.
			VariantAutoSuppressTableModel model = (VariantAutoSuppressTableModel) RuleBookPanel
					.getActualTableModel(
							table.getModel(), VariantAutoSuppressTableModel.class);
			model.reloadData(ruleSet);
			// Notifies the table that all rows may have changed, so it redraws them from the
			// reloaded data.
			model.fireTableDataChanged();
		}

	}

	public void refresh(Context context) {
		if (context != null) {

			// The rule set to show, under the CURRENT_ENTITY key.
			final RuleSet ruleSet = (RuleSet) context
					.get("CURRENT_ENTITY");

			// The flag is read under this key spelling; only a non-null true value chooses the
			// second branch.
			Boolean recategorizedSuccessfully = (Boolean) context
					.get("RULE_DELETE_SUUCCESSFULLY");

			// Stored before init, because variantButtons and variantsTable read this.ruleSet to
			// build the combo box and the table.
			this.ruleSet = ruleSet;

			if (ruleSet != null) {

				// Builds the layout only the first time a rule set arrives. After that it is
				// reused, and loadData refreshes its contents.
				if (isTabInitilized() == false) {
					init();
					setTabInitilized(true);
				}

				// Runs after the flag is set to true, so loadData selects the saved track instead
				// of the blank entry.
				loadData(this.ruleSet);
			} else if (recategorizedSuccessfully != null
					&& recategorizedSuccessfully) {
				// With no rule set, both branches empty the panel and clear the flag, so the next
				// rule set rebuilds the whole layout through init.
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

	public void loadData(RuleSet ruleSet) {
		// The parameter is used only to reload the table. The track list and the selection are
		// taken from this.ruleSet.
		reloadModel(variantTable, ruleSet);

		LinkedList<String> trackList = new LinkedList<>(
				TrackUtil
						.getTracks(this.ruleSet.getGenomeBuild()));
		// Adds the blank "no track" entry at index 0, which the selection logic below relies on.
		trackList.addFirst("");

		// Filling an empty combo box selects its first item and fires item events, so the listener
		// is detached until filling is done. Otherwise it could mark the page dirty and write an
		// audit entry.
		trackComboBox.removeItemListener(trackComboItemStateListener);
		trackComboBox.removeAllItems();

		for (String track : trackList) {
			// The blank entry never gets a suffix. With two or more supported builds, track T is
			// shown as T followed by message pattern 152534 filled with the rule set's genome
			// build.
			if (!track.isEmpty() && GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				trackComboBox.addItem(track
						+ Messages.applyPattern(
								152534,
								new String[] { this.ruleSet.getGenomeBuild() }));
			} else {
				trackComboBox.addItem(track);
			}
		}
		// Attached again before the saved track is selected below, so that selection reaches the
		// listener.
		trackComboBox.addItemListener(trackComboItemStateListener);

		String trackForAutoSuppress = this.ruleSet.getVariantAutoSuppress()
				.getSelectedTrackForAutoSuppress();

		// Picks the blank entry when the tab is not yet initialized or no track is saved. A saved
		// value that is null, empty or the literal text "null" counts as no track.
		if (!isTabInitilized() || trackForAutoSuppress == null || trackForAutoSuppress.isEmpty() || trackForAutoSuppress.equals("null")) {
			trackComboBox.setSelectedIndex(0);
		} else {
			// Builds the same suffixed text as the items, because setSelectedItem needs an equal
			// item. On this non-editable combo box, a value with no match leaves the selection as
			// it was.
			if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				trackComboBox.setSelectedItem(trackForAutoSuppress
						+ Messages.applyPattern(
								152534,
								new String[] { this.ruleSet.getGenomeBuild() }));
			} else {
				trackComboBox.setSelectedItem(trackForAutoSuppress);
			}

		}
		repaint();

	}

	/**
	 * Needs this.ruleSet to be non-null, since variantButtons reads its genome build.
	 */
	public void init() {
		// Created before variantButtons, which attaches it to the new combo box.
		trackComboItemStateListener = new variantComboTrackListener();
		this.setLayout(new GridBagLayout());

		add(variantButtons(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 7, 2, 7), 0, 0));

		// Gives the table all the weight and BOTH fill, so it takes any extra space below the
		// button row.
		add(variantsTable(), new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	private GPRPanel variantButtons() {
		GPRPanel panel = new GPRPanel(true, new GridBagLayout());

		notificationLabel = new GPRLabel("");

		// Import, Add and Delete buttons
		import_btn = new GPRButton(Messages.getMessage(152299));
		import_btn.setMnemonic('I');

		addRule_btn = new GPRButton(Messages.getMessage(152292));
		addRule_btn.setMnemonic('A');

		delete_btn = new GPRButton(Messages.getMessage(152293));
		delete_btn.setMnemonic('D');

		JPanel panel_isOK = new JPanel();
		panel_isOK.setOpaque(false);

		panel_isOK.setLayout(new GridBagLayout());
		GPRLabel selectTrack = new GPRLabel(Messages.getMessage(152302));
		LinkedList<String> trackList = new LinkedList<>(
				TrackUtil
						.getTracks(this.ruleSet.getGenomeBuild()));
		trackList.addFirst("");
		// Filled the same way as in loadData. The listener is attached only after filling, so the
		// first fill records nothing.
		trackComboBox = new JComboBox<>();

		for (String track : trackList) {
			if (track.isEmpty())
				trackComboBox.addItem(track);
			else {
				if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
					trackComboBox.addItem(track
							+ Messages.applyPattern(
									152534,
									new String[] { this.ruleSet.getGenomeBuild() }));

				} else {
					trackComboBox.addItem(track);
				}
			}

		}

		trackComboBox.addItemListener(trackComboItemStateListener);

		panel_isOK.add(notificationLabel, new GridBagConstraints(0, 0, 2, 2,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		panel_isOK.add(addRule_btn, new GridBagConstraints(1, 0, 2, 2, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		panel_isOK.add(import_btn, new GridBagConstraints(4, 0, 2, 2, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 0), 0, 0));

		panel_isOK.add(delete_btn, new GridBagConstraints(6, 0, 2, 2, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 0), 0, 0));

		panel_isOK.add(selectTrack, new GridBagConstraints(8, 0, 2, 3, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 30, 0, 3), 0, 0));

		panel_isOK.add(trackComboBox, new GridBagConstraints(10, 0, 2, 3, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		panel.add(panel_isOK, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 0), 0, 0));

		// setAction replaces the button text with the action's own text, so the localized label is
		// set again after each setAction.
		import_btn.setAction(map.get("openVCFFileChooserDialog"));
		import_btn.setText(Messages.getMessage(152299));

		delete_btn.setAction(map.get("deleteEntityRow"));
		delete_btn.setText(Messages.getMessage(152293));

		addRule_btn.setAction(map.get("addEntityRow"));
		addRule_btn.setText(Messages.getMessage(152292));

		return panel;

	}

	@Action
	public Task<?, ?> editEntityRow() {
		Task<?, ?> task = null;
		// Opens the edit dialog through RuleBookPanel for the auto-suppress rule type and returns
		// its task. It runs through the hidden button in EditVariantRow on a double click.
		task = (Task<?, ?>) RuleBookPanel.openEditRuleEntryDialog(this,
				ruleSet, RuleSet.RuleSetVariantType.VARIANT_AUTOSUPPRESS,
				variantTable, RuleBookPanel.getActualTableModel(
						variantTable.getModel(), VariantAutoSuppressTableModel.class));

		return task;
	}

	@Action
	public Task<?, ?> addEntityRow() {
		// Keeps the dirty state from before this action and passes it to the command as IS_DIRTY.
		boolean originalRuleBookPagedirty = RuleSetUtil.isRuleBookPageDirty();
		// If marking the page dirty is refused, no dialog opens and null is returned, so no task
		// runs.
		if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

			final CommandManager commandManager = MostUsedBeans
					.getCommandManager();

			// This local map of command parameters hides the ActionMap field of the same name
			// inside this method.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("CURRENT_RULE_SET", ruleSet);
			map.put("ENTITY_TABLE", this);
			map.put("ruleType",
					RuleSet.RuleSetVariantType.VARIANT_AUTOSUPPRESS);
			map.put("IS_DIRTY",
					originalRuleBookPagedirty);
			map.put("GENOME_BUILD",
					ruleSet.getGenomeBuild());


			// The openAddEditRuleDialog command gets the rule set, this panel, the rule type and
			// the genome build.
			final Task<?, ?> task = (Task<?, ?>) commandManager
					.getCommandTask("openAddEditRuleDialog",
							map);
			return task;
		} else {
			return null;
		}

	}

	@Action
	public Task<?, ?> deleteEntityRow() {

		AbstractRuleSetTabTableModel variantAutoSuppressTableModel = RuleBookPanel
				.getActualTableModel(variantTable.getModel(),
						VariantAutoSuppressTableModel.class);



		// A null model or a different model type skips the delete entirely and returns null.
		if (variantAutoSuppressTableModel != null
				&& variantAutoSuppressTableModel instanceof VariantAutoSuppressTableModel) {
			ArrayList<RuleEntry> ruleEntryList = ((VariantAutoSuppressTableModel) variantAutoSuppressTableModel)
					.getVariantAutoSuppressEntryList();
			// Nothing is selected, so an error dialog is shown and the page is never marked dirty.
			if (!RuleSetUtil.isAutoSuppressEntriesSelected(ruleEntryList)) {
				JOptionPane.showMessageDialog(MainApp.mainFrame, Messages
						.getMessage(152294),
						Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);

				return null;

			}

			boolean originalRuleBookPagedirty = RuleSetUtil
					.isRuleBookPageDirty();
			if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

				int actionForAutoSuppressDeleteDialog = JOptionPane
						.showConfirmDialog(
								MainApp.mainFrame,
								"Are you sure you want to delete the Rule Entry?",
								Messages.getMessage(150487),
								JOptionPane.YES_NO_OPTION);
				// 0 is JOptionPane.YES_OPTION.
				if (0 == actionForAutoSuppressDeleteDialog) {

					for (int i = 0; i < ruleEntryList.size(); i++) {
						RuleEntry entry = ruleEntryList.get(i);
						if (entry.isSelected()) {
							// The entry is marked with rule state -1 but stays in the list;
							// reloadModel then rebuilds the view from the rule set.
							entry
									.setRuleState(-1);

							// Writes one DELETE_RULE audit entry for each selected rule, holding
							// the rule set's ID and name and the entry's text.
							AuditTrailEntry entryAuditTrailEntry = new AuditTrailEntry(
									ruleSet.getRuleSetID(), "DELETE_RULE",
									ruleSet.getRuleSetName(),
									entry.toString());
							ruleSet.getRuleSetAudit().addAudit(
									entryAuditTrailEntry);

						}

					}
					reloadModel(variantTable, ruleSet);
				} else {
					// A "No" answer puts the dirty flag back to its earlier value, so a cancelled
					// delete does not leave the page dirty.
					RuleSetUtil.setRuleBookPageDirty(
							originalRuleBookPagedirty, ruleSet);
				}

			}
		}
		// The delete runs on the spot, so this action never returns a task.
		return null;
	}

	@Action
	public Task<?, ?> openVCFFileChooserDialog() {
		// Follows the same pattern as addEntityRow. The VCF chooser command gets the rule set,
		// this panel and the earlier dirty state, and isRecategorizationVCF is set to false.
		boolean originalRuleBookPagedirty = RuleSetUtil.isRuleBookPageDirty();
		if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

			final CommandManager commandManager = MostUsedBeans
					.getCommandManager();

			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("CURRENT_RULE_SET", ruleSet);
			map.put("ENTITY_TABLE", this);
			map
					.put(
							"isRecategorizationVCF",
							false);
			map.put("IS_DIRTY",
					originalRuleBookPagedirty);


			final Task<?, ?> task = (Task<?, ?>) commandManager
					.getCommandTask("openVCFFileChooserDialog",
							map);

			return task;
		} else {
			return null;
		}

	}

	private GPRPanel variantsTable() {
		GPRPanel panel = new GPRPanel(true, new GridBagLayout());
		// Without a rule set, an empty panel is returned and variantTable stays null.
		if (ruleSet != null) {
			// EditVariantRow is passed in so a double-click on a row opens the edit dialog.
			variantTable = RuleBookPanel.getFilterableTableFor(ruleSet,
					columnNames,
					RuleSet.RuleSetVariantType.VARIANT_AUTOSUPPRESS,
					new EditVariantRow());
			GPRScrollPane variantsTableScroll = new GPRScrollPane(variantTable);

			JPanel newPanel = new JPanel();
			newPanel.setOpaque(false);

			newPanel.setLayout(new GridBagLayout());
			newPanel.add(variantsTableScroll, new GridBagConstraints(0, 0, 2,
					2, 1.0, 1.0, GridBagConstraints.EAST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			panel.add(newPanel, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0,
					GridBagConstraints.EAST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		return panel;

	}

	@Override
	public void callSaveOnDirty() {


	}

	/**
	 * Class to enable editing row functionality on double click of row in table
	 *
	 */
	private final class EditVariantRow extends MouseAdapter {

		/**
		 * A hidden button holding the editEntityRow action. doClick on it fires that action the
		 * same way as a real button press.
		 */
		JButton openEditDialog = new JButton();

		public EditVariantRow() {
			openEditDialog.setAction(map.get("editEntityRow"));
		}

		@Override
		public void mouseClicked(MouseEvent me) {
			// Reacts only to a click count of exactly 2, so a third quick click does not open a
			// second dialog.
			if (me.getClickCount() == 2) {


				openEditDialog.doClick();
			}

		}

	}

	public GPRLabel getNotificationParentComp() {

		return notificationLabel;
	}

	private class variantComboTrackListener implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent ie) {
			// Changing the selection also fires a DESELECTED event for the old item, so only
			// SELECTED events are handled.
			if (ie.getSource().equals(trackComboBox)
					&& ie.getStateChange() == ItemEvent.SELECTED) {
				String selectedItem = String.valueOf(ie.getItem());
				// The displayed item goes through GenomeBuildUtil.removeDisplayNameFromEntity
				// before it is compared with the stored track name.
				selectedItem = GenomeBuildUtil.removeDisplayNameFromEntity(selectedItem);
				// Does nothing when the result equals the stored track, as when loadData or the
				// revert below selects the saved track again.
				if (selectedItem != null && !selectedItem.equals(ruleSet
						.getVariantAutoSuppress()
						.getSelectedTrackForAutoSuppress())) {
					// When the page can be marked dirty, a CHANGED_TRACK_FOR_VARIANT_AUTO_SUPPRESS
					// audit entry is written with the new and old track, and then the new track is
					// stored.
					if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {

						AuditTrailEntry auditTrailEntry = new AuditTrailEntry(
								ruleSet.getRuleSetID(),
								"CHANGED_TRACK_FOR_VARIANT_AUTO_SUPPRESS",
								selectedItem,
								ruleSet.getVariantAutoSuppress()
										.getSelectedTrackForAutoSuppress());
						ruleSet.getRuleSetAudit().addAudit(auditTrailEntry);
						ruleSet.getVariantAutoSuppress()
								.setSelectedTrackForAutoSuppress(selectedItem);

					} else {
						// The change was refused, so the combo box goes back to the stored track,
						// chosen by the same rules as in loadData.
						String trackForAutoSuppress = ruleSet
								.getVariantAutoSuppress()
								.getSelectedTrackForAutoSuppress();
						if (trackForAutoSuppress == null || trackForAutoSuppress.isEmpty() || trackForAutoSuppress.equals("null")) {
							trackComboBox.setSelectedIndex(0);
						} else {
							if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
								trackComboBox
										.setSelectedItem(trackForAutoSuppress
												+ Messages.applyPattern(
														152534,
														new String[] { ruleSet.getGenomeBuild() }));
							} else {
								trackComboBox
										.setSelectedItem(trackForAutoSuppress);
							}
						}

					}
				}
			}
		}
	}

}
