/*
 * Table model for CNV auto-suppress rules that writes edited cells straight back into the
 * RuleSet's CNV entries, matching a table row to an entry by counting non-deleted entries in set
 * order.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.RuleSet.RuleSetVariantType;

import java.util.Iterator;

public class CNVAutoSuppressTableModel extends AbstractRuleSetTabTableModel {
  private static final long serialVersionUID = 1389274962675887870L;

  public CNVAutoSuppressTableModel(String[] columnNames, RuleSet ruleSet, RuleSetVariantType variantType) {
    super(columnNames, ruleSet, variantType);
  }

  /**
   * Walks the live set, skipping deleted entries, until the count equals rowIndex; for entries A,
   * B (deleted), C, row 1 is C. Running out of entries returns with nothing changed.
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    int rowCount = 0;
    Iterator<RuleEntry> iterator = getRuleSet().getCnvAutoSuppress().getAutoSuppressVariants().iterator();
    while (iterator.hasNext()) {
      RuleEntry ruleEntry = null;
      try {
        ruleEntry = iterator.next();
        while (ruleEntry.isDeleted()) {
          ruleEntry = iterator.next();
        }
      } catch (Exception e) {
        return;
      }
      if (rowCount == rowIndex) {
        if(ruleEntry != null) {
          // Column 0 becomes true only for Boolean.TRUE or the text "true" in any letter case;
          // columns 2 and 3 need integer text, and a parse failure escapes this method.
          String columnValue = String.valueOf(aValue);
          switch (columnIndex) {
          case 0:
            ruleEntry.setSelected(Boolean.valueOf(String.valueOf(columnValue)));
            break;
          case 1:
            ruleEntry.setChr(columnValue);
            break;
          case 2:
            ruleEntry.setStart(Integer.valueOf(columnValue));
            break;
          case 3:
            ruleEntry.setStop(Integer.valueOf(columnValue));
            break;
          case 4:
            ruleEntry.setType(columnValue);
            break;
          default:
            break;
          }
        }
        // Stops after the matching row so no later entry is touched.
        break;
      }
      rowCount++;
    }
  }

}
