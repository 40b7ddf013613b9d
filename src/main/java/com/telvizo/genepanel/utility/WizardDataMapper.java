/*
 * Holds one key-value map per registered data file in a TreeMap ordered by
 * SureCallDataFile.compareTo, so files come back in creation order and files with equal creation
 * numbers share one entry.
 */
package com.telvizo.genepanel.utility;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the wizard data map of each selected SureCallDataFile.
 * 
 * 
 */
public class WizardDataMapper {
	private TreeMap<SureCallDataFile, HashMap<String, Object>> map = new TreeMap<SureCallDataFile, HashMap<String, Object>>();

	public void addEntryForDataFile(SureCallDataFile file) {
		file.getFilePath();
		HashMap<String, Object> temp = new HashMap<String, Object>();
		// Adding a file again replaces its map with an empty one.
		map.put(file, temp);

	}

	public void removeDataFileEntry(SureCallDataFile file) {
		map.remove(file);
	}

	public HashMap<String, Object> getDataMapFor(SureCallDataFile file) {
		return map.get(file);
	}

	public Set<SureCallDataFile> getAllSelectedDataFiles() {
		return map.keySet();
	}

	public int getDataFileSize() {
		return map.size();
	}

	public void clearAll() {
		map.clear();
	}

}
