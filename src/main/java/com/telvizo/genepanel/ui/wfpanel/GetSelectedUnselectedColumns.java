/*
 * Spring factory that builds a fresh list of wizard table columns on each getObject call, from the
 * comma-separated names stored in the local user setting under type. When selected is set,
 * mandatory columns missing from that setting are listed first. When it is not set, the attribute
 * column names from the AttrDao are appended. A name that matches a mandatory column reuses that
 * column object; any other name gets a new editable column with the default editor and renderer
 * from the Spring context.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;

public class GetSelectedUnselectedColumns implements FactoryBean<List<WizardPanelColumn>> {

	private String type;
	private ArrayList<WizardPanelColumn>mandatoryColumns;
	private ApplicationContext context = MainApp.getSpringAppContext(); 
	private boolean selected = false;
	
	/**
	 * Read the column names from the local user setting of the type and return the column list
	 */
	@Override
	public List<WizardPanelColumn> getObject() throws Exception {
		
		// Mandatory columns keyed by exact display name, for the replacement step below.
		HashMap<String, WizardPanelColumn> mandatoryColumnMap = new HashMap<String, WizardPanelColumn>();
		if(mandatoryColumns != null){
			for(WizardPanelColumn col : mandatoryColumns){
				mandatoryColumnMap.put(col.getName(), col);
			}
		}
		ArrayList<String> tmp = PipelineUtil.convertStringToList((String) MainApp.getLocalUserSetting().get(type), ",");
		List<WizardPanelColumn> colmnList =  new ArrayList<WizardPanelColumn>();
		// When selected is set but no mandatory list was given, neither branch runs and only the
		// stored names are used.
		if(mandatoryColumns != null && isSelected()){
			for(WizardPanelColumn col : mandatoryColumns){
				if(!tmp.contains(col.getName())){
					colmnList.add(col);
				}
			}
			
		}else if(!isSelected()){
			IGPREntityDao attrDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AttrDao");
			if(attrDao!=null){
				Object attrColumnNameList = attrDao.getAllEntitiesColumnData("GET_ATTR_COLUMN_NAME", null);
				if(attrColumnNameList!=null&&attrColumnNameList instanceof ArrayList<?>){
					tmp.addAll((ArrayList<String>)attrColumnNameList);
				}
			}
		}
		
		for(String val : tmp){
			DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)context.getBean("defaultEditableRenderer",DefaultTableCellRenderer.class);
			TableCellEditor editor = (TableCellEditor)context.getBean("defaultEditableEditor",TableCellEditor.class);
			WizardPanelColumn column = new WizardPanelColumn();
			// The PLATFORM_UNIT message text maps to that key. Other names become upper case with
			// spaces turned into underscores; for example, 'Sample Name' gives SAMPLE_NAME.
			if(val.equalsIgnoreCase(Messages.getMessage("PLATFORM_UNIT"))){
				column.setKey("PLATFORM_UNIT");	
			}else{
				column.setKey(val.toUpperCase().replace(" ", "_"));	
			}
			column.setName(val);
			column.setIsEditable(true);
			column.setEditor(editor);
			column.setRenderer(renderer);
			
			// A mandatory column with the same name replaces the new one, keeping its own key,
			// editor and renderer.
			if(mandatoryColumnMap.get(val) != null){
				column = mandatoryColumnMap.get(val);
			}
			colmnList.add(column);
		}
		
		return colmnList;
	}

	@Override
	public Class<?> getObjectType() {
		return List.class;
	}

	@Override
	public boolean isSingleton() {
		// Not a singleton, so Spring calls getObject on every lookup and the user setting is read
		// again.
		return false;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<WizardPanelColumn> getMandatoryColumns() {
		return mandatoryColumns;
	}

	public void setMandatoryColumns(ArrayList<WizardPanelColumn> mandatoryColumns) {
		this.mandatoryColumns = mandatoryColumns;
	}


	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	class ColumnNameComparator implements Comparator<WizardPanelColumn>{
		
		@Override
		public int compare(WizardPanelColumn o1, WizardPanelColumn o2) {
			// Orders by name with String.compareTo, so the order is case-sensitive.
			return o1.getName().compareTo(o2.getName());
		}
	}

}
