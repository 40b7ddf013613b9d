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
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing an analysis method file (the command ImportAnalysisMethod of the import dialog: WValidateMethod, then
 * WSaveMethod, then the method screen refreshed), on a database of its own that the program's scripts create, with
 * the default methods they seed.
 */
public class AnalysisMethodImportTest {

	private static final String DB = "surecall_test_methods";

	public static class TestApplication extends Application {
		@Override
		protected void startup() {
		}
	}

	@BeforeClass
	public static void programWithItsMethodScreen() throws Exception {
		DBUtil.setProperty(DBUtil.databaseName, DB);
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
		Application.launch(TestApplication.class, new String[0]);
		for (int i = 0; i < 200; i++) {
			try {
				Application.getInstance();
				break;
			} catch (IllegalStateException notYet) {
				Thread.sleep(50);
			}
		}
		MainApp.initDB();
		UserInfo user = MostUsedBeans.getUserInfo();
		user.setId("U000001");
		user.setRole("Administrator");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TabPanel screen = (TabPanel) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
				screen.init();
				screen.refresh();
			}
		});
	}

	private static AnalysisMethod method(String name) {
		Map<String, String> byName = new HashMap<String, String>();
		byName.put(Messages.getMessage(150159), name);
		List<?> found = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").getEntityByColumn(byName);
		return found == null || found.isEmpty() ? null : (AnalysisMethod) found.get(0);
	}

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
		assertEquals(original.getParamMap().get("MIN_QUALITY_FOR_SNPPET_BASE"), imported.getParamMap().get("MIN_QUALITY_FOR_SNPPET_BASE"));
	}

	@Test
	public void theChecksOfAnImportedMethod() throws Exception {
		AnalysisMethod outOfRange = method("Default HaloPlex Method");
		outOfRange.getParamMap().put("PLOIDY", "9");
		importFile(new com.google.gson.Gson().toJson(outOfRange), "Ploidy Nine");
		assertEquals("2", method("Ploidy Nine").getParamMap().get("PLOIDY"));

		AnalysisMethod twoCallers = method("Default HaloPlex Method");
		twoCallers.getParamMap().put("BAQ_SNP_CALLER_FLAG", "true");
		CommandContext refused = importFile(new com.google.gson.Gson().toJson(twoCallers), "Two Callers");
		assertTrue(String.valueOf(refused.get("ERROR_MSG")).startsWith(Messages.getMessage("SINGLE_ALGO_CHECK_FAILED") + "\nSNP Calling"));
		assertNull(method("Two Callers"));

		CommandContext notAMethod = importFile("{\"name\": \"x\", \"wfType\": \"SOMETHING\", \"paramMap\": {}}", "Not A Method");
		assertEquals(Messages.getMessage(150069), notAMethod.get("ERROR_MSG"));
		assertNull(method("Not A Method"));
	}
}
