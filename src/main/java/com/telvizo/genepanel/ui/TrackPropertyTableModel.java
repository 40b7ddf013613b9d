/*
 * Holds a Track's properties as a three-row, two-column table: localized labels in column 0 and
 * values in column 1. The Track constructor fills the grid once. After that, setData overwrites
 * only the column-1 cells through setValueAt, so the row order in getDataArrayFromEntity must
 * match the row-number fields. The owner name is not read from the Track; it is fetched by owner
 * ID through a DAO on each build and each update.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.utility.Messages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TrackPropertyTableModel extends DefaultTableModel {
	String[] columnNames = { Messages.getMessage(150348),
			Messages.getMessage(150349) };

	private Track track;

	private static final long serialVersionUID = -4456395432528737930L;
	private int DATA_COL_NO = 1;
	/**
	 * These row indexes must follow the row order in getDataArrayFromEntity, or setData writes a
	 * value beside the wrong label.
	 */
	int TRACK_NAME_COL_ROW_NO = 0, IMPORTED_BY_COL_ROW_NO = 1,
			GENOME_BUILD_COL_ROW_NO = 2;

	@Override
	public boolean isCellEditable(int rowNo, int colNo) {
		// Always false, so the UI never edits cells and only setData changes values.
		return false;
	}

	public TrackPropertyTableModel(int rowNo, int colNo) {
		super(rowNo, colNo);
	}

	public TrackPropertyTableModel(Vector columnNames, int rowNo) {
		super(columnNames, rowNo);
	}

	public TrackPropertyTableModel(Object[] columnNames, int rowNo) {
		super(columnNames, rowNo);
	}

	/**
	 * Track Property Table model.
	 * 
	 * @param track
	 */
	public TrackPropertyTableModel(Track track) {
		super();
		this.track = track;
		// Field initializers run once super() returns, so columnNames is already filled when it is
		// used here.
		setDataVector(getDataArrayFromEntity(this.track), columnNames);

	}

	public TrackPropertyTableModel(Vector data, Vector columnNames) {
		super(new Vector(), columnNames);
	}

	public TrackPropertyTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	/**
	 * returns the data in array.
	 * 
	 * @param track
	 * @return
	 */
	private Object[][] getDataArrayFromEntity(Track track) {
		String owner = getTrackOwner(track);
		Object[][] dataArray = { {
				Messages.getMessage(151189),
				track.getTrackName() }, {
				Messages.getMessage(150352), owner }, {
				Messages.getMessage(152508),
				track.getGenomeBuild() } };
		return dataArray;
	}

	/**
	 * Sets the data in track property table.
	 * 
	 * @param track
	 */
	public void setData(Track track) {
		// Assumes the model came from the Track constructor; a smaller grid from another
		// constructor makes setValueAt throw.
		String trackOwnerName = getTrackOwner(track);
		setTrackFileNameValue(track.getTrackName());
		setImportedByValue(trackOwnerName);
		setGenomeBuildValue(track.getGenomeBuild());
	}

	/**
	 * Sets the Genome Build in table.
	 * 
	 * @param genomeBuild
	 */
	private void setGenomeBuildValue(String genomeBuild) {
		setValueAt(genomeBuild, GENOME_BUILD_COL_ROW_NO, DATA_COL_NO);
	}

	private String getTrackOwner(Track track) {
		// The cell shows whatever the DAO returns under OWNER_NAME for the track's owner ID, cast
		// to String.
		String trackOwnerName = (String) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("TrackDao")
				.getEntityData(track.getOwnerID(), "OWNER_NAME", null);
		return trackOwnerName;
	}

	/**
	 * Sets the Track File Name in table.
	 * 
	 * @param trackFileName
	 */
	private void setTrackFileNameValue(String trackFileName) {
		setValueAt(trackFileName, TRACK_NAME_COL_ROW_NO, DATA_COL_NO);
	}

	/**
	 * Sets the Imported By value in table.
	 * 
	 * @param importedBy
	 */
	private void setImportedByValue(String importedBy) {
		setValueAt(importedBy, IMPORTED_BY_COL_ROW_NO, DATA_COL_NO);
	}
}
