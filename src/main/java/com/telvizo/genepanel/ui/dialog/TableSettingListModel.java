/*
 * Backs a Swing list with the caller's own string list, editing it in place and notifying
 * listeners. The move methods pull each selected row out and reinsert it through the silent
 * int-index helpers. Each then fires one contents-changed event spanning the first to the last
 * given index.
 */
package com.telvizo.genepanel.ui.dialog;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

class TableSettingListModel extends AbstractListModel {

	private static final long serialVersionUID = 1L;
	ArrayList<String> list;

	public TableSettingListModel(ArrayList<String> list) {
		this.list = list;
	}

	public Object getElementAt(int index) {
		return list.get(index);
	}

	public void addElement(Object obj) {
		list.add(obj.toString());
		fireIntervalAdded(this, list.size() - 1, list.size() - 1);
	}

	/**
	 * Looks up by equals, so when there are duplicates only the first equal entry is removed.
	 */
	public boolean removeElement(Object obj) {
		int index = list.indexOf(obj);
		if (index < 0) {
			return false;
		}
		list.remove(index);
		fireIntervalRemoved(this, index, index);
		return true;
	}

	public int getSize() {
		return list.size();
	}

	/**
	 * The size is taken before clearing so the event covers every removed row; an empty list sends
	 * no event.
	 */
	public void removeAllElements() {
		int size = list.size();
		list.clear();
		if (size > 0) {
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	public ArrayList<String> getList() {
		return list;
	}

	/**
	 * Ascending order keeps the later indices valid; index 0 would insert at -1 and throw.
	 */
	public void moveUp(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			int fromIndex = indices[i];
			String obj = (String) getElementAt(fromIndex);
			removeElement(fromIndex);
			addElement(fromIndex-1, obj);
		}
		fireContentsChanged(this, indices[0], indices[indices.length - 1]);
	}

	public void moveDown(int[] indices) {
		for (int i = indices.length - 1; i >= 0; i--) {
			int fromIndex = indices[i];
			String obj = (String) getElementAt(fromIndex);
			removeElement(fromIndex);
			addElement(fromIndex+1, obj);
		}
		fireContentsChanged(this, indices[0], indices[indices.length - 1]);
	}
	
	/**
	 * For example, {2,4} on [a,b,c,d,e] gives [c,a,b,d,e], then [c,e,a,b,d].
	 */
	public void moveTop(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			int fromIndex = indices[i];
			String obj = (String) getElementAt(fromIndex);
			removeElement(fromIndex);
			addElement(i, obj);
		}
		fireContentsChanged(this, indices[0], indices[indices.length - 1]);
	}
	
	public void moveBottom(int[] indices) {
		int toIndex = 0;
		// Going backwards, {1,3} on [a,b,c,d,e] gives [a,b,c,e,d], then [a,c,e,b,d], which keeps
		// the moved rows in order.
		for (int i = indices.length; i > 0; i--) {
			int fromIndex = indices[i-1];
			String obj = (String) getElementAt(fromIndex);
			removeElement(fromIndex);
			addElement(list.size()-toIndex, obj);
			toIndex++;
		}
		fireContentsChanged(this, indices[0], indices[indices.length - 1]);
	}

	/**
	 * Fires no event; the move methods notify listeners once afterwards.
	 */
	public void removeElement(int index) {
		list.remove(index);
	}

	public void addElement(int rowIndex, String obj) {
		list.add(rowIndex, obj);
	}


}
