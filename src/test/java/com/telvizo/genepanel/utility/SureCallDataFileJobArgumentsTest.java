/*
 * Builds JobArguments from each kind of AbstractSureCallDataFile and checks the analysis type, job
 * type, sample IDs and folder they derive. A shared helper fills the data file's entries with
 * names and paths. It then calls createJobArguments with a context that gives the job name and
 * genome build. The tumor-normal case is written to JSON through the adapter and read back, and
 * must keep its concrete classes and sample IDs.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.utils.SureCallJobArguementUtil;

public class SureCallDataFileJobArgumentsTest {

	@BeforeClass
	public static void storage() throws Exception {
		// Set once before any job is built, so that the storage these tests use is a temporary
		// folder rather than the user's.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createTempDirectory("h7storage").toString(), false);
	}

	/**
	 * Assumes the data file already holds at least files.length entries. Entry i gets files[i] as
	 * its sample name and /data/files[i] with ?false appended as its sample file.
	 */
	private static JobArguments jobArguments(AbstractSureCallDataFile dataFile, String... files) {
		for (int i = 0; i < files.length; i++) {
			dataFile.getDataList().get(i).setProperty("sampleName", files[i]);
			dataFile.getDataList().get(i).setProperty("SAMPLE_FILE", "/data/" + files[i] + "?false");
		}
		ContextBase ctx = new ContextBase();
		ctx.put("JOB_NAME_IN_UI", "run1");
		ctx.put("GENOME_BUILD", "hg38");
		return dataFile.createJobArguments(ctx);
	}

	@Test
	public void singleAndCnvSamplesGiveTheirJobTypeAndFolder() {
		JobArguments single = jobArguments(new UnAlignedSingleSureCallDataFile(), "s1.fastq");
		assertEquals(AnalysisType.SINGLE_SAMPLE, single.getAnalysisType());
		assertEquals("singleSampleJob", single.getJobType());
		assertEquals("SINGLE_ANALYSIS_SELECTED", single.getJobProperties().get("ANALYSIS_TYPE"));
		// The sample ID is the sample name, an underscore and the job ID, for example s1.fastq_
		// followed by the generated ID.
		String sampleId = "s1.fastq_" + single.getJobID();
		assertEquals(sampleId, single.getJobProperties().get("SAMPLE_ID"));
		// The job folder is derived from both the job ID and that sample ID.
		assertEquals(PipelineUtil.getJobOutPutFolderPathFor(single.getJobID(), sampleId), single.getJobFolder());
		assertEquals("hg38", single.getGenomeBuild());

		JobArguments cnv = jobArguments(new AlignedCnvSureCallDataFile(), "c1.bam");
		assertEquals(AnalysisType.CYTOSEQ, cnv.getAnalysisType());
		assertEquals("cnvJob", cnv.getJobType());
		// The ?false suffix given to the sample file is expected to be gone from the input paths.
		assertEquals(Arrays.asList("/data/c1.bam"), ((AbstractSureCallDataFile) cnv.getSureCallDataFile()).getInputFiles());
	}

	@Test
	public void trioAndTumorNormalGiveOneSampleIdPerSampleAndReadBackFromJson() throws Exception {
		// All three entries share one file name, yet must get three distinct sample IDs, which the
		// set size checks.
		JobArguments trio = jobArguments(new TrioSureCallDataFile(), "lane1.bam", "lane1.bam", "lane1.bam");
		assertEquals(AnalysisType.TRIO, trio.getAnalysisType());
		assertEquals(3, new HashSet<String>(((AbstractSureCallDataFile) trio.getSureCallDataFile()).getSampleIDs()).size());

		JobArguments tumor = jobArguments(new TumorSureCallDataFile(), "tumor.bam", "normal.bam");
		TumorSureCallDataFile pair = (TumorSureCallDataFile) tumor.getSureCallDataFile();
		assertEquals("tumorNormalJob", tumor.getJobType());
		// The second entry is taken as the normal sample and is marked Reference.
		assertEquals("/data/normal.bam", pair.getNormalFile());
		assertEquals("Reference", pair.getData(1).getProperty("SAMPLE_TYPE"));

		// Registering the adapter for the abstract type is what lets the read-back restore the
		// concrete TumorSureCallDataFile and AlignedSingleSureCallDataFile, as the instanceof
		// checks confirm.
		Map<Class<?>, Object> adapters = new HashMap<Class<?>, Object>();
		adapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
		File json = File.createTempFile("jobInput", ".json");
		Files.write(json.toPath(), PipelineUtil.createJSONString(tumor, adapters).getBytes("UTF-8"));
		JobArguments read = SureCallJobArguementUtil.getJobArgumentsForJson(json);
		assertTrue(read.getSureCallDataFile() instanceof TumorSureCallDataFile);
		assertTrue(((TumorSureCallDataFile) read.getSureCallDataFile()).getData(0) instanceof AlignedSingleSureCallDataFile);
		assertEquals(pair.getSampleIDs(), ((TumorSureCallDataFile) read.getSureCallDataFile()).getSampleIDs());
	}
}
