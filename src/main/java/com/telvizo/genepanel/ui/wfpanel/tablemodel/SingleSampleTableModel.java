package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedCnvSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.UnAlignedCnvSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.ExtendedTreeMap;

import java.util.HashMap;

/**
 * Table model for a single sample
 *
 */

public class SingleSampleTableModel extends WizardTableModel {

	private static final long	serialVersionUID	= 6678235245169653488L;

	/**
	 * The Constructor.
	 *
	 * @param samplewizard the samplewizard
	 * @param surecallFile the surecall file
	 */
	public SingleSampleTableModel(final SampleWizardDataMapper samplewizard, final AbstractSureCallDataFile surecallFile) {
		super(samplewizard, surecallFile);

	}

	/*
	 *
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(final Object aValue, final int row, final int column) {


		// Null values and rows at or past the row count are ignored.
		if (aValue != null && row<this.getRowCount()) {
			final String columnName = this.getColumnName(column);
			// This variable may be swapped for a new data file below, and the final property write
			// goes to whichever object it holds.
			AbstractSureCallDataFile datafile = this.dataFiles.get(row);

			if (columnName.equalsIgnoreCase(Messages.getMessage(150052))) {
				final String datafilestring = (String) aValue;
				// Checking whether it is entry is done or not
				if (!datafilestring.isEmpty()) {
					// Call for parsing file type
					final String[] abstractsureCallDataFileutils = datafilestring.split("\\?");
					// Non-empty values only. An empty path skips the type switch but is still
					// written below. A value such as "s.fastq.gz?x" has the type "gz", and "S.BAM"
					// does not count as bam.
					final String file = abstractsureCallDataFileutils[0];
					final String filetype = file.substring(file.lastIndexOf(".") + 1, file.length()); // getting the file type
					if (filetype.equals("bam")) {
						if (datafile instanceof UnAlignedSingleSureCallDataFile) { // If the current datafile is of type UnAligned then change to Aligned

							// Call for changing from UnAligned Datafile to Aligned
							final int indexOfWizardFile = this.getWizardMapper().getList().indexOf(datafile);// getting index of file
							// Positions are taken from both lists before the swap, since the file
							// may sit at different indexes in the mapper and the table.
							final int indexOfPanelDataFile = this.dataFiles.indexOf(datafile);
							final ExtendedTreeMap samplePropertyMapforBam = datafile.getSampleProperties();

							// The CNV variant is kept across the switch, and only the aligned
							// state changes.
							if (datafile instanceof UnAlignedCnvSureCallDataFile) { // If cnv file then change from unaligned to aligned cnv SureCallDataFile
								datafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
										.getBean("alignedCnvSureCallDataFile");
							}
							else {
								datafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
										.getBean("alignedSingleSureCallDataFile");
							}
							datafile.setSampleProperties(new ExtendedTreeMap(samplePropertyMapforBam));
							datafile.setProperty("IS_DATA_TYPE_BAM", "true");

							// The old entry is removed from the mapper list before the replacement
							// is placed at the same index.
							this.getWizardMapper().getList().remove(indexOfWizardFile);
							this.dataFiles.remove(indexOfPanelDataFile);
							this.dataFiles.add(indexOfPanelDataFile, datafile);
							this.getWizardMapper().setDataFileAtPosition(datafile, indexOfWizardFile);
							// The replacement also becomes the current sure-call file.
							this.setSureCallDataFile(datafile);
						}
					}
					else {

						// Unlike the pair and trio models, no "?true" flag is checked here, so any
						// non-bam path turns an aligned file unaligned.
						if (!(datafile instanceof UnAlignedSingleSureCallDataFile)) { // if the file is aligned then change it to unaligned

							final int indexOfWizardFile = this.getWizardMapper().getList().indexOf(datafile);// getting index of file
							final int indexOfPanelDataFile = this.dataFiles.indexOf(datafile);
							final ExtendedTreeMap samplePropertyMapforBam = datafile.getSampleProperties();

							if (datafile instanceof AlignedCnvSureCallDataFile) { // If cnv file then change from cnv aligned to cnv unaligned SureCallDataFile
								datafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
										.getBean("unAlignedCnvSureCallDataFile");
							}
							else {
								datafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
										.getBean("unAlignedSingleSureCallDataFile");
							}

							datafile.setSampleProperties(new ExtendedTreeMap(samplePropertyMapforBam));

							// "" + Boolean.FALSE stores the string "false".
							datafile.setProperty("IS_DATA_TYPE_BAM", "" + Boolean.FALSE);
							this.getWizardMapper().getList().remove(indexOfWizardFile);
							this.dataFiles.remove(indexOfPanelDataFile);
							this.dataFiles.add(indexOfPanelDataFile, datafile);
							this.getWizardMapper().setDataFileAtPosition(datafile, indexOfWizardFile);
							this.setSureCallDataFile(datafile);
						}

					}
				}
			}

			/* Set the propery value to the data file */
			this.setValuesInDataFile(datafile, column, aValue);
		}
	}

	/**
	 * Removes the current file from the mapper list, then deletes its stored rows by SAMPLE_SEQ. A
	 * sequence of 0 skips the delete.
	 */
	@Override
	public void removeEntry() {

		/* Remove the data File */
		this.getWizardMapper().getList().remove(this.getSureCallDataFile());
		final AbstractSureCallDataFile dataFile = this.getSureCallDataFile();
		final String sampleId = (String) this.getSureCallDataFile().getSampleProperties().get("SAMPLE_ID");

		final IGPREntityDao gprAnalysisSampleSummaryDao = MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("SampleDao");

		// Keys are column names and values are matched by the delete.
		final HashMap columnNameValueMap = new HashMap<>();
		final long sampleSequence = dataFile.getSampleSequence();

		columnNameValueMap.put("SAMPLE_SEQ", sampleSequence);
		if (sampleSequence != 0) {
			gprAnalysisSampleSummaryDao.deleteEntityByColumnValue(columnNameValueMap);
		}
	}

}
