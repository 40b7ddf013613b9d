/*
 * Drives the references screen through SwingDriver to import a reference from a BAM file that the
 * test writes itself, then checks the stored ReferenceFile, the screen's tree and the files its
 * job leaves. A single class setup creates the database, a temporary storage folder set as
 * COMMON_STORAGE_DIR, an hg19 dictionary and FASTA and one hg19 design, then starts TestPipeline
 * and shows the screen; both tests share that screen, folder and database. Each test writes a BAM
 * with bam() and walks the dialogs with details(). It then waits either for the saved reference
 * and its completed job or for the refusal message.
 */
package com.telvizo.genepanel.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMSequenceRecord;

/**
 * The import of a reference from a BAM file, from the references screen's Add New through the sample files dialog to
 * the reference import dialog: checked against the genome build, saved, its job run by the pipeline stand-in, and
 * shown in the references screen with the status that the job gives it.
 */
public class ReferenceImportTest {
	private static final String DB = "surecall_test_references_import";

	/**
	 * Temporary folder set as COMMON_STORAGE_DIR; bam() writes its files here and details() opens
	 * the file chooser on it.
	 */
	private static File storage;
	/** The references screen. */
	private static JPanel screen;

	@BeforeClass
	public static void startPipelineAndScreen() throws Exception {
		TestDatabase.create(DB);
		storage = Files.createTempDirectory("refimport").toFile();
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.getAbsolutePath(), false);
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		TestPipeline.start();
		// the genome reference of hg19 and a design of it
		File dict = new File(GenomeBuildUtil.getDictFilePath("hg19"));
		dict.getParentFile().mkdirs();
		// The dictionary gives chr1 a length of 100000; the first test's BAM declares the same
		// length and is imported, the second declares 90000 and is refused for not matching hg19.
		Files.write(dict.toPath(), Arrays.asList("@HD\tVN:1.6", "@SQ\tSN:chr1\tLN:100000"));
		Files.write(new File(dict.getParentFile(), "hg19.fasta").toPath(), Arrays.asList(">chr1", "ACGT"));
		GPRDesign design = new GPRDesign();
		design.setDesignName("Design1");
		design.setGenomeBuild("hg19");
		// The import dialog lists this design as "Design1(hg19)", the text that details() looks
		// for.
		assertTrue(MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").saveEntity(design));
		SwingDriver.launch();
		MostUsedBeans.getUserInfo().setId("U000001");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		SwingDriver.openMainMenu();
		screen = (JPanel) MainApp.getSpringAppContext().getBean("ReferenceFile");
		SwingDriver.show(screen);
	}

	@AfterClass
	public static void stopPipeline() {
		// Only the pipeline process is stopped; the database and the temporary folder remain after
		// the run.
		PipelineProcessUtil.stopProcess();
	}

	/**
	 * Writes storage/name.bam with one header sequence, chr1 of the given length, and the given
	 * number of 4-base reads starting at positions 100, 101 and so on; every fourth read (i % 4 ==
	 * 3) is flagged unmapped, so 8 reads give 6 mapped ones, with i = 3 and 7 unmapped.
	 */
	private static File bam(String name, int chr1Length, int reads) {
		SAMFileHeader header = new SAMFileHeader();
		header.addSequence(new SAMSequenceRecord("chr1", chr1Length));
		File bam = new File(storage, name + ".bam");
		// The false tells htsjdk the records are not presorted; closing the writer in
		// try-with-resources finishes the file before it is returned.
		try (SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(header, false, bam)) {
			for (int i = 0; i < reads; i++) {
				SAMRecord read = new SAMRecord(header);
				read.setReadName("r" + i);
				read.setReferenceName("chr1");
				read.setAlignmentStart(100 + i);
				read.setCigarString("4M");
				read.setReadString("ACGT");
				read.setBaseQualityString("IIII");
				read.setReadUnmappedFlag(i % 4 == 3);
				writer.addAlignment(read);
			}
		}
		return bam;
	}

	/** The reference import dialog showing, other than the one given. */
	private static ReferenceFileDetailsDialog showing(final Window other) throws Exception {
		return (ReferenceFileDetailsDialog) SwingDriver.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// The identity check lets details() wait for the dialog that opens after the empty
				// one, while that one may still be showing.
				if (window instanceof ReferenceFileDetailsDialog && window.isShowing() && window != other) {
					return window;
				}
			}
			// No such dialog yet; returning null keeps waitFor polling.
			return null;
		});
	}

	/**
	 * Add New, Browse, the BAM file added to the sample files dialog and its OK: the import dialog of an AIO reference
	 * of the file, with the analysis method and the design chosen.
	 */
	private static ReferenceFileDetailsDialog details(final File bam) throws Exception {
		SwingDriver.click(screen, Messages.getMessage("ADD_NEW"));
		ReferenceFileDetailsDialog empty = showing(null);
		SwingDriver.click(empty, Messages.getMessage(150098));
		final MultiSampleFileChooserDialog files = SwingDriver.window(MultiSampleFileChooserDialog.class);
		// Directory, selection and the add button are driven on the event thread, and
		// invokeAndWait returns only after the file has gone into list 0.
		SwingUtilities.invokeAndWait(() -> {
			files.getFileChooser().setCurrentDirectory(storage);
			files.getFileChooser().setSelectedFiles(new File[] { bam });
			files.getAddButton(0).doClick();
		});
		SwingDriver.click(files, Messages.getMessage(150071));
		// The import dialog for the file is a second ReferenceFileDetailsDialog, so the empty one
		// is passed in to be skipped.
		final ReferenceFileDetailsDialog dialog = showing(empty);
		SwingUtilities.invokeAndWait(() -> {
			dialog.getAnalysisMethodCombo().setSelectedItem("Default All-in-One Method");
			// The design combo is found by its item: every combo in the dialog is scanned, and any
			// that lists "Design1(hg19)" gets it selected, while combos without it keep their
			// choice.
			for (JComboBox<?> combo : combos(dialog)) {
				for (int i = 0; i < combo.getItemCount(); i++) {
					if ("Design1(hg19)".equals(combo.getItemAt(i))) {
						combo.setSelectedIndex(i);
					}
				}
			}
		});
		return dialog;
	}

	@Test
	public void aReferenceImportedFromABamFileIsSavedRunAndShownCompleted() throws Exception {
		final ReferenceFileDetailsDialog dialog = details(bam("cohort1", 100000, 8));
		// The name field is filled from the BAM file's base name, so cohort1.bam gives cohort1.
		assertEquals("cohort1", dialog.getReferenceFileNameText().getText());
		SwingDriver.click(dialog, Messages.getMessage(151942));
		final ReferenceFile reference = (ReferenceFile) SwingDriver.waitFor(() -> ReferenceUtil.getReferenceFileByName("cohort1"));
		assertEquals("hg19", reference.getGenomeBuild());
		assertEquals("Design1", reference.getEntityAttributes().get("SELECTED_DESIGN"));
		assertEquals(Integer.valueOf(ReferenceUtil.AIO_REF_TYPE), reference.getReference_sample_type());
		final JTree tree = SwingDriver.find(screen, JTree.class, null);
		// The tree lists the reference as its name plus build, at the depth that treeHas searches.
		SwingDriver.waitFor(() -> treeHas(tree, "cohort1(hg19)") ? tree : null);
		SwingDriver.waitFor(() -> ReferenceUtil.isReferenceImportCompleted(reference) ? reference : null);
		// Read again, because the object found above was loaded before the job finished.
		ReferenceFile done = ReferenceUtil.getReferenceFileByName("cohort1");
		// The job's summary for the 8 reads that bam() wrote: two of them (i = 3 and 7) are
		// unmapped, leaving 6 mapped; it sits in the job folder as sampleId_summary.txt.
		assertEquals(Arrays.asList("READS\t8", "MAPPED_READS\t6"), Files.readAllLines(new File(ReferenceUtil.getReferenceJobFolderPath(done),
				ReferenceUtil.getSampleIdFromReference(done) + "_summary.txt").toPath()));
		assertTrue(new File(done.getSavedFolderPath()).isDirectory());
	}

	@Test
	public void aBamFileAlignedToAnotherGenomeIsRefused() throws Exception {
		// chr1 of 90000 against the dictionary's 100000, so the build check fails.
		final ReferenceFileDetailsDialog dialog = details(bam("other", 90000, 2));
		SwingDriver.click(dialog, Messages.getMessage(151942));
		assertEquals(Messages.applyPattern(152546, new String[] { "hg19" }), SwingDriver.answer("OK"));
		// The refusal leaves the import dialog open, and nothing is stored under the BAM's name.
		assertTrue(dialog.isShowing());
		SwingDriver.click(dialog, Messages.getMessage(150119));
		// the empty import dialog that Browse left goes once the sample files command is over
		SwingDriver.waitFor(() -> SwingDriver.showing(ReferenceFileDetailsDialog.class) == null ? dialog : null);
		assertNull(ReferenceUtil.getReferenceFileByName("other"));
	}

	/**
	 * Depth-first list of every JComboBox under the container, in component order; a combo's own
	 * children are not searched, because the combo test comes before the container test.
	 */
	private static List<JComboBox<?>> combos(java.awt.Container container) {
		List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
		for (java.awt.Component child : container.getComponents()) {
			if (child instanceof JComboBox) {
				combos.add((JComboBox<?>) child);
			} else if (child instanceof java.awt.Container) {
				combos.addAll(combos((java.awt.Container) child));
			}
		}
		return combos;
	}

	/**
	 * Searches only the grandchildren of the root, comparing String.valueOf of each user object
	 * with the name, as in root, child, "cohort1(hg19)"; a match at the root's own level is not
	 * found.
	 */
	private static boolean treeHas(JTree tree, String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
				if (String.valueOf(((DefaultMutableTreeNode) root.getChildAt(i).getChildAt(j)).getUserObject()).equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
