/*
 * Cancels or removes the jobs selected in a job list, one row at a time. Each row maps a job ID to
 * a comma-separated string of the form status,sample,user,hasVcf. Waiting, Running or Starting
 * jobs owned by the current user are marked Aborted, passed to deleteEntry and given a stop file
 * in their output folder. Other users' active jobs and Checked Out jobs are only reported. Jobs in
 * any other status whose triage is closed are deleted from the job, sample and variant stores, and
 * their folders are queued under jobsToArchive, unless the user's role is Scientist or Technician.
 * A single summary dialog follows the loop, and the variant repository is reset on every call.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.utility.TriageUtil;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.telvizo.variantrepository.VariantRepository;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

public class CancelJobWorker extends Work {

	// -----------------------------------------------------
	// -------------- Instance Variables -------------------
	// -----------------------------------------------------
	IGPREntityDao jobDao = null;
	/**
	 * Holds the triage state of the most recently handled row, rewritten for each row.
	 */
	boolean isTriageOpen = false;
	/**
	 * Set when any row has an open triage, and reset at the start of every doJob call.
	 */
	boolean triageOpenFlag = false;
	
	/**
	 * Injected through setGprFactory, and required whenever the selection is non-empty.
	 */
	private IGPRFactory gprFactory;

	// -----------------------------------------------------
	// --------------------- M E T H O D S -----------------
	// -----------------------------------------------------
	/* (non-Javadoc)
	 * @see com.telvizo.framework.command.Work#doJob(org.apache.commons.chain.Context)
	 */
	@Override
	public boolean doJob(Context context) {

		UserInfo uInfo = MostUsedBeans.getUserInfo();

		// sample names of the jobs that could not be cancelled
		List<String> jobIdsHavingOpenTriage = new ArrayList<String>();

		// Becomes 1 if any job was skipped because of the user's role, and that message then
		// replaces the triage message.
		int isBlockedByRole = 0;
		triageOpenFlag = false;
		HashMap<String, String> rowJobIDsMap = (HashMap<String, String>) context.get("selectedRowsData");
		List<String> jobsToArchiveFolders = new ArrayList<String>();
		// A null or empty selection still stores an empty jobsToArchive list and resets the
		// repository.
		if (rowJobIDsMap != null && rowJobIDsMap.size() > 0) {
			jobDao = gprFactory.getGPREntityDao("JobDao");
			IGPREntityDao sampleDao = gprFactory.getGPREntityDao("SampleDao");
			IGPREntityDao vcfVariantDao = gprFactory.getGPREntityDao("VcfVariantDao");
			IGPREntityDao vcfCnvDao = gprFactory.getGPREntityDao("VcfCnvDao");
			// Both flags accumulate over all rows and only control whether the summary dialog is
			// shown.
			boolean multiBatchFlag = false, isCheckedOut = false;

			for (Map.Entry<String, String> job : rowJobIDsMap.entrySet()) {

				Integer jobExecID = null;
				String jobID = job.getKey().trim();
				String sampleName = "";
				String status = "";
				String userName = "";
				boolean hasVcf = false;
				// Rows that do not split into exactly four fields keep an empty status and sample
				// name, so they fall through to the deletion branch when their triage is closed.
				String[] values = job.getValue().trim().split(",");

				if (values != null && values.length == 4) {
					status = values[0];
					sampleName = values[1];
					userName = values[2].split("\\\\")[1].trim();
					hasVcf = Boolean.parseBoolean(values[3]);
				}

				// delete the lock files of a triage that has not been opened
				SureCallJobArguementUtil.deleteLockFilesForNotOpenedTriage(jobID, sampleName);

				isTriageOpen = TriageUtil.getJobTriageStatus(jobID);

				if (isTriageOpen) {
					triageOpenFlag = true;

					// The list holds sample names rather than job IDs, and each name is added only
					// once even when several rows match.
					if (!jobIdsHavingOpenTriage.contains(sampleName)) {
						jobIdsHavingOpenTriage.add(sampleName);
					}
				}

				if (status.equalsIgnoreCase("Waiting") || status.equalsIgnoreCase("Running")
						|| status.equalsIgnoreCase("Starting")) {

					// Only the job's owner may abort it, and the comparison ignores case.
					if (uInfo.getUserName().equalsIgnoreCase(userName)) {

						jobDao.updateEntityData(jobID, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", "Aborted",
								null);

						deleteEntry(jobDao, jobExecID, jobID, sampleName, vcfVariantDao, vcfCnvDao, hasVcf);

						// Only the Waiting status reduces the client job count.
						if (status.equalsIgnoreCase("Waiting")) {
							PipelineUtil.reduceClientJobs();
						}

						createStopFile(jobID, sampleName);
					} else {
						multiBatchFlag = true;

						if (!jobIdsHavingOpenTriage.contains(sampleName)) {
							jobIdsHavingOpenTriage.add(sampleName);
						}
					}
				} else if (status.equalsIgnoreCase("Checked Out")) {

					isCheckedOut = true;
					if (!jobIdsHavingOpenTriage.contains(sampleName)) {
						jobIdsHavingOpenTriage.add(sampleName);
					}

				} else if (!isTriageOpen) {

					// These two roles may not delete jobs. The row is skipped and the loop
					// continues with the next one.
					if ((uInfo.getRole().equalsIgnoreCase("Scientist"))
							|| (uInfo.getRole().equalsIgnoreCase("Technician"))) {

						isBlockedByRole = 1;

					} else {

						// This value is the key that deleteEntry resolves into a batch execution
						// ID, and a null result makes deleteEntry skip all cleanup.
						jobExecID = (Integer) jobDao.getEntityData(jobID, "GET_JOB_ID", null);
						List<String> sampleIds = (List<String>) jobDao.getEntityData(jobID,
								"GET_SAMPLE_IDS_FOR_JOB_ID", null);

						// delete job
						jobDao.deleteEntityByID(jobID);

						// delete corresponding sample
						if (sampleIds != null && !sampleIds.isEmpty()) {
							// Samples linked to the job are removed by ID. When none are found,
							// the sample name itself is used as the ID.
							for (String id : sampleIds) {
								sampleDao.deleteEntityByID(id);
							}
						} else {
							sampleDao.deleteEntityByID(sampleName);
						}

						deleteEntry(jobDao, jobExecID, jobID, sampleName, vcfVariantDao, vcfCnvDao, hasVcf);
						// A null folder path is not queued for archiving.
						String jobFolder = PipelineUtil.getJobOutPutFolderPathFor(jobID, sampleName);
						if (jobFolder != null) {
							jobsToArchiveFolders.add(jobFolder);
						}
					}
				}
			}

			// The role message takes priority. When there is no role block and none of the three
			// flags is set, no dialog appears at all.
			if (isBlockedByRole != 0) {

				JOptionPane.showMessageDialog(null, Messages.getMessage(150991), Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);

			} else if (!(multiBatchFlag || isCheckedOut || triageOpenFlag)) {

			} else {
				String jobIdWithOpenTriageForMsg = "";
				// get message for triaging validation
				if (jobIdsHavingOpenTriage.size() > 0) {
					// Builds an HTML list of sample names. For example, [S1, S2] gives
					// "S1,<br>S2,<br>", which is cut at the last comma to "S1,<br>S2" and then has
					// "<br>" and the closing tag appended.
					Iterator<String> iterator = jobIdsHavingOpenTriage.iterator();

					while (iterator.hasNext()) {
						jobIdWithOpenTriageForMsg += iterator.next() + ",<br>";
					}

					if (jobIdWithOpenTriageForMsg.length() > 0) {
						jobIdWithOpenTriageForMsg = jobIdWithOpenTriageForMsg.trim().substring(0,
								jobIdWithOpenTriageForMsg.lastIndexOf(","));
					}

					jobIdWithOpenTriageForMsg += "<br>";

					JOptionPane.showMessageDialog(null,
							Messages.getMessage(150624) + (jobIdWithOpenTriageForMsg + "</html>"),
							Messages.getMessage(150075), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		// Stored on every call, and empty when nothing was deleted.
		context.put("jobsToArchive", jobsToArchiveFolders);

		VariantRepository.resetVariantRepository();

		return true;
	}

	// -----------------------------------------------------
	// ------------------ Utility Methods ------------------
	// -----------------------------------------------------

	private static void createStopFile(String jobId, String sampleName) {

		// The file goes into the job's output folder under a name taken from the message catalog.
		// An existing file is left as it is, and an IOException is only printed.
		String jobFolder = PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleName);
		File stopFile = new File(jobFolder, Messages.getMessage(151465));
		try {
			stopFile.createNewFile();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static void deleteEntry(IGPREntityDao jobDao, Integer jobExecID, String jobID, String sampleName,
			IGPREntityDao vcfVariantDao, IGPREntityDao vcfCnvDao, boolean hasVcf) {

		// The given ID is resolved through GET_JOB_EXECUTION_ID. When it is null, or resolves to
		// null, nothing is deleted.
		if (jobExecID != null) {
			jobExecID = (Integer) jobDao.getEntityData(jobExecID.toString(), "GET_JOB_EXECUTION_ID", null);
		}
		if (jobExecID != null) {
			// Batch records are removed by execution ID from the params, instance, execution
			// context and execution tables, in that order.
			jobDao.deleteEntityData(jobExecID.toString(), "DELETE_FROM_BATCH_JOB_PARAMS_WHERE_JOB_ID", null);
			jobDao.deleteEntityData(jobExecID.toString(), "DELETE_FROM_BATCH_JOB_INSTANCE_WHERE_JOB_ID", null);
			jobDao.deleteEntityData(jobExecID.toString(), "DELETE_FROM_BATCH_JOB_EXECUTION_CONTEXT_WHERE_JOB_ID", null);
			jobDao.deleteEntityData(jobExecID.toString(), "DELETE_FROM_BATCH_JOB_EXECUTION_WHERE_JOB_ID", null);

			String repositoryParentFolder = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
			String jobFolder = PipelineUtil.getJobOutPutFolderPathFor(jobID, sampleName);
			if (jobFolder != null) {
				File inputDir = new File(jobFolder);
				// Only files whose path ends in .vcf are taken from the job folder.
				File[] vcfFiles = inputDir.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						if (pathname.getAbsolutePath().endsWith(".vcf")) {
							return true;
						}
						return false;
					}
				});
				// Becomes false only when the repository was empty and loading it failed. No VCF
				// files are then removed, but the repository is still saved.
				boolean isRepositoryLoaded = true;
				// load the repository files when none are loaded yet
				if (VariantRepository.isEmpty()) {
					try {

						VariantRepository.discoverOtherRepositoryFiles(repositoryParentFolder);

					} catch (FileNotFoundException e) {

						e.printStackTrace();
						isRepositoryLoaded = false;
					}
				}
				if (isRepositoryLoaded) {
					for (File vcfFile : vcfFiles) {
						try {
							String hostName;
							try {
								hostName = InetAddress.getLocalHost().getHostName();
								// Turns the storage path into a network path. A path without a
								// leading double separator becomes a double separator, the host
								// name, a separator and the text after its last '/'. On Windows,
								// host H1 and .../repo give \\H1\repo, and files are removed from
								// \\H1\repo\H1_SureCall.vkb, whose name is the text between the
								// leading separators and the last separator. The rewritten path is
								// kept for later files and for the .vkb file below.
								if (!repositoryParentFolder.startsWith(File.separator + File.separator)) {
									repositoryParentFolder = new File(File.separator + File.separator + hostName
											+ File.separator + repositoryParentFolder
													.substring(repositoryParentFolder.lastIndexOf("/") + 1))
															.getAbsolutePath();
								}

								String currPath = repositoryParentFolder;
								String parentPath = repositoryParentFolder
										.substring((currPath.indexOf(File.separator + File.separator)) + 2,
												repositoryParentFolder.lastIndexOf(File.separator));
								VariantRepository.removeVCFFile(vcfFile, repositoryParentFolder + File.separator
										+ parentPath + "_SureCall.vkb");
							} catch (UnknownHostException e) {

								// Without a host name, the path is used unchanged to build the
								// same kind of .vkb name.
								VariantRepository.removeVCFFile(vcfFile, repositoryParentFolder + File.separator
										+ repositoryParentFolder.substring(
												(repositoryParentFolder.indexOf(File.separator + File.separator)) + 2,
												repositoryParentFolder.lastIndexOf(File.separator))
										+ "_SureCall.vkb");
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {

							e.printStackTrace();
						}
					}
				}
				// Saved to the configured storage directory, not to the network path that may have
				// been rewritten above.
				VariantRepository.saveVariantRepository(PipelineUtil.getProperty("COMMON_STORAGE_DIR"));
				// Per-job .vkb file in the storage folder, which may have been rewritten, and
				// deleted at the end.
				File vkbFile = new File(repositoryParentFolder, jobID + ".vkb");

				File jsonFile = new File(jobFolder, "jobInput.json");
				// Starts with the job ID, then jobInput.json adds the data file's sample IDs, and
				// for a single-sample data file the job ID is dropped again. For example, job J1
				// with samples A and B gives [J1, A, B], and a single-sample file with A gives
				// [A]. A missing or unreadable file leaves [J1].
				List<String> sampleNames = new ArrayList<>();
				sampleNames.add(jobID);
				if (jsonFile.exists()) {

					try (InputStreamReader jsonReader = new InputStreamReader(new FileInputStream(jsonFile), "UTF-8");) {

						Map adaptersMap = new HashMap<>();
						adaptersMap.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());

						JobArguments jobArgs = (JobArguments) PipelineUtil.createObjectFromJSON(jsonReader,
								adaptersMap, JobArguments.class);
						ISureCallDataFile isf = jobArgs.getSureCallDataFile();
						sampleNames.addAll(((AbstractSureCallDataFile) isf).getSampleIDs());
						if (isf instanceof AbstractSingleSureCallDataFile) {
							sampleNames.remove(0);
						}
					} catch (IOException e) {

						e.printStackTrace();
					}
				}

				// Variant rows are removed for each name only when the DAO reports a live
				// connection, and CNV rows are removed by sample name under the same condition.
				if (vcfVariantDao.checkConnection()) {
					for (String sampleIDForCancel : sampleNames) {
						vcfVariantDao.deleteEntityByID(sampleIDForCancel);
					}
				}
				if (vcfCnvDao.checkConnection()) {
					vcfCnvDao.deleteEntityByID(sampleName);
				}
				vkbFile.delete();
			}
		}

	}

	/**
	 * @return the gprFactory
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * @param gprFactory the gprFactory to set
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
