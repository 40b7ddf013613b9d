/*
 * Writes edits from the variant auto-suppress table back into the RuleSet's RuleEntry objects
 * instead of a cell store. Table rows count only entries not marked deleted, so setValueAt walks
 * the list past deleted ones to find the row's entry, then sets the field chosen by the column.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;

import java.util.Iterator;

public class VariantAutoSuppressTableModel extends
		AbstractRuleSetTabTableModel {

	private static final long serialVersionUID = 4398725894446474516L;

	public VariantAutoSuppressTableModel(RuleSet ruleSet,
			String[] columnNames, RuleSet.RuleSetVariantType variantType) {
		super(columnNames, ruleSet, variantType);
	}

	/**
	 * This is for updating the RuleSet bean with modified Values in
	 * VariantAutoSuppressTable
	 * 
	 * @param value
	 * @param row
	 * @param col
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		Iterator<RuleEntry> it = getRuleSet().getVariantAutoSuppress()
				.getAutoSuppressVariants().iterator();
		// j counts live entries only; with entries A, deleted B, and C, row 1 reaches C.
		int j = 0;
		while (it.hasNext()) {
			RuleEntry ruleEntry = null;
			try {
				// If the list ends while deleted entries are being skipped, next() throws and the
				// loop stops with nothing changed.
				do {
					ruleEntry = it.next();
				} while (ruleEntry.isDeleted());
			} catch (Exception ex) {
				break;
			}

			if (j == row && ruleEntry != null) {
				String valueStr = String.valueOf(value);
				// Columns outside 0 to 5 change nothing.
				switch (col) {
				case 0:
					ruleEntry
							.setSelected(Boolean.valueOf(String.valueOf(valueStr)));
					break;
				case 1:
					ruleEntry.setChr(valueStr);
					break;
				case 2:
					// Non-numeric text throws NumberFormatException to the caller.
					ruleEntry.setStart(Integer.parseInt(valueStr.toString()));
					break;
				case 3:
					ruleEntry.setRef(valueStr);
					break;
				case 4:
					ruleEntry.setAllele(valueStr);
					break;
				case 5:
					ruleEntry.setType(valueStr);
					break;
				}
				break;
			}
			j++;
		}
	}
}
