package com.telvizo.genepanel.ui.treeNodeSplitPane;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * ListModel class to hold Attributes in the JList for the category panel
 */
class CategorySettingListModel extends AbstractListModel { 

	private static final long serialVersionUID = 1L;
	ArrayList<String> list;

	public CategorySettingListModel(ArrayList<String> list){
		this.list = list;
	}
	
	@Override
	public String getElementAt(int index) {
		if (index >= list.size()){
			return null;
		}
		return list.get(index);
	}

	public void addElement(Object value){
		list.add(value.toString());
		fireIntervalAdded(this, list.size() - 1, list.size() - 1);
	}
	
	public boolean removeElement(Object obj) {
		int index = list.indexOf(obj);
		if (index < 0) {
			return false;
		}
		list.remove(index);
		fireIntervalRemoved(this, index, index);
		return true;
	}

	@Override
	public int getSize() {
		return list.size();
	}
	
	public void removeAllElements(){
		int size = list.size();
		list.clear();
		if (size > 0) {
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
	
	/**
	 * Returns the backing list
	 * @return the list
	 */
	public ArrayList<String> getList(){
		return list;
	}
	
	/**
	 * Moves the elements at the given indices up in the list 
	 * @param ind - List of indices to be moved up
	 */
	public void moveUp(int[] ind){
		String s;
		for(int i = 0; i < ind.length; i++){
			int index = ind[i];
			s = getElementAt(index);
			removeElement(index);
			addElement(index - 1, s);
		}
		fireContentsChanged(this, ind[0], ind[ind.length-1]);

	}
	
	/**
	 * Moves the given elements down in the list.
	 * @param ind
	 */
	public void moveDown(int[] ind){
		String s;
		for(int i = ind.length - 1; i >= 0; i--){
			int index = ind[i];
			s = getElementAt(index);
			removeElement(index);
			addElement(index+1, s);
		}
		fireContentsChanged(this, ind[0], ind[ind.length-1]);
	}
	
	public void moveTop(int[] ind){
		String s;
		for(int i = 0; i < ind.length; i++){
			int index = ind[i];
			s = getElementAt(index);
			removeElement(index);
			addElement(i,s);
		}
		fireContentsChanged(this, ind[0], ind[ind.length-1]);
	}
	
	public void moveBottom(int[] ind){
		String s;
		int count = 0;
		for(int i = ind.length; i > 0; i--){
			int index = ind[i-1];
			s = getElementAt(index);
			removeElement(index);
			addElement(list.size() - count, s);
			count++;
		}
		fireContentsChanged(this, ind[0], ind[ind.length-1]);
	}

	
	/**
	 * Removes element from the internal arrayList
	 * @param index
	 */
	public void removeElement(int index){
		list.remove(index);
	}
	
	/**
	 * Inserts an element into the list at the specified index
	 * @param index
	 * @param value
	 */
	public void addElement(int index, String value){
		list.add(index, value);
	}
}
