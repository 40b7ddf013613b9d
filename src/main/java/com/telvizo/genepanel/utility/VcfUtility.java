package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * What the header of a VCF file says.
 */
public class VcfUtility {

	private static Logger objLogger = Logger.getLogger(VcfUtility.class.getName());

	private VcfUtility() {
	}

	/**
	 * @return the genome build (hg19, hg38) that the "##reference", "##assembly" or "##contig" lines of the VCF
	 *         file's header name (GRCh37 and b37 are hg19, GRCh38 is hg38); "" when the header names none or the
	 *         file is no VCF file
	 */
	public static String getGenomeBuildVersion(File file) {
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			// Reads only the leading "##" lines. It stops at the first other line (the "#CHROM"
			// header), so a build named only further down is not found.
			while ((line = reader.readLine()) != null && line.startsWith("##")) {
				String lower = line.toLowerCase();
				// Other meta lines are passed over, so an INFO or FILTER description that mentions
				// a build doesn't decide it.
				if (!lower.startsWith("##reference") && !lower.startsWith("##assembly") && !lower.startsWith("##contig")) {
					continue;
				}
				// hg38 is checked first, so a line naming both builds gives "hg38".
				if (lower.contains("hg38") || lower.contains("grch38")) {
					return "hg38";
				}
				if (lower.contains("hg19") || lower.contains("grch37") || lower.contains("b37") || lower.contains("hs37")) {
					return "hg19";
				}
			}
		} catch (IOException | RuntimeException e) {
			// A file that can't be read gives "", the same as a header that names no build.
			objLogger.warn("Can't read the header of " + file + ": " + e.getMessage());
		}
		return "";
	}
}
