/*
 * Steps through the analysis wizard in the running program, with one setup for the class and a
 * reset before each test. Setup applies the pending database scripts and fills the user info. It
 * also points the storage and aligner home into a temp folder, writes a one-contig hg19 reference,
 * saves design D1, writes six one-sample BAMs and writes a pair of FASTQ reads. Before each test
 * the main window leaves tab 1 and comes back, and the mapper's data is cleared. The helpers click
 * wizard buttons, wait for pages by title, import files through the sample files dialog and read
 * the page's tables. The tests check what reaches the mapper, the tables, the dialogs' texts and
 * the job_summary table.
 */
package com.telvizo.genepanel.ui.wfpanel;

import static com.telvizo.testutil.SwingDriver.answer;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.openMainMenu;
import static com.telvizo.testutil.SwingDriver.settle;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.jdbcDao.JDBCConnectionUtil;
import com.telvizo.genepanel.ui.dialog.MultiSampleFileChooserDialog;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.ui.view.Wizard;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.utils.DesignUtil;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMReadGroupRecord;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMSequenceDictionary;
import htsjdk.samtools.SAMSequenceRecord;

/**
 * The analysis wizard in the main window, as a user steps through it: the analysis type, the samples imported
 * through the sample files dialog, their description, and the job handed to the pipeline stand-in.
 */
public class AnalysisWizardTest {
	private static final String DB = "surecall_test_wizard";
	private static Path data;
	private static MainMenuPanel mainMenu;
	/**
	 * This Spring bean holds the imported samples; tests read its size and entries directly, and
	 * openFirstPage clears it.
	 */
	private static SampleWizardDataMapper mapper;

	@BeforeClass
	public static void openWizard() throws Exception {
		TestDatabase.create(DB);
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		// applyPendingScripts must report true, or setup fails before the window is used.
		assertTrue(((JDBCConnectionUtil) MainApp.getSpringAppContext().getBean("connectionUtil")).applyPendingScripts());
		// Sets the user info directly, with no login screen.
		MostUsedBeans.getUserInfo().setId("U000001"); // the seed's administrator, as the login sets it
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		data = Files.createTempDirectory("wizard");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createDirectory(data.resolve("storage")).toString(), false);
		// The aligner home points at a folder that does not exist yet; the unaligned test writes a
		// BWA script under it later.
		PipelineUtil.setProperty("GENALIGNERS_HOME", data.resolve("aligners").toString(), false);
		TestPipeline.start();
		File dictionary = new File(GenomeBuildUtil.getDictFilePath("hg19"));
		dictionary.getParentFile().mkdirs();
		Files.write(dictionary.toPath(), Arrays.asList("@HD\tVN:1.6", "@SQ\tSN:chr1\tLN:1000"));
		Files.write(new File(dictionary.getParentFile(), "hg19.fasta").toPath(), Arrays.asList(">chr1", "A".repeat(1000)));
		GPRDesign design = new GPRDesign(0, "D1", data.resolve("D1.bed").toString(), null, new HashMap<String, Object>());
		design.setGenomeBuild("hg19");
		design.setSavedFolderPath(new File(DesignUtil.getGPRDesignsFolder(), design.getDesignID()).getAbsolutePath());
		design.getEntityAttributes().put("DESIGN_STATUS", "Completed");
		new File(design.getSavedFolderPath()).mkdirs();
		Files.write(new File(design.getSavedFolderPath(), "D1_Covered.bed").toPath(), Arrays.asList("chr1\t10\t500"));
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").saveEntity(design);
		// Writes one BAM per name. Each file's read group carries that name as its sample, which
		// the trio test expects to see in the sample column.
		for (String name : new String[] { "S1", "Child", "Mother", "Father", "Tumor", "Normal" }) {
			bam(name);
		}
		// Two one-read FASTQ files named as reads R1 and R2 of one sample in lane 001.
		for (String name : new String[] { "P1_S1_L001_R1_001.fastq", "P1_S1_L001_R2_001.fastq" }) {
			Files.write(data.resolve(name), Arrays.asList("@r1", "ACGTACGT", "+", "IIIIIIII"));
		}
		mapper = (SampleWizardDataMapper) MainApp.getSpringAppContext().getBean("sampleWizardDataMapper");
		mainMenu = openMainMenu();
		// Only init runs here; openFirstPage chooses the tab.
		SwingUtilities.invokeAndWait(() -> mainMenu.init());
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	/** Each test starts on the wizard's first page, with no samples. */
	@Before
	public void openFirstPage() throws Exception {
		// Selecting tab 0 and then tab 1 makes the wizard tab be selected anew, even when an
		// earlier test left the window on tab 1 or on tab 2.
		SwingUtilities.invokeAndWait(() -> {
			mainMenu.setSelectedIndex(0);
			mainMenu.setSelectedIndex(1);
		});
		// Waits until Wizard.wizard exists and its current page is showing.
		waitFor(() -> Wizard.wizard != null && Wizard.wizard.getCurrentPage().isShowing() ? Boolean.TRUE : null);
		// Clearing runs on the event thread after the page shows, dropping samples left by earlier
		// tests.
		SwingUtilities.invokeAndWait(mapper::clearAllData);
	}

	/**
	 * Writes <sample>.bam with read group rg1, whose sample field is the name, and three reads
	 * tagged rg1 at 20, 30 and 40. The rising starts match the coordinate order the header
	 * declares and the presorted flag given to the writer.
	 */
	private static void bam(String sample) throws Exception {
		SAMFileHeader header = new SAMFileHeader();
		header.setSequenceDictionary(new SAMSequenceDictionary(Arrays.asList(new SAMSequenceRecord("chr1", 1000))));
		SAMReadGroupRecord readGroup = new SAMReadGroupRecord("rg1");
		readGroup.setSample(sample);
		header.addReadGroup(readGroup);
		header.setSortOrder(SAMFileHeader.SortOrder.coordinate);
		try (SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(header, true, data.resolve(sample + ".bam").toFile())) {
			for (int i = 0; i < 3; i++) {
				SAMRecord read = new SAMRecord(header);
				read.setReadName("r" + i);
				read.setReferenceName("chr1");
				read.setAlignmentStart(20 + 10 * i);
				read.setCigarString("4M");
				read.setReadString("ACGT");
				read.setBaseQualityString("IIII");
				read.setAttribute("RG", "rg1");
				writer.addAlignment(read);
			}
		}
	}

	/**
	 * Reads the current page title on the event thread; callers compare it with Messages text, not
	 * with keys.
	 */
	private static String page() throws Exception {
		AtomicReference<String> title = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> title.set(Wizard.wizard.getCurrentPage().getTitle()));
		return title.get();
	}

	/** Clicks a button of the wizard's button bar (named NEXT, BACK, FINISH) later on the event thread. */
	private static void wizardButton(String name) throws Exception {
		AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component component : Wizard.wizard.getButtonPanel().getComponents()) {
				if (name.equals(component.getName())) {
					button.set((AbstractButton) component);
				}
			}
		});
		// invokeLater lets this return while a modal dialog opened by the click is still up, so
		// answer() can close it. An unknown name leaves button.get() null, and the method
		// reference throws NullPointerException.
		SwingUtilities.invokeLater(button.get()::doClick);
	}

	/** Waits until the sample files dialog has closed and its command has ended. */
	private static void closed(MultiSampleFileChooserDialog dialog) throws Exception {
		// Polls until the dialog no longer shows, then settles.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		settle();
		// The empty invokeAndWait returns only after every event queued before it has run on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Waits until the page of that title shows. */
	private static void onPage(String titleKey) throws Exception {
		waitFor(() -> page().equals(Messages.getMessage(titleKey)) ? Boolean.TRUE : null);
	}

	/**
	 * Chooses the analysis type, goes on to the import page and adds samples through the sample files dialog: the
	 * files of each list (a list a sample of the type), design D1 and the last analysis method offered.
	 */
	private static MultiSampleFileChooserDialog importSamples(String type, boolean aligned, String[]... lists) throws Exception {
		// The type's radio button is clicked on the event thread before NEXT, so the type is set
		// when the page changes.
		SwingUtilities.invokeAndWait(() -> radio(Wizard.wizard.getCurrentPage(), type).doClick());
		wizardButton("NEXT");
		onPage("150050");
		// Aligned files go through the button of message 151520 and unaligned files through the
		// one of 151519.
		SwingDriver.click(mainMenu, Messages.getMessage(aligned ? 151520 : 151519));
		MultiSampleFileChooserDialog dialog = window(MultiSampleFileChooserDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.getFileChooser().setCurrentDirectory(data.toFile());
			// List i goes to sample slot i, through getAddButton(i) for aligned files or through
			// the add button of tree panel i otherwise. For example, the trio passes three
			// one-file lists, so Child, Mother and Father land in slots 0, 1 and 2.
			for (int i = 0; i < lists.length; i++) {
				File[] files = new File[lists[i].length];
				for (int j = 0; j < files.length; j++) {
					files[j] = data.resolve(lists[i][j]).toFile();
				}
				dialog.getFileChooser().setSelectedFiles(files);
				(aligned ? dialog.getAddButton(i) : dialog.getTreePanelList(i).getAddBtn()).doClick();
			}
			dialog.getComboDesign().setSelectedItem("D1(hg19)");
			JComboBox<Object> methods = dialog.getComboAnalysis();
			// The last method offered is taken, whatever the list holds; for the single BAM that
			// is Default SureSelect Method, as the first test asserts.
			methods.setSelectedIndex(methods.getItemCount() - 1);
		});
		// Clicks the dialog's button of message 150071 without waiting. Callers answer any
		// question it raises and then call closed.
		SwingDriver.click(dialog, Messages.getMessage(150071));
		return dialog;
	}

	/**
	 * Searches nested containers depth first and returns the first radio button with the name, or
	 * null, in which case the caller's doClick throws.
	 */
	private static JRadioButton radio(Container page, String name) {
		for (Component component : page.getComponents()) {
			if (component instanceof JRadioButton && name.equals(component.getName())) {
				return (JRadioButton) component;
			}
			JRadioButton found = component instanceof Container ? radio((Container) component, name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<JTable> tables() throws Exception {
		List<JTable> tables = new ArrayList<JTable>();
		// The list is filled on the event thread and read afterwards on the test thread.
		SwingUtilities.invokeAndWait(() -> tables.addAll(tablesOnPage()));
		return tables;
	}

	/** The sample tables of the current page; on the event thread. */
	private static List<JTable> tablesOnPage() {
		List<JTable> tables = new ArrayList<JTable>();
		collect(Wizard.wizard.getCurrentPage(), tables);
		return tables;
	}

	/**
	 * A JTable is added and not descended into; other containers are searched child by child.
	 */
	private static void collect(Component component, List<JTable> tables) {
		if (component instanceof JTable) {
			tables.add((JTable) component);
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, tables);
			}
		}
	}

	private static String[] job(String name) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			// Polls over one connection until a job of that name has a status other than Waiting
			// or Running, then returns {job type, status}.
			return (String[]) waitFor(() -> {
				ResultSet result = db.createStatement().executeQuery(
						"SELECT job_type, status FROM job_summary WHERE job_name = '" + name + "' AND status NOT IN ('Waiting', 'Running')");
				return result.next() ? new String[] { result.getString(1), result.getString(2) } : null;
			});
		}
	}

	@Test
	public void singleSampleBamRunsThroughTheWizardToACompletedJob() throws Exception {
		closed(importSamples("SINGLE_ANALYSIS_SELECTED", true, new String[] { "S1.bam" }));
		// One sample reaches the mapper, and its row shows the method in column 1 and the design
		// in column 2.
		assertEquals(1, mapper.getDataSize());
		assertEquals("Default SureSelect Method", tables().get(0).getValueAt(0, 1));
		assertEquals("D1(hg19)", tables().get(0).getValueAt(0, 2));

		// The first NEXT reaches the page of key 150839; the second, with no descriptions filled
		// in, brings a message built from 151251, the SAMPLE_NAME label, 151437, the type label
		// and sample number 1. Answering OK leaves the wizard on the same page.
		wizardButton("NEXT");
		onPage("150839");
		wizardButton("NEXT");
		assertEquals(Messages.getMessage(151251) + Messages.getMessage("SAMPLE_NAME") + " " + Messages.getMessage(151437)
				+ " " + Messages.getMessage("SINGLE_ANALYSIS_SELECTED") + " 1\n", answer("OK"));
		assertEquals(Messages.getMessage(150839), page());
		// Once column 1 of the first row is filled in, the next NEXT goes through to the summary.
		SwingUtilities.invokeAndWait(() -> tablesOnPage().get(0).setValueAt("Patient 1", 0, 1));

		wizardButton("NEXT");
		onPage("SUMMARY");
		SwingUtilities.invokeAndWait(() -> find(Wizard.wizard.getCurrentPage(), JTextField.class, null).setText("Job of patient 1"));
		SwingDriver.click(Wizard.wizard.getButtonPanel(), Messages.getMessage(150076));
		answer("Yes"); // this machine reaches no annotation site: run anyway
		// The finished job is recorded with type singleSampleJob and status Completed.
		assertEquals(Arrays.asList("singleSampleJob", "Completed"), Arrays.asList(job("Job of patient 1")));
		// After the run, the wizard is back on the type page, its samples are cleared and the main
		// window shows tab 2.
		onPage("SELECT_ANALYSIS_TYPE");
		assertEquals(0, mapper.getDataSize());
		assertEquals(2, mainMenu.getSelectedIndex());
	}

	@Test
	public void trioAndTumorNormalSamplesImportAsOneTableOfTheirSamples() throws Exception {
		MultiSampleFileChooserDialog dialog = importSamples("TRIO_SELECTED", true, new String[] { "Child.bam" },
				new String[] { "Mother.bam" }, new String[] { "Father.bam" });
		assertEquals(Messages.getMessage(152436), answer("Yes")); // a coverage track for a method without QC metrics
		closed(dialog);
		// The three files make one mapper sample and one three-row table, named from each BAM's
		// read group in slot order.
		assertEquals(1, mapper.getDataSize());
		JTable trio = tables().get(0);
		assertEquals(3, trio.getRowCount());
		assertEquals(Arrays.asList("Child", "Mother", "Father"),
				Arrays.asList(trio.getValueAt(0, 1), trio.getValueAt(1, 1), trio.getValueAt(2, 1)));
		assertEquals("Default SureSelect Trio Method", mapper.getData(0).getProperty("TRIO_ANALYSIS_METHOD"));

		wizardButton("NEXT");
		onPage("150839");
		SwingUtilities.invokeAndWait(() -> {
			JTable described = tablesOnPage().get(0);
			// The same description on all three rows makes the next NEXT refuse with message
			// 151359 for trio 1.
			for (int row = 0; row < 3; row++) {
				described.setValueAt("Same name", row, 1);
			}
		});
		wizardButton("NEXT");
		assertEquals(Messages.getMessage(151359) + " " + Messages.getMessage("TRIO_SELECTED") + " 1\n", answer("OK"));
		assertEquals(Messages.getMessage(150839), page());

		// Back twice to the type page; importing tumor and normal from there replaces the trio
		// rather than adding to it.
		wizardButton("BACK");
		onPage("150050");
		wizardButton("BACK");
		onPage("SELECT_ANALYSIS_TYPE");
		dialog = importSamples("TUMOR_SELECTED", true, new String[] { "Tumor.bam" }, new String[] { "Normal.bam" });
		answer("Yes");
		closed(dialog);
		assertEquals(1, tables().size());
		assertEquals(2, tables().get(0).getRowCount());
		assertEquals(1, mapper.getDataSize()); // the trio went when the type changed
		// The two rows are labelled Sample and Reference, and the reference row's path starts with
		// Normal.bam's path.
		assertEquals(Arrays.asList("Sample", "Reference"), Arrays.asList(tables().get(0).getValueAt(0, 1), tables().get(0).getValueAt(1, 1)));
		assertTrue(((String) tables().get(0).getValueAt(1, 0)).startsWith(data.resolve("Normal.bam").toString()));
	}

	@Test
	public void droppedReadsOfASampleImportAsOneUnalignedSampleOnceTheAlignerIsThere() throws Exception {
		SwingUtilities.invokeAndWait(() -> radio(Wizard.wizard.getCurrentPage(), "SINGLE_ANALYSIS_SELECTED").doClick());
		wizardButton("NEXT");
		onPage("150050");
		// Dropping the files on the import panel opens the sample files dialog itself. They are
		// dropped in R2, R1 order, and the sample's input files come back as R1, R2.
		SwingUtilities.invokeAndWait(() -> find(Wizard.wizard.getCurrentPage(), DragDropGPRPanel.class, null).importFiles(
				Arrays.asList(data.resolve("P1_S1_L001_R2_001.fastq").toFile(), data.resolve("P1_S1_L001_R1_001.fastq").toFile())));
		MultiSampleFileChooserDialog dialog = window(MultiSampleFileChooserDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.getComboDesign().setSelectedItem("D1(hg19)");
			dialog.getComboAnalysis().setSelectedItem("Default SureSelect Method");
		});
		SwingDriver.click(dialog, Messages.getMessage(150071));
		// With no aligner under the aligner home yet, the same button brings message 150851 and
		// nothing is imported.
		assertEquals(Messages.getMessage(150851), answer("OK"));
		assertEquals(0, mapper.getDataSize());

		// A shell script that writes a BWA-style program and version banner to stderr is made
		// executable; the same dialog button is then clicked again and succeeds.
		File bwa = data.resolve("aligners/BWA_MEM/bwa.exe").toFile(); // an aligner that gives its version as BWA does
		bwa.getParentFile().mkdirs();
		Files.write(bwa.toPath(), Arrays.asList("#!/bin/sh", "printf '\\nProgram: bwa\\nVersion: 0.7.17-r1188\\n' >&2"));
		bwa.setExecutable(true);
		SwingDriver.click(dialog, Messages.getMessage(150071));
		closed(dialog);
		assertEquals(1, mapper.getDataSize());
		AbstractSureCallDataFile sample = mapper.getData(0);
		// The read pair becomes one unaligned single sample whose DATA_TYPES property is
		// UNALIGNED.
		assertTrue(sample instanceof UnAlignedSingleSureCallDataFile);
		assertEquals(Arrays.asList(data.resolve("P1_S1_L001_R1_001.fastq").toString(), data.resolve("P1_S1_L001_R2_001.fastq").toString()),
				sample.getInputFiles());
		assertEquals("UNALIGNED", sample.getProperty("DATA_TYPES"));
	}

	@Test
	public void importPageStopsWhenTheGenomeReferenceIsMissing() throws Exception {
		// The hg19 reference folder is renamed only after the import has closed, so only the step
		// past the import page meets the missing reference.
		File references = new File(GenomeBuildUtil.getGenomeRefBuildPath("hg19"));
		File moved = new File(references.getParentFile(), "moved");
		closed(importSamples("SINGLE_ANALYSIS_SELECTED", true, new String[] { "S1.bam" }));
		assertTrue(references.renameTo(moved));
		try {
			wizardButton("NEXT");
			// The message is pattern 150810 filled with the build and the folder's absolute path,
			// and the wizard stays on the page of 150050.
			assertEquals(Messages.applyPattern(150810, new Object[] { "hg19", references.getAbsolutePath() }) + "\n", answer("OK"));
			assertEquals(Messages.getMessage(150050), page());
		} finally {
			// The folder is renamed back even when an assertion fails, so later tests still find
			// the reference.
			moved.renameTo(references);
		}
	}
}
