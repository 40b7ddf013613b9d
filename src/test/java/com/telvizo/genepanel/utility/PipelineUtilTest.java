/*
 * Checks several pipeline helpers that share no state: version comparison, a round trip of a
 * category map through its string form, detection of tumor-normal CNV jobs, removal of flags for
 * the unused chemistry, a known-variant entry built from named columns, and the check for breakend
 * records in output VCFs. The job helper builds the minimal job that the CNV checks read: a data
 * file holding an analysis method with the CNV flag, and the data file's analysis type copied onto
 * the job.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.mutation.application.SureCallJobArguements;

public class PipelineUtilTest {
	@Test
	public void versionsCompareByNumberAndMissingIsOldest() {
		// Parts compare as numbers, so 46 beats 5 where a text comparison would not. Missing
		// trailing parts count as zero, and a null version is older than any other.
		assertEquals(1, PipelineUtil.versionComparator("4.0.1.46", "4.0.1.5"));
		assertEquals(0, PipelineUtil.versionComparator("4.1", "4.1.0.0"));
		assertEquals(-1, PipelineUtil.versionComparator(null, "4.0.0.0"));
	}

	@Test
	public void categoryAttributesReadBackInTheirOrder() {
		Map<String, String> categories = new LinkedHashMap<String, String>();
		categories.put("Category II", "Gene,Exon");
		categories.put("Category I", "Effect");

		// Insertion order survives the round trip, so Category II is read back before Category I.
		Map<String, Object> read = PipelineUtil.convertStringToMap(PipelineUtil.convertMapToString(categories));

		assertEquals(categories, read);
		// A comma-separated value becomes a list of its items.
		assertEquals("[Gene, Exon]", PipelineUtil.convertStringToList((String) read.get("Category II")).toString());
	}

	private static JobArguments job(AbstractSureCallDataFile dataFile, String cnvCallerFlag) {
		AnalysisMethod method = new AnalysisMethod();
		method.getParamMap().setProperty("CNV_CALLER_FLAG", cnvCallerFlag);
		dataFile.setAnalysisMethod(method);
		JobArguments job = new JobArguments();
		job.setAnalysisType(dataFile.getAnalysisType());
		job.setSureCallDataFile(dataFile);
		return job;
	}

	@Test
	public void pairCnvIsATumorNormalJobWhoseMethodCallsCnvs() {
		// Only the tumor data file with the flag 'true' counts. An unaligned single sample does
		// not count even with the flag set, and a null job gives false.
		assertTrue(PipelineUtil.IsPairCNV(job(new TumorSureCallDataFile(), "true")));
		assertFalse(PipelineUtil.IsPairCNV(job(new TumorSureCallDataFile(), "false")));
		assertFalse(PipelineUtil.IsPairCNV(job(new UnAlignedSingleSureCallDataFile(), "true")));
		assertFalse(PipelineUtil.IsPairCNV(null));
	}

	@Test
	public void flagsOfTheOtherChemistryAreRemoved() {
		List<String> flags = new ArrayList<String>(Arrays.asList("MIN_READS_SURESELECT", "MIN_READS_HALOPLEX", "CNV_CALLER_FLAG"));
		// For PAIR_HALO the SURESELECT flag is removed and the HALOPLEX one kept; flags with
		// neither suffix stay.
		PipelineUtil.removeUnusedFlags(AnalysisMethodType.PAIR_HALO, flags);
		assertEquals(Arrays.asList("MIN_READS_HALOPLEX", "CNV_CALLER_FLAG"), flags);

		flags = new ArrayList<String>(Arrays.asList("MIN_READS_SURESELECT", "MIN_READS_HALOPLEX"));
		// AIO_ANALYSIS keeps the SURESELECT flag and drops the HALOPLEX one.
		PipelineUtil.removeUnusedFlags(AnalysisMethodType.AIO_ANALYSIS, flags);
		assertEquals(Arrays.asList("MIN_READS_SURESELECT"), flags);
	}

	@Test
	public void knownVariantTakesTypeAndCommentsFromTheNamedColumns() {
		ArrayList<String> columns = new ArrayList<String>(Arrays.asList("Chr", "Start", "Stop", "Allele", "Comments", "Type"));
		// Fields are matched to the column names by position, so Comments and Type are found by
		// name wherever they stand.
		KnownVariantEntry entry = PipelineUtil.getKnownVariantEntry(columns,
				"chr7\t140453135\t140453136\tT\tBRAF V600E\tSNV".split("\t"), "site1");

		assertEquals("chr7", entry.getChr());
		assertEquals(140453135, entry.getStart());
		assertEquals(140453136, entry.getStop());
		assertEquals("T", entry.getAllele());
		assertEquals("SNV", entry.getType());
		assertEquals("BRAF V600E", entry.getComments());
		// With no column names, the type is left null.
		assertNull(PipelineUtil.getKnownVariantEntry(new ArrayList<String>(), "chr1\t5\t6\tA\tC".split("\t"), "s").getType());
	}

	@Test
	public void translocationRunsWhenAnOutputVcfHasABreakend() throws Exception {
		String header = "##fileformat=VCFv4.2\n##INFO=<ID=SVTYPE,Number=1,Type=String,Description=\"SV type\">\n"
				+ "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\n";
		File snv = File.createTempFile("snv", ".vcf");
		Files.write(snv.toPath(), (header + "1\t100\t.\tA\tG\t.\tPASS\t.\n").getBytes());
		File breakend = File.createTempFile("breakend", ".vcf");
		// The ALT 'A[2:200[' with SVTYPE=BND is a breakend joining chromosome 1 position 100 to
		// chromosome 2 position 200.
		Files.write(breakend.toPath(), (header + "1\t100\t.\tA\tA[2:200[\t.\tPASS\tSVTYPE=BND\n").getBytes());
		SureCallJobArguements results = new SureCallJobArguements();
		results.getOutputVCFList().add(snv.getAbsolutePath());

		// With only the SNV file the result is false; adding the breakend file as the second entry
		// makes it true.
		assertFalse(PipelineUtil.runtransLocation(results));
		results.getOutputVCFList().add(breakend.getAbsolutePath());
		assertTrue(PipelineUtil.runtransLocation(results));
	}
}
