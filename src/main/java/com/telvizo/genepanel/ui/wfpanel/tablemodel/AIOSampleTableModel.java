package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.ExtendedTreeMap;

import java.util.ArrayList;

/**
 * The Class AIOSampleTableModel.
 *
 */
public class AIOSampleTableModel extends WizardTableModel {

	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= 1L;

	/**
	 * The Constructor.
	 *
	 * @param samplemapper the samplemapper
	 * @param abstractSureCallDataFile the abstractsurecalldatafile
	 */
	public AIOSampleTableModel(final SampleWizardDataMapper samplemapper, final AbstractSureCallDataFile abstractSureCallDataFile) {
		super(samplemapper, abstractSureCallDataFile);
	}

	/**
	 * Null values are ignored. A file-column edit may first replace this row's data file. The
	 * write below re-reads the row, so it lands on the replacement rather than on the object that
	 * was there before.
	 */
	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		if (aValue != null) {
			final String columnName = this.getColumnName(columnIndex);


			if (columnName.equalsIgnoreCase(Messages.getMessage(150052))) {
				this.saveValueForSampleFiles(rowIndex, (String) aValue);

			}

			this.setValuesInDataFile((AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex), columnIndex, aValue);

			// Design, platform and ROI set on the first row are copied to the second row
			if (rowIndex == 0) { // If user changes field in the first row
				// Editing row 0 reads row 1, so the table must hold at least two rows whenever the
				// first row changes.
				final AbstractSingleSureCallDataFile tumorsamplefrompair = (AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex + 1);

				if (columnName.equalsIgnoreCase(Messages.getMessage("DESIGN")) || columnName.equalsIgnoreCase(Messages.getMessage("PLATFORM")) || columnName.equalsIgnoreCase(Messages.getMessage("ROI"))) {
					// Update the values of the second row
					this.setValuesInDataFile(tumorsamplefrompair, columnIndex, aValue);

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
			// The value is a path, optionally followed by "?" and a flag. For example,
			// "x.fastq?true" gives the file "x.fastq" and the flag "true". The type is the text
			// after the last dot and is compared case-sensitively, so "x.BAM" does not count as
			// bam, and a name with no dot is compared whole.
			final String[] abstractsureCallDataFileutils = propertyvalue.split("\\?");
			final String file = abstractsureCallDataFileutils[0];
			final AbstractSingleSureCallDataFile tnpdatafile = (AbstractSingleSureCallDataFile) this.dataFiles.get(rowIndex);
			final String filetype = file.substring(file.lastIndexOf(".") + 1, file.length()); // getting the file type
			final String shouldErrorBeSuppressed = abstractsureCallDataFileutils.length > 1 ? abstractsureCallDataFileutils[1] : "";
			if (!filetype.equals("bam")) {
				// A "true" flag (in any case) leaves a non-bam row's data file unchanged.
				if (!shouldErrorBeSuppressed.equalsIgnoreCase("true")) {


					// Call for changing from Aligned Datafile to UnAligned
					final int index = this.dataFiles.indexOf(tnpdatafile);// getting index of file

					final ExtendedTreeMap samplePropertyMapforBam = tnpdatafile.getSampleProperties();

					final AbstractSingleSureCallDataFile newUnAlignedSureCallDatafile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
							.getBean("unAlignedSingleSureCallDataFile");
					String sampleName = "";
					if (index == 0) {
						sampleName = Messages.getMessage(151167);
					}
					else {
						sampleName = Messages.getMessage(151168);
					}



					// "" + Boolean.FALSE stores the string "false". The sample name is written
					// after setCommonValue, so it is the last value set.
					newUnAlignedSureCallDatafile.setProperty("IS_DATA_TYPE_BAM", "" + Boolean.FALSE);
					newUnAlignedSureCallDatafile.setSampleProperties(new ExtendedTreeMap(samplePropertyMapforBam));
					newUnAlignedSureCallDatafile.setCommonValue();
					newUnAlignedSureCallDatafile.setProperty("sampleName", sampleName);

					// Removing and re-adding at the same index keeps the row order. Only the
					// table's list changes here, not the mapper's.
					this.dataFiles.remove(index);
					this.dataFiles.add(index, newUnAlignedSureCallDatafile);

				}
			}
			else {
				// Call for changing from UnAligned Datafile to Aligned
				if (tnpdatafile instanceof UnAlignedSingleSureCallDataFile) {

					// A bam path replaces the row only when the row is currently unaligned, and no
					// sample name is set on this path.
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

	@Override
	public boolean isCellEditable(final int row, final int column) {
		boolean iseditable = super.isCellEditable(row, column);
		// Only cells the superclass rejects are reconsidered. For an AIO file whose
		// IS_MATCHED_NORMAL property reads "true" (in any case), the disabled-field list at index
		// 1 is cleared, an effect that lasts past this call, and the cell becomes editable. The
		// property must be present because its toString is called.
		if (!iseditable) { // Check for Matched Normal in AIO file
			if (this.getSureCallDataFile() != null) {
				if (this.getSureCallDataFile() instanceof AIOSureCallDataFile) {
					final boolean matchedNormal = Boolean
							.valueOf(
									((AIOSureCallDataFile) this.getSureCallDataFile()).getSampleProperties().get("IS_MATCHED_NORMAL")
											.toString())
											.booleanValue();

					if (matchedNormal) {
						((ArrayList<?>) this.getDisbledFields().get(1)).clear(); // Enable fields for Matched Normal file Type
						iseditable = true;
					}
				}
			}
		}

		return iseditable;

	}

}
