/*
 * Reads one VCF file into the rows of a Swing table, keeping either the records that carry an
 * SVTYPE info field, as CytoSeqCNVEntry, or those that do not, as VCFTableEntry, by the cnv flag
 * fixed at construction. The constructor calls reload, which gathers the header lines and builds a
 * VCFCodec from them when the first record line appears. Column headers are message keys looked up
 * through Messages. Column values come from each entry's getColumnValue, so the column order here
 * must match the entries' switch statements.
 */
package com.telvizo.genepanel.ui.model;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.ui.model.entry.CytoSeqCNVEntry;
import com.telvizo.genepanel.ui.model.entry.ITableEntry;
import com.telvizo.genepanel.ui.model.entry.VCFTableEntry;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.mutation.application.SureCallJobArguements;

import htsjdk.tribble.readers.LineIteratorImpl;
import htsjdk.tribble.readers.SynchronousLineReader;
import htsjdk.variant.vcf.VCFCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The variant table of a sample's triage: the variants (or, for a CNV table, the calls with an SVTYPE) of one of the
 * job's VCF files, as the rules applied to them left them.
 */
public class SureCallTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static Logger objLogger = Logger.getLogger(SureCallTableModel.class.getName());

	/**
	 * The last key of each array is the suppressed column, which getColumnClass reports as
	 * Boolean.
	 */
	private static final String[] VARIANT_COLUMNS = { "152205", "152206", "152081", "152080", "152078", "TRIAGE_CATEGORY",
			"TRIAGE_TRANSCRIPT", "152445", "TRIAGE_SUPPRESSED" };
	private static final String[] CNV_COLUMNS = { "152205", "150406", "150407", "152078", "TRIAGE_SUPPRESSED" };

	private final SureCallJobArguements sureCallJobArgs;
	private final TriageTabData triageTabData;
	private final String vcfFile;
	private final boolean cnv;
	/**
	 * Replaced as a whole only after a full read succeeds, so a failed reload leaves the previous
	 * rows in place.
	 */
	private List<ITableEntry> entries = new ArrayList<ITableEntry>();

	/**
	 * @param cnv whether the table holds the CNV calls of the file rather than its other variants
	 */
	public SureCallTableModel(SureCallJobArguements sureCallJobArgs, TriageTabData triageTabData, String vcfFile, boolean cnv) {
		this.sureCallJobArgs = sureCallJobArgs;
		this.triageTabData = triageTabData;
		this.vcfFile = vcfFile;
		this.cnv = cnv;
		// Rows are read before any table gets the model; a read failure only logs, and the list
		// stays empty.
		reload();
	}

	/**
	 * Reads the entries again from the VCF file, without any rule applied.
	 *
	 * @return false when the file cannot be read
	 */
	public boolean reload() {
		List<ITableEntry> read = new ArrayList<ITableEntry>();
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(vcfFile), StandardCharsets.UTF_8)) {
			StringBuilder header = new StringBuilder();
			VCFCodec codec = null;
			String line;
			while ((line = reader.readLine()) != null) {
				// Header lines are collected so that the codec is built from the header that
				// precedes the records.
				if (line.startsWith("#")) {
					header.append(line).append('\n');
					continue;
				}
				// Built on the first record line, so a file with only header lines yields no codec
				// and no rows.
				if (codec == null) {
					codec = new VCFCodec();
					codec.readActualHeader(new LineIteratorImpl(new SynchronousLineReader(new StringReader(header.toString()))));
				}
				if (!line.trim().isEmpty()) {
					VcfEntry vcfEntry = new VcfEntry(codec, line);
					// Comparing two booleans picks the table: a record with SVTYPE=DEL goes to the
					// CNV table and is skipped by the variant table, and a record without SVTYPE
					// does the reverse.
					if (cnv == (vcfEntry.getInfo("SVTYPE") != null)) {
						read.add(cnv ? new CytoSeqCNVEntry(vcfEntry) : new VCFTableEntry(vcfEntry));
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			objLogger.error("Cannot read " + vcfFile, e);
			return false;
		}
		entries = read;
		// Makes the listening tables fetch the row count and every cell again.
		fireTableDataChanged();
		return true;
	}

	public List<ITableEntry> getAllEntries() {
		return entries;
	}

	public TriageTabData getTriageTabData() {
		return triageTabData;
	}

	public SureCallJobArguements getSureCallJobArgs() {
		return sureCallJobArgs;
	}

	private String[] columns() {
		return cnv ? CNV_COLUMNS : VARIANT_COLUMNS;
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return columns().length;
	}

	@Override
	public String getColumnName(int column) {
		return Messages.getMessage(columns()[column]);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// The variant table has 9 columns, so column 8 is Boolean, column 1 (position) is Integer
		// and the rest are String. The CNV table has 5 columns, so column 4 is Boolean, columns 1
		// and 2 (start, end) are Integer and column 3 is String, matching what the entries return.
		return column == columns().length - 1 ? Boolean.class : column == 1 || (cnv && column == 2) ? Integer.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return entries.get(row).getColumnValue(column);
	}
}
