/*
 * Table model for the re-categorisation rule table that maps displayed rows to rule entries that
 * are not deleted. Edits write straight into the matching RuleEntry, and columns 5 and 6 stand for
 * different fields on HGVS coding rules. Reads go to the base model, except that a blank column 5
 * is shown as "*".
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.RuleSet.RuleSetVariantType;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class ReCategorizationTableModel extends AbstractRuleSetTabTableModel {
	
	private static final long serialVersionUID = -786434950838529596L;

	public ReCategorizationTableModel(String[] columnNames, RuleSet ruleset,RuleSetVariantType variantType) {
		super(columnNames, ruleset, variantType);
	}
	
	 @Override
     public void setValueAt(Object value, int row, int col) {
		//filteredRows are displayed rows in revise panel 
		//ReCategorizationRule RuleEntry is updated based on row number of display
		//To make this possible we search RuleEntries in the set which are not deleted.
		//RuleEntry which is iterator at row number is modified with its value.
		
		int activeRuleCount=0;
		// HGVS coding tables edit the HGVS_CODING entry set; all other variant types use the
		// re-categorisation set.
		LinkedHashSet<RuleEntry> entries=this.getRuleSet().getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName());
		if(this.getVariantType()==RuleSetVariantType.HGVS_CODING)
			entries=this.getRuleSet().getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName());
		
		Iterator<RuleEntry> itr=entries.iterator();
		RuleEntry rule=null;
		// Walks the entries in set order, skips deleted ones, and counts active ones until the
		// count equals row; when the iterator runs out, next throws and the catch ends the loop
		// with no change. Example: with A, B (deleted), C and row 1, A is active index 0, B is
		// skipped, and C is index 1 and gets the value.
		while(true)
		{
			try{
					
				rule =itr.next();
				while (rule.isDeleted()) {
					rule = itr.next();
					
				}
			}
			catch(Exception e){
				break;
			}
			if(activeRuleCount==row && rule!=null){
				String strValue=String.valueOf(value);
				switch (col) {
				case 0:
					rule.setSelected(Boolean.valueOf(String.valueOf(strValue)));
					break;
				case 1:
					rule.setChr(strValue);
					break;
				case 2:
					// A non-numeric start value throws NumberFormatException out of setValueAt,
					// because this line is outside the try.
					rule.setStart(Integer.parseInt(strValue.toString()));
					break;
				case 3:
					rule.setRef(strValue);
					break;
				case 4:
					rule.setAllele(strValue);
					break;
				case 5:
					// For HGVS coding rules, column 5 is the new value and column 6 is stored as
					// the Transcript comment; otherwise column 5 is the old value and column 6 the
					// new value.
					if(this.getVariantType()==RuleSetVariantType.HGVS_CODING)
						rule.setNewValue(strValue);
					else
						rule.setOldValue(strValue);
					break;
				case 6:
					if(this.getVariantType()==RuleSetVariantType.HGVS_CODING)
						rule.addUpdateValueInComments("Transcript", strValue);
					else
						rule.setNewValue(strValue);
					break;
				default:
					break;

				}
				break;
			}
			else {
				activeRuleCount++;
			}
		}
		
     }

	@Override
	public Object getValueAt(int row, int col) {
		if(col==5)
		{
			Object value = super.getValueAt(row, col);
			// A blank or whitespace-only value in column 5 is shown as "*"; null is returned
			// unchanged.
			if(value!=null && value.toString().trim().isEmpty()){
				value = "*";
			}
			return value;
		}
		else{
			return super.getValueAt(row, col);
		}
	}

}
