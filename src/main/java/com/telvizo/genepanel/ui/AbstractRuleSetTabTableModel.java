/*
 * Backs a Swing table showing one category of rule entries from a RuleSet, picked by the variant
 * type given at construction: HGVS coding, recategorization, variant auto-suppress or CNV
 * auto-suppress. setRuleSet copies that category's entries, minus nulls and deleted ones, into a
 * cached list, and getValueAt reads rows from that list, mapping each column index to a RuleEntry
 * field. getRowCount instead counts live entries straight from the RuleSet on each call. Only
 * column 0, a Boolean selection box, is editable, and setValueAt is not overridden here, so
 * storing edits falls to subclasses.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.RuleSet.RuleSetVariantType;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRuleSetTabTableModel extends AbstractTableModel {

  /**
   * Header labels; the array length fixes the column count, and the same indices select RuleEntry
   * fields in the per-type getters.
   */
  private String[] columnNames;
  private RuleSetVariantType variantType;
  private RuleSet ruleSet;

  // different variant specific data lists
  private ArrayList<RuleEntry> cnvAutoSuppressEntryList;
  /**
   * Only the list matching variantType is filled by setRuleSet; the other lists stay null.
   */
  private ArrayList<RuleEntry> variantAutoSuppressEntryList;
  private ArrayList<RuleEntry> reCategorizationRuleEntryList;
  private ArrayList<RuleEntry> hgvsCodingRuleEntryList;

  private static final long serialVersionUID = -6738242034718571351L;

  /**
   * The type is set before the rule set because setRuleSet branches on it, and a null type would
   * throw inside the type checks.
   */
  public AbstractRuleSetTabTableModel(String[] columns, RuleSet ruleSet, RuleSetVariantType variantType) {
    this.columnNames = columns;
    this.setVariantType(variantType);
    this.setRuleSet(ruleSet);
  }
 
  /**
   * Rebuilds the cached list from the new rule set but fires no table change event, so a view
   * refreshes only when something else tells it to.
   */
  public void reloadData(RuleSet ruleSet) {
    //TODO: better refactoring is needed or some observer pattern  if ruleset has data updates every panel needs to update
    this.setRuleSet(ruleSet);
  }
  
  /**
   * A type outside the four yields a blank row: false for the checkbox column and an empty string
   * elsewhere.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (isHGVSCoding()) {
      return getValueForHGVSCodingFromList(rowIndex, columnIndex);
    } else if(isReCategorization()) {
      return getValueForRecategorizationFromList(rowIndex, columnIndex);
    } else if(isVariantAutoSuppress()) {
      return getValueForVariantAutoSuppressFromList(rowIndex, columnIndex);
    } else if(isCnvAutoSuppress()) {
      return getValueForCnvAutoSuppressFromList(rowIndex, columnIndex);
    }  
    return columnIndex == 0 ? Boolean.FALSE : "" ;
  }

  /**
   * Starts at rowIndex and steps forward past deleted entries; for a list [A (deleted), B], row 0
   * returns B. Any exception, such as running past the end or a null list, gives null, which the
   * callers show as a blank row.
   */
  private RuleEntry getActualVariantSuppressEntry(int rowIndex) {
    try {
      RuleEntry entry = getVariantAutoSuppressEntryList().get(rowIndex);
      int counter = 1;
      while (entry.isDeleted()) {
        entry = getVariantAutoSuppressEntryList().get(rowIndex + (counter++));
      }
      return entry;
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Same skip-deleted lookup as the variant version, over the CNV list.
   */
  private RuleEntry getActualCNVSuppressEntry(int rowIndex) {
    try {
      RuleEntry entry = getCnvAutoSuppressEntryList().get(rowIndex);
      int counter = 1;
      while (entry.isDeleted()) {
        entry = getCnvAutoSuppressEntryList().get(rowIndex + (counter++));
      }
      return entry;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Same skip-deleted lookup, over the recategorization list.
   */
  private RuleEntry getActualReCategorizationSuppressEntry(int rowIndex) {
    try {
      RuleEntry entry = getReCategorizationRuleEntryList().get(rowIndex);
      int counter = 1;
      while (entry.isDeleted()) {
        entry = getReCategorizationRuleEntryList().get(rowIndex + (counter++));
      }
      return entry;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Same skip-deleted lookup, over the HGVS coding list.
   */
  private RuleEntry getActualHGVSCodingEntry(int rowIndex) {
    try {
      RuleEntry entry = getHgvsCodingRuleEntryList().get(rowIndex);
      int counter = 1;
      while (entry.isDeleted()) {
        entry = getHgvsCodingRuleEntryList().get(rowIndex + (counter++));
      }
      return entry;
    } catch (Exception e) {
      return null;
    }
  }

  private Object getValueForVariantAutoSuppressFromList(int rowIndex, int columnIndex) {
    RuleEntry entry = getActualVariantSuppressEntry(rowIndex);
    if (entry == null) {
      return columnIndex == 0 ? Boolean.FALSE : "";
    }
    switch (columnIndex) {
    case 0:
      return entry.isSelected();
    case 1:
      return entry.getChr();
    case 2:
      // Start is shown plus one, so a stored start of 99 displays as 100.
      return entry.getStart() + 1;
    case 3:
      return entry.getRef();
    case 4:
      return entry.getAllele();
    case 5:
      return entry.getType();
    default:
      return "";
    }
  }

  private Object getValueForCnvAutoSuppressFromList(int rowIndex, int columnIndex) {
    RuleEntry entry = getActualCNVSuppressEntry(rowIndex);
    if (entry == null) {
      return columnIndex == 0 ? Boolean.FALSE : "";
    }
    switch (columnIndex) {
    case 0:
      return entry.isSelected();
    case 1:
      return entry.getChr();
    case 2:
      // Unlike the other three types, start is shown as stored, with no one added, and stop
      // follows it.
      return entry.getStart();
    case 3:
      return entry.getStop();
    case 4:
      return entry.getType();
    default:
      return "";
    }
  }

  private Object getValueForRecategorizationFromList(int rowIndex, int columnIndex) {
    RuleEntry entry = getActualReCategorizationSuppressEntry(rowIndex);
    if (entry == null) {
      return columnIndex == 0 ? Boolean.FALSE : "";
    }
    switch (columnIndex) {
    case 0:
      return entry.isSelected();
    case 1:
      return entry.getChr();
    case 2:
      // Same plus-one display of start as the variant auto-suppress table.
      return entry.getStart() + 1;
    case 3:
      return entry.getRef();
    case 4:
      return entry.getAllele();
    case 5:
      // Columns 5 and 6 show the entry's old and new values side by side.
      return entry.getOldValue();
    case 6:
      return entry.getNewValue();
    default:
      return "";
    }
  }

  private Object getValueForHGVSCodingFromList(int rowIndex, int columnIndex) {
    RuleEntry entry = getActualHGVSCodingEntry(rowIndex);
    if (entry == null) {
      return columnIndex == 0 ? Boolean.FALSE : "";
    }
    switch (columnIndex) {
    case 0:
      return entry.isSelected();
    case 1:
      return entry.getChr();
    case 2:
      return entry.getStart() + 1;
    case 3:
      return entry.getRef();
    case 4:
      return entry.getAllele();
    case 5:
      return entry.getNewValue();
    case 6:
      // The transcript has no getter of its own; it is read through getValueFromComments with the
      // label "Transcript".
      return entry.getValueFromComments("Transcript");
    default:
      return "";
    }
  }

  /**
   * Both HGVS coding and recategorization draw on the same recategorization rule, told apart by
   * the action name passed in. Copying the LinkedHashSet into an ArrayList keeps set order while
   * allowing rows to be fetched by index.
   */
  public void setRuleSet(RuleSet ruleSet) {
    this.ruleSet = ruleSet;
    if (isHGVSCoding()) {
      LinkedHashSet<RuleEntry> variants = ruleSet.getReCategorizationRule()
          .getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName());
      ArrayList<RuleEntry> entryList = new ArrayList<RuleEntry>(variants);
      setHgvsCodingRuleEntryList(entryList);
    } else if (isReCategorization()) {
      LinkedHashSet<RuleEntry> variants = ruleSet.getReCategorizationRule()
          .getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName());
      ArrayList<RuleEntry> entryList = new ArrayList<RuleEntry>(variants);
      setReCategorizationRuleEntryList(entryList);
    } else if (isVariantAutoSuppress()) {
      LinkedHashSet<RuleEntry> variants = ruleSet.getVariantAutoSuppress().getAutoSuppressVariants();
      ArrayList<RuleEntry> entryList = new ArrayList<RuleEntry>(variants);
      setVariantAutoSuppressEntryList(entryList);
    } else if (isCnvAutoSuppress()) {
      LinkedHashSet<RuleEntry> variants = ruleSet.getCnvAutoSuppress().getAutoSuppressVariants();
      ArrayList<RuleEntry> entryList = new ArrayList<RuleEntry>(variants);
      setCnvAutoSuppressEntryList(entryList);
    }
  }

  /**
   * Builds a new list holding only non-null, non-deleted entries in the given order; the passed
   * list itself is not kept.
   */
  private void setReCategorizationRuleEntryList(ArrayList<RuleEntry> entryList) {
    reCategorizationRuleEntryList = new ArrayList<>();
    entryList.stream().filter(e -> e != null && !e.isDeleted()).forEach(e -> {
      if (e != null) {
        reCategorizationRuleEntryList.add(e);
      }
    });
  }
  
  public ArrayList<RuleEntry> getReCategorizationRuleEntryList() {    
    return reCategorizationRuleEntryList;
  }
  
  /**
   * Same filtering copy as the recategorization setter.
   */
  private void setVariantAutoSuppressEntryList(ArrayList<RuleEntry> entryList) {
    variantAutoSuppressEntryList = new ArrayList<>();
    entryList.stream().filter(e -> e != null && !e.isDeleted()).forEach(e -> {
      if (e != null) {
        variantAutoSuppressEntryList.add(e);
      }
    });
  }

  public ArrayList<RuleEntry> getVariantAutoSuppressEntryList() {    
    return variantAutoSuppressEntryList;
  }

  /**
   * Same filtering copy, for CNV entries.
   */
  public void setCnvAutoSuppressEntryList(ArrayList<RuleEntry> entryList) {
    cnvAutoSuppressEntryList = new ArrayList<>();
    entryList.stream().filter(e -> e != null && !e.isDeleted()).forEach(e -> {
      if (e != null) {
        cnvAutoSuppressEntryList.add(e);
      }
    });
  }
  
  public ArrayList<RuleEntry> getCnvAutoSuppressEntryList() {    
    return cnvAutoSuppressEntryList;
  }
  
  /**
   * An index outside the header array throws ArrayIndexOutOfBoundsException.
   */
  public String getColumnName(int columnIndex) {
    return this.columnNames[columnIndex];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public RuleSet getRuleSet() {
    return ruleSet;
  }

  /**
   * These checks call equals on variantType, so each throws NullPointerException when the type is
   * null.
   */
  private boolean isCnvAutoSuppress() {
    return getVariantType().equals(RuleSetVariantType.CNV_AUTOSUPPRESS);
  }

  private boolean isVariantAutoSuppress() {
    return getVariantType().equals(RuleSetVariantType.VARIANT_AUTOSUPPRESS);
  }

  private boolean isReCategorization() {
    return getVariantType().equals(RuleSetVariantType.RECATEGORIZATION);
  }

  private boolean isHGVSCoding() {
    return getVariantType().equals(RuleSetVariantType.HGVS_CODING);
  }

  public RuleSetVariantType getVariantType() {
    return variantType;
  }

  public void setVariantType(RuleSetVariantType variantType) {
    this.variantType = variantType;
  }

  /**
   * Reporting Boolean for column 0 lets JTable render and edit it as a checkbox.
   */
  public Class<?> getColumnClass(int columnIndex) {
    return columnIndex == 0 ? Boolean.class : String.class;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0 ? true : false;
  }

  /**
   * Counts non-null, non-deleted entries from the rule set on every call rather than from the
   * cached list, so deletions made after the last setRuleSet change the count at once; the long
   * count is cast to int.
   */
  public int getRowCount() {
    if (isHGVSCoding()) {
      return (int) getRuleSet().getReCategorizationRule()
          .getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName()).stream()
          .filter(e -> e != null && !e.isDeleted()).count();

    } else if (isReCategorization()) {
      return (int) getRuleSet().getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName()).stream().filter(e -> e != null && !e.isDeleted()).count();

    } else if (isVariantAutoSuppress()) {
      return (int) getRuleSet().getVariantAutoSuppress().getAutoSuppressVariants().stream()
          .filter(e -> e != null && !e.isDeleted()).count();
    } else if (isCnvAutoSuppress()) {
      return (int) getRuleSet().getCnvAutoSuppress().getAutoSuppressVariants().stream().filter(e -> e != null && !e.isDeleted()).count();
    } else {
      return 0;
    }     
  }

  public ArrayList<RuleEntry> getHgvsCodingRuleEntryList() {    
    return hgvsCodingRuleEntryList;
  }

  /**
   * Same filtering copy, for HGVS coding entries.
   */
  public void setHgvsCodingRuleEntryList(ArrayList<RuleEntry> entryList) {
    hgvsCodingRuleEntryList = new ArrayList<>();
    entryList.stream().filter(e -> e != null && !e.isDeleted()).forEach(e -> {
      if (e != null) {
        hgvsCodingRuleEntryList.add(e);
      }
    });
  }

}
