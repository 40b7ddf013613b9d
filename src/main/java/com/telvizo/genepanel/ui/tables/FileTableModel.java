package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * FileTableModel implements TableModel for displaying the tab delimited flat file.
 * 
 * 
 */
public class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1081440806383438701L;

	// Names of the columns.
	private String[] columnNames = null;

	// Data for all the rows of current page
	ArrayList<String[]> data;
	private BufferedReader bReader;

	// file object
	File file;

	// rows per page
	int pageRowCount;
	
	private int totalRowCount; // total number of data rows

	// number of chunks/pages for this file
	int noOfchunks;

	// File byte offset positions
	long FIRST_POS;
	/**
	 * Byte offsets into the file: CURRENT_POS starts the loaded page, NEXT_POS follows its last
	 * line read, PREV_POS starts the page before.
	 */
	long PREV_POS;
	long CURRENT_POS;
	long NEXT_POS;
	long LAST_POS;

	// RandomAccessFile to read the file(reading one page at time)
	RandomAccessFile raf = null;

	// current page
	int curr_page = 1;
	
	private boolean isKnownVariantSiteTab = false;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Loads the whole file into data; pageRowCount stays 0, so getValueAt indexes data directly.
	 */
	public FileTableModel(String filePath) {
		super();
		this.setFileData(new File(filePath));
	}

	public FileTableModel(String filePath, int totalRowCount, int pageRowCount, String[] headerData,
			boolean isKnownVariantSiteTab) {
		init(filePath, totalRowCount, pageRowCount, headerData, isKnownVariantSiteTab);
		this.setFileData();

	}
	
	public void init(String filePath, int totalRowCount, boolean isKnownVariantSiteTab) {
		// Reuses the current page size and column names, so the (int, String[]) constructor must
		// have set them.
		init(filePath, totalRowCount, this.pageRowCount, columnNames,isKnownVariantSiteTab);
		this.setFileData();
	}

	public FileTableModel(int pageRowCount, String[] headerData) {
		this.columnNames = headerData;
		this.pageRowCount = pageRowCount;
	}

	private void init(String filePath, int totalRowCount, int pageRowCount, String[] headerData, boolean isKnownVariantSiteTab) {
		this.file = new File(filePath);
		this.pageRowCount = pageRowCount;
		this.setTotalRowCount(totalRowCount);
		this.columnNames = headerData;
		CURRENT_POS = PREV_POS = FIRST_POS = 0;
		curr_page = 1;
		noOfchunks = getNoofPages();
		this.isKnownVariantSiteTab = isKnownVariantSiteTab;
	}

	public FileTableModel(String filePath, int totalRowCount, int pageRowCount, String[] headerData) {
		init(filePath, totalRowCount, pageRowCount, headerData, false);
		this.setFileData();
	}
	
	/**
	 * Ceiling division: 25 rows at 10 per page gives 3 pages; a page size of 0 counts as one page.
	 */
	private int getNoofPages() {
		if (pageRowCount == 0) {
			return 1;
		}
		int incr = 0;
		if (getTotalRowCount() % pageRowCount != 0) {
			incr = 1;
		}
		return (getTotalRowCount() / pageRowCount) + incr;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() {
		// Reports rows for the whole file while data holds only the current page.
		return getTotalRowCount();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			if (pageRowCount == 0) {
				return data.get(rowIndex).length > columnIndex ? data.get(rowIndex)[columnIndex] : "";
			}
			// Rows map into the page by remainder: row 23 at 10 per page is index 3 on page 3.
			// Rows off the current page and missing columns show "".
			if (data.get(rowIndex % pageRowCount).length > columnIndex && (curr_page == getPageforRow(rowIndex))) {
				return data.get(rowIndex % pageRowCount)[columnIndex];
			}else{
				return "";
			}
		} catch (IndexOutOfBoundsException ioobe) {
			return "";
		}
	}
	
	private int getPageforRow(int rowIndex){
		return ((int)((double) rowIndex/pageRowCount))+1;
	}

	/**
	 * Loads the data of the next/previous/first/last page based on the action performed.
	 * 
	 * @param action
	 */
	public void getChunk(String action) {

		// NEXT starts from NEXT_POS as left by the last page read; PREVIOUS walks back
		// pageRowCount lines from the current page start.
		if (action.equals("NEXT")) {
			PREV_POS = CURRENT_POS;
			CURRENT_POS = NEXT_POS; // Set current position
			curr_page++;
			setFileData();
		} else if (action.equals("PREVIOUS")) {
			NEXT_POS = CURRENT_POS; // Set current position
			setCurrentPosition(pageRowCount, NEXT_POS);
			curr_page--;
			setFileData();
		} else if (action.equals("FIRST")) {
			CURRENT_POS = FIRST_POS;
			PREV_POS = FIRST_POS;
			curr_page = 1;
			setFileData();
		} else if (action.equals("LAST")) {
			// Rows on the last page: 25 rows at 10 per page gives 5; an exact multiple gives a
			// full page.
			int lastPageRows= pageRowCount == 0 ? 0 : getTotalRowCount()%pageRowCount;
			
			lastPageRows=lastPageRows==0?pageRowCount:lastPageRows;
			curr_page = getNoofPages();
			setCurrentPosition(lastPageRows, file.length());
			/*Set NEXT POSITION END of the file*/
			NEXT_POS=file.length();
			setFileData();
		}
	}

	/**
	 * Moves the current position back from the given position by the given number of lines.
	 * 
	 * @param pageRowCount
	 * @param pos
	 */
	private void setCurrentPosition(int pageRowCount, long pos) {
		// Scans backwards byte by byte, consuming one line per pass. The newline at the start
		// position and a carriage return just before it are skipped, so both LF and CRLF endings
		// work; the pointer ends just after the stopping newline, at the start of that line.
		try {
			raf = new RandomAccessFile(file, "r");

			int i = 0;
			raf.seek(pos);
			StringBuilder sb = new StringBuilder();
			while (i < pageRowCount) {
				long startpos = raf.getFilePointer() - 1;
				String line = null;
				char c;
				for (long j = startpos; j != -1; j--) {
					raf.seek(j);
					int readByte = raf.readByte();
					if (readByte == 0xA) {
						if (j == startpos) {
							continue;
						}
						break;
					} else if (readByte == 0xD) {
						if (j == (startpos - 1)) {
							continue;
						}
						break;
					} else {
						c = (char) readByte;
						sb.append(c);
					}
				}
				i++;

				line = sb.reverse().toString();
				System.out.println("counter " + i + ":: " + line);
				sb = new StringBuilder();
			}

			CURRENT_POS = raf.getFilePointer();
			// Reaching the file's first byte leaves the pointer at 1 after reading byte 0, so it
			// is moved back to 0.
			if (CURRENT_POS == 1) {
				CURRENT_POS = 0;
			}
			raf.close();
		} catch (IOException ioe) {
			System.out.println("error:: " + ioe);
		}

	}

	/**
	 * Reads all the rows of the given file.
	 * 
	 * @param file
	 */
	public void setFileData(File file) {

		try {
			// Lines starting with # are not rows; the first such line before any data becomes the
			// header if none was given, with # removed.
			bReader = new BufferedReader(new FileReader(file));
			String line;
			String lineEntries[];
			int rowindx = 0;
			data = new ArrayList<String[]>();
			// Read all the data from the file
			while ((line = bReader.readLine()) != null) {
				lineEntries = line.split(Messages.getMessage(150411));
				if (!line.startsWith("#")) {
					data.add(lineEntries);
					rowindx++;
				} else {
					if (columnNames == null && rowindx == 0) {
						lineEntries[0] = lineEntries[0].replaceAll("#", "");
						columnNames = lineEntries;
					}
				}
			}
			/* Total number of rows read */
			setTotalRowCount(rowindx);
			bReader.close();
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Fire table data Changed
		fireTableDataChanged();
	}

	/**
	 * reads data of the file.
	 */
	public void setFileData() {
		String[] entries;
		data = new ArrayList<String[]>();
		try {
			raf = new RandomAccessFile(file, "r");
			raf.seek(CURRENT_POS);
			int rowindx = 0;
			// Reads until pageRowCount rows are kept or the file ends; blank lines are skipped
			// without counting.
			while (rowindx < pageRowCount) {
				// read line
				String str = raf.readLine();
				if(str==null){break;}
				if(str.isEmpty()){continue;}
				entries = str.split(Messages.getMessage(150411));
				if (!str.startsWith("#")) {			
					if (isKnownVariantSiteTab) {
						// For the known variant site tab the last field is converted and wrapped
						// in HTML for display.
						entries[entries.length-1] = "<HTML>"+GenePanelUtility.convertVCFCharsTONormal(entries[entries.length-1]) + "</HTML>";
					}
					// Only lines starting with chr are kept and counted; other lines are passed
					// over.
					if (str.startsWith("chr") || str.startsWith("#")) {
						data.add(entries);
						rowindx++;
					}
				} else {
					// A # line becomes the header only on the first page and only when no names
					// were given.
					if (columnNames == null && CURRENT_POS==0) {
						entries[0] = entries[0].replaceAll("#", "");	
						columnNames = entries;						
					}
				}
				System.out.println(rowindx + ": " + str);
				// if end of file is reached.
				if (raf.getFilePointer() >= file.length()) {
					break;
				}
			}
			NEXT_POS = raf.getFilePointer(); // Set next position
			raf.close();
		} catch (IOException ioe) {
			System.out.println("error:: " + ioe);
		}

		// fire table data changed
		fireTableDataChanged();
	}
	
	/**
	 * sets next position by reading a page in file.
	 */
	public void setPositions() {
		try {
			raf = new RandomAccessFile(file, "r");
			raf.seek(CURRENT_POS);
			int i=0;
			// Advances NEXT_POS by one page of non-# lines without storing them, so skipped pages
			// cost no splitting.
			while (i < pageRowCount) {
				// read line
				String str = raf.readLine();
				if(str==null){break;}
				if (!str.startsWith("#")) {
					i++;
				}
				// if end of file is reached.
				if (raf.getFilePointer() >= file.length()) {
					break;
				}
			}
			NEXT_POS = raf.getFilePointer(); // Set next position
			raf.close();
		} catch (IOException ioe) {
			System.out.println("error:: " + ioe);
		}
	}

	/**
	 * Moves forward the given number of pages and loads the last one.
	 * @param pageNo
	 */
	public void gotoPage(int pageNo) {
		// Page numbers beyond the page count are ignored.
		if (pageNo > getNoofPages())
			return;
		// Moves forward pageNo pages from the current position, reading only the last. curr_page
		// becomes pageNo + 1, so from the first page gotoPage(2) loads page 3.
		for (int i = 0; i < pageNo; i++) {
			MainApp.mainFrame.getContentPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PREV_POS = CURRENT_POS;
			CURRENT_POS = NEXT_POS;
			if (i == pageNo -1) {
				this.setFileData();
				MainApp.mainFrame.getContentPane().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				this.setPositions();
			}
		}
		curr_page = pageNo+1;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}
}
