package com.telvizo.genepanel.ui.wfpanel.utility;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AbstractGPREntity;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

/**
 * What the analysis wizard offers (analysis methods by analysis type, designs, references, known variant sites,
 * tracks of the current genome build) and the hand-over of a job to the analysis pipeline: {@link #submitJob}
 * writes jobInput.json into the job folder and sends the job arguments as JSON to the pipeline's JMS queue on the
 * message broker host of the database settings.
 */
public class WorkflowInformation {
	private static Logger objLogger = Logger.getLogger(WorkflowInformation.class.getName());

	/**
	 * Shared and static: every list below is filtered by it, and null lets every build through.
	 */
	private static String genomeBuild;

	public static String getGenomeBuild() {
		return genomeBuild;
	}

	public static void setGenomeBuild(String genomeBuild) {
		WorkflowInformation.genomeBuild = genomeBuild;
	}

	/**
	 * Writes jobInput.json into the job folder and sends the job to the pipeline queue.
	 *
	 * @return true when the job was sent
	 */
	public static boolean submitJob(JobArguments jobArguments) throws UnknownHostException, JMSException {
		// Fields of type AbstractSureCallDataFile are written to JSON through this adapter.
		Map<Class<?>, Object> adapters = new HashMap<Class<?>, Object>();
		adapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
		String json = PipelineUtil.createJSONString(jobArguments, adapters);
		File jobFolder = new File(jobArguments.getJobFolder());
		try {
			// The result of mkdirs is not checked. If the folder cannot be made, Files.write
			// throws and the job is not sent.
			jobFolder.mkdirs();
			// The same JSON is written to the file and sent. Because the file is written first, a
			// failed write sends nothing.
			Files.write(new File(jobFolder, "jobInput.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			objLogger.error("Cannot write the job input of job " + jobArguments.getJobID(), e);
			return false;
		}
		String host = DBUtil.getProperty(DBUtil.hornetQHost);
		// A missing or blank host means localhost.
		if (host == null || host.trim().isEmpty()) {
			host = "localhost";
		}
		// Resolving the host first makes an unknown host throw UnknownHostException before any
		// connection is tried. The address itself is not used.
		InetAddress.getByName(host.trim());
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
				"tcp://" + host.trim() + ":" + PipelineUtil.getProperty("JMS_BROKER_PORT"));
		// Closing the connection also closes its session and producer. A JMSException reaches the
		// caller after jobInput.json has already been written.
		try (Connection connection = factory.createConnection()) {
			// The session is not transacted, so the message goes out on send with no commit.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(session.createQueue(PipelineUtil.getProperty("JOB_QUEUE_NAME")));
			TextMessage message = session.createTextMessage(json);
			// The job ID is also sent as a message property, next to the JSON body.
			message.setStringProperty("JOB_ID", jobArguments.getJobID());
			producer.send(message);
		} finally {
			// The factory is closed even when the send fails.
			factory.close();
		}
		objLogger.info("Job " + jobArguments.getJobID() + " submitted to the analysis pipeline");
		return true;
	}

	private static IGPREntityDao dao(String name) {
		return MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(name);
	}

	private static boolean ofGenomeBuild(AbstractGPREntity entity) {
		// A null build on either side matches. The comparison ignores case.
		return genomeBuild == null || entity.getGenomeBuild() == null || genomeBuild.equalsIgnoreCase(entity.getGenomeBuild());
	}

	private static LinkedHashMap<String, AnalysisMethod> getAnalysisMethods(EnumSet<AnalysisMethodType> types) {
		LinkedHashMap<String, AnalysisMethod> methods = new LinkedHashMap<String, AnalysisMethod>();
		List<?> all = dao("AnalysisMethodDao").getAllEntities();
		if (all != null) {
			for (Object entity : all) {
				AnalysisMethod method = (AnalysisMethod) entity;
				// Methods of other types are dropped. A later method with the same name replaces
				// the earlier one but keeps its position.
				if (types.contains(method.getMetohdType())) {
					methods.put(method.getName(), method);
				}
			}
		}
		return methods;
	}

	/** The single-sample analysis methods by name. */
	public static LinkedHashMap<String, AnalysisMethod> getAnalysisMethodMap() {
		// Single-sample methods include both the SURE and the HALO types.
		return getAnalysisMethods(EnumSet.of(AnalysisMethodType.SINGLE_SURE, AnalysisMethodType.SINGLE_HALO));
	}

	public static LinkedHashMap<String, AnalysisMethod> getCnvAnalysisMethodsMap() {
		return getAnalysisMethods(EnumSet.of(AnalysisMethodType.CYTO));
	}

	public static LinkedHashMap<String, AnalysisMethod> getTumorNormalAnalysisMethodsMap() {
		return getAnalysisMethods(EnumSet.of(AnalysisMethodType.PAIR_SURE, AnalysisMethodType.PAIR_HALO));
	}

	public static LinkedHashMap<String, AnalysisMethod> getTrioAnalysisMethodsMap() {
		return getAnalysisMethods(EnumSet.of(AnalysisMethodType.TRIO_SURE, AnalysisMethodType.TRIO_HALO));
	}

	public static LinkedHashMap<String, AnalysisMethod> getAioAnalysisMethodsMap() {
		return getAnalysisMethods(EnumSet.of(AnalysisMethodType.AIO_ANALYSIS));
	}

	public static List<String> getAnalysisMethod() {
		return new ArrayList<String>(getAnalysisMethodMap().keySet());
	}

	public static List<String> getCnvAnalysisMethods() {
		return new ArrayList<String>(getCnvAnalysisMethodsMap().keySet());
	}

	public static List<String> getTumorNormalAnalysisMethods() {
		return new ArrayList<String>(getTumorNormalAnalysisMethodsMap().keySet());
	}

	public static List<String> getTrioAnalysisMethods() {
		return new ArrayList<String>(getTrioAnalysisMethodsMap().keySet());
	}

	public static List<String> getAioAnalysisMethods() {
		return new ArrayList<String>(getAioAnalysisMethodsMap().keySet());
	}

	/**
	 * @return the analysis method of this name, or null
	 */
	public static Object getAnalysisMethodByName(String name) {
		return AbstractSureCallDataFile.getAnalysisMethod(name);
	}

	/**
	 * @return the designs of the current genome build by display name
	 */
	public static HashMap<String, GPRDesign> getDesignsMap(String analysisType) {
		// A LinkedHashMap keeps the DAO's order under the HashMap return type.
		HashMap<String, GPRDesign> designs = new LinkedHashMap<String, GPRDesign>();
		List<?> all = dao("DesignDao").getAllEntities();
		if (all != null) {
			for (Object entity : all) {
				GPRDesign design = (GPRDesign) entity;
				if (ofGenomeBuild(design)) {
					// When two designs share a display name, the last one wins.
					designs.put(design.getDisplayName(), design);
				}
			}
		}
		return designs;
	}

	/**
	 * @return the designs of the current genome build whose type (1 for HaloPlex) matches the method type
	 */
	public static HashMap<String, GPRDesign> getDesignsForSpecificTypeMap(String analysisType, int isHalo) {
		HashMap<String, GPRDesign> designs = getDesignsMap(analysisType);
		// Removing through values() removes the map entry. For example, isHalo 1 keeps only
		// designs of type 1.
		designs.values().removeIf(design -> design.getDesignType() != isHalo);
		return designs;
	}

	public static List<ReferenceFile> getReferenceFiles() {
		List<ReferenceFile> references = new ArrayList<ReferenceFile>();
		List<?> all = dao("ReferenceDao").getAllEntities();
		if (all != null) {
			for (Object entity : all) {
				ReferenceFile reference = (ReferenceFile) entity;
				// Only references whose status is "Completed", in any case, are offered.
				if (ofGenomeBuild(reference) && "Completed".equalsIgnoreCase(reference.getReference_status())) {
					references.add(reference);
				}
			}
		}
		return references;
	}

	/**
	 * @return the names of the completed references of the current genome build
	 */
	public static ArrayList<String> getReferences() {
		ArrayList<String> names = new ArrayList<String>();
		for (ReferenceFile reference : getReferenceFiles()) {
			names.add(reference.getReference_name());
		}
		return names;
	}

	private static ReferenceFile getReference(String name) {
		for (ReferenceFile reference : getReferenceFiles()) {
			// The first completed reference of the current build with exactly this name; case
			// matters.
			if (reference.getReference_name().equals(name)) {
				return reference;
			}
		}
		return null;
	}

	/**
	 * @return the design the reference was made with, or "" when there is no such reference
	 */
	public static String getSelectedReferenceDesign(String referenceName) {
		ReferenceFile reference = getReference(referenceName);
		// A missing reference and a missing attribute both give "".
		Object design = reference == null ? null : reference.getEntityAttributes().get("SELECTED_DESIGN");
		return design == null ? "" : design.toString();
	}

	/**
	 * Puts the job, sample and folder of the selected reference into the sample properties of a CNV sample.
	 */
	public static void setSelectedReferenceDetails(String referenceName, AbstractSureCallDataFile dataFile) {
		ReferenceFile reference = getReference(referenceName);
		// An unknown name leaves the sample properties untouched.
		if (reference == null) {
			return;
		}
		dataFile.getSampleProperties().put("SELECTED_REFERENCE_ID", reference.getReference_id());
		dataFile.getSampleProperties().put("SELECTED_REFERENCE_JOB_ID", reference.getReference_job_id());
		dataFile.getSampleProperties().put("SELECTED_REFERENCE_LOC", reference.getSavedFolderPath());
	}

	public static List<KnownVariantSite> getKnownVariantSites() {
		List<KnownVariantSite> sites = new ArrayList<KnownVariantSite>();
		List<?> all = dao("KnownVariantSiteDao").getAllEntities();
		if (all != null) {
			for (Object entity : all) {
				if (ofGenomeBuild((KnownVariantSite) entity)) {
					sites.add((KnownVariantSite) entity);
				}
			}
		}
		return sites;
	}

	/**
	 * @return "&lt;NA&gt;" followed by the display names of the known variant sites of the current genome build
	 */
	public static ArrayList<String> getVariantSites() {
		ArrayList<String> names = new ArrayList<String>();
		// "<NA>" always comes first, so the list has a no-site choice even when the build has no
		// sites.
		names.add("<NA>");
		for (KnownVariantSite site : getKnownVariantSites()) {
			names.add(site.getDisplayName());
		}
		return names;
	}

	/**
	 * @return the tracks (regions of interest) of the current genome build
	 */
	public static List<Track> getROITracks() {
		List<Track> tracks = new ArrayList<Track>();
		List<?> all = dao("TrackDao").getAllEntities();
		if (all != null) {
			for (Object entity : all) {
				if (ofGenomeBuild((Track) entity)) {
					tracks.add((Track) entity);
				}
			}
		}
		return tracks;
	}
}
