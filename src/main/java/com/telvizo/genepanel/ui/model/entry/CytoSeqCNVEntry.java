package com.telvizo.genepanel.ui.model.entry;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

/**
 * A CNV call row, from a VCF record with SVTYPE and END: chr, start (0-based), end (0-based, included), type,
 * suppressed.
 */
public class CytoSeqCNVEntry implements ITableEntry {

	private final VcfEntry vcfEntry;

	public CytoSeqCNVEntry(VcfEntry vcfEntry) {
		this.vcfEntry = vcfEntry;
	}

	public VcfEntry getVcfEntry() {
		return vcfEntry;
	}

	public String getChromosome() {
		return vcfEntry.getChromosomeName();
	}

	public int getStart() {
		// The start is shown as VcfEntry gives it, without the +1 that the variant table's
		// position column adds.
		return vcfEntry.getStart();
	}

	public int getEnd() {
		return vcfEntry.getEnd();
	}

	/** The SVTYPE of the call (DEL, DUP). */
	public String getType() {
		return vcfEntry.getInfo("SVTYPE");
	}

	@Override
	public boolean isSupressed() {
		return vcfEntry.isSupressed();
	}

	public void setSupressed(boolean supressed) {
		vcfEntry.setSupressed(supressed);
	}

	@Override
	public Object getColumnValue(int column) {
		// The cases follow CNV_COLUMNS, and any column past 3 gives the suppressed flag.
		switch (column) {
		case 0:
			return getChromosome();
		case 1:
			return getStart();
		case 2:
			return getEnd();
		case 3:
			return getType();
		default:
			return isSupressed();
		}
	}
}
