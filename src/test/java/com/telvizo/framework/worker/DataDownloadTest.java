/*
 * Tests the data download screen: listing the data of a chosen source folder, downloading and
 * extracting it into storage, and reporting a source folder that no longer exists. They also test
 * how the download utility turns log and extraction files into each entry's status. setUp points
 * user.home, storage and temp at a temporary folder, launches the program and takes the status
 * panel's first component as the screen. The source helper writes an index, a list and two data
 * files, one of them zipped. statuses and refresh read back each entry as "destination=status",
 * and the tests wait on them.
 */
package com.telvizo.framework.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.RightSubMenuPanel;
import com.telvizo.genepanel.ui.tables.DownloadData;
import com.telvizo.genepanel.ui.view.DataDownloadStatusPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.testutil.SwingDriver;

/**
 * The data download screen lists the data of a source folder, downloads it through the download utility and shows
 * its status; a source folder that is gone gets the code's message. Also the rules of the download status.
 */
public class DataDownloadTest {
	private static Path home;
	private static File storage;
	private static DataDownloadStatusPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		home = Files.createTempDirectory("settings-download");
		// Set before launch, so anything the program places under the user's home goes into this
		// temporary folder.
		System.setProperty("user.home", home.toString());
		storage = home.resolve("storage").toFile();
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.getPath(), false);
		PipelineUtil.setProperty("APPLICATION_TEMP_DIR", home.resolve("temp").toString(), false);
		// The property only names the temp folder, so it is created here.
		home.resolve("temp").toFile().mkdirs();
		SwingDriver.launch();
		RightSubMenuPanel statusPanel = (RightSubMenuPanel) MainApp.getSpringAppContext().getBean("dataDownloadStatus");
		SwingUtilities.invokeAndWait(() -> statusPanel.refresh());
		// The screen is the panel's first component, available only after the refresh above has
		// run on the event thread.
		screen = (DataDownloadStatusPanel) statusPanel.getPanelComponents().get(0);
	}

	static File source(Path folder) throws Exception {
		File data = folder.resolve("SureCallData").toFile();
		data.mkdirs();
		// The index lists one list file. Each list key is "destination@label" in properties
		// syntax, where "\\ " escapes a space, so "Annotations/hg19@Gene\\ list" is read as
		// "Annotations/hg19@Gene list".
		Files.write(new File(data, "index").toPath(), List.of("count=1", "1=SureCallData/list1"));
		Files.write(new File(data, "list1").toPath(), List.of("Annotations/hg19@Gene\\ list=SureCallData/genes.txt",
				"zip/Annotations/hg19/db@Small\\ database=SureCallData/db.zip"));
		Files.write(new File(data, "genes.txt").toPath(), List.of("BRCA1", "TP53"));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "db.zip")))) {
			zip.putNextEntry(new ZipEntry("variants.txt"));
			zip.write("chr1\t100\tA\tG\n".getBytes());
		}
		return folder.toFile();
	}

	/**
	 * Renders each entry as "destination=status", for example "Annotations/hg19@Gene list=Not
	 * Downloaded", so tests can check membership in a set.
	 */
	private static Set<String> statuses() {
		Set<String> statuses = new HashSet<String>();
		for (DownloadData data : DataDownloadStatusPanel.getDownloadData()) {
			statuses.add(data.getDownloadDestination() + "=" + data.getDownloadStatus());
		}
		return statuses;
	}

	private static void refresh(String expected) throws Exception {
		// Refresh asks for confirmation with message 150953, answered "Yes", then the test polls
		// until the expected status shows up.
		SwingDriver.click(screen, Messages.getMessage(150804));
		assertEquals(Messages.getMessage(150953), SwingDriver.answer("Yes"));
		SwingDriver.waitFor(() -> statuses().contains(expected) ? Boolean.TRUE : null);
	}

	@Test
	public void sourceFolderIsListedDownloadedAndShownWithItsStatus() throws Exception {
		File folder = source(home.resolve("source"));
		SwingDriver.click(screen, Messages.getMessage(150098));
		SwingDriver.choose(folder);
		// The browse dialog fills the source field out of line, so the test waits for the chosen
		// path before refreshing.
		SwingDriver.waitFor(() -> folder.getPath().equals(screen.sourceLocField.getText()) ? Boolean.TRUE : null);
		refresh("Annotations/hg19@Gene list=Not Downloaded");
		assertTrue(statuses().contains("zip/Annotations/hg19/db@Small database=Not Downloaded"));
		// One table row for each of the two list entries.
		SwingDriver.waitFor(() -> screen.table != null && screen.table.getRowCount() == 2 ? Boolean.TRUE : null);

		SwingDriver.click(screen, Messages.getMessage(150803));
		assertEquals(Messages.getMessage(150951), SwingDriver.answer("Yes"));
		File log = new File(storage, "DataDownloadLog.properties");
		// Done once the log holds both entries and the process lock file shows no download still
		// running.
		SwingDriver.waitFor(() -> log.isFile() && PropertyFileReaderWriter.readFile(log.getPath()).size() == 2
				&& !DownloadUtil.isDataDownloadProcessUp(log.getPath(), "DataDownload.lck") ? Boolean.TRUE : null);
		refresh("zip/Annotations/hg19/db@Small database=Extracted");
		assertTrue(statuses().contains("Annotations/hg19@Gene list=Downloaded"));
		// The plain file is copied as is, and the zip is unpacked into its destination folder.
		assertEquals(List.of("BRCA1", "TP53"), Files.readAllLines(new File(storage, "Annotations/hg19/genes.txt").toPath()));
		assertTrue(new File(storage, "Annotations/hg19/db/variants.txt").isFile());
	}

	@Test
	public void sourceFolderThatIsGoneGetsTheCodesMessage() throws Exception {
		String gone = home.resolve("gone").toString();
		Properties location = new Properties();
		location.setProperty("dataLocation_hg19", gone);
		// The hg19 data location points at a folder that does not exist, so Refresh shows message
		// 150774 with that path.
		PropertyFileReaderWriter.writeFile(location, "/dataLocation.properties");
		SwingDriver.click(screen, Messages.getMessage(150804));
		assertEquals(Messages.getMessage(150953), SwingDriver.answer("Yes"));
		assertEquals(Messages.applyPattern(150774, new Object[] { gone }), SwingDriver.answer("OK"));
	}

	@Test
	public void logAndExtractionFilesGiveTheStatusOfEachEntry() throws Exception {
		File logs = home.resolve("logs").toFile();
		logs.mkdirs();
		// "a" is only logged and so counts as DOWNLOADED. "zip/b" is logged but never extracted,
		// giving NOT_EXTRACTED. "zip/c" is logged and listed as extracted, giving EXTRACTED. "d"
		// appears in neither file and stays NOT_DOWNLOADED.
		Files.write(new File(logs, "log").toPath(), List.of("a=x", "zip/b=y", "zip/c=z"));
		Files.write(new File(logs, "extracted").toPath(), List.of("zip/c=/folder"));
		java.util.ArrayList<DownloadData> entries = new java.util.ArrayList<DownloadData>();
		for (String destination : new String[] { "a", "zip/b", "zip/c", "d" }) {
			entries.add(new DownloadData("s", destination, DownloadData.NOT_DOWNLOADED));
		}
		// With these inputs readLogFile returns null and updates the statuses of the entries in
		// place.
		assertEquals(null, DownloadUtil.readLogFile(new File(logs, "log").getPath(), new File(logs, "extracted").getPath(),
				null, entries, "dataManagementProp", "hg19"));
		assertEquals(DownloadData.DOWNLOADED, entries.get(0).getDownloadStatus());
		assertEquals(DownloadData.NOT_EXTRACTED, entries.get(1).getDownloadStatus());
		assertEquals(DownloadData.EXTRACTED, entries.get(2).getDownloadStatus());
		assertEquals(DownloadData.NOT_DOWNLOADED, entries.get(3).getDownloadStatus());
		// All four entries are kept in the serialised hg19 list.
		assertEquals("the list is kept for the screen", 4, DownloadUtil.getSerializedDownloadDataList(null, "hg19").size());
	}
}
