/*
 * Stand-in for the SureCall analysis pipeline (the workflow manager, a separate Spring Batch program that the
 * product starts next to the desktop program and that cannot be had). Like it, this process holds the message
 * broker of the jobs (an embedded ActiveMQ Artemis broker on localhost), takes each submitted job from the job
 * queue, records the job and its steps in the job tables (job_summary, sample_master, workflow_step,
 * gpr_wf_params and Spring Batch's BATCH_JOB_* tables), writes the job folder with its console log (jobConsole.txt;
 * reAnnotationJob.txt for a re-annotation, which also gives the re-annotated job its status back) and leaves result
 * files computed from the job's own input files: the PASS records of a VCF (read with htsjdk) with their SNV/indel
 * counts and Ts/Tv ratio, the read counts of a BAM, the read and base counts of a FASTQ; when the analysis method asks
 * for QC metrics (QC_METRIC_FLAG), those counts as each sample's QC metrics file and a bar chart of them. A BAM
 * sample's SNVs (no indels) are called from a plain pileup of its reads (htsjdk's SamLocusIterator, coordinate-sorted
 * BAM) against the reference genome of the job's build, <genome reference>/<build>/<build>.fasta: a base other than the
 * reference's where the position has at least READ_DEPTH_FOR_POINT_MUTATION bases and that base at least the share
 * THRESHOLD_FOR_VARIANT_CALLING of them (the method's values for the sample, else their defaults), with its depth
 * (DP); these calls then go the way of a VCF input. It runs no aligner, and no caller for the BAM of a reference's
 * job. A job whose input or, for a BAM, reference genome is missing ends FAILED. The job of a reference gives the
 * reference its status (Running, Completed, Failed), unless its import was aborted. Its design jobs: DesignJobsStandIn.
 * Jobs run one at a time in the order they came; a job that came is recorded Waiting until its turn. Each step takes
 * at least -Dpipeline.step.seconds, as the real steps take their time. A job cancelled while it waits (status Aborted)
 * does not run; the stop file (message 151465) in the job folder ends a job that runs: the step running stops, no
 * further step runs, and the job ends STOPPED (Aborted). A re-annotation runs under the job it re-annotates.
 * The program starts it after login by PipelineProcessUtil.startProcess() with -Dpipeline.db.url, -Dpipeline.db.user,
 * -Dpipeline.broker.port, -Dpipeline.queue and -Dpipeline.step.seconds, and stops it when it closes. It ends at once
 * when its broker can't take the port: another pipeline holds it and takes the jobs.
 */
package com.telvizo.pipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

import com.google.gson.GsonBuilder;

import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.mutation.application.SureCallJobArguements;

import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;
import htsjdk.samtools.fastq.FastqReader;
import htsjdk.samtools.fastq.FastqRecord;
import htsjdk.samtools.reference.ReferenceSequenceFileWalker;
import htsjdk.samtools.util.SamLocusIterator;
import htsjdk.variant.variantcontext.Allele;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.variantcontext.VariantContextBuilder;
import htsjdk.variant.variantcontext.writer.Options;
import htsjdk.variant.variantcontext.writer.VariantContextWriter;
import htsjdk.variant.variantcontext.writer.VariantContextWriterBuilder;
import htsjdk.variant.vcf.VCFConstants;
import htsjdk.variant.vcf.VCFFileReader;
import htsjdk.variant.vcf.VCFHeader;
import htsjdk.variant.vcf.VCFHeaderLine;
import htsjdk.variant.vcf.VCFStandardHeaderLines;

public class AnalysisPipelineStandIn {
	private static Logger objLogger = Logger.getLogger(AnalysisPipelineStandIn.class.getName());

	private final String dbUrl;
	private final String dbUser;
	private PrintWriter console;
	private final BlockingQueue<String> waiting = new LinkedBlockingQueue<String>();
	private final long stepMillis = (long) (1000 * Double.parseDouble(System.getProperty("pipeline.step.seconds", "0")));
	private File stopFile;

	AnalysisPipelineStandIn(String dbUrl, String dbUser) {
		this.dbUrl = dbUrl;
		this.dbUser = dbUser;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("pipeline.broker.port");
		EmbeddedActiveMQ broker = new EmbeddedActiveMQ();
		broker.setConfiguration(new ConfigurationImpl().setPersistenceEnabled(false).setSecurityEnabled(false)
				.addAcceptorConfiguration("tcp", "tcp://localhost:" + port));
		broker.start();
		if (!broker.getActiveMQServer().isActive()) {
			// another pipeline holds the port, and its broker takes the jobs
			objLogger.error("Analysis pipeline stand-in stops: its broker can't take port " + port);
			System.exit(1);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				broker.stop();
			} catch (Exception e) {
				objLogger.warn("Broker stop", e);
			}
		}));
		AnalysisPipelineStandIn pipeline = new AnalysisPipelineStandIn(System.getProperty("pipeline.db.url"),
				System.getProperty("pipeline.db.user"));
		pipeline.recordConnection("last_start_time");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> pipeline.recordConnection("last_stop_time")));
		Thread designJobs = new Thread(new DesignJobsStandIn(pipeline.dbUrl, pipeline.dbUser), "design jobs");
		designJobs.setDaemon(true);
		designJobs.start();
		Thread runner = new Thread(pipeline::runWaitingJobs, "Jobs");
		runner.setDaemon(true);
		runner.start();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://localhost:" + port);
		try (javax.jms.Connection connection = factory.createConnection()) {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue(System.getProperty("pipeline.queue")));
			connection.start();
			objLogger.info("Analysis pipeline stand-in waits for jobs on port " + port);
			while (true) {
				Message message;
				try {
					message = consumer.receive();
				} catch (JMSException e) {
					objLogger.info("Analysis pipeline stand-in stops: " + e.getMessage());
					return;
				}
				if (message instanceof TextMessage) {
					try {
						pipeline.queueJob(((TextMessage) message).getText());
					} catch (SQLException | RuntimeException e) {
						objLogger.error("Job not queued", e);
					}
				}
			}
		}
	}

	/**
	 * Records this machine's connection (its start or stop time) in client_connection_info, which the pipeline
	 * manager lists.
	 */
	void recordConnection(String column) {
		try (Connection db = DriverManager.getConnection(dbUrl, dbUser, null); PreparedStatement update = db.prepareStatement(
				"INSERT INTO client_connection_info (client_name, " + column + ") VALUES (?, now()) ON CONFLICT (client_name) DO UPDATE SET "
						+ column + " = now()")) {
			update.setString(1, PipelineUtil.getLocalHostName());
			update.executeUpdate();
		} catch (SQLException e) {
			objLogger.warn("Connection not recorded", e);
		}
	}

	/** The JSON adapter of a job's data file, as the program writes the job. */
	private static final Map<Class<?>, Object> ADAPTERS = Map.of(AbstractSureCallDataFile.class,
			new AbstractSureCallDataFileAdapter());

	private static JobArguments parse(String json) {
		return PipelineUtil.createObjectFromJSON(new StringReader(json), ADAPTERS, JobArguments.class);
	}

	/**
	 * @return true for a re-annotation, which runs again in the folder of the job it re-annotates, under that job
	 */
	private static boolean isReAnnotation(AbstractSureCallDataFile dataFile) {
		return "reAnnotationJob".equals(dataFile.getJobTypeName());
	}

	/**
	 * Records a job that came as waiting, with its samples and what its workflow uses, and queues it.
	 */
	void queueJob(String json) throws SQLException {
		JobArguments job = parse(json);
		AbstractSureCallDataFile dataFile = (AbstractSureCallDataFile) job.getSureCallDataFile();
		if (!isReAnnotation(dataFile)) {
			try (Connection db = DriverManager.getConnection(dbUrl, dbUser, null)) {
				Timestamp now = now();
				Map<String, Object> summary = new LinkedHashMap<String, Object>();
				summary.put("job_id", job.getJobID());
				summary.put("job_name", job.getJobName());
				summary.put("job_type", job.getJobType());
				summary.put("status", "Waiting");
				summary.put("user_id", job.getUserName());
				summary.put("analysis_method", dataFile.getAnalysisMethod() == null ? null : dataFile.getAnalysisMethod().getName());
				summary.put("client_name", PipelineUtil.getLocalHostName());
				summary.put("output_dir", job.getJobFolder());
				summary.put("queued_time", now);
				summary.put("last_updated", now);
				insert(db, "job_summary", summary);
				recordWorkflow(db, job, dataFile);
			}
		}
		waiting.add(json);
	}

	private void runWaitingJobs() {
		while (true) {
			try {
				runJob(waiting.take());
			} catch (InterruptedException e) {
				return;
			} catch (IOException | SQLException | RuntimeException e) {
				objLogger.error("Job not run", e);
			}
		}
	}

	/**
	 * Runs one job given as the JSON form of its job arguments.
	 */
	void runJob(String json) throws IOException, SQLException {
		JobArguments job = parse(json);
		File folder = new File(job.getJobFolder());
		folder.mkdirs();
		AbstractSureCallDataFile dataFile = (AbstractSureCallDataFile) job.getSureCallDataFile();
		boolean reAnnotation = isReAnnotation(dataFile);
		// the file that aborting the job leaves in its folder: the steps still to come don't run
		stopFile = new File(folder, Messages.getMessage(151465));
		try (Connection db = DriverManager.getConnection(dbUrl, dbUser, null);
				PrintWriter log = new PrintWriter(Files.newBufferedWriter(new File(folder,
						reAnnotation ? "reAnnotationJob.txt" : "jobConsole.txt").toPath(), StandardCharsets.UTF_8))) {
			console = log;
			if (!reAnnotation && ("Aborted".equals(status(db, job.getJobID())) || stopFile.exists())) {
				line(Messages.getMessage(150486) + " " + Messages.getMessage(150462) + " STOPPED");
				update(db, "UPDATE job_summary SET status = ?, last_updated = ? WHERE job_id = ?", "Aborted", now(), job.getJobID());
				objLogger.info("Job " + job.getJobID() + " cancelled before it ran");
				return;
			}
			Timestamp now = now();
			// Ids are the table's highest id plus one, where Spring Batch draws them from its
			// sequences (BATCH_JOB_SEQ, BATCH_JOB_EXECUTION_SEQ, BATCH_STEP_EXECUTION_SEQ).
			long instanceId = nextId(db, "batch_job_instance", "job_instance_id");
			// job_key holds the job id itself, where Spring Batch keeps an MD5 hash of the
			// identifying job parameters there.
			insert(db, "batch_job_instance", row("job_instance_id", instanceId, "version", 0, "job_name",
					job.getJobType(), "job_key", job.getJobID()));
			long executionId = nextId(db, "batch_job_execution", "job_execution_id");
			// No execution context row is written, where Spring Batch saves one with each job
			// execution and each step execution.
			insert(db, "batch_job_execution", row("job_execution_id", executionId, "version", 0, "job_instance_id",
					instanceId, "create_time", now, "start_time", now, "status", "STARTED", "exit_code", "UNKNOWN",
					"last_updated", now));
			// The row names the params columns of Spring Batch's older schema (type_cd, key_name,
			// string_val) and of its newer one (parameter_name, parameter_type, parameter_value).
			// insert keeps only those the table has, where Spring Batch writes just its own
			// schema's columns.
			insert(db, "batch_job_execution_params", row("job_execution_id", executionId, "type_cd", "STRING",
					"parameter_name", "JOB_ID", "key_name", "JOB_ID", "string_val", job.getJobID(), "parameter_type",
					"java.lang.String", "parameter_value", job.getJobID(), "identifying", "Y"));
			if (!reAnnotation) {
				update(db, "UPDATE job_summary SET status = ?, job_instance_id = ?, last_updated = ? WHERE job_id = ?",
						"Running", instanceId, now, job.getJobID());
			}
			job.getJobProperties().put("JOB_EXECUTION_ID", String.valueOf(executionId));
			referenceStatus(db, job.getJobID(), "Running");

			SureCallJobArguements result = new SureCallJobArguements();
			// the reference genome against which a BAM sample's variants are called; none for a reference's job
			File genome = AnalysisType.REFERENCE.equals(job.getAnalysisType()) ? null
					: new File(job.getGenomeReference(), job.getGenomeBuild() + File.separator + job.getGenomeBuild() + ".fasta");
			boolean ok = step(db, executionId, "InputValidationStep", () -> validateInput(dataFile, genome));
			ok = ok && step(db, executionId, "VariantReportStep", () -> report(dataFile, folder, genome, result));
			if (ok) {
				result.setJobArguements(job);
				ok = step(db, executionId, "CleanUPStep", () -> {
					Files.write(new File(folder, "SureCallJobArgs.json").toPath(),
							PipelineUtil.createJSONString(result, ADAPTERS).getBytes(StandardCharsets.UTF_8));
					return null;
				});
			}
			boolean stopped = !ok && stopFile.exists();
			String status = ok ? "COMPLETED" : stopped ? "STOPPED" : "FAILED";
			referenceStatus(db, job.getJobID(), ok ? "Completed" : "Failed");
			// a re-annotation that ends well ends its log with "<151466> <150462>", as the job console looks for
			line(Messages.getMessage(reAnnotation ? 151466 : 150486) + " " + Messages.getMessage(150462)
					+ (reAnnotation && ok ? "" : " " + status));
			// The version column stays 0 here and in the step updates, where Spring Batch raises
			// it by one at each update of a job or step execution.
			update(db, "UPDATE batch_job_execution SET status = ?, exit_code = ?, end_time = ?, last_updated = ? WHERE job_execution_id = ?",
					status, status, now(), now(), executionId);
			if (!reAnnotation) {
				update(db, "UPDATE job_summary SET status = ?, last_updated = ? WHERE job_id = ?",
						ok ? "Completed" : stopped ? "Aborted" : "Failed", now(), job.getJobID());
			}
			Object oldJobId = dataFile.getSampleProperties().get("OLD_RECORD_JOB_ID");
			if (reAnnotation && oldJobId != null) {
				Object previous = dataFile.getSampleProperties().get("PREVIOUS_JOB_STATUS");
				update(db, "UPDATE job_summary SET status = ?, last_updated = ? WHERE job_id = ?",
						previous == null ? "Completed" : previous.toString(), now(), oldJobId.toString());
			}
			objLogger.info("Job " + job.getJobID() + " " + status);
		}
	}

	/**
	 * Records the samples of the job (sample_master), what its workflow uses (workflow_step: design, reference,
	 * site, coverage, genome build) and its parameters (gpr_wf_params), as the screens that check them read them.
	 */
	private static void recordWorkflow(Connection db, JobArguments job, AbstractSureCallDataFile dataFile) throws SQLException {
		Map<String, Object> step = new LinkedHashMap<String, Object>();
		step.put("genomeBuild", job.getGenomeBuild());
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		if (dataFile.getAnalysisMethod() != null) {
			params.put("SELECTED_ANALYSIS_METHOD", dataFile.getAnalysisMethod().getName());
			for (String key : dataFile.getAnalysisMethod().getParamMap().stringPropertyNames()) {
				params.put(key, dataFile.getAnalysisMethod().getParamMap().getProperty(key));
			}
		}
		for (AbstractSureCallDataFile sample : dataFile.getDataList()) {
			insert(db, "sample_master", row("sample_id", sample.getProperty("SAMPLE_ID"), "sample_name",
					sample.getProperty("sampleName"), "job_id", job.getJobID(), "sample_properties",
					PipelineUtil.createJSONString(sample.getSampleProperties(), null)));
			step.put("SELECTED_DESIGN", sample.getProperty("DESIGN_NAME"));
			for (String key : new String[] { "SELECTED_REFERENCE", "SELECTED_REFERENCE_AIO", "SELECTED_VARIANT_SITE", "SELECTED_COVERAGE" }) {
				step.put(key, sample.getProperty(key));
			}
		}
		// written "key": "value", as the checks of what a workflow uses search it
		insert(db, "workflow_step", row("job_id", job.getJobID(), "step_json", new GsonBuilder().setPrettyPrinting().create().toJson(step)));
		for (Map.Entry<String, Object> param : params.entrySet()) {
			insert(db, "gpr_wf_params", row("workflow_id", job.getJobID(), "param_name", param.getKey(), "param_value",
					param.getValue() == null ? null : param.getValue().toString()));
		}
	}

	/**
	 * Sets the status of the reference that the job makes (none for other jobs), unless its import was aborted.
	 */
	private static void referenceStatus(Connection db, String jobId, String status) throws SQLException {
		update(db, "UPDATE reference_file SET data = jsonb_set(data, '{reference_status}', to_jsonb(?::text)) "
				+ "WHERE data->>'reference_job_id' = ? AND data->>'reference_status' <> 'Aborted'", status, jobId);
	}

	private interface Work {
		/** @return null when the step succeeded, else why it failed */
		String run() throws Exception;
	}

	private boolean step(Connection db, long executionId, String name, Work work) throws SQLException {
		long stepId = nextId(db, "batch_step_execution", "step_execution_id");
		Timestamp start = now();
		insert(db, "batch_step_execution", row("step_execution_id", stepId, "version", 0, "step_name", name,
				"job_execution_id", executionId, "create_time", start, "start_time", start, "status", "STARTED",
				"commit_count", 0, "read_count", 0, "filter_count", 0, "write_count", 0, "read_skip_count", 0,
				"write_skip_count", 0, "process_skip_count", 0, "rollback_count", 0, "last_updated", start));
		line(name + Messages.getMessage(150117) + " STARTED");
		String error;
		try {
			error = pause();
			if (error == null) {
				error = work.run();
			}
		} catch (Exception e) {
			error = e.toString();
		}
		String status = error == null ? "COMPLETED" : "FAILED";
		update(db, "UPDATE batch_step_execution SET status = ?, exit_code = ?, exit_message = ?, end_time = ?, last_updated = ? WHERE step_execution_id = ?",
				status, status, error == null ? "" : error, now(), now(), stepId);
		line(name + Messages.getMessage(150117) + " " + status + (error == null ? "" : " (" + error + ")"));
		return error == null;
	}

	/**
	 * Takes the time of a step.
	 *
	 * @return "Stopped" when the job's stop file is there or comes meanwhile, else null
	 */
	private String pause() throws InterruptedException {
		long end = System.currentTimeMillis() + stepMillis;
		while (!stopFile.exists()) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			Thread.sleep(Math.min(left, 100));
		}
		return "Stopped";
	}

	private static String status(Connection db, String jobId) throws SQLException {
		try (PreparedStatement query = db.prepareStatement("SELECT status FROM job_summary WHERE job_id = ?")) {
			query.setString(1, jobId);
			try (ResultSet result = query.executeQuery()) {
				return result.next() ? result.getString(1) : null;
			}
		}
	}

	private static String validateInput(AbstractSureCallDataFile dataFile, File genome) {
		for (AbstractSureCallDataFile sample : dataFile.getDataList()) {
			List<String> files = sample.getInputFiles();
			if (files.isEmpty()) {
				return "No input file for sample " + sample.getProperty("SAMPLE_ID");
			}
			for (String path : files) {
				if (!new File(path).isFile()) {
					return "Input file not found: " + path;
				}
				if (genome != null && path.toLowerCase().endsWith(".bam") && !genome.isFile()) {
					return "Reference genome not found: " + genome;
				}
			}
		}
		return null;
	}

	/**
	 * Writes the result files of each sample, computed from its input files; a BAM's variants are called against the
	 * genome unless it is null.
	 */
	private String report(AbstractSureCallDataFile dataFile, File folder, File genome, SureCallJobArguements result) throws IOException {
		for (AbstractSureCallDataFile sample : dataFile.getDataList()) {
			String sampleId = (String) sample.getProperty("SAMPLE_ID");
			List<String> summary = new ArrayList<String>();
			for (String path : sample.getInputFiles()) {
				String name = path.toLowerCase();
				if (name.endsWith(".vcf") || name.endsWith(".vcf.gz")) {
					passVariants(new File(path), folder, sampleId, summary, result);
				} else if (name.endsWith(".bam")) {
					summary.addAll(countReads(new File(path)));
					if (genome != null) {
						File calls = File.createTempFile(sampleId, ".vcf");
						try {
							callVariants(new File(path), genome, Integer.parseInt(setting(dataFile, sample, "READ_DEPTH_FOR_POINT_MUTATION")),
									Double.parseDouble(setting(dataFile, sample, "THRESHOLD_FOR_VARIANT_CALLING")), calls);
							passVariants(calls, folder, sampleId, summary, result);
						} finally {
							calls.delete();
						}
					}
				} else {
					summary.addAll(countFastq(new File(path)));
				}
			}
			File out = new File(folder, sampleId + "_summary.txt");
			Files.write(out.toPath(), summary, StandardCharsets.UTF_8);
			link(sampleId, out);
			if (dataFile.getAnalysisMethod() != null
					&& Boolean.parseBoolean(dataFile.getAnalysisMethod().getParamMap().getProperty("QC_METRIC_FLAG"))) {
				writeQCMetrics(new File(folder.getParentFile(), sampleId), sampleId, summary);
			}
		}
		return null;
	}

	/**
	 * Writes the PASS records of the VCF as the sample's VCF file (sampleId.vcf), which the viewer lists, adds their
	 * counts to the summary and links the file.
	 */
	private void passVariants(File vcf, File folder, String sampleId, List<String> summary, SureCallJobArguements result) {
		File out = new File(folder, sampleId + ".vcf");
		summary.addAll(filterVcf(vcf, out));
		result.getOutputVCFList().add(out.getAbsolutePath());
		result.addTsTVResult(summary.get(summary.size() - 1).split("\t")[1]);
		link(sampleId, out);
	}

	/**
	 * @return the analysis method's value of the setting for the sample (a trio or pair method holds one per sample
	 *         type), else its default value
	 */
	private static String setting(AbstractSureCallDataFile dataFile, AbstractSureCallDataFile sample, String key) {
		String value = dataFile.getAnalysisMethod() == null ? null
				: dataFile.getAnalysisMethod().getParameter(key, (String) sample.getProperty("SAMPLE_TYPE"));
		return value == null || value.trim().isEmpty()
				? PropertyFileReaderWriter.readFile("DEFAULT_ANALYSIS_METHOD_PARAMS_FILE").getProperty(key) : value.trim();
	}

	/**
	 * Calls the SNVs of a coordinate-sorted BAM from a plain pileup against the genome: at each position with at least
	 * minDepth read bases, each base other than the genome's that makes at least the share threshold of them becomes
	 * a record with the position's depth (DP).
	 */
	private static void callVariants(File bam, File genome, int minDepth, double threshold, File out) throws IOException {
		try (SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(bam);
				SamLocusIterator pileup = new SamLocusIterator(reader);
				ReferenceSequenceFileWalker bases = new ReferenceSequenceFileWalker(genome);
				VariantContextWriter writer = new VariantContextWriterBuilder().setOutputFile(out)
						.unsetOption(Options.INDEX_ON_THE_FLY).build()) {
			VCFHeader header = new VCFHeader(Set.<VCFHeaderLine> of(VCFStandardHeaderLines.getInfoLine(VCFConstants.DEPTH_KEY)));
			header.setSequenceDictionary(reader.getFileHeader().getSequenceDictionary());
			writer.writeHeader(header);
			pileup.setEmitUncoveredLoci(false);
			for (SamLocusIterator.LocusInfo locus : pileup) {
				int depth = locus.getRecordAndOffsets().size();
				char ref = Character.toUpperCase((char) bases.get(locus.getSequenceIndex()).getBases()[locus.getPosition() - 1]);
				if (depth < minDepth || "ACGT".indexOf(ref) < 0) {
					continue;
				}
				int[] counts = new int[128];
				for (SamLocusIterator.RecordAndOffset read : locus.getRecordAndOffsets()) {
					counts[Character.toUpperCase((char) read.getReadBase())]++;
				}
				for (char alt : "ACGT".toCharArray()) {
					if (alt != ref && counts[alt] > 0 && counts[alt] >= threshold * depth) {
						writer.add(new VariantContextBuilder(null, locus.getSequenceName(), locus.getPosition(), locus.getPosition(),
								List.of(Allele.create((byte) ref, true), Allele.create((byte) alt))).attribute(VCFConstants.DEPTH_KEY, depth)
								.passFilters().make());
					}
				}
			}
		}
	}

	/** The QC metric ("group.metric") of each count of the summary. */
	private static final Map<String, String> QC_METRICS = new LinkedHashMap<String, String>();
	static {
		QC_METRICS.put("READS", "Reads.Total Reads");
		QC_METRICS.put("MAPPED_READS", "Reads.Mapped Reads");
		QC_METRICS.put("BASES", "Reads.Total Bases");
		QC_METRICS.put("PASS_VARIANTS", "Variants.PASS Variants");
		QC_METRICS.put("SNV", "Variants.SNVs");
		QC_METRICS.put("INDEL", "Variants.Indels");
		QC_METRICS.put("TS_TV", "Variants.Ts/Tv");
	}

	/**
	 * Writes the QC metrics file of a sample (sampleId_QCMetrics.properties, "group.metric=value") and its chart
	 * (sampleId_QCChart.png: a bar a count) into the sample's output folder.
	 */
	private static void writeQCMetrics(File sampleFolder, String sampleId, List<String> summary) throws IOException {
		sampleFolder.mkdirs();
		List<String> lines = new ArrayList<String>();
		Map<String, Double> counts = new LinkedHashMap<String, Double>();
		for (String entry : summary) {
			String[] keyValue = entry.split("\t");
			lines.add(QC_METRICS.get(keyValue[0]) + "=" + keyValue[1]);
			if (keyValue[1].matches("\\d+")) {
				counts.put(QC_METRICS.get(keyValue[0]).split("\\.")[1], Double.valueOf(keyValue[1]));
			}
		}
		Files.write(new File(sampleFolder, sampleId + ReferenceUtil.QC_METRICS_FILE_SUFFIX).toPath(), lines, StandardCharsets.UTF_8);
		int width = 640, height = 480, bar = (width - 40) / Math.max(1, counts.size());
		double max = counts.values().stream().mapToDouble(Double::doubleValue).max().orElse(1);
		BufferedImage chart = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = chart.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int x = 20;
		for (Map.Entry<String, Double> count : counts.entrySet()) {
			int top = (int) ((height - 60) * (1 - count.getValue() / Math.max(1, max))) + 20;
			g.setColor(new Color(70, 110, 170));
			g.fillRect(x + 5, top, bar - 10, height - 40 - top);
			g.setColor(Color.BLACK);
			g.drawString(count.getKey() + ": " + count.getValue().longValue(), x + 5, height - 20);
			x += bar;
		}
		g.dispose();
		ImageIO.write(chart, "png", new File(sampleFolder, sampleId + "_QCChart.png"));
	}

	private static List<String> filterVcf(File in, File out) {
		int pass = 0, snv = 0, indel = 0, ts = 0, tv = 0;
		try (VCFFileReader reader = new VCFFileReader(in, false);
				VariantContextWriter writer = new VariantContextWriterBuilder().setOutputFile(out)
						.unsetOption(Options.INDEX_ON_THE_FLY).build()) {
			writer.writeHeader(reader.getFileHeader());
			for (VariantContext variant : reader) {
				if (variant.isFiltered()) {
					continue;
				}
				writer.add(variant);
				pass++;
				if (variant.isSNP()) {
					snv++;
					String change = variant.getReference().getBaseString() + variant.getAlternateAllele(0).getBaseString();
					if (change.matches("AG|GA|CT|TC")) {
						ts++;
					} else {
						tv++;
					}
				} else if (variant.isIndel()) {
					indel++;
				}
			}
		}
		List<String> lines = new ArrayList<String>();
		lines.add("PASS_VARIANTS\t" + pass);
		lines.add("SNV\t" + snv);
		lines.add("INDEL\t" + indel);
		lines.add("TS_TV\t" + (tv == 0 ? "NA" : String.format("%.2f", (double) ts / tv)));
		return lines;
	}

	private static List<String> countReads(File bam) throws IOException {
		long reads = 0, mapped = 0;
		try (SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(bam)) {
			for (SAMRecord record : reader) {
				reads++;
				if (!record.getReadUnmappedFlag()) {
					mapped++;
				}
			}
		}
		List<String> lines = new ArrayList<String>();
		lines.add("READS\t" + reads);
		lines.add("MAPPED_READS\t" + mapped);
		return lines;
	}

	private static List<String> countFastq(File fastq) {
		long reads = 0, bases = 0;
		try (FastqReader reader = new FastqReader(fastq)) {
			for (FastqRecord record : reader) {
				reads++;
				bases += record.getReadLength();
			}
		}
		List<String> lines = new ArrayList<String>();
		lines.add("READS\t" + reads);
		lines.add("BASES\t" + bases);
		return lines;
	}

	private void line(String text) {
		console.println("@" + new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date()) + " :   " + text);
		console.flush();
	}

	/**
	 * Writes the link to an output file, as the job console reads it: its label and sample, then its path.
	 */
	private void link(String sampleId, File file) {
		console.println("@" + Messages.getMessage(150122) + ":" + sampleId);
		console.println("@" + file.getAbsolutePath());
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	private static long nextId(Connection db, String table, String column) throws SQLException {
		try (ResultSet result = db.createStatement().executeQuery("SELECT coalesce(max(" + column + "), 0) + 1 FROM " + table)) {
			result.next();
			return result.getLong(1);
		}
	}

	/**
	 * Inserts the values of the row whose columns the table has (the schema is the program's).
	 */
	private static void insert(Connection db, String table, Map<String, Object> row) throws SQLException {
		List<String> columns = new ArrayList<String>();
		DatabaseMetaData meta = db.getMetaData();
		try (ResultSet result = meta.getColumns(null, null, table, null)) {
			while (result.next()) {
				columns.add(result.getString("COLUMN_NAME").toLowerCase());
			}
		}
		List<Object> values = new ArrayList<Object>();
		StringBuilder names = new StringBuilder();
		for (Map.Entry<String, Object> entry : row.entrySet()) {
			if (columns.contains(entry.getKey())) {
				names.append(names.length() == 0 ? "" : ", ").append(entry.getKey());
				values.add(entry.getValue());
			}
		}
		String marks = String.join(", ", java.util.Collections.nCopies(values.size(), "?"));
		update(db, "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", values.toArray());
	}

	private static void update(Connection db, String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = db.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}
}
