package com.telvizo.genepanel.util.comparator;

import java.util.Comparator;

import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.utility.BedUtil;

/**
 * Orders known variant entries as a sorted BED or VCF file lists them: by chromosome in karyotype order, then by
 * start, then by stop.
 */
public class KnownVariantEntryComparator implements Comparator<KnownVariantEntry> {

	@Override
	public int compare(KnownVariantEntry entry1, KnownVariantEntry entry2) {
		// Names compare by karyotype rank, so chr2 sorts before chr10; names of equal rank fall
		// back to plain string order.
		int chromosome = BedUtil.KARYOTYPE_ORDER.compare(entry1.getChr(), entry2.getChr());
		if (chromosome != 0) {
			return chromosome;
		}
		int start = Integer.compare(entry1.getStart(), entry2.getStart());
		return start != 0 ? start : Integer.compare(entry1.getStop(), entry2.getStop());
	}
}
