/*
 * Checks how one parameter string holds a value per genome build, as 'build::value' pairs joined
 * by commas. It also checks how two such strings compare, how a display name splits into name and
 * build, and how a job's analysis method is reduced to the values of the job's build.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.JobArguments;

/**
 * The genome-build rules: values per build in one parameter, entity names with
 * their build.
 */
public class GenomeBuildUtilTest {
	@Test
	public void valuePerBuildIsSetAndReadInOneParameter() {
		// Setting hg38 and then hg19 fills their slots in place, keeping the hg19-then-hg38 order
		// of the input.
		String value = GenomeBuildUtil.addUpdateValueForGenomeBuild("hg19::,hg38::", "Exons", "hg38");
		value = GenomeBuildUtil.addUpdateValueForGenomeBuild(value, "Genes", "hg19");

		assertEquals("hg19::Genes,hg38::Exons", value);
		assertEquals("Exons", GenomeBuildUtil.getValueForGenomeBuild(value, "hg38"));
		// A build with no pair yields an empty string, not null.
		assertEquals("", GenomeBuildUtil.getValueForGenomeBuild("hg19::Genes", "hg38"));
		// A null or empty value clears the whole string, even when other builds had values.
		assertEquals("", GenomeBuildUtil.addUpdateValueForGenomeBuild(null, null, "hg19"));
		assertEquals("", GenomeBuildUtil.addUpdateValueForGenomeBuild("hg19::Genes", "", "hg19"));
	}

	@Test
	public void valuesPerBuildCompareWhateverTheirOrder() {
		assertTrue(GenomeBuildUtil.verifyMultiValuedColumns("hg19::a,hg38::b", "hg38::b,hg19::a"));
		// A build with an empty value counts as absent, so 'hg19::a' equals 'hg19::a,hg38::', and
		// an empty string equals 'hg19::'.
		assertTrue(GenomeBuildUtil.verifyMultiValuedColumns("hg19::a", "hg19::a,hg38::"));
		assertFalse(GenomeBuildUtil.verifyMultiValuedColumns("hg19::a,hg38::b", "hg19::a,hg38::c"));
		assertTrue(GenomeBuildUtil.verifyMultiValuedColumns("", "hg19::"));
	}

	@Test
	public void entityNameIsSplitFromItsBuild() {
		// The build is taken from the last parentheses, so '(v2)' stays in the name; without a
		// build suffix the build is empty.
		assertArrayEquals(new String[] { "Exome (v2)", "hg38" }, GenomeBuildUtil.getSplittedEntityName("Exome (v2)(hg38)"));
		assertArrayEquals(new String[] { "<NA>", "" }, GenomeBuildUtil.getSplittedEntityName("<NA>"));
	}

	@Test
	public void methodOfAJobKeepsTheValuesOfTheJobsBuild() {
		AnalysisMethod method = new AnalysisMethod();
		method.getParamMap().setProperty("SELECTED_TRACK_FOR_ANNOTATIONS", "hg19::Genes,hg38::Exons");
		// The keys here are not builds, so this value must pass through unchanged while the
		// annotation track is reduced to its hg38 value.
		method.getParamMap().setProperty("MIN_QUALITY", "Mother::20,Father::30");
		AbstractSureCallDataFile dataFile = new TrioSureCallDataFile();
		dataFile.setAnalysisMethod(method);
		JobArguments job = new JobArguments();
		job.setGenomeBuild("hg38");
		job.setSureCallDataFile(dataFile);

		GenomeBuildUtil.updateAnalysisMtdForGenomeBuild(job);

		assertEquals("Exons", method.getParamMap().getProperty("SELECTED_TRACK_FOR_ANNOTATIONS"));
		assertEquals("Mother::20,Father::30", method.getParamMap().getProperty("MIN_QUALITY"));
	}
}
