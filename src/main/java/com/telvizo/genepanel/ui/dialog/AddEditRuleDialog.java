/*
 * Builds a rule form whose fields depend on the rule type, and fills it from the entry when one is
 * given. loadData reads the rule set, rule type, entry (null means add), table and former dirty
 * flag from the command context, then rebuilds the form through createUI. save validates with
 * check, copies the fields into a new or the given RuleEntry, appends a new entry to the list of
 * its rule type, audits the change with before and after text, refreshes the table and closes.
 * Cancel, the cancel button and closing the window all go through cancel, which restores the dirty
 * flag. Variant positions are shown 1-based and stored 0-based, while CNV positions are stored as
 * entered.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.RuleSet.RuleSetVariantType;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.commons.chain.Context;

/**
 * Adds a rule to a tab of the rule book (variant auto-suppress, CNV auto-suppress, re-categorization) or edits the
 * rule given: its variant (chr, 1-based position, ref, alt, type), its CNV region (chr, start, stop, type) or its
 * variant with the old (empty: any) and the new category. The change is written in the rule set's audit; cancelling
 * gives the rule book back its former dirty state.
 */
public class AddEditRuleDialog extends GPRDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * State set by loadData and read by createUI, save and cancel, so loadData must run before the
	 * dialog is used.
	 */
	private RuleSet ruleSet;
	private RuleSetVariantType ruleType;
	private RuleEntry ruleEntry;
	private TabPanel table;
	private boolean wasDirty;

	private final JTextField chr = new JTextField(10);
	private final JTextField position = new JTextField(10);
	private final JTextField ref = new JTextField(10);
	private final JTextField alt = new JTextField(10);
	private final JTextField stop = new JTextField(10);
	private final JTextField oldCategory = new JTextField(10);
	private final JTextField newCategory = new JTextField(10);
	/**
	 * One combo box is shared by all rule types; createUI gives it the model for the current type.
	 */
	private final JComboBox<String> type = new JComboBox<String>();

	public AddEditRuleDialog() {
		super("mainFrame");
		setModal(true);
		// With closing disabled, the window's close box goes through windowClosing and cancel, so
		// the dirty flag is restored there as it is for the cancel button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
	}

	@Override
	public boolean loadData(Context context) {
		ruleSet = (RuleSet) context.get("CURRENT_RULE_SET");
		ruleType = (RuleSetVariantType) context.get("ruleType");
		ruleEntry = (RuleEntry) context.get("ruleEntry");
		table = (TabPanel) context.get("ENTITY_TABLE");
		// A missing or non-Boolean value counts as not dirty.
		wasDirty = Boolean.TRUE.equals(context.get("IS_DIRTY"));
		createUI();
		return true;
	}

	@Override
	public void createUI() {
		// Clearing first lets a reused dialog rebuild its form for a new type without keeping the
		// old components.
		getContentPane().removeAll();
		GPRPanel fields = new GPRPanel(new GridBagLayout());
		int row = 0;
		addField(fields, row++, 152205, chr);
		if (ruleType == RuleSetVariantType.CNV_AUTOSUPPRESS) {
			addField(fields, row++, 150406, position);
			addField(fields, row++, 150407, stop);
			// The model is taken from a throwaway combo box, so a CNV rule offers DEL and DUP.
			type.setModel(new JComboBox<String>(new String[] { "DEL", "DUP" }).getModel());
			addField(fields, row++, 152078, type);
		} else {
			addField(fields, row++, 152206, position);
			addField(fields, row++, 152081, ref);
			addField(fields, row++, 152080, alt);
			if (ruleType == RuleSetVariantType.RECATEGORIZATION) {
				addField(fields, row++, 152273, oldCategory);
				addField(fields, row++, 152274, newCategory);
			} else {
				type.setModel(new JComboBox<String>(new String[] { "SNP", "INDEL", "MNP", "MIXED" }).getModel());
				addField(fields, row++, 152078, type);
			}
		}
		// Editable, so a type outside the list can be typed; save reads the selected item as
		// trimmed text.
		type.setEditable(true);
		if (ruleEntry != null) {
			chr.setText(ruleEntry.getChr());
			boolean cnv = ruleType == RuleSetVariantType.CNV_AUTOSUPPRESS;
			// Only variant starts are shifted: a stored variant start of 99 shows as 100, while a
			// CNV start of 99 shows as 99. A null start shows an empty field.
			position.setText(ruleEntry.getStart() == null ? "" : String.valueOf(ruleEntry.getStart() + (cnv ? 0 : 1)));
			stop.setText(ruleEntry.getStop() == null ? "" : String.valueOf(ruleEntry.getStop()));
			ref.setText(ruleEntry.getRef());
			alt.setText(ruleEntry.getAllele());
			oldCategory.setText(ruleEntry.getOldValue());
			newCategory.setText(ruleEntry.getNewValue());
			type.setSelectedItem(ruleEntry.getType());
		}
		GPRButton ok = new GPRButton(Messages.getMessage(150071));
		ok.addActionListener(e -> save());
		GPRButton cancel = new GPRButton(Messages.getMessage(150119));
		cancel.addActionListener(e -> cancel());
		GPRPanel buttons = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setTitle(Messages.getMessage(ruleEntry == null ? "RULE_DIALOG_ADD" : "RULE_DIALOG_EDIT"));
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static void addField(GPRPanel panel, int row, int label, JComponent field) {
		// The label sits right-aligned in column 0, and the field in column 1 takes all extra
		// width (weightx 1).
		panel.add(new GPRLabel(Messages.getMessage(label) + ":"), new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
	}

	/**
	 * @return the message of the first field that is wrong, or null
	 */
	private String check() {
		// The chromosome must be non-empty and use only letters, digits, underscore or dot, e.g.
		// "chr1" or "X".
		if (!chr.getText().trim().matches("[A-Za-z0-9_.]+")) {
			return "RULE_INVALID_CHR";
		}
		if (ruleType == RuleSetVariantType.CNV_AUTOSUPPRESS) {
			// A CNV region needs digits-only start and stop, a start strictly below the stop, and
			// a stop of at most 9 digits. For example, 500 to 500 is refused. Allele and category
			// checks are skipped for CNV rules.
			return !position.getText().trim().matches("\\d+") || !stop.getText().trim().matches("\\d+")
					|| Long.parseLong(position.getText().trim()) >= Long.parseLong(stop.getText().trim())
					|| stop.getText().trim().length() > 9 ? "RULE_INVALID_REGION" : null;
		}
		// The position must be 1 to 999999999 with no leading zero, so save's value minus one is
		// at least 0 and fits in an int.
		if (!position.getText().trim().matches("[1-9]\\d{0,8}")) {
			return "RULE_INVALID_POSITION";
		}
		// Both alleles must be non-empty and use only A, C, G, T or N in any case, e.g. "a" passes
		// and "A-" fails. save uppercases them.
		if (!ref.getText().trim().matches("(?i)[ACGTN]+") || !alt.getText().trim().matches("(?i)[ACGTN]+")) {
			return "RULE_INVALID_ALLELES";
		}
		// Only the new category is required; the old one may be left empty.
		if (ruleType == RuleSetVariantType.RECATEGORIZATION && newCategory.getText().trim().isEmpty()) {
			return "RULE_INVALID_CATEGORY";
		}
		return null;
	}

	void save() {
		String error = check();
		if (error != null) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(error), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			// The dialog stays open with its fields as typed, so the user can correct them.
			return;
		}
		// An edit changes the given entry in place; before keeps its text from prior to the change
		// for the audit.
		boolean added = ruleEntry == null;
		String before = added ? "" : ruleEntry.toString();
		RuleEntry entry = added ? new RuleEntry(ruleType == RuleSetVariantType.RECATEGORIZATION
				? ActionName.RECATEGORIZATON.getActionName() : ActionName.SUPPRESS.getActionName()) : ruleEntry;
		entry.setChr(chr.getText().trim());
		if (ruleType == RuleSetVariantType.CNV_AUTOSUPPRESS) {
			entry.setStart(Integer.valueOf(position.getText().trim()));
			entry.setStop(Integer.valueOf(stop.getText().trim()));
		} else {
			// Converts the 1-based input to the stored 0-based start: 100 becomes 99.
			entry.setStart(Integer.parseInt(position.getText().trim()) - 1);
			entry.setRef(ref.getText().trim().toUpperCase());
			entry.setAllele(alt.getText().trim().toUpperCase());
		}
		if (ruleType == RuleSetVariantType.RECATEGORIZATION) {
			entry.setOldValue(oldCategory.getText().trim());
			entry.setNewValue(newCategory.getText().trim());
		} else {
			// Recategorization rules take no type; their entry's type is left as it was.
			entry.setType(type.getSelectedItem() == null ? "" : type.getSelectedItem().toString().trim());
		}
		// Only new entries are appended, because an edited entry is already in its list.
		if (added) {
			if (ruleType == RuleSetVariantType.VARIANT_AUTOSUPPRESS) {
				ruleSet.getVariantAutoSuppress().getAutoSuppressVariants().add(entry);
			} else if (ruleType == RuleSetVariantType.CNV_AUTOSUPPRESS) {
				ruleSet.getCnvAutoSuppress().getAutoSuppressVariants().add(entry);
			} else {
				ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName())
						.add(entry);
			}
		}
		// For an added rule, the audit's before text is empty.
		ruleSet.getRuleSetAudit().addAudit(new AuditTrailEntry(ruleSet.getRuleSetID(), added ? "ADD_RULE" : "EDIT_RULE",
				entry.toString(), before));
		// The table is null when the context held no ENTITY_TABLE.
		if (table != null) {
			table.refresh();
		}
		close();
	}

	void cancel() {
		// Fields reach the entry only in save, so cancelling leaves the entry untouched; it only
		// sets the dirty flag back to the value read in loadData.
		RuleSetUtil.setRuleBookPageDirty(wasDirty, ruleSet);
		close();
	}
}
