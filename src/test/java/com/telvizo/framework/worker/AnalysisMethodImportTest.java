/*
 * Integration tests that import, export, view, save and delete analysis methods against a
 * PostgreSQL database that is dropped and created again for this class, driving the method screen
 * through SwingDriver. The class setup drops the database, launches the program, lets initDB
 * create it and makes the current user an administrator. It also initialises the method screen on
 * the event thread. importFile writes JSON to a temporary file and runs the ImportAnalysisMethod
 * command to completion; method reads the stored result back by name. All tests share one database
 * and one screen, so each creates methods under names of its own, and tests that change what the
 * screen shows put it back before they end.
 */
package com.telvizo.framework.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.ui.dialog.AnalysisMethodCreateDialog;
import com.telvizo.genepanel.ui.navigator.Navigator;
import com.telvizo.genepanel.ui.navigator.NavigatorStepElement;
import com.telvizo.genepanel.ui.navigator.NavigatorStepGroupElement;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodGenomicTable;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodTreeView;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing an analysis method file (the command ImportAnalysisMethod of the import dialog: WValidateMethod, then
 * WSaveMethod, then the method screen refreshed), on a database of its own that the program's scripts create, with
 * the default methods they seed.
 */
public class AnalysisMethodImportTest {

	/**
	 * Set as the database name before any connection is made, so initDB and every DAO below work
	 * on this database.
	 */
	private static final String DB = "surecall_test_methods";

	@BeforeClass
	public static void programWithItsMethodScreen() throws Exception {
		DBUtil.setProperty(DBUtil.databaseName, DB);
		// Connects to the "postgres" maintenance database, since PostgreSQL will not drop the
		// database a session is connected to; no password is passed.
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			// IF EXISTS lets both a first run and a rerun start from nothing, and initDB below
			// then creates the database afresh.
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
		SwingDriver.launch();
		// Must come after the launch and the name change above, so the program's context exists
		// and points at the new database.
		MainApp.initDB();
		// the annotation version that the default methods name is installed
		for (String build : new String[] {"hg19", "hg38"}) {
			// mkdirs is a no-op for folders that already exist, so reruns are harmless.
			new File(PipelineUtil.getProperty("COMMON_STORAGE_DIR"), "Annotations/" + build + "/V1").mkdirs();
		}
		UserInfo user = MostUsedBeans.getUserInfo();
		// The imported method's owner is expected to be this id, and the administrator role lets
		// the screen offer every action the tests use.
		user.setId("U000001");
		user.setRole("Administrator");
		// Screen components are built and refreshed on the event thread; invokeAndWait makes the
		// setup finish before any test starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TabPanel screen = (TabPanel) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
				screen.init();
				screen.setTabInitilized(true); // as the tab pane does when it shows the screen
				screen.refresh();
			}
		});
	}

	/**
	 * Looks a method up by name through the DAO, under a column key taken from the message
	 * catalogue, and returns the first match, or null when the DAO returns null or an empty list.
	 */
	private static AnalysisMethod method(String name) {
		Map<String, String> byName = new HashMap<String, String>();
		byName.put(Messages.getMessage(150159), name);
		List<?> found = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").getEntityByColumn(byName);
		return found == null || found.isEmpty() ? null : (AnalysisMethod) found.get(0);
	}

	/**
	 * task.get() blocks until the import has finished, so the returned context already holds
	 * ERROR_MSG and MISSING_ANALYSIS_METHOD_PARAMETERS when those are set.
	 */
	private static CommandContext importFile(String json, String name) throws Exception {
		File file = File.createTempFile("method", ".json");
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ANALYSIS_METHOD_JSON_PATH", file.getAbsolutePath());
		parameters.put("ANALYSIS_METHOD_NAME", name);
		CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("ImportAnalysisMethod", parameters);
		task.execute();
		task.get();
		return task.getCommandContext();
	}

	@Test
	public void anImportedMethodKeepsItsParametersAndGetsTheDefaultsOfThoseItLacks() throws Exception {
		AnalysisMethod original = method("Default SureSelect Method");
		// Only the serialised copy is altered: PLOIDY becomes "3" and READ_DEPTH_THRESHOLD is
		// dropped. The import must keep the first and fill in the second with "20", reporting it
		// as missing.
		original.getParamMap().put("PLOIDY", "3");
		original.getParamMap().remove("READ_DEPTH_THRESHOLD");
		String json = new com.google.gson.Gson().toJson(original);
		CommandContext context = importFile(json, "Imported SureSelect");
		assertNull(context.get("ERROR_MSG"));
		AnalysisMethod imported = method("Imported SureSelect");
		assertEquals("U000001", imported.getOwnerID());
		assertEquals("3", imported.getParamMap().get("PLOIDY"));
		assertEquals("20", imported.getParamMap().get("READ_DEPTH_THRESHOLD"));
		assertTrue(((java.util.Set<?>) context.get("MISSING_ANALYSIS_METHOD_PARAMETERS")).contains("READ_DEPTH_THRESHOLD"));
		// An untouched parameter must come through the import unchanged.
		assertEquals(original.getParamMap().get("MIN_QUALITY_FOR_SNPPET_BASE"), imported.getParamMap().get("MIN_QUALITY_FOR_SNPPET_BASE"));
	}

	@Test
	public void theChecksOfAnImportedMethod() throws Exception {
		AnalysisMethod outOfRange = method("Default HaloPlex Method");
		// A PLOIDY of "9" is not refused; the import stores "2" in its place, as the assertion
		// below expects.
		outOfRange.getParamMap().put("PLOIDY", "9");
		importFile(new com.google.gson.Gson().toJson(outOfRange), "Ploidy Nine");
		assertEquals("2", method("Ploidy Nine").getParamMap().get("PLOIDY"));

		AnalysisMethod twoCallers = method("Default HaloPlex Method");
		// Turning on one more SNP caller flag makes the import fail with the single-algorithm
		// message followed by "\nSNP Calling", and nothing is stored under the new name.
		twoCallers.getParamMap().put("BAQ_SNP_CALLER_FLAG", "true");
		CommandContext refused = importFile(new com.google.gson.Gson().toJson(twoCallers), "Two Callers");
		assertTrue(String.valueOf(refused.get("ERROR_MSG")).startsWith(Messages.getMessage("SINGLE_ALGO_CHECK_FAILED") + "\nSNP Calling"));
		assertNull(method("Two Callers"));

		// A minimal JSON with an unrecognised wfType and no parameters gives message 150069, and
		// again nothing is stored.
		CommandContext notAMethod = importFile("{\"name\": \"x\", \"wfType\": \"SOMETHING\", \"paramMap\": {}}", "Not A Method");
		assertEquals(Messages.getMessage(150069), notAMethod.get("ERROR_MSG"));
		assertNull(method("Not A Method"));
	}

	/** The method tree of the screen, with the method of that name selected. */
	private static GPRAnalysisMethodTreeView select(String name) throws Exception {
		// The lambda runs on the event thread and can only assign to an effectively final holder,
		// so the view found there is passed out through this reference.
		AtomicReference<GPRAnalysisMethodTreeView> view = new AtomicReference<GPRAnalysisMethodTreeView>();
		SwingUtilities.invokeAndWait(() -> {
			TabPanel screen = (TabPanel) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
			// Takes the first JTree in the screen, since no text is given to match.
			JTree tree = SwingDriver.find(screen, JTree.class, null);
			view.set((GPRAnalysisMethodTreeView) SwingUtilities.getAncestorOfClass(GPRAnalysisMethodTreeView.class, tree));
			// Depth-first over every node: each node whose method has the name is selected, and
			// because setSelectionPath replaces the selection, the last match wins if names
			// repeat.
			Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
				if (node.getUserObject() instanceof AnalysisMethod && name.equals(((AnalysisMethod) node.getUserObject()).getName())) {
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			}
		});
		return view.get();
	}

	@Test
	public void anExportedMethodImportsBackWithItsParameters() throws Exception {
		GPRAnalysisMethodTreeView view = select("Default SureSelect Trio Method");
		File file = new File(Files.createTempDirectory("export").toFile(), "Exported Trio.json");
		// Queued with invokeLater so this thread stays free to call SwingDriver.choose and answer
		// while Export runs on the event thread.
		SwingUtilities.invokeLater(() -> ((CommandTask) view.Export()).execute());
		SwingDriver.choose(file);
		assertEquals(Messages.getMessage(151655), SwingDriver.answer("OK"));
		CommandContext context = importFile(new String(Files.readAllBytes(file.toPath()), "UTF-8"), "Exported Trio");
		// An export that is imported back unchanged lacks no parameters and stores a parameter map
		// equal to that of its source.
		assertEquals("an unchanged export lacks no parameter", 0, ((java.util.Set<?>) context.get("MISSING_ANALYSIS_METHOD_PARAMETERS")).size());
		assertEquals(method("Default SureSelect Trio Method").getParamMap(), method("Exported Trio").getParamMap());
	}

	/** Shows the method in the method screen, as the tree's View does. */
	private static GPRAnalysisMethodDisplayView view(AnalysisMethod method) throws Exception {
		// The method goes in under a key taken from the message catalogue, and SwingDriver.run
		// executes the ViewMethod command; the display view bean is then returned for the tests to
		// drive.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(Messages.getMessage(150296), method);
		SwingDriver.run(MostUsedBeans.getCommandManager().getCommandTask("ViewMethod", parameters));
		return (GPRAnalysisMethodDisplayView) MainApp.getSpringAppContext().getBean("analysisMethodDisplayView");
	}

	@Test
	public void everyStepOfEachDefaultMethodOpens() throws Exception {
		// Every stored method is listed, but only those owned by "GLOBAL" are opened below.
		List<?> methods = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").getAllEntities();
		for (Object each : methods) {
			AnalysisMethod method = (AnalysisMethod) each;
			if ("GLOBAL".equals(method.getOwnerID())) {
				GPRAnalysisMethodDisplayView view = view(method);
				SwingUtilities.invokeAndWait(() -> {
					// The navigator bean is looked up by the name of the method type's enum
					// constant, and each step panel of each group is selected in turn. Any
					// exception raised while a panel opens fails the test.
					for (NavigatorStepGroupElement group : ((Navigator) MainApp.getSpringAppContext().getBean(method.getMetohdType().name())).getGroupElements()) {
						for (NavigatorStepElement step : group.getSteps()) {
							view.changeSelectedPanel(step.getParamUICLass());
						}
					}
				});
			}
		}
		// get(0) assumes the DAO returned at least one method, which the seeded defaults provide.
		view((AnalysisMethod) methods.get(0)); // another method shown: the page is clean again for the other tests
	}

	/**
	 * Returns the parameter panel of the navigator step bean with that name.
	 */
	private static AbstractParameterPanel step(String name) {
		return ((NavigatorStepElement) MainApp.getSpringAppContext().getBean(name)).getParamUICLass();
	}

	@Test
	public void anAllInOneMethodKeepsTheGenomicRegionsOfItsVariantFilter() throws Exception {
		TabPanel screen = (TabPanel) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
		GPRAnalysisMethodDisplayView view = view(method("Default All-in-One Method"));
		SwingUtilities.invokeAndWait(() -> {
			// The barcode step must contain a radio button, and the CNV step an enabled field
			// showing "6.0". Opening the advanced filter on the variant filter step must make the
			// genomic table's filter panel visible.
			view.changeSelectedPanel(step("aioBarcodeStep"));
			assertTrue(SwingDriver.find(view, JRadioButton.class, null) != null);
			view.changeSelectedPanel(step("aioCnvStep"));
			assertTrue(SwingDriver.find(view, JTextField.class, "6.0").isEnabled());
			view.changeSelectedPanel(step("aioVariantFilterStep"));
			SwingDriver.find(view, AbstractButton.class, Messages.getMessage("ADVANCE_FILTER_FLAG")).doClick();
			assertTrue(AnalysisMethodGenomicTable.advancefilterpanel.isVisible());
		});
		SwingDriver.click(screen, Messages.getMessage("SAVE_AS")); // the filter on, without a region
		// The refusal names the step, here " - ( SNP Filter)", after two catalogue messages.
		assertEquals(Messages.getMessage(150919) + Messages.getMessage(150201) + " - ( SNP Filter)", SwingDriver.answer("OK"));
		// Regions are stored as "chromosome:start-stop" joined by ";" in the order they were
		// added, giving "chr2:100-200;chr3:5-50".
		addRegion(view, "chr2", "100", "200");
		addRegion(view, "chr3", "5", "50");
		SwingDriver.click(screen, Messages.getMessage("SAVE_AS"));
		AnalysisMethodCreateDialog dialog = SwingDriver.window(AnalysisMethodCreateDialog.class);
		SwingUtilities.invokeAndWait(() -> SwingDriver.find(dialog, JTextField.class, null).setText("AIO Regions"));
		SwingDriver.click(dialog, Messages.getMessage(150071));
		// Save As creates the method through a dialog and a background command, so the test polls
		// until method returns it instead of reading it at once.
		SwingDriver.waitFor(() -> method("AIO Regions"));
		assertEquals("chr2:100-200;chr3:5-50", method("AIO Regions").getParamMap().get("ADVANCE_FILTER_GENOMIC_REGIONS"));
		SwingDriver.settle();

		SwingUtilities.invokeAndWait(() -> {
			view.changeSelectedPanel(step("aioCnvStep"));
			// The CNV threshold is edited to "7.0" and then cancelled: the original parameter map
			// must still hold "6.0", the field must show "6.0" again, and the screen must not be
			// dirty.
			SwingDriver.find(view, JTextField.class, "6.0").setText("7.0");
		});
		SwingDriver.click(screen, Messages.getMessage("CANCEL"));
		SwingDriver.settle();
		assertEquals("6.0", GPRAnalysisMethodDisplayView.originalParaMap.get("ABERRATION_SCORE_THRESHOLD"));
		assertTrue(SwingDriver.find(view, JTextField.class, "6.0") != null);
		assertTrue(!screen.isDirty());

		GPRAnalysisMethodTreeView tree = select("AIO Regions");
		File file = new File(Files.createTempDirectory("export").toFile(), "AIO Regions.json");
		// Export, then import under a new name: the regions must survive the round trip, and no
		// parameter may be reported missing.
		SwingUtilities.invokeLater(() -> ((CommandTask) tree.Export()).execute());
		SwingDriver.choose(file);
		SwingDriver.answer("OK");
		CommandContext context = importFile(new String(Files.readAllBytes(file.toPath()), "UTF-8"), "AIO Regions Imported");
		assertEquals(0, ((java.util.Set<?>) context.get("MISSING_ANALYSIS_METHOD_PARAMETERS")).size());
		assertEquals("chr2:100-200;chr3:5-50", method("AIO Regions Imported").getParamMap().get("ADVANCE_FILTER_GENOMIC_REGIONS"));

		// the saved method shown afresh (its track filter off): Save stores an added region, and another step can be chosen
		view(method("Default All-in-One Method"));
		// Showing another method first, then this one, gives a fresh view whose track filter is
		// off.
		GPRAnalysisMethodDisplayView saved = view(method("AIO Regions"));
		SwingUtilities.invokeAndWait(() -> saved.changeSelectedPanel(step("aioVariantFilterStep")));
		// A third region is added and saved with Save_Selected; the stored string grows to
		// "chr2:100-200;chr3:5-50;chr4:1-10".
		addRegion(saved, "chr4", "1", "10");
		SwingUtilities.invokeLater(saved::Save_Selected);
		assertEquals(Messages.getMessage(150921) + "AIO Regions", SwingDriver.answer("OK"));
		SwingDriver.settle();
		assertEquals("chr2:100-200;chr3:5-50;chr4:1-10", method("AIO Regions").getParamMap().get("ADVANCE_FILTER_GENOMIC_REGIONS"));
		assertTrue(!screen.isDirty());
		JLabel cnvStep = SwingDriver.find(saved, JLabel.class, Messages.getMessage("AIOCYTO_CNV_FLAG"));
		// A single MOUSE_CLICKED event on the CNV step's label does what a user's click on that
		// step would. It is queued later, so a dialog it might open cannot block this thread.
		Runnable chooseCnvStep = () -> cnvStep.dispatchEvent(new MouseEvent(cnvStep, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		SwingUtilities.invokeLater(chooseCnvStep);
		SwingDriver.settle();
		// No option pane may be showing, so the step change went through without a warning.
		assertNull(SwingDriver.showing(JOptionPane.class));
		assertTrue(SwingDriver.find(saved, JTextField.class, "6.0") != null);

		// the track filter turned on without a track: the step is not left until one is chosen
		SwingUtilities.invokeAndWait(() -> saved.changeSelectedPanel(step("aioVariantFilterStep")));
		// After this click, leaving the variant filter step must be refused with a message that
		// starts with "( Variant Filters )".
		SwingDriver.click(saved, Messages.getMessage(151400));
		SwingDriver.settle();
		SwingUtilities.invokeLater(chooseCnvStep);
		assertTrue(SwingDriver.answer("OK").startsWith("( Variant Filters )"));
		// Cancel leaves the screen without pending edits for the tests that follow.
		SwingDriver.click(screen, Messages.getMessage("CANCEL"));
		SwingDriver.settle();
	}

	/**
	 * The chromosome box and the start and stop fields are static members of
	 * AnalysisMethodGenomicTable, so the view argument is only used to find the add button.
	 */
	private static void addRegion(GPRAnalysisMethodDisplayView view, String chromosome, String start, String stop) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AnalysisMethodGenomicTable.chrComboBox.setSelectedItem(chromosome);
			AnalysisMethodGenomicTable.startField.setText(start);
			AnalysisMethodGenomicTable.stopField.setText(stop);
			SwingDriver.find(view, AbstractButton.class, Messages.getMessage(150132)).doClick();
		});
	}

	@Test
	public void exportAfterSaveWritesTheSavedValues() throws Exception {
		importFile(new com.google.gson.Gson().toJson(method("Default CNV Method")), "Saved Then Exported");
		GPRAnalysisMethodTreeView tree = select("Saved Then Exported");
		// Selecting in the tree loads the method into the display view out of line, so the test
		// waits until the view reports this name before editing it.
		SwingDriver.waitFor(() -> "Saved Then Exported".equals(GPRAnalysisMethodDisplayView.selectedMethodName) ? Boolean.TRUE : null);
		SwingDriver.settle();
		GPRAnalysisMethodDisplayView view = (GPRAnalysisMethodDisplayView) MainApp.getSpringAppContext().getBean("analysisMethodDisplayView");
		SwingUtilities.invokeAndWait(() -> {
			view.changeSelectedPanel(step("qcStep"));
			// On the QC step, the field showing "20" holds READ_DEPTH_THRESHOLD, as the export
			// check below confirms by expecting "35".
			SwingDriver.find(view, JTextField.class, "20").setText("35");
		});
		SwingUtilities.invokeLater(view::Save_Selected);
		SwingDriver.answer("OK");
		SwingDriver.settle();

		File file = new File(Files.createTempDirectory("export").toFile(), "Saved Then Exported.json");
		SwingUtilities.invokeLater(() -> ((CommandTask) tree.Export()).execute());
		SwingDriver.choose(file);
		SwingDriver.answer("OK");
		AnalysisMethod exported = new com.google.gson.Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), AnalysisMethod.class);
		// The export is read back with Gson and must carry the saved value, not the one the method
		// was imported with.
		assertEquals("35", exported.getParamMap().get("READ_DEPTH_THRESHOLD"));
	}

	@Test
	public void aMethodThatAJobUsesIsNotDeleted() throws Exception {
		importFile(new com.google.gson.Gson().toJson(method("Default CNV Method")), "Used By A Job");
		try (Connection connection = TestDatabase.connect()) {
			// A job_summary row naming the method makes Delete refuse with message 151012,
			// formatted with the method name, and the method stays stored.
			connection.createStatement().execute("INSERT INTO job_summary (job_id, status, analysis_method) VALUES ('J1', 'Completed', 'Used By A Job')");
		}
		GPRAnalysisMethodTreeView view = select("Used By A Job");
		SwingUtilities.invokeLater(view::Delete_Selected);
		assertEquals(Messages.applyPattern(151012, new Object[] {"Used By A Job"}), SwingDriver.answer("OK"));
		assertTrue(method("Used By A Job") != null);

		try (Connection connection = TestDatabase.connect()) {
			// Clears every job_summary row, so the second Delete is confirmed with "Yes" and the
			// test waits until the method is gone.
			connection.createStatement().execute("DELETE FROM job_summary");
		}
		SwingUtilities.invokeLater(view::Delete_Selected);
		SwingDriver.answer("Yes");
		SwingDriver.waitFor(() -> method("Used By A Job") == null ? Boolean.TRUE : null);
	}
}
