/*
 * Runs the DAOs against a real PostgreSQL database that is rebuilt once per class. Setup drops the
 * database through the server's postgres database, and the connection utility applies its scripts
 * to create and seed it. Only then is the factory taken, and every test gets its DAOs from it.
 * Tests save, find, update and delete through IGPREntityDao, naming queries by keys such as
 * GET_JOB_STEPS. Some first insert batch and job rows through the data source's own JDBC
 * connection. All tests share the one database, so rows a test leaves behind stay visible to later
 * ones.
 */
package com.telvizo.genepanel.entities.jdbcDao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AbstractGPREntity;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

/**
 * The data layer on this machine's PostgreSQL, in a database of its own that the program's scripts create, through
 * the DAOs that the factory of the program's Spring context hands out.
 */
public class DataLayerTest {

	/**
	 * Dropped and rebuilt at each class start.
	 */
	private static final String DATABASE = "surecall_test_dao";

	/**
	 * Null until the scripts have built the schema in createDatabase.
	 */
	private static IGPRFactory factory;

	@BeforeClass
	public static void createDatabase() throws Exception {
		// Set before setDBProperties and the scripts run, so that they work on this database name.
		DBUtil.setProperty(DBUtil.databaseName, DATABASE);
		// Connects to the server's postgres database, because PostgreSQL cannot drop a database
		// while connected to it. The password is null, so the server must accept this user without
		// one.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null);
				Statement statement = connection.createStatement()) {
			// IF EXISTS lets a first run on a fresh server pass.
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
		}
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext()); // as SureCallStartup does
		JDBCConnectionUtil connectionUtil = (JDBCConnectionUtil) MainApp.getSpringAppContext().getBean("connectionUtil");
		assertTrue(connectionUtil.applyPendingScripts());
		// The script properties record the seed script with "1" once it has run.
		assertEquals("1", connectionUtil.getScriptProperties().getProperty("002_seed"));
		assertTrue(connectionUtil.applyPendingScripts()); // nothing pending: the schema does not run twice
		factory = MostUsedBeans.getIgprFactoryInstance();
	}

	/**
	 * Pairs the arguments in order as key and value, so columns("a", 1, "b", 2) gives {a=1, b=2}.
	 * An odd count throws at keysAndValues[i + 1], a non-String key throws on the cast, and a
	 * repeated key keeps its last value.
	 */
	private static Map<String, Object> columns(Object... keysAndValues) {
		Map<String, Object> columns = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			columns.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return columns;
	}

	@Test
	public void entitiesAreSavedFoundUpdatedAndDeleted() {
		GPRDesign design = new GPRDesign(1, "Panel", "/tmp/Panel.bed", null, new HashMap<String, Object>());
		design.setGenomeBuild("hg19");
		// The GET_ALL_REF_TAG check at the end looks up design Panel and build hg19 and expects
		// "groupA", so it matches these values.
		ReferenceFile reference = new ReferenceFile("Ref1", "ALIGNED", "Waiting", Collections.emptyList(),
				new HashMap<String, Object>(columns("SELECTED_DESIGN", "Panel")), "groupA", "", 1);
		reference.setGenomeBuild("hg19");
		Track track = new Track();
		track.setTrackName("Exons");
		track.setGenomeBuild("hg38");
		KnownVariantSite site = new KnownVariantSite("Hotspots", "/tmp/h.bed");
		site.setGenomeBuild("hg19");
		RuleSet ruleSet = new RuleSet();
		ruleSet.setRuleSetName("Rules");
		ruleSet.setGenomeBuild("hg19");
		// Ids are read before any save, and getEntityByID later finds the entity under them, so
		// each entity must already carry its stored id from construction.
		Object[][] kinds = { // DAO, entity, its id, its name, the columns to find it by
				{ "DesignDao", design, design.getDesignID(), "Panel", columns("design_name", "Panel", "GENOME_BUILD", "hg19") },
				{ "ReferenceDao", reference, reference.getReference_id(), "Ref1", columns("reference_name", "Ref1") },
				{ "TrackDao", track, track.getTrackID(), "Exons", columns("TRACK_NAME", "Exons", "GENOME_BUILD", "hg38") },
				{ "KnownVariantSiteDao", site, site.getSiteID(), "Hotspots", columns("site_name", "Hotspots", "GENOME_BUILD", "hg19") },
				{ "RuleSetDao", ruleSet, ruleSet.getRuleSetID(), "Rules", columns("ruleset_name", "Rules", "GENOME_BUILD", "hg19") } };
		for (Object[] kind : kinds) {
			IGPREntityDao dao = factory.getGPREntityDao((String) kind[0]);
			AbstractGPREntity entity = (AbstractGPREntity) kind[1];
			assertTrue(dao.saveEntity(entity));
			List<?> found = (List<?>) dao.getEntityByColumn((Map<?, ?>) kind[4]);
			// The DAO name is the assertion message, so a failure names its kind.
			assertEquals((String) kind[0], 1, found.size());
			assertEquals(entity.getClass(), found.get(0).getClass());
			assertEquals(entity.getDisplayName(), ((AbstractGPREntity) found.get(0)).getDisplayName());

			entity.setOwnerID("U000007"); // saving again updates the stored one
			assertTrue(dao.saveEntity(entity));
			// A size of 1 shows the second save replaced the row rather than adding one, provided
			// the DAO's table holds nothing else at this point.
			assertEquals(1, dao.getAllEntities().size());
			assertEquals("U000007", ((AbstractGPREntity) dao.getEntityByID((String) kind[2])).getOwnerID());

			// deleted the way the tree views do: by genome build and name, or by id
			Map<String, Object> key = columns("", new Object[] { entity.getGenomeBuild(), kind[3] });
			// The rule set is deleted by id and the other four kinds by the pair.
			assertTrue("RuleSetDao".equals(kind[0]) ? dao.deleteEntityByID((String) kind[2]) : dao.deleteEntityByColumnValue(key));
			// A lookup after deletion returns null rather than throwing.
			assertNull(dao.getEntityByID((String) kind[2]));
		}

		// named updates of the stored document
		IGPREntityDao references = factory.getGPREntityDao("ReferenceDao");
		// Saved again after its deletion in the loop, so the named updates below have a row to
		// change.
		references.saveEntity(reference);
		// The arguments are the job id, then the reference id.
		references.updateEntityData(null, "UPDATE_REFERENCE_MASTER_REFERENCE_JOB_ID_BY_REFERENCE_ID",
				new Object[] { "JOB1", reference.getReference_id() }, null);
		// Keyed by JOB1, which the previous update wrote, so it must run after it.
		references.updateEntityData("JOB1", "UPDATE_REFERENCE_STATUS_AFTER_ABORT", "Aborted", null);
		assertEquals("Aborted", references.getEntityData(reference.getReference_id(), "REFERENCE_STATUS", null));
		assertEquals(Arrays.asList("groupA"),
				references.getEntityData(null, "GET_ALL_REF_TAG", columns("DESIGN", "Panel", "GENOME_BUILD", "hg19")));
		assertEquals("JOB1", ((ReferenceFile) references.getEntityByID(reference.getReference_id())).getReference_job_id());
	}

	@Test
	public void analysisMethodsAndTemplatesAreFoundByName() {
		IGPREntityDao methods = factory.getGPREntityDao("AnalysisMethodDao");
		AnalysisMethod method = new AnalysisMethod();
		method.setId("AnalysisMethod1");
		method.setName("Default");
		method.setWfType("SINGLE_SAMPLE_ANALYSIS_METHOD");
		// Parameters are stored per genome build. The hg38 value added later is read back by
		// build.
		method.setParameter("SELECTED_TRACK", "hg19", "Exons");
		methods.saveEntity(method);
		// With a filter this returns a single value, the id. With a null filter, as below, it
		// returns a list.
		assertEquals("AnalysisMethod1", methods.getAllEntitiesColumnData("ANALYSIS_METHOD_ID", columns("ANALYSIS_METHOD_NAME", "Default")));
		// beside the default methods that the seed holds
		assertTrue(((List<?>) methods.getAllEntitiesColumnData("workflow_name", null)).contains("Default"));
		method.setParameter("SELECTED_TRACK", "hg38", "Genes");
		// Writes the whole parameter map, keyed by the method id.
		methods.updateEntityData(method.getId(), "UPDATE_PARAM_MAP", method.getParamMap(), null);
		assertEquals("Genes", ((AnalysisMethod) methods.getEntityByID("AnalysisMethod1")).getParameter("SELECTED_TRACK", "hg38"));
		// After the update, the track check finds Genes in hg38 in use by a method and returns a
		// Boolean.
		assertTrue((Boolean) factory.getGPREntityDao("TrackDao").getEntityData(null, "CHECK_TRACK_USED_IN_ANALYSIS_METHOD",
				columns("name", "Genes", "GENOME_BUILD", "hg38")));

		// the template DAO gives one template, not a list
		IGPREntityDao templates = factory.getGPREntityDao("CategorizationTemplateDao");
		CategorizationTemplate template = new CategorizationTemplate();
		template.setName("Five");
		templates.saveEntity(template);
		assertEquals("Five", ((CategorizationTemplate) templates.getEntityByColumn(columns("NAME", "Five"))).getName());
		assertTrue(templates.deleteEntityByColumnValue(columns("NAME", "Five")));
		assertNull(templates.getEntityByColumn(columns("NAME", "Five")));
	}

	@Test
	public void loginFindsTheUserItsStateAndItsRole() {
		IGPREntityDao users = factory.getGPREntityDao("UserDao");
		UserInfo user = new UserInfo();
		user.setId("U000002");
		user.setUserName("alice");
		user.setDomain("LAB");
		assertTrue(users.saveEntity(user));
		// Login looks up the user by the dotted key user.name together with USER_DOMAIN.
		Map<String, Object> login = columns("user.name", "alice", "USER_DOMAIN", "LAB");
		// Returns the user id and the active flag as text.
		assertArrayEquals(new String[] { "U000002", "true" }, (String[]) users.getEntityData(null, "USER_ID", login));
		assertNull(users.getEntityData(null, "USER_ROLE_ID", columns("USER_ID", "U000002"))); // no role yet

		// Finds a seeded role's id by its name, then assigns it. Reading the role name then takes
		// two lookups: user to user-role id, and that id to the name.
		String roleId = (String) users.getEntityData(null, "ROLE_ID", columns("ROLE_ID", "Scientist"));
		users.updateEntityData("U000002", "USER_ROLE", roleId, null);
		String userRoleId = (String) users.getEntityData(null, "USER_ROLE_ID", columns("USER_ID", "U000002"));
		assertEquals("Scientist", users.getEntityData(null, "USER_ROLE_NAME", columns("USER_ROLE_ID", userRoleId)));
		// Exactly these three seeded role names, in alphabetical order.
		assertEquals(Arrays.asList("Administrator", "Scientist", "Technician"), users.getAllEntitiesColumnData("USER_ROLE_NAME", null));

		// Turning the status off does not stop the login lookup; only the second element changes,
		// to "false".
		users.updateEntityData("U000002", "USER_STATUS", Boolean.FALSE, null);
		assertEquals("false", ((String[]) users.getEntityData(null, "USER_ID", login))[1]);
		assertEquals("U000002", users.getEntityData(null, "USER_MAX_ID", null));
		assertEquals("alice", users.getEntityData("U000002", "OWNER_NAME", null));
		// An unknown user gives null. Compare this with the SQL_EXCEPTION marker when the server
		// is unreachable.
		assertNull(users.getEntityData(null, "USER_ID", columns("user.name", "bob", "USER_DOMAIN", "LAB")));
	}

	@Test
	public void jobConsoleReadsTheStepsAndCancellingDeletesTheJob() throws Exception {
		try (Connection connection = ((BasicDataSource) MainApp.getSpringAppContext().getBean("dataSource")).getConnection();
				Statement statement = connection.createStatement()) {
			// Instance 5 has execution 8, which has one step. Job J1 points at instance 5, and
			// sample S1 belongs to J1. The statements are sent as one string separated by
			// semicolons.
			statement.execute("INSERT INTO BATCH_JOB_INSTANCE VALUES (5, 0, 'job', 'k5');"
					+ "INSERT INTO BATCH_JOB_EXECUTION (JOB_EXECUTION_ID, JOB_INSTANCE_ID, CREATE_TIME) VALUES (8, 5, now());"
					+ "INSERT INTO BATCH_STEP_EXECUTION (STEP_EXECUTION_ID, VERSION, STEP_NAME, JOB_EXECUTION_ID, START_TIME, END_TIME, STATUS)"
					+ " VALUES (1, 0, 'AlignStep', 8, '2024-03-01 10:00:00', '2024-03-01 10:05:00', 'COMPLETED');"
					+ "INSERT INTO job_summary (job_id, job_name, status, job_instance_id) VALUES ('J1', 'Sample1', 'Running', 5);"
					+ "INSERT INTO sample_master (sample_id, job_id) VALUES ('S1', 'J1');");
		}
		IGPREntityDao jobs = factory.getGPREntityDao("JobDao");
		// Steps are looked up by execution id. Each row is {start, step name, end, status} as
		// strings.
		List<?> steps = (List<?>) jobs.getEntityData(null, "GET_JOB_STEPS", columns("JOB_EXECUTION_ID", 8));
		assertArrayEquals(new String[] { "2024-03-01 10:00:00", "AlignStep", "2024-03-01 10:05:00", "COMPLETED" },
				(String[]) steps.get(0));
		jobs.updateEntityData("J1", "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", "Aborted", null);
		assertEquals("Aborted", jobs.getEntityData("J1", "GET_STATUS_OF_JOB", null));

		// CancelJobWorker's sequence
		Integer instance = (Integer) jobs.getEntityData("J1", "GET_JOB_ID", null);
		Integer execution = (Integer) jobs.getEntityData(instance.toString(), "GET_JOB_EXECUTION_ID", null);
		assertEquals(Arrays.asList("S1"), jobs.getEntityData("J1", "GET_SAMPLE_IDS_FOR_JOB_ID", null));
		// Deletes the summary row and sample first, then the batch rows by execution id. After
		// that, the steps of execution 8 are gone and the J1 lookups return null.
		assertTrue(jobs.deleteEntityByID("J1"));
		assertTrue(factory.getGPREntityDao("SampleDao").deleteEntityByID("S1"));
		assertTrue(jobs.deleteEntityData(execution.toString(), "DELETE_FROM_BATCH_JOB_PARAMS_WHERE_JOB_ID", null));
		assertTrue(jobs.deleteEntityData(execution.toString(), "DELETE_FROM_BATCH_JOB_INSTANCE_WHERE_JOB_ID", null));
		assertTrue(((List<?>) jobs.getEntityData(null, "GET_JOB_STEPS", columns("JOB_EXECUTION_ID", 8))).isEmpty());
		assertNull(jobs.getEntityData("J1", "GET_STATUS_OF_JOB", null));
		assertNull(jobs.getEntityData("J1", "GET_JOB_ID", null));
	}

	@Test
	public void jobsAndDesignImportsCutOffByAStopAreMarkedFailed() throws Exception {
		try (Connection connection = ((BasicDataSource) MainApp.getSpringAppContext().getBean("dataSource")).getConnection();
				Statement statement = connection.createStatement()) {
			// Rows are stamped with this machine's name. I4 carries another host's name and is
			// expected to stay Running after the reset.
			String here = PipelineUtil.getLocalHostName();
			statement.execute("INSERT INTO job_summary (job_id, status, client_name) VALUES ('I1', 'Running', '" + here
					+ "'), ('I2', 'Waiting', '" + here + "'), ('I3', 'Completed', '" + here + "'), ('I4', 'Running', 'another-pc')");
		}
		IGPREntityDao jobs = factory.getGPREntityDao("JobDao");
		IGPREntityDao designs = factory.getGPREntityDao("DesignDao");
		GPRDesign importing = new GPRDesign(1, "Cut", null, null, new HashMap<String, Object>(columns("DESIGN_STATUS", "Importing")));
		GPRDesign imported = new GPRDesign(1, "Done", null, null, new HashMap<String, Object>(columns("DESIGN_STATUS", "Completed")));
		designs.saveEntity(importing);
		designs.saveEntity(imported);
		// the re-annotation flag of a job (GenePanelReviewTab)
		assertTrue(jobs.updateEntityData("I3", "UPDATE_JOB_PROPERTY_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", true,
				columns("PROPERTY", "IS_REANNOTATIONJOB", "USER_ID", "U000001")));

		// Running and Waiting jobs of this host become Failed and Completed ones are left alone.
		// The Importing design becomes Failed and the Completed one keeps its status.
		PipelineProcessUtil.updateStatusForInterruptedJobs();
		PipelineProcessUtil.updateStatusForInterruptedDesignJobs();
		assertEquals("Failed", jobs.getEntityData("I1", "GET_STATUS_OF_JOB", null));
		assertEquals("Failed", jobs.getEntityData("I2", "GET_STATUS_OF_JOB", null));
		assertEquals("Completed", jobs.getEntityData("I3", "GET_STATUS_OF_JOB", null));
		assertEquals("Running", jobs.getEntityData("I4", "GET_STATUS_OF_JOB", null));
		assertEquals("Failed", designs.getEntityData(importing.getDesignID(), "DESIGN_STATUS", null));
		assertEquals("Completed", designs.getEntityData(imported.getDesignID(), "DESIGN_STATUS", null));
		// Removes the rows this test added.
		for (String job : new String[] { "I1", "I2", "I3", "I4" }) {
			jobs.deleteEntityByID(job);
		}
		designs.deleteEntityByID(importing.getDesignID());
		designs.deleteEntityByID(imported.getDesignID());
	}

	@Test
	public void trackRegionsAreLoadedIntoTheDatabase() throws Exception {
		File bed = File.createTempFile("track", ".bed");
		// Removed when the JVM exits.
		bed.deleteOnExit();
		Files.write(bed.toPath(), Arrays.asList("#chr\tstart\tend\tname", "chr1\t100\t200\tA", "chr2\t5\t50\tB"));
		IGPREntityDao regions = factory.getGPREntityDao("trackPgDao");
		// Loads the file's two regions under id Track1, with the track's TYPE given in the extra
		// map.
		assertTrue(regions.updateEntityData("Track1", "INSERT_TRACK_IN_PG_DB", bed, columns("TYPE", "bed_track")));
		assertTrue(regions.deleteEntityByColumnValue(columns("TRACK_ID", "Track1")));
		// An unknown column makes the delete return false rather than throw.
		assertFalse(regions.deleteEntityByColumnValue(columns("NO_SUCH_COLUMN", "x")));
	}

	@Test
	public void anUnreachableServerGivesTheMarkersTheCallersCheck() {
		// Port 1 on loopback, where this test expects no server.
		BasicDataSource nowhere = new BasicDataSource();
		nowhere.setDriverClassName("org.postgresql.Driver");
		nowhere.setUrl("jdbc:postgresql://127.0.0.1:1/" + DATABASE);
		JDBCEntityDao users = new JDBCEntityDao();
		users.setDataSource(nowhere);
		users.setQueryGroup("user");
		assertFalse(users.checkConnection());
		// On a failed connection, the login query returns an array whose first element is the
		// SQL_EXCEPTION marker. Other queries give null and updates give false.
		assertEquals(JDBCEntityDao.SQL_EXCEPTION,
				((String[]) users.getEntityData(null, "USER_ID", columns("user.name", "alice", "USER_DOMAIN", "LAB")))[0]);
		assertNull(users.getEntityData("U000002", "USER_ROLE", null));
		assertFalse(users.updateEntityData("U000002", "USER_STATUS", Boolean.TRUE, null));
		// A factory DAO on the real server still connects, untouched by the failed one.
		assertTrue(factory.getGPREntityDao("VcfVariantDao").checkConnection());
		// the check of new DB settings at start and in the settings screen
		JDBCConnectionUtil connectionUtil = (JDBCConnectionUtil) MainApp.getSpringAppContext().getBean("connectionUtil");
		// In these two cases the result follows the first host and port: unreachable gives false,
		// and the configured server gives true.
		assertFalse(connectionUtil.testDBConnection("127.0.0.1", "1", "127.0.0.1", "5432"));
		assertTrue(connectionUtil.testDBConnection(DBUtil.getProperty(DBUtil.databaseHost),
				DBUtil.getProperty(DBUtil.databasePort), "127.0.0.1", "1"));
	}
}
