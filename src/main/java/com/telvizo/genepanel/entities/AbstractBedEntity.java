package com.telvizo.genepanel.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * What tracks and known variant sites share: a BED file whose validation records its columns, its row count and its
 * chromosomes.
 */
public abstract class AbstractBedEntity extends AbstractGPREntity {

	/**
	 * Separated by ";", for example "chr;start;stop".
	 */
	private String columnNames;
	private int rowCount;
	private boolean validBedFile;
	private Set<String> chromosomeNames;

	/** The column names, separated by ";". */
	public String getColumnNames() {
		return columnNames;
	}

	/** The names of a ";"-separated column list. */
	public ArrayList<String> getColumnNames(String columnNames) {
		// A new modifiable list each call.
		return columnNames == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(columnNames.split(";")));
	}

	public void setColumnNames(String columnNames) {
		this.columnNames = columnNames;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public boolean isValidBedFile() {
		return validBedFile;
	}

	public void setValidBedFile(boolean validBedFile) {
		this.validBedFile = validBedFile;
	}

	/**
	 * Null until validation sets it.
	 */
	public Set<String> getChromosomeNames() {
		return chromosomeNames;
	}

	public void setChromosomeNames(Set<String> chromosomeNames) {
		this.chromosomeNames = chromosomeNames;
	}
}
