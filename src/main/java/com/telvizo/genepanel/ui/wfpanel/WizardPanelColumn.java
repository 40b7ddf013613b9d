package com.telvizo.genepanel.ui.wfpanel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One column of a wizard sample table: its title, the sample property it shows, its width, and how it is drawn
 * and edited. Spring beans of the wizard panels.
 */
public class WizardPanelColumn {
	private String name;
	private String key;
	/**
	 * Width is 100 unless the bean sets another.
	 */
	private int width = 100;
	private boolean isEditable;
	private TableCellRenderer renderer;
	private TableCellEditor editor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Because the setter is setIsEditable, the Spring property is named "isEditable", while the
	 * getter is isEditable().
	 */
	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	public TableCellEditor getEditor() {
		return editor;
	}

	public void setEditor(TableCellEditor editor) {
		this.editor = editor;
	}
}
