/*
 * Drives the known variants screen from the Spring context through its buttons, dialogs and
 * message boxes, on a scratch database and a temporary common storage folder holding a 100-base
 * hg19 chr1 reference. The class setup runs once and shows one screen in a frame, and every test
 * reuses that screen, database and storage. So each test imports under its own site name, and no
 * test relies on another having run. The helpers build BED files, fill the name dialog, run the
 * mapping dialog and answer message boxes. They click on the event thread and poll until the
 * expected window or tree row shows.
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
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.ui.dialog.KnownVariantsErrorDialog;
import com.telvizo.genepanel.ui.dialog.KnownVariantsImportDialog;
import com.telvizo.genepanel.ui.dialog.KnownVariantsNameDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The known variants screen of the Configuration tab as the context builds it, on a database of its own with an
 * hg19 reference genome in the common storage: a site imported, shown, exported and deleted; none without its reference.
 */
public class KnownVariantsScreenTest {

	/**
	 * Name of the scratch database that the class setup creates.
	 */
	private static final String DB = "surecall_test_knownvariants";

	private static Path storage;
	private static KnownVariantsFilePanel screen;

	@BeforeClass
	public static void showScreen() throws Exception {
		TestDatabase.create(DB);
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		// Imported sites, exported files and the reference genome all live under this folder, so
		// later lookups resolve against it.
		storage = Files.createTempDirectory("sites");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		// the reference genome hg19, which the seed lists: chr1 is ACGTACGTAC... (100 bases); hg38 is not installed
		Path reference = Files.createDirectories(storage.resolve("GenomeReferences/hg19/hg19"));
		StringBuilder chr1 = new StringBuilder();
		for (int i = 0; i < 25; i++) {
			chr1.append("ACGT");
		}
		Files.write(reference.resolve("hg19.fasta"), Arrays.asList(">chr1", chr1.toString()));
		// A standard FASTA index line: chr1 has 100 bases, its sequence starts at byte 6 (">chr1"
		// plus a newline), and each line holds 100 bases in 101 bytes.
		Files.write(reference.resolve("hg19.fasta.fai"), Arrays.asList("chr1\t100\t6\t100\t101"));
		SwingDriver.launch();
		// The user info is filled before the screen is built, so the screen sees a logged-in
		// administrator.
		MostUsedBeans.getUserInfo().setId("U000001"); // as the login sets the seeded administrator
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		screen = (KnownVariantsFilePanel) MainApp.getSpringAppContext().getBean("KnownVariantsFile");
		// The frame is built and shown on the event thread. MainApp.mainFrame is assigned before
		// init and refresh, so anything they read from it is this frame.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			MainApp.mainFrame = frame;
			frame.setContentPane(screen);
			screen.init();
			// The tab is marked initialized between init and refresh, in that order, before the
			// frame is shown.
			screen.setTabInitilized(true);
			screen.refresh();
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}

	/**
	 * Runs one SQL statement on a fresh connection and closes the connection afterwards; the
	 * Statement itself is left to the connection's close.
	 */
	private static void sql(String query) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			db.createStatement().execute(query);
		}
	}

	/**
	 * Writes the six-column header and then the given rows, unsorted and as passed, to
	 * storage/<name>.bed. A file from an earlier call with the same name is overwritten.
	 */
	private static File siteFile(String name, String... rows) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList("#Chr\tStart\tStop\tAllele\tType\tComments"));
		lines.addAll(Arrays.asList(rows));
		File file = storage.resolve(name + ".bed").toFile();
		Files.write(file.toPath(), lines);
		return file;
	}

	/** Opens the name dialog from the screen and fills in the site's name and file. */
	private static Window names(String siteName, File file) throws Exception {
		click(screen, Messages.getMessage("ADD_NEW"));
		Window names = window(KnownVariantsNameDialog.class);
		// Only visible text fields are collected, in depth-first component order. That order is
		// why index 0 is taken as the site name and index 1 as the file path.
		List<JTextField> fields = new ArrayList<JTextField>();
		collect(names, fields);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(siteName);
			fields.get(1).setText(file.getAbsolutePath());
		});
		return names;
	}

	/** Imports the file from the screen through the name and column mapping dialogs; returns what ends it. */
	private static Window importFile(String siteName, File file) throws Exception {
		Window names = names(siteName, file);
		click(names, Messages.getMessage(150065));
		// The name dialog's button first raises a message box, and it must be answered before the
		// mapping dialog appears.
		assertEquals("a BED file names no genome build", Messages.getMessage(152643), answer("OK"));
		Window mapping = window(KnownVariantsImportDialog.class);
		click(mapping, Messages.getMessage(150071));
		// The import ends either with a message box, whose window is returned, or with the error
		// dialog. The callable gives null until one of them shows.
		return (Window) waitFor(() -> {
			JOptionPane pane = (JOptionPane) showing(JOptionPane.class);
			return pane != null ? SwingUtilities.getWindowAncestor(pane) : showing(KnownVariantsErrorDialog.class);
		});
	}

	@Test
	public void anImportedSiteIsSortedSavedWithItsEntriesAndVcfAndShown() throws Exception {
		// The rows are given out of order, start 9 before start 2, so the saved file and the VCF
		// prove that sorting happened.
		File file = siteFile("hotspots", "chr1\t9\t10\tA\tSNP\tsecond", "chr1\t2\t3\tT\tSNP\tfirst one",
				"chr1\t20\t22\tG\tDELETION\tdel");
		importFile("hotspots", file);
		assertEquals(Messages.getMessage(151677), answer("OK"));

		KnownVariantSite site = KnownVariantSite.getSiteByName("hotspots", "hg19");
		assertNotNull(site);
		assertEquals(3, site.getRowCount());
		List<String> saved = Files.readAllLines(new File(site.getSavedSiteFilePath()).toPath());
		assertEquals("#Chr\tStart\tStop\tAllele\tType\tComments", saved.get(0));
		assertTrue(saved.get(1).startsWith("chr1\t2\t3\tT\tSNP\tfirst one"));
		assertTrue(saved.get(3).startsWith("chr1\t20\t22\tG\tDELETION"));
		List<String> vcf = Files.readAllLines(new File(site.getSavedFolderPath(), "hotspots.vcf").toPath());
		// The third-last VCF line belongs to the BED row with start 2 and stop 3. Its position is
		// 2+1=3, and chr1 base 3 of ACGT... is G, so REF is G and ALT is T. The space in "first
		// one" appears as "//@" in INFO.
		assertEquals("chr1\t3\t.\tG\tT\t0\t.\tComments=first//@one;Type=SNP;Stop=3\t.", vcf.get(vcf.size() - 3));
		// For the deletion with start 20 and stop 22, the position is 21, and bases 21–22 of the
		// reference are A and C, giving REF AC and ALT G.
		assertEquals("chr1\t21\t.\tAC\tG\t0\t.\tComments=del;Type=DELETION;Stop=22\t.", vcf.get(vcf.size() - 1));

		waitFor(() -> treeRows().contains("hotspots(hg19)") ? Boolean.TRUE : null);
		JTabbedPane tabs = find(screen.getRightComponent(), JTabbedPane.class, null);
		// The second tab holds the site's entries. The test waits until its table has all three
		// rows, and row 0 shows the sorted first start, 2.
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		JTable details = (JTable) waitFor(() -> {
			JTable table = find(tabs.getSelectedComponent(), JTable.class, null);
			return table != null && table.getRowCount() == 3 ? table : null;
		});
		assertEquals("2", details.getValueAt(0, 1));
		assertEquals("hotspots", find((Component) tabs.getComponentAt(0), JTable.class, null).getValueAt(0, 1));
	}

	@Test
	public void aFaultyFileListsItsBadLinesAndIsNotSavedAndATakenNameIsRefused() throws Exception {
		// Only the first two rows are faulty. The first has a two-base allele for an SNP at
		// chr1:5, and the second has allele X. The third row is valid, so the error list must hold
		// exactly two entries.
		File file = siteFile("faulty", "chr1\t5\t6\tGA\tSNP\tx", "chr1\t8\t9\tX\tSNP\ty", "chr1\t12\t13\tA\tSNP\tz");
		Window errors = importFile("faulty", file);
		assertEquals("KnownVariantsErrorDialog", errors.getClass().getSimpleName());
		JList<?> list = find(errors, JList.class, null);
		String shown = "";
		for (int i = 0; i < list.getModel().getSize(); i++) {
			shown += list.getModel().getElementAt(i) + "\n";
		}
		assertTrue(shown, shown.contains(Messages.applyPattern(151625, new Object[] { "SNP", "chr1:5" })));
		assertTrue(shown, shown.contains(Messages.getMessage(151626)));
		assertEquals(2, list.getModel().getSize());
		click(errors, Messages.getMessage(150071));
		// Pressing that button on the error dialog must leave no site saved under the name.
		assertNull(KnownVariantSite.getSiteByName("faulty", "hg19"));

		// A valid site named "taken" is imported first, so the second attempt with the same name
		// hits the name check before any file is read.
		importFile("taken", siteFile("taken", "chr1\t0\t1\tC\tSNP\t."));
		answer("OK");
		Window names = names("taken", file);
		click(names, Messages.getMessage(150065));
		assertEquals(Messages.getMessage(151572), answer("OK"));
		// The refusal leaves the name dialog open; this button closes it, and the wait confirms
		// that it is gone.
		click(names, Messages.getMessage(150119));
		waitFor(() -> names.isShowing() ? null : Boolean.TRUE);
	}

	@Test
	public void withoutTheReferenceGenomeOfItsBuildNothingIsImported() throws Exception {
		Window names = names("noreference", siteFile("noreference", "chr1\t0\t1\tC\tSNP\t."));
		// hg38 has no reference folder in storage, so choosing it must stop the import at the name
		// dialog.
		SwingUtilities.invokeAndWait(() -> find(names, JComboBox.class, null).setSelectedItem("hg38"));
		click(names, Messages.getMessage(150065));
		assertEquals(Messages.getMessage(151663), answer("OK"));
		click(names, Messages.getMessage(150119));
		waitFor(() -> names.isShowing() ? null : Boolean.TRUE);
		assertNull(KnownVariantSite.getSiteByName("noreference", "hg38"));
	}

	@Test
	public void aSiteIsExportedToTheFileChosen() throws Exception {
		// The rows are entered as start 9, then start 3. The export must list them sorted after
		// the header, which makes three lines.
		importFile("exported", siteFile("exported", "chr1\t9\t10\tA\tSNP\tb", "chr1\t3\t4\tT\tSNP\ta"));
		answer("OK");
		waitFor(() -> treeRows().contains("exported(hg19)") ? Boolean.TRUE : null);
		select("exported(hg19)");
		File target = storage.resolve("out.bed").toFile();
		click(screen, Messages.getMessage("EXPORT"));
		JFileChooser chooser = (JFileChooser) waitFor(() -> showing(JFileChooser.class));
		// The chooser is driven with invokeLater, so the test thread goes on to wait for the
		// message box that follows the export.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		assertEquals(Messages.getMessage(151598), answer("OK"));
		List<String> lines = Files.readAllLines(target.toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(1).startsWith("chr1\t3\t4\tT\tSNP\ta"));
		assertTrue(lines.get(2).startsWith("chr1\t9\t10\tA\tSNP\tb"));
	}

	@Test
	public void aSiteIsNotDeletedWhileAWorkflowUsesItThenIs() throws Exception {
		importFile("used", siteFile("used", "chr1\t3\t4\tT\tSNP\ta"));
		answer("OK");
		// The site is read before deletion, so its folder path can be checked once the database
		// row is gone.
		KnownVariantSite site = KnownVariantSite.getSiteByName("used", "hg19");
		// A workflow step whose JSON names this site and build marks the site as in use, so the
		// first delete must be refused after the confirmation.
		sql("INSERT INTO workflow_step VALUES ('job1', '{\"SELECTED_VARIANT_SITE\": \"used\", \"genomeBuild\": \"hg19\"}')");
		waitFor(() -> treeRows().contains("used(hg19)") ? Boolean.TRUE : null);
		select("used(hg19)");
		click(screen, Messages.getMessage("DELETE"));
		assertEquals(Messages.applyPattern(151591, new Object[] { "used(hg19)" }),
				answer(UIManager.getString("OptionPane.yesButtonText")));
		assertEquals(Messages.applyPattern(151981, new Object[] { "used(hg19)" }), answer("OK"));

		// Once no workflow step refers to the site, the same delete must go through. The tree
		// loses its row, the database its record and the storage its folder.
		sql("DELETE FROM workflow_step");
		click(screen, Messages.getMessage("DELETE"));
		answer(UIManager.getString("OptionPane.yesButtonText"));
		waitFor(() -> treeRows().contains("used(hg19)") ? null : Boolean.TRUE);
		assertNull(KnownVariantSite.getSiteByName("used", "hg19"));
		assertFalse(new File(site.getSavedFolderPath()).exists());
	}

	/**
	 * Reads the labels of the tree root's direct children on the event thread, for example
	 * "hotspots(hg19)". Deeper nodes are not read.
	 */
	private static List<String> treeRows() throws Exception {
		JTree tree = find(screen.getLeftComponent(), JTree.class, null);
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				rows.add(root.getChildAt(i).toString());
			}
		});
		return rows;
	}

	/**
	 * Only rows currently visible in the tree are checked. If several rows match, the last one
	 * stays selected.
	 */
	private static void select(String name) throws Exception {
		JTree tree = find(screen.getLeftComponent(), JTree.class, null);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
					tree.setSelectionRow(row);
				}
			}
		});
	}

	/** Waits for a message box, clicks the button and returns the message. */
	private static String answer(String button) throws Exception {
		// String.valueOf turns a message that is not a String, or a null message, into text, so
		// callers compare plain strings.
		JOptionPane pane = (JOptionPane) waitFor(() -> showing(JOptionPane.class));
		click(pane, button);
		waitFor(() -> pane.isShowing() ? null : Boolean.TRUE);
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Hidden text fields are skipped, which keeps the index order in names() stable when the
	 * dialog holds fields that are not shown.
	 */
	private static void collect(Component component, List<JTextField> fields) {
		if (component instanceof JTextField && component.isVisible()) {
			fields.add((JTextField) component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, fields);
			}
		}
	}

	/** Waits until the button appears, shows and is enabled, and clicks it later on the event thread. */
	private static void click(Container container, String text) throws Exception {
		AbstractButton button = (AbstractButton) waitFor(() -> {
			AbstractButton found = find(container, AbstractButton.class, text);
			return found != null && found.isShowing() && found.isEnabled() ? found : null;
		});
		// The click goes through invokeLater because it may open a modal dialog, and doClick would
		// then block until that dialog closed.
		SwingUtilities.invokeLater(button::doClick);
	}
}
