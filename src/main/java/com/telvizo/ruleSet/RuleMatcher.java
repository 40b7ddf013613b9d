package com.telvizo.ruleSet;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.entities.RuleEntry;

/**
 * Whether a rule of a rule set names a variant: same chromosome ("chr1" and "1" alike), same 0-based start, same
 * reference and one of its alternative alleles.
 */
final class RuleMatcher {

	private RuleMatcher() {
	}

	static boolean matches(RuleEntry rule, VcfEntry variant) {
		// A deleted or incomplete rule never matches. The chromosome is compared without its "chr"
		// prefix, the start exactly, and ref ignoring case.
		if (rule == null || rule.isDeleted() || rule.getStart() == null
				|| !sameChromosome(rule.getChr(), variant.getChromosomeName()) || rule.getStart() != variant.getStart()
				|| rule.getRef() == null || !rule.getRef().equalsIgnoreCase(variant.getRef()) || rule.getAllele() == null) {
			return false;
		}
		// For a record with several alternatives, one equal alternative is enough. Example: alts
		// "A,T" match allele "t".
		for (String alt : variant.getAltsStr().split(",")) {
			if (alt.equalsIgnoreCase(rule.getAllele())) {
				return true;
			}
		}
		return false;
	}

	static boolean sameChromosome(String chr1, String chr2) {
		return chr1 != null && chr2 != null && strip(chr1).equalsIgnoreCase(strip(chr2));
	}

	private static String strip(String chr) {
		String name = chr.trim();
		// Drops a leading "chr" in any case, so "Chr1", "chr1" and "1" compare equal.
		return name.regionMatches(true, 0, "chr", 0, 3) ? name.substring(3) : name;
	}

	/** chr:position(1-based) ref>alt */
	static String locus(VcfEntry variant) {
		// The record's start is 0-based, so +1 gives the VCF position. Example: start 99 gives
		// "chr1:100 A>G".
		return variant.getChromosomeName() + ":" + (variant.getStart() + 1) + " " + variant.getRef() + ">"
				+ variant.getAltsStr();
	}
}
