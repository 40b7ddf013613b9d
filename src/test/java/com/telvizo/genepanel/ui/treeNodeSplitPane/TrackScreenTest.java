/*
 * Drives the track screen end to end on a database created for this class. Small BED files are
 * written into a temporary storage folder. Each is imported by pressing the add button, picking
 * the file in the chooser and confirming the names dialog. The tests then check the saved track,
 * its sorted copy and index, its region rows, the tree and the two detail tabs, the messages for a
 * duplicate and an invalid file, and that deletion is blocked while a rule set names the track.
 * The screen is built once in showScreen and shared by every test, so tracks imported by one test
 * stay in the database for the others.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.showing;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.dialog.TrackNamesDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.TrackUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.jidesoft.paging.PageNavigationField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tracks screen of the Configuration tab as the context builds it, on a database of its own: a BED file
 * imported through its file chooser and track names dialog, viewed, and deleted.
 */
public class TrackScreenTest {

	/**
	 * Name of the database that showScreen creates for this class alone.
	 */
	private static final String DB = "surecall_test_tracks";

	/**
	 * Temporary folder set as COMMON_STORAGE_DIR; every BED file written by bed() is placed here.
	 */
	private static Path storage;
	/**
	 * Track screen taken from the Spring context and shown in its own frame; every helper searches
	 * inside it for buttons, the tree and the tabs.
	 */
	private static TrackPanel screen;

	@BeforeClass
	public static void showScreen() throws Exception {
		// The database is created before its connection properties are passed from the application
		// context into PipelineUtil and before the screen bean is fetched.
		TestDatabase.create(DB);
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		storage = Files.createTempDirectory("tracks");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		SwingDriver.launch();
		MostUsedBeans.getUserInfo().setId("U000001"); // as the login sets the seeded administrator
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		screen = (TrackPanel) MainApp.getSpringAppContext().getBean("track");
		// Building and showing the frame runs in one invokeAndWait: init, then
		// setTabInitilized(true), then refresh. The screen is therefore filled and visible before
		// any test starts.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			MainApp.mainFrame = frame;
			frame.setContentPane(screen);
			screen.init();
			screen.setTabInitilized(true);
			screen.refresh();
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}

	/**
	 * Writes the lines, one per line, to a file of that name in the storage folder and returns it.
	 * An existing file of the same name is overwritten.
	 */
	private static File bed(String name, String... lines) throws Exception {
		File file = storage.resolve(name).toFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	/** Imports the file from the screen; returns the message shown at the end. */
	private static String importFile(File file) throws Exception {
		click(screen, Messages.getMessage("ADD_NEW"));
		final JFileChooser chooser = (JFileChooser) waitFor(() -> showing(JFileChooser.class));
		// approveSelection hands control back to the add action, which goes on to open the names
		// dialog. Posting with invokeLater keeps the test thread free to find that dialog.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		Window names = window(TrackNamesDialog.class);
		// The same button label is pressed in the names dialog and then in the message box that
		// reports the import result.
		click(names, Messages.getMessage(150071));
		return answer(Messages.getMessage(150071));
	}

	/** Waits for a message box, clicks the button and returns the message. */
	private static String answer(String button) throws Exception {
		// Finds the showing option pane and presses the labelled button. It then waits until the
		// pane is gone, so the next wait cannot see the same box again.
		JOptionPane pane = (JOptionPane) waitFor(() -> showing(JOptionPane.class));
		click(pane, button);
		waitFor(() -> pane.isShowing() ? null : Boolean.TRUE);
		// String.valueOf turns a null message into the text "null" instead of failing.
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Returns the names of the root's direct children in tree order, read on the event thread; an
	 * empty root gives an empty list.
	 */
	private static List<String> treeRows() throws Exception {
		JTree tree = find(screen.getLeftComponent(), JTree.class, null);
		// One-element array so the lambda run by invokeAndWait can hand its result back to this
		// thread.
		String[] rows = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < root.getChildCount(); i++) {
				names.append(i > 0 ? "," : "").append(root.getChildAt(i));
			}
			rows[0] = names.toString();
		});
		// An empty join is mapped to an empty list, because splitting an empty string would give
		// one empty element.
		return rows[0].isEmpty() ? Arrays.asList() : Arrays.asList(rows[0].split(","));
	}

	@Test
	public void anUnsortedBedFileIsImportedSortedSavedListedAndShown() throws Exception {
		// Lines are out of order, with chr10 before chr1. The expected saved file keeps the header
		// first and then reads chr1 100, chr1 300, chr2, chr10. Chromosomes are thus ordered by
		// number, not as text (chr10 after chr2), and by start within chr1 (100 before 300).
		File file = bed("genes.bed", "#chrom\tstart\tend\tgene", "chr2\t500\t600\tC", "chr10\t100\t200\tD",
				"chr1\t300\t400\tB", "chr1\t100\t200\tA");
		assertEquals(Messages.getMessage(151553), importFile(file));

		// The track is expected under the file name without .bed and build hg19.
		Track track = Track.getTrackByName("genes", "hg19");
		assertNotNull(track);
		// Four regions: the # header line is not counted.
		assertEquals(4, track.getRowCount());
		assertEquals("U000001", track.getOwnerID());
		assertEquals(Arrays.asList("#chrom\tstart\tend\tgene", "chr1\t100\t200\tA", "chr1\t300\t400\tB",
				"chr2\t500\t600\tC", "chr10\t100\t200\tD"), Files.readAllLines(new File(track.getSavedTrackFilePath()).toPath()));
		// An index file lies next to the saved file, named by appending .idx.
		assertTrue(new File(track.getSavedTrackFilePath() + ".idx").exists());
		try (Connection db = TestDatabase.connect()) {
			// Every imported region is expected as one track_region row for this track id.
			ResultSet rows = db.createStatement().executeQuery("SELECT count(*) FROM track_region WHERE track_id = '"
					+ track.getTrackID() + "'");
			rows.next();
			assertEquals(4, rows.getInt(1));
		}

		// Tree entries read name(build); the test waits until the refreshed tree lists the new
		// track.
		waitFor(() -> treeRows().contains("genes(hg19)") ? Boolean.TRUE : null);
		JTabbedPane tabs = find(screen.getRightComponent(), JTabbedPane.class, null);
		// Tab 1 holds the region table and tab 0 the properties table, as the reads below use
		// them.
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		// Waits until the table in the selected tab exists and has all four rows loaded.
		JTable details = (JTable) waitFor(() -> {
			JTable table = find(tabs.getSelectedComponent(), JTable.class, null);
			return table != null && table.getRowCount() == 4 ? table : null;
		});
		// Row 0 is the first line after sorting, chr1 100 200 A, and its start column holds the
		// text "100".
		assertEquals("chr1", details.getValueAt(0, 0));
		assertEquals("100", details.getValueAt(0, 1));
		// page 1, typed with the bar's field set to pages, is shown without a message
		PageNavigationField page = find(tabs.getSelectedComponent(), PageNavigationField.class, null);
		SwingUtilities.invokeLater(() -> {
			page.setType(1);
			page.getTextField().setText("1");
			page.getTextField().postActionEvent();
		});
		// settle lets the posted action and any box it might open run before the check that none
		// is showing.
		SwingDriver.settle();
		assertNull(showing(JOptionPane.class));
		// In the properties table, column 1 of row 0 is the track name and column 1 of row 1 is
		// the owner's user name set in showScreen.
		JTable properties = find((Component) tabs.getComponentAt(0), JTable.class, null);
		assertEquals("genes", properties.getValueAt(0, 1));
		assertEquals("admin", properties.getValueAt(1, 1));
	}

	@Test
	public void aDuplicateNameAndAFileWithoutValidTrackGetTheirMessages() throws Exception {
		// A one-region file is imported once successfully, so importing the same file again meets
		// the duplicate-name check.
		File file = bed("dup.bed", "chr1\t1\t2");
		assertEquals(Messages.getMessage(151553), importFile(file));
		click(screen, Messages.getMessage("ADD_NEW"));
		JFileChooser chooser = (JFileChooser) waitFor(() -> showing(JFileChooser.class));
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		Window names = window(TrackNamesDialog.class);
		click(names, Messages.getMessage(150071));
		// The duplicate message is answered with OK while the names dialog stays open for another
		// name.
		assertEquals(Messages.getMessage(151201), answer("OK"));
		assertTrue("the names dialog stays for another name", names.isShowing());
		// The names dialog's other button brings a yes/no question, answered yes.
		click(names, Messages.getMessage(150119));
		assertEquals(Messages.getMessage(151210), answer(UIManager.getString("OptionPane.yesButtonText")));

		// Both lines are meant to fail: the first names an unknown chromosome, the second ends (3)
		// before it starts (9).
		File faulty = bed("faulty.bed", "chrQ\t1\t2", "chr1\t9\t3");
		click(screen, Messages.getMessage("ADD_NEW"));
		JFileChooser chooser2 = (JFileChooser) waitFor(() -> showing(JFileChooser.class));
		SwingUtilities.invokeLater(() -> {
			chooser2.setSelectedFile(faulty);
			chooser2.approveSelection();
		});
		Window faultyNames = window(TrackNamesDialog.class);
		JTable table = find(faultyNames, JTable.class, null);
		// Column 2 of the names table shows the validation result, two messages joined by ": ",
		// before any import is tried.
		assertEquals(Messages.getMessage(151225) + ": " + Messages.getMessage(151624), table.getValueAt(0, 2));
		click(faultyNames, Messages.getMessage(150071));
		assertEquals(Messages.getMessage(151554), answer("OK"));
		// Nothing is saved under the name faulty, whatever the build.
		assertNull(Track.getTrackByName("faulty", null));
		waitFor(() -> faultyNames.isShowing() ? null : Boolean.TRUE);
	}

	@Test
	public void aTrackIsNotDeletedWhileARuleSetUsesItThenIs() throws Exception {
		assertEquals(Messages.getMessage(151553), importFile(bed("used.bed", "chr3\t10\t20")));
		Track track = Track.getTrackByName("used", "hg19");
		// A hg19 rule set whose CNV auto-suppress refers to the track by name, saved straight
		// through the DAO.
		RuleSet ruleSet = new RuleSet();
		ruleSet.setGenomeBuild("hg19");
		ruleSet.getCnvAutoSuppress().setSelectedTrackForAutoSuppress("used");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet);

		waitFor(() -> treeRows().contains("used(hg19)") ? Boolean.TRUE : null);
		select("used(hg19)");
		click(screen, Messages.getMessage("DELETE"));
		// The first box asks to confirm deleting used(hg19). Answering yes leads to a second box
		// naming the track as in use, and the track stays.
		assertEquals(Messages.applyPattern(151178, new Object[] { "used(hg19)" }),
				answer(UIManager.getString("OptionPane.yesButtonText")));
		assertEquals(Messages.applyPattern(151979, new Object[] { "used" }), answer("OK"));
		assertNotNull(Track.getTrackByName("used", "hg19"));

		// Clearing the reference and saving the same rule set again lifts the block. The test does
		// not select again and relies on used(hg19) still being selected.
		ruleSet.getCnvAutoSuppress().setSelectedTrackForAutoSuppress(null);
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet);
		click(screen, Messages.getMessage("DELETE"));
		answer(UIManager.getString("OptionPane.yesButtonText"));
		waitFor(() -> treeRows().contains("used(hg19)") ? null : Boolean.TRUE);
		assertNull(Track.getTrackByName("used", "hg19"));
		// Deletion also removes the track's folder on disk, whose path is read from the Track
		// loaded before deletion.
		assertFalse(new File(track.getSavedFolderPath()).exists());
	}

	@Test
	public void trackUtilListsTheTracksOfAGenomeBuild() {
		// Saved through the DAO without any file, only to be listed under hg38.
		Track hg38 = new Track();
		hg38.setTrackName("other");
		hg38.setGenomeBuild("hg38");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").saveEntity(hg38);
		// getTracks gives bare names for one build, while the combo list puts <NA> first and
		// writes name(build). Both expect other to be the only hg38 track in this database.
		assertEquals(Arrays.asList("other"), TrackUtil.getTracks("hg38"));
		assertEquals(Arrays.asList("<NA>", "other(hg38)"), TrackUtil.getTrackListForComboBox("hg38"));
		assertFalse(TrackUtil.getTracks("hg19").contains("other"));
	}

	/**
	 * Selects each row whose node text equals the name. Only visible rows are scanned, so children
	 * of a collapsed node are not searched.
	 */
	private static void select(String trackName) throws Exception {
		JTree tree = find(screen.getLeftComponent(), JTree.class, null);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(trackName)) {
					tree.setSelectionRow(row);
				}
			}
		});
	}

	/** Waits until the button appears, shows and is enabled, and clicks it later on the event thread. */
	private static void click(Container container, String text) throws Exception {
		// Waits until a button with that text is found in the container, showing and enabled; a
		// disabled button ignores doClick.
		AbstractButton button = (AbstractButton) waitFor(() -> {
			AbstractButton found = find(container, AbstractButton.class, text);
			return found != null && found.isShowing() && found.isEnabled() ? found : null;
		});
		// doClick is posted rather than awaited because the action may open a modal dialog that
		// would hold invokeAndWait until it closes.
		SwingUtilities.invokeLater(button::doClick);
	}
}
