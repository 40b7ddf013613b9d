/*
 * Drives the running program end to end on a database of its own and re-analyses one job. Setup
 * creates the database and launches the window. It fills the user info directly, writes a
 * one-contig hg19 dictionary and FASTA, saves design D1 with a covered BED file, and writes a
 * three-read coordinate-sorted BAM. The single test runs S1.bam through the wizard as job First,
 * then selects that job in the Sample Review job table with mouse events. It sends the job back to
 * the wizard, changes its method and runs it as Second. Every wait polls either the event thread
 * or the job_summary table, so a step starts only once the one before it shows on screen or in the
 * database.
 */
package com.telvizo.genepanel.ui.viewer;

import static com.telvizo.testutil.SwingDriver.answer;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.openMainMenu;
import static com.telvizo.testutil.SwingDriver.settle;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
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
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.dialog.MultiSampleFileChooserDialog;
import com.telvizo.genepanel.ui.view.GenePanelReviewTab;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.ui.view.Wizard;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.utils.DesignUtil;
import com.telvizo.utils.SureCallJobArguementUtil;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMSequenceDictionary;
import htsjdk.samtools.SAMSequenceRecord;

/**
 * Re-analysing a job from the Sample Review tab: its samples go back to the wizard's Import Samples page, where
 * another analysis method is chosen, and a new job runs on the old job's input; on a database of its own.
 */
public class ReAnalyzeTest {

	private static final String DB = "surecall_test_jobs_reanalyze";
	/**
	 * Temp folder holding the BAM, the design's BED path and the storage folder; the test checks
	 * that the second job's input is exactly the BAM path under it.
	 */
	private static Path data;
	private static MainMenuPanel mainMenu;
	/**
	 * The review tab is looked up from the Spring context on the event thread during setup, and
	 * the test selects it directly.
	 */
	private static GenePanelReviewTab review;

	@BeforeClass
	public static void programWithADesignAndASample() throws Exception {
		// The database is created before the program launches and before setDBProperties reads the
		// Spring context.
		TestDatabase.create(DB);
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		// The user info is filled in directly rather than through a login screen.
		MostUsedBeans.getUserInfo().setId("U000001");
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		data = Files.createTempDirectory("reanalyze");
		// Storage goes into the temp folder and is set before TestPipeline.start, which comes
		// next.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createDirectory(data.resolve("storage")).toString(), false);
		TestPipeline.start();
		// The dictionary and FASTA go where GenomeBuildUtil looks for hg19: one contig chr1 of
		// length 1000, matching the BAM header below, and a FASTA of 1000 A bases.
		File dictionary = new File(GenomeBuildUtil.getDictFilePath("hg19"));
		dictionary.getParentFile().mkdirs();
		Files.write(dictionary.toPath(), Arrays.asList("@HD\tVN:1.6", "@SQ\tSN:chr1\tLN:1000"));
		Files.write(new File(dictionary.getParentFile(), "hg19.fasta").toPath(), Arrays.asList(">chr1", "A".repeat(1000)));
		// Design D1 is built with id 0 and an empty attribute map. Its saved folder is named after
		// its design id under the designs folder, and its status is marked Completed before it is
		// saved.
		GPRDesign design = new GPRDesign(0, "D1", data.resolve("D1.bed").toString(), null, new HashMap<String, Object>());
		design.setGenomeBuild("hg19");
		design.setSavedFolderPath(new File(DesignUtil.getGPRDesignsFolder(), design.getDesignID()).getAbsolutePath());
		design.getEntityAttributes().put("DESIGN_STATUS", "Completed");
		new File(design.getSavedFolderPath()).mkdirs();
		// The covered region is chr1 10 to 500, which holds the reads written below.
		Files.write(new File(design.getSavedFolderPath(), "D1_Covered.bed").toPath(), Arrays.asList("chr1\t10\t500"));
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").saveEntity(design);
		// The header declares coordinate order and the writer is told the reads are presorted.
		// That holds because the starts rise: i = 0, 1, 2 gives 20, 30, 40, each read 4 bases long
		// with quality I.
		SAMFileHeader header = new SAMFileHeader();
		header.setSequenceDictionary(new SAMSequenceDictionary(Arrays.asList(new SAMSequenceRecord("chr1", 1000))));
		header.setSortOrder(SAMFileHeader.SortOrder.coordinate);
		try (SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(header, true, data.resolve("S1.bam").toFile())) {
			for (int i = 0; i < 3; i++) {
				SAMRecord read = new SAMRecord(header);
				read.setReadName("r" + i);
				read.setReferenceName("chr1");
				read.setAlignmentStart(20 + 10 * i);
				read.setCigarString("4M");
				read.setReadString("ACGT");
				read.setBaseQualityString("IIII");
				writer.addAlignment(read);
			}
		}
		mainMenu = openMainMenu();
		// The bean lookup, menu init and tab switch all run in one event-thread block. Index 1
		// opens the wizard, and setup returns only once the wizard exists and its current page is
		// showing.
		SwingUtilities.invokeAndWait(() -> {
			review = (GenePanelReviewTab) MainApp.getSpringAppContext().getBean("review");
			mainMenu.init();
			mainMenu.setSelectedIndex(1);
		});
		waitFor(() -> Wizard.wizard != null && Wizard.wizard.getCurrentPage().isShowing() ? Boolean.TRUE : null);
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	/**
	 * Finds the bar button by component name on the event thread; if several match, the last one
	 * wins.
	 */
	private static void wizardButton(String name) throws Exception {
		AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component component : Wizard.wizard.getButtonPanel().getComponents()) {
				if (name.equals(component.getName())) {
					button.set((AbstractButton) component);
				}
			}
		});
		// invokeLater rather than invokeAndWait lets the test thread go on even if the click opens
		// a modal dialog. If no button has the name, button.get() is null and the method reference
		// throws NullPointerException.
		SwingUtilities.invokeLater(button.get()::doClick);
	}

	private static void onPage(String titleKey) throws Exception {
		// Each poll reads the title on the event thread and compares it with the message text for
		// the key; a null result keeps the wait going.
		waitFor(() -> {
			AtomicReference<String> title = new AtomicReference<String>();
			SwingUtilities.invokeAndWait(() -> title.set(Wizard.wizard.getCurrentPage().getTitle()));
			return title.get().equals(Messages.getMessage(titleKey)) ? Boolean.TRUE : null;
		});
	}

	/**
	 * Depth-first collection of components of the given type. A match is not searched further, so
	 * components of the type nested inside a match are not returned.
	 */
	private static <T> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** The sample table of the wizard's page; on the event thread. */
	private static JTable samples() {
		return find(Wizard.wizard.getCurrentPage(), JTable.class, null);
	}

	/** Runs the samples of the Import Samples page as the job of that name, from the summary page. */
	private static String[] run(String jobName) throws Exception {
		// Starts on the import page. Column 1 of the first row is set to "Patient <jobName>"; the
		// summary page's text field gets the job name; the run button of message 150076 is clicked
		// and Yes confirms it.
		wizardButton("NEXT");
		onPage("150839");
		SwingUtilities.invokeAndWait(() -> samples().setValueAt("Patient " + jobName, 0, 1));
		wizardButton("NEXT");
		onPage("SUMMARY");
		SwingUtilities.invokeAndWait(() -> find(Wizard.wizard.getCurrentPage(), JTextField.class, null).setText(jobName));
		SwingDriver.click(Wizard.wizard.getButtonPanel(), Messages.getMessage(150076));
		answer("Yes"); // this machine reaches no annotation site: run anyway
		try (Connection db = TestDatabase.connect()) {
			// The query runs again on every poll over one connection. A row counts only once its
			// status has left Waiting and Running, and it yields {job id, status, method}, for
			// example {id, "Completed", "Default SureSelect Method"} for First.
			return (String[]) waitFor(() -> {
				ResultSet result = db.createStatement().executeQuery("SELECT job_id, status, analysis_method FROM job_summary"
						+ " WHERE job_name = '" + jobName + "' AND status NOT IN ('Waiting', 'Running')");
				return result.next() ? new String[] { result.getString(1), result.getString(2), result.getString(3) } : null;
			});
		}
	}

	@Test
	public void aJobReAnalysedWithAnotherMethodRunsAgainOnItsInput() throws Exception {
		// the first job, through the wizard: the sample S1.bam, design D1, the SureSelect method
		SwingUtilities.invokeAndWait(() -> all(Wizard.wizard.getCurrentPage(), JRadioButton.class).stream()
				.filter(radio -> "SINGLE_ANALYSIS_SELECTED".equals(radio.getName())).findFirst().get().doClick());
		// The radio button is found by name anywhere on the first page and clicked on the event
		// thread before NEXT.
		wizardButton("NEXT");
		onPage("150050");
		// The button with the text of message 151520 is clicked from the main window, which opens
		// the sample files dialog found next.
		SwingDriver.click(mainMenu, Messages.getMessage(151520));
		MultiSampleFileChooserDialog dialog = window(MultiSampleFileChooserDialog.class);
		// The chooser is pointed at the temp folder and S1.bam goes to sample slot 0; then design
		// D1 and the SureSelect method are chosen, all in one event-thread block.
		SwingUtilities.invokeAndWait(() -> {
			dialog.getFileChooser().setCurrentDirectory(data.toFile());
			dialog.getFileChooser().setSelectedFiles(new File[] { data.resolve("S1.bam").toFile() });
			dialog.getAddButton(0).doClick();
			dialog.getComboDesign().setSelectedItem("D1(hg19)");
			JComboBox<Object> methods = dialog.getComboAnalysis();
			methods.setSelectedItem("Default SureSelect Method");
		});
		SwingDriver.click(dialog, Messages.getMessage(150071));
		// Waits until the dialog is gone and then settles before the wizard moves on.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		settle();
		String[] first = run("First");
		assertEquals(Arrays.asList("Completed", "Default SureSelect Method"), Arrays.asList(first[1], first[2]));

		// re-analysed from the Sample Review tab: the sample is back on the Import Samples page
		SwingUtilities.invokeAndWait(() -> mainMenu.setSelectedComponent(review));
		JTable jobs = review.getReviewTable().getJobTable();
		// Polls until the first job's row appears. Each pass refreshes the table and scans view
		// rows, mapping each to its model index for getJobID. The view index is what is returned,
		// because the cell rectangle and the clicks are in view coordinates; found stays null
		// while the job is absent.
		int row = (Integer) waitFor(() -> {
			AtomicReference<Integer> found = new AtomicReference<Integer>();
			SwingUtilities.invokeAndWait(() -> {
				review.getReviewTable().refresh();
				for (int i = 0; i < jobs.getRowCount(); i++) {
					if (first[0].equals(review.getReviewTable().getJobID(jobs.convertRowIndexToModel(i), 0))) {
						found.set(i);
					}
				}
			});
			return found.get();
		});
		SwingUtilities.invokeAndWait(() -> {
			// Press, release and click with button 1 and a click count of 1, aimed at the centre
			// of column 2 of that row, are dispatched straight to the table to select the job as a
			// mouse would.
			Rectangle cell = jobs.getCellRect(row, 2, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				jobs.dispatchEvent(new MouseEvent(jobs, id, System.currentTimeMillis(), 0, cell.x + cell.width / 2,
						cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		// After the button of message 151743 is clicked, the program itself switches back to tab
		// 1, which the wait below checks.
		SwingDriver.click(review, Messages.getMessage(151743));
		waitFor(() -> mainMenu.getSelectedIndex() == 1 ? Boolean.TRUE : null);
		onPage("150050");
		AtomicReference<Object> input = new AtomicReference<Object>();
		SwingUtilities.invokeAndWait(() -> input.set(samples().getValueAt(0, 0)));
		// Column 0 holds the input path; startsWith allows text after it. The value doubles as the
		// assertion message, so a failure shows what was there.
		assertTrue(String.valueOf(input.get()), String.valueOf(input.get()).startsWith(data.resolve("S1.bam").toString()));

		// another method, and the new job runs on the old job's input
		SwingUtilities.invokeAndWait(() -> samples().setValueAt("Default HaloPlex Method", 0, 1));
		String[] second = run("Second");
		assertEquals(Arrays.asList("Completed", "Default HaloPlex Method"), Arrays.asList(second[1], second[2]));
		// A different job id shows that re-analysis made a new job.
		assertNotEquals(first[0], second[0]);
		// The second job's output folder is expected to hold a sample folder; the first one listed
		// is taken, and its jobInput.json is read back so its first input file can be compared
		// with the original BAM path.
		File sampleFolder = new File(PipelineUtil.getJobOutPutFolderPathFor(second[0], null)).listFiles()[0];
		JobArguments arguments = SureCallJobArguementUtil.getJobArgumentsForJson(new File(sampleFolder, "jobInput.json"));
		assertEquals(data.resolve("S1.bam").toString(), arguments.getSureCallDataFile().getDataList().get(0).getInputFiles().get(0));
	}
}
