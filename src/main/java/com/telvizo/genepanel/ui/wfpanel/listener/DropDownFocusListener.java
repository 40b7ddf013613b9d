/*
 * Focus listener that holds a key and a table through its accessors; focusGained does nothing, so
 * adding it does not change focus behaviour.
 */
package com.telvizo.genepanel.ui.wfpanel.listener;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

public class DropDownFocusListener extends FocusAdapter
{
	private String key;
	JTable table;

	public DropDownFocusListener(String key)
	{
		this.key = key;
	}

	// ~ Methods
	// ================================================================
	@Override
	public void focusGained(FocusEvent arg0)
	{

	}

	public JTable getTable()
	{
		return table;
	}

	public void setTable(JTable table)
	{
		this.table = table;
	}

}
