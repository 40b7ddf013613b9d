/*
 * Points user.home, the common storage, the temp folder and the working folders of the updater and
 * the download utility into one temporary folder, then launches the program once for all tests.
 * The first test builds an update source with an index, a list and a zip and runs the
 * runSoftwareUpdates command. It then waits for the updater's status file, while an exit listener
 * keeps the program open. The second test shows the update dialog for a source version newer than
 * the installed one, and runs checkForUpdates when they are equal. The third compares the
 * downloaded appversion file with several installed versions.
 */
package com.telvizo.cgh.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.command.CommandTask;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.UpdateNotificationDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.testutil.SwingDriver;

/**
 * The update dialog offers the newer version of the update source as the program starts it, and the checkForUpdates
 * command shows no dialog when the source has none; a software update is downloaded from the source folder by the
 * command that the update dialog runs, and the updater installs it while the program closes; the rules that tell a
 * newer downloaded version.
 */
public class SoftwareUpdateTest {
	/**
	 * Temporary folder set as user.home; the storage, the temp folder and the program folder all
	 * lie under it.
	 */
	private static Path home;
	private static File program;

	@BeforeClass
	public static void setUp() throws Exception {
		home = Files.createTempDirectory("settings-update");
		System.setProperty("user.home", home.toString());
		program = home.resolve("program").toFile();
		program.mkdirs();
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", home.resolve("storage").toString(), true);
		PipelineUtil.setProperty("APPLICATION_TEMP_DIR", home.toString(), true);
		PipelineUtil.setProperty("RESTART_DELAY", "1", true);
		// The process property file is rewritten so that the updater and the download utility work
		// in the program folder, where the first test reads UpdateStatus.txt and lib/new.txt.
		Properties processes = PropertyFileReaderWriter.readFile("JOB_EXECUTOR_PROPERTY_FILE");
		processes.setProperty("SOFTWARE_UPDATER_WORKING_DIR", program.getPath());
		processes.setProperty("DOWNLOAD_UTILITY_WORKING_DIR", program.getPath());
		PropertyFileReaderWriter.writeFile(processes, "JOB_EXECUTOR_PROPERTY_FILE");
		SwingDriver.launch();
	}

	@Test
	public void updateIsDownloadedAndInstalledWhileTheProgramCloses() throws Exception {
		File updates = home.resolve("source/SoftwareUpdate").toFile();
		updates.mkdirs();
		File version = new File(updates, "appversion.properties");
		Files.write(version.toPath(), List.of("appversion=4.3.0.0"));
		// The index names one list by a path relative to the source folder; the list maps the
		// appversion entry to a file URI and the zip entry to the zip, with the backslash keeping
		// the space inside the properties key.
		Files.write(new File(updates, "index").toPath(), List.of("count=1", "1=SoftwareUpdate/list1"));
		Files.write(new File(updates, "list1").toPath(), List.of("SoftwareUpdate@appversion=" + version.toURI(),
				"zip/SoftwareUpdate@SureCall\\ 4.3=SoftwareUpdate/SureCall.zip"));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(updates, "SureCall.zip")))) {
			zip.putNextEntry(new ZipEntry("SureCall/lib/new.txt"));
			zip.write("4.3".getBytes());
		}
		Properties location = new Properties();
		// The hg19 data location is the parent of the updates folder, so the "SoftwareUpdate/..."
		// paths in the index resolve inside it.
		location.setProperty("dataLocation_hg19", updates.getParent());
		PropertyFileReaderWriter.writeFile(location, "/dataLocation.properties");
		// canExit returning false vetoes the program's exit, so the test JVM stays alive when the
		// program asks to close for the install.
		Application.getInstance().addExitListener(new Application.ExitListener() {
			public boolean canExit(EventObject event) {
				return false;
			}

			public void willExit(EventObject event) {
			}
		});
		assertFalse(new UpdateApplication().isThereApplicationUpdateAvailable(PipelineUtil.getAppProperties(), "4.2.0.0"));

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("START_UPDATE", "true");
		SwingDriver.run(MostUsedBeans.getCommandManager().getCommandTask("runSoftwareUpdates", parameters));
		assertTrue(new UpdateApplication().isThereApplicationUpdateAvailable(PipelineUtil.getAppProperties(), "4.2.0.0"));

		File status = new File(program, "UpdateStatus.txt");
		// The status file is polled until it is non-empty, because it can exist before the updater
		// writes it.
		SwingDriver.waitFor(() -> status.isFile() && status.length() > 0 ? Boolean.TRUE : null);
		assertEquals(List.of("SureCall was updated to version 4.3.0.0."), Files.readAllLines(status.toPath()));
		// The zip entry SureCall/lib/new.txt is expected at program/lib/new.txt, without the zip's
		// top folder.
		assertEquals("4.3", Files.readString(new File(program, "lib/new.txt").toPath()));
		assertEquals("4.3.0.0", PropertyFileReaderWriter.readFile("UPDATE_VERSION_FILE").getProperty("version"));
	}

	@Test
	public void updateDialogOffersANewerVersionOfTheSourceAndNoneWhenItHasNone() throws Exception {
		File source = home.resolve("offer").toFile();
		File updates = new File(source, "SoftwareUpdate");
		updates.mkdirs();
		new File(source, "SureCallData").mkdirs();
		// The data index lists nothing and only an hg19 location is written, so only the software
		// box is expected to be enabled.
		Files.write(new File(source, "SureCallData/index").toPath(), List.of("count=0"));
		File version = new File(updates, "appversion.properties");
		Files.write(new File(updates, "index").toPath(), List.of("count=1", "1=SoftwareUpdate/list1"));
		Files.write(new File(updates, "list1").toPath(), List.of("SoftwareUpdate@appversion=" + version.toURI()));
		Properties location = new Properties();
		location.setProperty("dataLocation_hg19", source.getPath());
		PropertyFileReaderWriter.writeFile(location, "/dataLocation.properties");
		Properties installed = new Properties();
		installed.setProperty("version", "4.2.0.0");
		PropertyFileReaderWriter.writeFile(installed, "UPDATE_VERSION_FILE");

		Files.write(version.toPath(), List.of("appversion=4.3.0.0"));
		// init runs on the event thread; its IOException becomes an AssertionError because the
		// lambda cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			try {
				new UpdateNotificationDialog().init();
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		UpdateNotificationDialog dialog = SwingDriver.window(UpdateNotificationDialog.class);
		JCheckBox software = SwingDriver.find(dialog, JCheckBox.class, Messages.getMessage(151265));
		AbstractButton update = SwingDriver.find(dialog, AbstractButton.class, Messages.getMessage(152049));
		assertTrue(software.isEnabled());
		assertFalse(SwingDriver.find(dialog, JCheckBox.class, "hg38 " + Messages.getMessage(151266)).isEnabled());
		// Ticking the software box is expected to enable the update button.
		SwingUtilities.invokeAndWait(() -> software.doClick());
		assertTrue(update.isEnabled());
		SwingUtilities.invokeAndWait(() -> dialog.dispose());

		// With the source at the installed version, checkUpdates must show no dialog; settle lets
		// queued events finish before the check.
		Files.write(version.toPath(), List.of("appversion=4.2.0.0"));
		SwingDriver.run((CommandTask) new UpdateNotificationDialog().checkUpdates());
		SwingDriver.settle();
		assertNull(SwingDriver.showing(UpdateNotificationDialog.class));
	}

	@Test
	public void onlyANewerDownloadedVersionIsAnUpdate() throws Exception {
		// Only COMMON_STORAGE_DIR is set; the appversion file under it is the downloaded version.
		Properties settings = new Properties();
		settings.setProperty("COMMON_STORAGE_DIR", home.resolve("rules").toString());
		UpdateApplication updater = new UpdateApplication();
		assertFalse("nothing downloaded", updater.isThereApplicationUpdateAvailable(settings, "4.2.0.0"));
		File folder = home.resolve("rules/SoftwareUpdate").toFile();
		folder.mkdirs();
		Files.write(new File(folder, "appversion.properties").toPath(), List.of("appversion=4.10.0.1"));
		assertTrue(updater.isThereApplicationUpdateAvailable(settings, "4.9.2.0"));
		assertTrue(updater.isThereApplicationUpdateAvailable(settings, "4.10.0.0"));
		// A version equal to the installed one is no update, and neither is one older than 5.0,
		// even though 5.0 has fewer parts.
		assertFalse(updater.isThereApplicationUpdateAvailable(settings, "4.10.0.1"));
		assertFalse(updater.isThereApplicationUpdateAvailable(settings, "5.0"));
	}
}
