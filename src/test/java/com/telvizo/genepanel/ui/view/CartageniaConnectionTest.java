package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.cartagenia.BenchStandIn;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.proxy.Crypto;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

/**
 * The Cartagenia settings screen imports a client file, tests the connection against the Bench stand-in (right and
 * wrong secret) and saves the settings, with which a reviewed sample's files are uploaded.
 */
public class CartageniaConnectionTest {
	private static Path folder;
	private static BenchStandIn bench;
	private static String authUrl;
	private static File settingsFile;
	/**
	 * Contents of the settings file before the tests, restored in tearDown.
	 */
	private static byte[] shippedSettings;
	private static CartageniaConnectionSettingPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		folder = Files.createTempDirectory("settings-cartagenia");
		// user.home is redirected before anything else runs, so later lookups of the home
		// directory resolve to the temp folder.
		System.setProperty("user.home", folder.toString());
		TestDatabase.create("surecall_test_cartagenia");
		// The settings file is found as a classpath resource of MainApp and opened as a File. This
		// requires a file: URI, meaning the resource must lie in a directory and not inside a jar.
		settingsFile = new File(MainApp.class.getResource(PropertyFileReaderWriter.getApplicationProperty("CARTAGENIA_CONFIG_FILE")).toURI());
		shippedSettings = Files.readAllBytes(settingsFile.toPath());
		// Built with the key and secret that the right client file must match. Its folder later
		// holds client.properties and the uploads.
		bench = new BenchStandIn("lab-key", "lab-secret", folder.resolve("bench").toFile());
		// The returned URL is written into each client file as BENCH_AUTH_URL.
		authUrl = bench.start(0);
		SwingDriver.launch();
		SwingUtilities.invokeAndWait(() -> {
			MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
			// Walks every tab's sub-menu screens and keeps the last settings panel found. Setup
			// and field filling run on the event thread.
			for (TabPanel tab : mainMenu.getTabs()) {
				if (tab.getSubMenuPanel() != null) {
					for (TabPanel screen : tab.getSubMenuPanel().getPanelComponents()) {
						if (screen instanceof CartageniaConnectionSettingPanel) {
							CartageniaConnectionTest.screen = (CartageniaConnectionSettingPanel) screen;
						}
					}
				}
			}
			screen.init();
			// The first text field is taken as the user field; lab-user later names the upload
			// folder, and the password is what gets saved encrypted.
			JTextField user = SwingDriver.find(screen, JTextField.class, null);
			user.setText("lab-user");
			SwingDriver.find(screen, JPasswordField.class, null).setText("lab-password");
		});
	}

	@AfterClass
	public static void tearDown() throws Exception {
		bench.stop();
		// Writes back the original bytes so later runs start from the shipped settings.
		Files.write(settingsFile.toPath(), shippedSettings);
	}

	private static File clientFile(String name, String secret) throws Exception {
		Properties client = new Properties();
		client.setProperty("CLIENT_KEY", "lab-key");
		client.setProperty("CLIENT_SECRET", secret);
		client.setProperty("BENCH_AUTH_URL", authUrl);
		File file = folder.resolve(name).toFile();
		try (OutputStream out = new FileOutputStream(file)) {
			client.store(out, null);
		}
		return file;
	}

	/**
	 * Import picks the file in the chooser, then the test button contacts the server; the text of
	 * the resulting box is returned after OK.
	 */
	private static String importAndTest(File clientFile) throws Exception {
		SwingDriver.click(screen, Messages.getMessage(150098));
		SwingDriver.choose(clientFile);
		SwingDriver.click(screen, Messages.getMessage(150579));
		return SwingDriver.answer("OK");
	}

	@Test
	public void clientFileIsTestedSavedAndUsedToUploadAReviewedSample() throws Exception {
		// A wrong secret is refused. The message begins with the failure text carrying 401 and may
		// continue with more detail.
		assertTrue(importAndTest(clientFile("wrong.properties", "other-secret"))
				.startsWith(Messages.applyPattern("CARTAGENIA_CONNECTION_FAILED", new Object[] { "401" })));
		assertEquals(Messages.getMessage("CARTAGENIA_CONNECTION_OK"),
				importAndTest(folder.resolve("bench/client.properties").toFile()));

		SwingDriver.click(screen, Messages.getMessage(150078));
		// Waits until the panel's properties hold a non-empty PASSWORD, which shows the save has
		// gone through.
		SwingDriver.waitFor(() -> CartageniaConnectionSettingPanel.getProperties().getProperty("PASSWORD", "").isEmpty() ? null : Boolean.TRUE);
		Properties saved = new Properties();
		saved.load(Files.newInputStream(settingsFile.toPath()));
		assertEquals(authUrl, saved.getProperty("BENCH_AUTH_URL"));
		// The stored password is encrypted and decrypts back to the typed lab-password.
		assertEquals("lab-password", Crypto.decrypt(saved.getProperty("PASSWORD").getBytes()));

		File job = folder.resolve("job1").toFile();
		job.mkdirs();
		Files.write(new File(job, "patient1.vcf").toPath(), List.of("##fileformat=VCFv4.2"));
		Files.write(new File(job, "jobConsole.txt").toPath(), List.of("done"));
		// The upload command receives the selected job folders and a copy of the saved connection
		// properties through this map.
		HashMap<String, Object> context = new HashMap<String, Object>();
		ArrayList<Object> folders = new ArrayList<Object>();
		folders.add(job.getPath());
		context.put("SELECTED_JOB_FOLDERS", folders);
		Properties connection = new Properties();
		connection.putAll(CartageniaConnectionSettingPanel.getProperties());
		context.put("PROPERTIES", connection);
		// Started with invokeLater because its completion box is answered from the test thread.
		SwingUtilities.invokeLater(() -> MostUsedBeans.getCommandManager().getCommandTask("uploadToCartageniaWorker", context).execute());
		// One file counts as uploaded: the VCF arrives under the user's name, while the job
		// console text is not sent.
		assertEquals(Messages.applyPattern("CARTAGENIA_UPLOAD_DONE", new Object[] { 1 }), SwingDriver.answer("OK"));
		assertEquals(List.of("##fileformat=VCFv4.2"), Files.readAllLines(folder.resolve("bench/uploads/lab-user/patient1.vcf")));
		assertTrue(!folder.resolve("bench/uploads/lab-user/jobConsole.txt").toFile().exists());
	}
}
