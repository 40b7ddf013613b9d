/*
 * Drives the designs panel and the SureDesign connection settings through SwingDriver on their own
 * database, with TestPipeline running the design jobs. Setup roots COMMON_STORAGE_DIR in a
 * temporary folder and points UPDATE_ANNOTATIONS_SITE at that folder as a file: URL. It also keeps
 * the text of the SureDesign settings file found on the classpath, which teardown writes back
 * after tests overwrite it. SureDesign is reached through file: URIs of a folder that
 * sureDesignUser lays out as user/design ID/ with design.properties and BED tracks. Designs come
 * either from the import dialog or from saveDesign straight through the DAO; select refreshes the
 * tree and picks a leaf, and answer checks and closes each message box. Saved designs, folders and
 * settings stay for later tests.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.settle;
import static com.telvizo.testutil.SwingDriver.show;
import static com.telvizo.testutil.SwingDriver.showing;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.dialog.DesignImportDialog;
import com.telvizo.genepanel.ui.dialog.DownloadNewDesignDialog;
import com.telvizo.genepanel.ui.dialog.SureDesignConnectionDialog;
import com.telvizo.genepanel.ui.tables.DownloadableDeisgnListTableModel;
import com.telvizo.genepanel.ui.tables.DownloadbleDesignListTable;
import com.telvizo.genepanel.ui.view.SureDesignConnectionPanel;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.utils.DesignUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The designs screen of the Configuration tab and the SureDesign settings of the Administration tab, as the program's
 * Spring context builds them, on a test database of their own, with the analysis pipeline stand-in running the design
 * jobs and a local folder standing in for SureDesign.
 */
public class DesignScreenTest {
	private static final String DB = "surecall_test_designs";

	/**
	 * Temporary root holding storage/, the BED files the tests write and the SureDesign folder.
	 */
	private static Path data;
	/**
	 * The settings file's text as found at setup, written back in closeScreens.
	 */
	private static String shippedSureDesignSettings;
	/**
	 * The settings file on the classpath named by the SUREDESIGN_CONFIG_FILE application property;
	 * File(URI) needs a file: URI, so the resource must be a file on disk, not an entry inside a
	 * jar.
	 */
	private static File sureDesignSettings;
	private static DesignPanel designs;

	@BeforeClass
	public static void openScreens() throws Exception {
		TestDatabase.create(DB);
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		MostUsedBeans.getUserInfo().setId("U000001"); // the seed's administrator, as the login sets it
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		data = Files.createTempDirectory("designs");
		// The storage folder is created inside data before it becomes COMMON_STORAGE_DIR, and the
		// next line reads that property back to build the annotations site URL.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createDirectory(data.resolve("storage")).toString(), false);
		PipelineUtil.setProperty("UPDATE_ANNOTATIONS_SITE", "file:" + PipelineUtil.getProperty("COMMON_STORAGE_DIR"), false);
		sureDesignSettings = new File(DBUtil.class.getResource(PropertyFileReaderWriter.getApplicationProperty("SUREDESIGN_CONFIG_FILE")).toURI());
		shippedSureDesignSettings = Files.readString(sureDesignSettings.toPath());
		TestPipeline.start();
		SwingDriver.openMainMenu();
		designs = (DesignPanel) MainApp.getSpringAppContext().getBean("design");
		show(designs);
	}

	@AfterClass
	public static void closeScreens() throws Exception {
		PipelineProcessUtil.stopProcess();
		// Writing the text back removes the host, user and password that the tests stored.
		Files.writeString(sureDesignSettings.toPath(), shippedSureDesignSettings);
	}

	/**
	 * Stores an hg19 design through the DAO without running its import. Its BED path under data is
	 * never written, but its folder, named by design ID under the designs folder, is created so
	 * that delete and update find it; the returned design gives tests that folder.
	 */
	private static GPRDesign saveDesign(int type, String name, String status) {
		GPRDesign design = new GPRDesign(type, name, data.resolve(name + ".bed").toString(), null, new HashMap<String, Object>());
		design.setGenomeBuild("hg19");
		design.setSavedFolderPath(new File(DesignUtil.getGPRDesignsFolder(), design.getDesignID()).getAbsolutePath());
		design.getEntityAttributes().put("DESIGN_STATUS", status);
		design.getEntityAttributes().put("DESIGN_JOB_NAME", "DESIGN_IMPORT_JOB_NAME");
		design.getEntityAttributes().put("ROW_COUNT_MAP", new HashMap<String, Integer>()); // of its tracks, as its import job records them
		new File(design.getSavedFolderPath()).mkdirs();
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").saveEntity(design);
		return design;
	}

	private static String status(String name) {
		GPRDesign design = DesignUtil.getDesignByName(name, "hg19");
		// Null when no hg19 design has that name, so waitFor keeps polling until one is stored.
		return design == null ? null : (String) design.getEntityAttributes().get("DESIGN_STATUS");
	}

	private static AbstractButton headerButton(String key) {
		return find(designs, AbstractButton.class, Messages.getMessage(key));
	}

	/** Refreshes the screen and selects the design in its tree, once the commands that this starts are over. */
	private static void select(String displayName) throws Exception {
		// REFRESH rebuilds the tree, which designs saved straight through the DAO need before they
		// can be selected.
		SwingUtilities.invokeAndWait(headerButton("REFRESH")::doClick);
		settle();
		JTree tree = find(designs, JTree.class, null);
		DefaultMutableTreeNode node = treeNode(tree, displayName);
		assertNotNull(displayName, node);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
		settle();
		// The first table shows the bare name at row 0, column 1, while the tree shows it with the
		// build, so "Panel" is listed as "Panel(hg19)".
		assertEquals(displayName, find(designs.getRightComponent(), JTable.class, null).getValueAt(0, 1) + "(hg19)");
	}

	/**
	 * Walks every leaf from the first one in order and returns the first whose user object reads
	 * as the display name, or null; inner nodes are never matched.
	 */
	private static DefaultMutableTreeNode treeNode(JTree tree, String displayName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (DefaultMutableTreeNode leaf = root.getFirstLeaf(); leaf != null; leaf = leaf.getNextLeaf()) {
			if (displayName.equals(String.valueOf(leaf.getUserObject()))) {
				return leaf;
			}
		}
		return null;
	}

	/** Waits for a message box, checks that its message starts with the text and closes it with the button. */
	private static void answer(String text, String button) throws Exception {
		JOptionPane pane = (JOptionPane) waitFor(() -> showing(JOptionPane.class));
		Object shown = pane.getMessage();
		// The message is either a component, whose first JLabel holds the text, or a plain value
		// read with String.valueOf.
		JLabel label = shown instanceof Component ? find((Component) shown, JLabel.class, null) : null;
		String message = label != null ? label.getText() : String.valueOf(shown);
		// Only the start is checked, so an expected pattern may be followed by further text, and a
		// failure reports the message itself.
		assertTrue(message, message.startsWith(text));
		click(find(pane, AbstractButton.class, button));
		// Waiting for the box to close keeps the next answer from finding the same one.
		waitFor(() -> pane.isShowing() ? null : Boolean.TRUE);
	}

	@Test
	public void designImportedFromItsFileIsListedWithItsPropertiesAndTracks() throws Exception {
		File bed = data.resolve("Panel_AllTracks.bed").toFile();
		// Two tracks: "Target Regions" with three regions and Covered with two; the space in the
		// first name is dropped in the track list below.
		Files.write(bed.toPath(), List.of("track name=\"Target Regions\"", "chr1\t100\t200\tBRCA1", "chr1\t300\t400\tBRCA1",
				"chr2\t500\t650\tTP53", "track name=Covered", "chr1\t90\t210\tBRCA1", "chr2\t480\t660\tTP53"));
		click(headerButton("ADD_NEW"));
		DesignImportDialog dialog = window(DesignImportDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.getDesignNameText().setText("Panel");
			find(dialog.getImportPanel(), JTextField.class, null).setText(bed.getPath());
		});
		click(dialog.getImportButton());

		select("Panel(hg19)");
		JTable properties = find(designs.getRightComponent(), JTable.class, null);
		// Rows 2 to 4 of the properties table: a fixed message, the user name set at setup, and
		// the build.
		assertEquals(Messages.getMessage(150194), properties.getValueAt(2, 1));
		assertEquals("admin", properties.getValueAt(3, 1));
		assertEquals("hg19", properties.getValueAt(4, 1));
		waitFor(() -> "Import Successful".equals(status("Panel")) ? Boolean.TRUE : null);

		JTabbedPane tabs = find(designs.getRightComponent(), JTabbedPane.class, null);
		// The second tab lists tracks, and selecting the design again fills it for that tab.
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		select("Panel(hg19)");
		JComboBox<?> tracks = find(tabs.getSelectedComponent(), JComboBox.class, null);
		// Each track is named as the design name, an underscore and the track name without spaces,
		// and Covered comes before TargetRegions, not in file order.
		assertEquals(2, tracks.getItemCount());
		assertEquals("Panel_Covered", tracks.getItemAt(0));
		assertEquals("Panel_TargetRegions", tracks.getItemAt(1));
		SwingUtilities.invokeAndWait(() -> tracks.setSelectedIndex(1));
		JTable regions = find(tabs.getSelectedComponent(), JTable.class, null);
		// Regions load after the selection, so the rows are waited for; row 2 is chr2 500 to 650,
		// with the stop in column 2.
		waitFor(() -> regions.getRowCount() == 3 ? Boolean.TRUE : null);
		assertEquals("chr2", regions.getValueAt(2, 0));
		assertEquals("650", regions.getValueAt(2, 2));
	}

	@Test
	public void cnvDesignMadeOfTwoDesignsShowsItsPropertiesWithoutAFileOfItsOwn() throws Exception {
		// Two type-0 designs with a completed import, used below as the backbone and the custom
		// part.
		saveDesign(0, "Backbone", "Import Successful");
		saveDesign(0, "Custom", "Import Successful");
		Path reference = Files.createDirectories(data.resolve("storage/GenomeReferences/hg19/hg19")); // which a CNV design needs
		Files.createFile(reference.resolve("hg19.fasta"));
		Files.createFile(reference.resolve("hg19.dict"));
		select("Custom(hg19)"); // the tree holds both
		click(headerButton("ADD_NEW"));
		DesignImportDialog dialog = window(DesignImportDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The radio button switches the dialog to a design built from a backbone design and a
			// custom design.
			dialog.getCytoSeqDesignRadioButton().doClick();
			dialog.getDesignNameText().setText("Copy Number");
			JComboBox<Object> backbone = dialog.getComboBackboneDesigns(), custom = dialog.getComboCustomDesigns();
			// Both combos are scanned up to the custom combo's count, so the backbone combo must
			// list the same designs; getItemAt past its end returns null and matches nothing.
			for (int i = 0; i < custom.getItemCount(); i++) {
				if ("Backbone(hg19)".equals(String.valueOf(backbone.getItemAt(i)))) backbone.setSelectedIndex(i);
				if ("Custom(hg19)".equals(String.valueOf(custom.getItemAt(i)))) custom.setSelectedIndex(i);
			}
		});
		click(dialog.getImportButton());
		for (int shown = 0; shown < 2; shown++) { // while its job waits, and once it is over
			select("Copy Number(hg19)");
			JTable properties = find(designs.getRightComponent(), JTable.class, null);
			// Row 5 shows " - " because the design has no file of its own, and row 7 names its
			// backbone.
			assertEquals(" - ", properties.getValueAt(5, 1));
			assertEquals("Backbone", properties.getValueAt(7, 1));
			// No message box appears on selection, before or after the job.
			assertNull(showing(JOptionPane.class));
			waitFor(() -> "Import Successful".equals(status("Copy Number")) ? Boolean.TRUE : null);
		}
	}

	@Test
	public void importRefusesAnEmptyOrTakenNameAMissingFileAndAFileWithoutRegions() throws Exception {
		saveDesign(1, "Taken", "Import Successful");
		File vcf = data.resolve("calls.vcf").toFile();
		File noRegions = data.resolve("noRegions.bed").toFile();
		// A .vcf file with one region line, and a .bed file whose lines hold no region.
		Files.write(vcf.toPath(), List.of("chr1\t1\t2"));
		Files.write(noRegions.toPath(), List.of("browser position chr1", "not a region"));
		click(headerButton("ADD_NEW"));
		DesignImportDialog dialog = window(DesignImportDialog.class);
		JTextField file = find(dialog.getImportPanel(), JTextField.class, null);
		Object[][] cases = { // name, file, messages the user gets
				{ "", vcf.getPath(), new String[] { Messages.getMessage(150129) } },
				{ "Taken", vcf.getPath(), new String[] { Messages.getMessage(150130) } },
				{ "New%Name", vcf.getPath(), new String[] { Messages.getMessage(150699) } },
				{ "NewName", data.resolve("missing.bed").toString(), new String[] { Messages.getMessage(152237) } },
				{ "NewName", vcf.getPath(), new String[] { Messages.getMessage(150097), Messages.getMessage(150097) } },
				{ "NewName", noRegions.getPath(), new String[] { Messages.getMessage(150847) } } };
		for (Object[] rule : cases) {
			// Name and file are set together on the event thread before each import click, reusing
			// the same open dialog.
			SwingUtilities.invokeAndWait(() -> {
				dialog.getDesignNameText().setText((String) rule[0]);
				file.setText((String) rule[1]);
			});
			click(dialog.getImportButton());
			// Each expected message is answered in order; the .vcf case shows the same message
			// twice.
			for (String message : (String[]) rule[2]) {
				answer(message, "OK");
			}
		}
		assertFalse(dialog.isShowing()); // the last one passed the dialog and failed in the import
		// None of the cases stored a design named NewName.
		assertNull(DesignUtil.getDesignByName("NewName", "hg19"));
	}

	@Test
	public void designUsedByAJobIsNotDeletedAndAnUnusedOneIsDeletedWithItsFolder() throws Exception {
		GPRDesign used = saveDesign(1, "Used", "Import Successful");
		GPRDesign unused = saveDesign(1, "Unused", "Import Successful");
		try (Connection db = TestDatabase.connect()) {
			// two jobs whose workflow takes the design, as the pipeline records them
			for (String job : new String[] { "run1", "run2" }) {
				db.createStatement().execute("INSERT INTO job_summary (job_id, job_name, status) VALUES ('" + job + "', '"
						+ job + "', 'Completed')");
				// The E'' string makes each \n a line break inside the step's JSON, which selects
				// Used(hg19).
				db.createStatement().execute("INSERT INTO workflow_step (job_id, step_json) VALUES ('" + job + "', "
						+ "E'{\\n  \"genomeBuild\": \"hg19\",\\n  \"SELECTED_DESIGN\": \"Used(hg19)\"\\n}')");
			}
		}
		select("Used(hg19)");
		click(headerButton("DELETE"));
		// Delete asks for confirmation with the display name; Yes goes on to the check for jobs.
		answer(Messages.applyPattern(150337, new Object[] { "Used(hg19)" }), "Yes");
		// The refusal names the design without its build and then lists both jobs, run1 and run2.
		answer(Messages.applyPattern(151978, new Object[] { "Used" }) + " run1 and run2", "OK");
		assertNotNull(DesignUtil.getDesignByName("Used", "hg19"));
		// A refused delete keeps both the stored design and its folder.
		assertTrue(new File(used.getSavedFolderPath()).isDirectory());

		select("Unused(hg19)");
		click(headerButton("DELETE"));
		answer(Messages.applyPattern(150337, new Object[] { "Unused(hg19)" }), "Yes");
		JTree tree = find(designs, JTree.class, null);
		waitFor(() -> treeNode(tree, "Unused(hg19)") == null ? Boolean.TRUE : null);
		assertNull(DesignUtil.getDesignByName("Unused", "hg19"));
		// The unused design is gone from the tree, the database and the disk.
		assertFalse(new File(unused.getSavedFolderPath()).exists());
	}

	@Test
	public void updateAnnotationsTakesTheDesignsChangedFilesFromSureDesignAndFailsForADesignItLacks() throws Exception {
		// The SureDesign root, holding labuser/S0101.
		File sureDesign = sureDesignUser();
		// A newer copy of design S0202, whose Covered track has chr3 15 to 16 where the local file
		// has 10 to 20.
		Path changed = Files.createDirectories(sureDesign.toPath().resolve("labuser/S0202"));
		Files.write(changed.resolve("design.properties"), List.of("name=Annotated"));
		Files.write(changed.resolve("S0202_AllTracks.bed"), List.of("track name=Covered", "chr3\t15\t16\tEGFR"));
		Properties settings = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");
		// The settings point SureDesign at the folder as a file: URI, hold the password encrypted
		// by ProxyUtil, and go into the classpath file that closeScreens restores.
		settings.setProperty("SUREDESIGN_HOST", sureDesign.toURI().toString());
		settings.setProperty("USERNAME", "labuser");
		settings.setProperty("PASSWORD", ProxyUtil.encryptPass("secret"));
		PropertyFileReaderWriter.writeFile(settings, sureDesignSettings.getPath()); // where the settings screen keeps them
		// Each run gives a design name, a SureDesign ID and the status expected after the update;
		// S0202 exists in the folder and S0999 does not, so Withdrawn ends Failed.
		for (String[] run : new String[][] { { "Annotated", "S0202", "Import Successful" }, { "Withdrawn", "S0999", "Failed" } }) {
			GPRDesign design = saveDesign(1, run[0], "Import Successful");
			design.getEntityAttributes().put("DESIGN_ID", run[1]);
			// A boolean and an integer go into the attributes; the check at the end reads their
			// JSON types from the design table.
			design.getEntityAttributes().put("IS_ORDERED", true);
			design.getEntityAttributes().put("READ_LENGTH", 150);
			// Saved again so that the stored design carries its ID and these attributes.
			MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").saveEntity(design);
			// The local Covered file that the update must replace.
			Files.write(Path.of(design.getSavedFolderPath(), run[0] + "_Covered.bed"), List.of("chr3\t10\t20\tEGFR"));
			select(run[0] + "(hg19)");
			click(headerButton("UPDATE_ANNOTATIONS"));
			// Yes confirms, then OK closes the message that follows, before the wait for the job's
			// status.
			answer(Messages.applyPattern(150850, new Object[] { run[0] }), "Yes");
			answer(Messages.getMessage(150730), "OK");
			waitFor(() -> run[2].equals(status(run[0])) ? Boolean.TRUE : null);
		}
		// The Covered file now holds SureDesign's region, under the design's own name.
		assertEquals(List.of("chr3\t15\t16\tEGFR"), Files.readAllLines(Path.of(DesignUtil.getDesignByName("Annotated", "hg19")
				.getSavedFolderPath(), "Annotated_Covered.bed")));
		try (Connection db = TestDatabase.connect()) {
			// jsonb_typeof shows the attributes were stored as a JSON boolean and a number, not as
			// strings.
			ResultSet types = db.createStatement().executeQuery("SELECT jsonb_typeof(data->'entityAttributes'->'IS_ORDERED'),"
					+ " jsonb_typeof(data->'entityAttributes'->'READ_LENGTH') FROM design WHERE data->>'designName' = 'Annotated'");
			assertTrue(types.next());
			assertEquals("boolean number", types.getString(1) + " " + types.getString(2));
		}
	}

	/** A SureDesign user's folder in the folder that stands in for SureDesign, with a SureSelect design. */
	private static File sureDesignUser() throws Exception {
		// Lays out SureDesign/labuser/S0101, with properties naming ExomeLite for hg19, an
		// AllTracks file of two tracks and a Covered file; repeated calls overwrite the same
		// files, and the folder returned is the SureDesign root, two levels above S0101.
		File design = data.resolve("SureDesign").resolve("labuser").resolve("S0101").toFile();
		design.mkdirs();
		Files.write(new File(design, "design.properties").toPath(), List.of("name=ExomeLite", "description=Small exome",
				"applicationType=TargetEnrichment", "category=sureselect", "builds=hg19", "ordered=true"));
		Files.write(new File(design, "S0101_AllTracks.bed").toPath(), List.of("track name=Covered", "chr3\t10\t20\tEGFR",
				"chr3\t40\t80\tEGFR", "track name=Regions", "chr3\t12\t18\tEGFR"));
		Files.write(new File(design, "S0101_Covered.bed").toPath(), List.of("chr3\t10\t20\tEGFR", "chr3\t40\t80\tEGFR"));
		return design.getParentFile().getParentFile();
	}

	/** Shows the SureDesign settings for that address and tests the connection with the user and password. */
	private static SureDesignConnectionPanel testConnection(String address, String user, String password) throws Exception {
		SureDesignConnectionPanel settings = (SureDesignConnectionPanel) MainApp.getSpringAppContext().getBean("sureDesignConnection");
		// The host goes into the panel's static properties; user and password go into its fields
		// after refresh.
		SureDesignConnectionPanel.properties.setProperty("SUREDESIGN_HOST", address);
		show(settings);
		SwingUtilities.invokeAndWait(() -> {
			settings.refresh();
			settings.getUserNameText().setText(user);
			settings.getPwdText().setText(password);
		});
		// The connection test button, whose result comes as a message box that the caller answers.
		click(find(settings, AbstractButton.class, Messages.getMessage(150579)));
		return settings;
	}

	@Test
	public void sureDesignConnectionIsTestedAndKeptAndItsDesignsAreDownloaded() throws Exception {
		File sureDesign = sureDesignUser();
		SureDesignConnectionPanel settings = testConnection(sureDesign.toURI().toString(), "labuser", "secret");
		answer(Messages.getMessage(150670), "OK");
		// The button that keeps the settings is enabled directly before it is clicked.
		SwingUtilities.invokeAndWait(() -> find(settings, AbstractButton.class, Messages.getMessage(150078)).setEnabled(true));
		click(find(settings, AbstractButton.class, Messages.getMessage(150078)));
		// The settings count as kept once the file read back holds the user name.
		waitFor(() -> "labuser".equals(PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE").getProperty("USERNAME")) ? Boolean.TRUE : null);
		String kept = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE").getProperty("PASSWORD");
		// The password is kept encrypted and decrypts to the typed one; after refresh the field
		// shows it decrypted.
		assertNotEquals("secret", kept);
		assertEquals("secret", ProxyUtil.decryptPass(kept));
		SwingUtilities.invokeAndWait(settings::refresh);
		assertEquals("secret", new String(find(settings, JPasswordField.class, null).getPassword()));

		show(designs);
		click(headerButton("DOWNLOAD_NEW"));
		DownloadNewDesignDialog dialog = window(DownloadNewDesignDialog.class);
		DownloadableDeisgnListTableModel list = find(dialog, DownloadbleDesignListTable.class, null).getDesignListTableModel();
		// The download list holds one row, built from S0101's design.properties.
		assertEquals(1, list.getRowCount());
		assertEquals("ExomeLite", list.getValueAt(0, DownloadableDeisgnListTableModel.NAME_COLUMN_INDEX));
		assertEquals("S0101", list.getValueAt(0, DownloadableDeisgnListTableModel.DESIGN_ID_INDEX));
		// Ticking the select column picks the design for download.
		SwingUtilities.invokeAndWait(() -> list.setValueAt(Boolean.TRUE, 0, DownloadableDeisgnListTableModel.SELECT_COLUMN_INDEX));
		click(find(dialog, AbstractButton.class, Messages.getMessage(150633)));
		answer(Messages.getMessage(151131), "OK");
		select("ExomeLite(hg19)");
		waitFor(() -> "Import Successful".equals(status("ExomeLite")) ? Boolean.TRUE : null);
		GPRDesign design = DesignUtil.getDesignByName("ExomeLite", "hg19");
		assertEquals("S0101", design.getEntityAttributes().get("DESIGN_ID"));
		// The downloaded design has type 0 and keeps its SureDesign ID.
		assertEquals(0, design.getDesignType());
		// Tracks from the AllTracks file are renamed after the design, while the AllTracks file
		// keeps the ID in its name.
		assertEquals(List.of("ExomeLite_Covered.bed", "ExomeLite_Regions.bed", "S0101_AllTracks.bed"),
				DesignUtil.getTrackNamesFromDesignFolder("ExomeLite", "hg19"));
	}

	@Test
	public void downloadNewRefusedBySureDesignAsksForItsSettingsAndListsTheDesignsOnceTheyWork() throws Exception {
		File sureDesign = sureDesignUser();
		// The settings saved name a user that the SureDesign folder does not hold, so Download New
		// opens the connection dialog instead of the list.
		SureDesignConnectionPanel.properties.setProperty("SUREDESIGN_HOST", sureDesign.toURI().toString());
		SureDesignConnectionPanel.properties.setProperty("USERNAME", "nobody");
		SureDesignConnectionPanel.properties.setProperty("PASSWORD", ProxyUtil.encryptPass("secret"));
		SureDesignConnectionDialog.saveSettings();
		show(designs);
		click(headerButton("DOWNLOAD_NEW"));
		SureDesignConnectionDialog settings = window(SureDesignConnectionDialog.class);
		SwingUtilities.invokeAndWait(() -> { // the user types another user name
			JTextField user = settings.getUserNameText();
			// A KEY_TYPED event reaches the field's key listeners, which setText alone does not
			// fire, before the new name is set.
			user.dispatchEvent(new KeyEvent(user, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'l'));
			user.setText("labuser");
		});
		click(find(settings, AbstractButton.class, Messages.getMessage(150579)));
		answer(Messages.getMessage(150670), "OK");
		// Once the connection works, the download list opens with the one design; it is disposed
		// so that no dialog is left for later tests.
		DownloadNewDesignDialog dialog = window(DownloadNewDesignDialog.class);
		assertEquals(1, find(dialog, DownloadbleDesignListTable.class, null).getDesignListTableModel().getRowCount());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void sureDesignRefusesAnUnknownUserAndCantBeReachedAtAMissingAddress() throws Exception {
		File sureDesign = sureDesignUser();
		// An unknown user gets one message, and the address of a folder that does not exist gets
		// another.
		testConnection(sureDesign.toURI().toString(), "nobody", "secret");
		answer(Messages.getMessage(150680), "OK");
		testConnection(new File(sureDesign, "gone").toURI().toString(), "labuser", "secret");
		answer(Messages.getMessage(150679), "OK");
	}
}
