/*
 * Runs every test with user.home pointed at a fresh temporary folder, so any settings a test
 * writes land there. The user settings folder is deleted after each test, so the next test reads
 * the shipped values again. Reads go through PropertyFileReaderWriter by a setting key or a
 * resource path. Writes go through PropertyFileReaderWriter or PipelineUtil.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.jdom.Element;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.cgh.ui.components.GPRIcon;

/**
 * Settings read from the shipped files, and the user's copy that a write makes.
 */
public class SettingsTest {
	/**
	 * Kept so that restoreHome can hand the real home back to later test classes in the same JVM.
	 */
	private static String realHome;

	private static File home;

	@BeforeClass
	public static void useTemporaryHome() throws Exception {
		realHome = System.getProperty("user.home");
		home = Files.createTempDirectory("surecall-home").toFile();
		// Must happen before any settings are written, since the write test expects the user copy
		// under this home in .surecall/config.
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@AfterClass
	public static void restoreHome() throws Exception {
		System.setProperty("user.home", realHome);
		FileUtils.deleteDirectory(home);
	}

	@After
	public void forgetWrittenSettings() throws Exception {
		// The temporary home itself stays until restoreHome deletes it after the class.
		FileUtils.deleteDirectory(PropertyFileReaderWriter.getUserSettingsFolder());
	}

	/** The home page's video list, as CollapsiblePanel_Videos builds it from the shipped files. */
	@Test
	public void helpVideosOfTheHelpMenuHaveLinksTitlesAndImages() {
		Element root = XMLHelper.getRootElement(PropertyFileReaderWriter.getStream("SURECALL_HELPMENU_FILE"));
		Properties videos = PropertyFileReaderWriter.readFile("/config/help_videos.properties");
		int items = 0;
		// Only the menu named Help Videos counts. Each of its items needs an https link found by
		// its varname, a message for its name and an icon resource reachable from GPRIcon.
		for (Object menu : root.getChildren("Menu")) {
			if ("Help Videos".equals(((Element) menu).getAttributeValue("name"))) {
				for (Object item : (List<?>) ((Element) menu).getChildren("MenuItem")) {
					Element menuItem = (Element) item;
					assertTrue(videos.getProperty(menuItem.getAttributeValue("varname")).startsWith("https://"));
					assertNotNull(Messages.getMessagesOrNull(menuItem.getAttributeValue("name")));
					assertNotNull(GPRIcon.class.getResource(menuItem.getAttributeValue("image")));
					items++;
				}
			}
		}
		// Keeps the test from passing with no checks when the menu is missing or has no items.
		assertTrue(items > 0);
	}

	@Test
	public void databaseSettingsPointAtTheLocalServer() {
		Properties db = PropertyFileReaderWriter.readFile("DB_CONFIG_FILE");
		assertEquals("localhost", db.getProperty("DB_HOST"));
		assertEquals("5432", db.getProperty("DB_PORT"));
		assertEquals("surecall", db.getProperty("DB_NAME"));
	}

	@Test
	public void writtenSettingsWinOverTheShippedOnes() {
		Properties db = PropertyFileReaderWriter.readFile("DB_CONFIG_FILE");
		db.setProperty("DB_PORT", "5433");
		PropertyFileReaderWriter.writeFile(db, "DB_CONFIG_FILE");

		// The read now gives 5433 rather than the shipped 5432, so the user copy is read in place
		// of the shipped file.
		assertEquals("5433", PropertyFileReaderWriter.readFile("DB_CONFIG_FILE").getProperty("DB_PORT"));
		assertTrue(new File(home, ".surecall/config/db_config.properties").isFile());
		assertEquals("localhost", PropertyFileReaderWriter.readFile("DB_CONFIG_FILE").getProperty("DB_HOST"));
	}

	@Test
	public void savedSettingIsReadBackAndFoldersAreUnderTheUsersHome() {
		String shipped = GenomeBuildUtil.getDefaultGenomeBuild();
		// The finally block restores the shipped build even when an assertion fails, so later
		// tests see it.
		try {
			PipelineUtil.setProperty("DEFAULT_GENOME", "hg38", true);
			assertEquals("hg38", GenomeBuildUtil.getDefaultGenomeBuild());
			assertEquals("hg38", PropertyFileReaderWriter.readFile("SURECALL_CONFIG_FILE").getProperty("DEFAULT_GENOME"));
		} finally {
			PipelineUtil.setProperty("DEFAULT_GENOME", shipped, false);
		}

		// With home as the user home, the common storage folder is expected at
		// home/SureCall/CommonStorage.
		assertEquals(new File(home, "SureCall/CommonStorage").getAbsolutePath(),
				new File(PipelineUtil.getProperty("COMMON_STORAGE_DIR")).getAbsolutePath());
	}
}
