/*
 * Wraps one parsed VCF record as a row of the variant table, computing each column's value from
 * the record whenever it is read.
 */
package com.telvizo.genepanel.ui.model.entry;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.ruleSet.TransriptSetter;
import com.telvizo.ruleSet.VariantRecategorizor;

/**
 * A variant row: chr, position, ref, alt, type, category, transcript, HGVS coding, suppressed.
 */
public class VCFTableEntry implements ITableEntry {

	private final VcfEntry vcfEntry;

	public VCFTableEntry(VcfEntry vcfEntry) {
		this.vcfEntry = vcfEntry;
	}

	public VcfEntry getVcfEntry() {
		return vcfEntry;
	}

	@Override
	public boolean isSupressed() {
		return vcfEntry.isSupressed();
	}

	@Override
	public Object getColumnValue(int column) {
		switch (column) {
		case 0:
			return vcfEntry.getChromosomeName();
		case 1:
			// The record's start is 0-based, and adding 1 shows the 1-based VCF position: a start
			// of 99 shows as 100. It is boxed as an Integer, as getColumnClass expects.
			return vcfEntry.getStart() + 1;
		case 2:
			return vcfEntry.getRef();
		case 3:
			return vcfEntry.getAltsStr();
		case 4:
			return vcfEntry.getVariantType();
		case 5:
			return VariantRecategorizor.getCategory(vcfEntry.getInfo(VariantRecategorizor.CATEGORY));
		case 6:
			return vcfEntry.getInfo(TransriptSetter.TRANSCRIPT);
		case 7:
			return vcfEntry.getInfo(TransriptSetter.HGVS_CODING);
		// Column 8 and any index past it give the suppressed flag.
		default:
			return vcfEntry.isSupressed();
		}
	}
}
