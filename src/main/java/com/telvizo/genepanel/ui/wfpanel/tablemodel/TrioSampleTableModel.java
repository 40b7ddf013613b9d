package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.ExtendedTreeMap;

/**
 * The Class TrioSampleTableModel.
 *
 */
public class TrioSampleTableModel extends WizardTableModel {

	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= -6635834482539869539L;

	/**
	 * The Constructor.
	 *
	 * @param samplemapper the samplemapper
	 * @param abstractSureCallDataFile the abstract sure call data file
	 */
	public TrioSampleTableModel(final SampleWizardDataMapper samplemapper, final AbstractSureCallDataFile abstractSureCallDataFile) {
		super(samplemapper, abstractSureCallDataFile);
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		if (aValue != null) {
			final String columnName = this.getColumnName(columnIndex);


			if (columnName.equalsIgnoreCase(Messages.getMessage(150052))) {
				this.saveValueForSampleFiles(rowIndex, (String) aValue);

			}

			// Re-reads the row after any swap, so the write reaches the replacement file.
			this.setValuesInDataFile((AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex), columnIndex, aValue);

			// Data files would consist of entries in the sequence Child, Mother, Father
			if (rowIndex == 0) { // If user changes field for the child
				// Rows are kept as Child, Mother, Father. Editing row 0 reads rows 1 and 2, so all
				// three must exist. Design, platform and ROI set on the child are copied to both
				// other rows.
				final AbstractSingleSureCallDataFile tumorsamplefrompair = (AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex + 1);
				final AbstractSingleSureCallDataFile normalsamplefrompair = (AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex + 2);

				if (columnName.equalsIgnoreCase(Messages.getMessage("DESIGN")) || columnName.equalsIgnoreCase(Messages.getMessage("PLATFORM")) || columnName.equalsIgnoreCase(Messages.getMessage("ROI"))) {
					// Update the values of the mother and father samples
					this.setValuesInDataFile(tumorsamplefrompair, columnIndex, aValue);
					this.setValuesInDataFile(normalsamplefrompair, columnIndex, aValue);

				}
			}

		}
	}

	/**
	 * Save value for sample files.
	 *
	 * @param rowIndex the row index
	 * @param propertyvalue the propertyvalue
	 */
	private void saveValueForSampleFiles(final int rowIndex, final String propertyvalue) {
		if (propertyvalue != null) {
			final String[] abstractsureCallDataFileutils = propertyvalue.split("\\?");
			final String file = abstractsureCallDataFileutils[0];
			// The value is -1 when there is no dot, so the whole file name becomes the type. For
			// example, "c.vcf?true" gives the type "vcf" and the flag "true".
			final int pos = file.lastIndexOf(".");
			final AbstractSingleSureCallDataFile tnpdatafile = (AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex);
			final String filetype = file.substring(pos + 1, file.length()); // getting the file type
			final String shouldErrorBeSuppressed = abstractsureCallDataFileutils.length > 1 ? abstractsureCallDataFileutils[1] : "";
			if (!filetype.equals("bam")) {
				// A "true" flag (in any case) leaves a non-bam row unchanged.
				if (!shouldErrorBeSuppressed.equalsIgnoreCase("true")) {


					// Call for changing from Aligned Datafile to UnAligned
					final int index = this.dataFiles.indexOf(tnpdatafile);// getting index of file

					final ExtendedTreeMap samplePropertyMapforBam = tnpdatafile.getSampleProperties();

					final AbstractSingleSureCallDataFile newUnAlignedSureCallDatafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
							.getBean("unAlignedSingleSureCallDataFile");

					String sampleName = "";
					// Index 0 is named Child, index 1 Mother, and any other index Father.
					if (index == 0) {
						sampleName = "Child";
					}
					else if (index == 1) {
						sampleName = "Mother";
					}
					else {
						sampleName = "Father";
					}

					// "" + Boolean.FALSE stores "false". The name is set after setCommonValue, so
					// it is the last value written.
					newUnAlignedSureCallDatafile.setProperty("IS_DATA_TYPE_BAM", "" + Boolean.FALSE);
					newUnAlignedSureCallDatafile.setSampleProperties(new ExtendedTreeMap(samplePropertyMapforBam));
					newUnAlignedSureCallDatafile.setCommonValue();
					newUnAlignedSureCallDatafile.setProperty("sampleName", sampleName);

					this.dataFiles.remove(index);
					// Re-adding at the same index keeps the Child, Mother, Father order.
					this.dataFiles.add(index, newUnAlignedSureCallDatafile);

				}
			}
			else {
				// Call for changing from UnAligned Datafile to Aligned
				if (tnpdatafile instanceof UnAlignedSingleSureCallDataFile) {

					// A bam path replaces only an unaligned row, and it sets no sample name.
					final int index = this.dataFiles.indexOf(tnpdatafile);// getting index of file

					final ExtendedTreeMap samplePropertyMapforBam = tnpdatafile.getSampleProperties();
					final AbstractSingleSureCallDataFile newAlignedSureCallDatafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
							.getBean("alignedSingleSureCallDataFile");

					newAlignedSureCallDatafile.setProperty("IS_DATA_TYPE_BAM", "true");
					newAlignedSureCallDatafile.setSampleProperties(new ExtendedTreeMap(samplePropertyMapforBam));

					this.dataFiles.remove(index);
					this.dataFiles.add(index, newAlignedSureCallDatafile);
				}
			}
		}
	}

}
