/*
 * Tests the review tab's job table, QC metrics, triage viewer and sample details against real
 * jobs. start builds a database and a temporary common storage folder, writes a small VCF and BAM,
 * submits eighteen jobs through TestPipeline and waits for each to finish. It then places the
 * context's main menu in a frame of its own with the review tab selected, and waits for the page
 * size to settle. Each test drives the tables with synthetic mouse events on the event thread and
 * checks the table model, the message shown, the files written or the job_summary status.
 * cleanTable resets checks, filters, sorting and paging after every test.
 */
package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.telvizo.genepanel.ui.dialog.EditSampleDetailsDialog;
import com.telvizo.genepanel.ui.dialog.ExportDataDialog;
import com.telvizo.genepanel.ui.dialog.QCMetricDialog;
import com.telvizo.genepanel.ui.dialog.ShowHideAttributeDialog;
import com.telvizo.genepanel.ui.tables.GenePanelReviewTable;
import com.telvizo.genepanel.ui.viewer.SureCallTriageFrame;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.SCFileLock;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.utils.GenomeTriageUtil;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationSupport;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMSequenceRecord;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.chain.impl.ContextBase;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Sample Review tab as the context builds it, in the main window, on a database of its own, with jobs that the
 * pipeline stand-in ran: the jobs table pages, sorts, filters and checks its rows; the QC metrics of a job, shown and
 * exported; the viewer of a job, on the variants that the pipeline called from its BAM file, which checks it out, applies
 * and discards a rule set and exports its table; the sample details chosen in the Show/Hide
 * dialog or edited in the wizard; the triage rules between hosts.
 */
public class ReviewTest {

	private static final String DB = "surecall_test_review";
	/**
	 * Set as COMMON_STORAGE_DIR; it holds the VCF, the BAM and every exported file.
	 */
	private static Path storage;
	/**
	 * Three PASS records: SNVs A>G at 10 and C>A at 20, and the deletion CT>C at 25. A fourth
	 * record at 30 fails filter q10. One transition and one transversion give a Ts/Tv of 1.00 in
	 * the QC test.
	 */
	private static File vcf;
	private static GenePanelReviewTab review;
	private static GenePanelReviewTable table;
	private static JTable jobs;
	/**
	 * qcJob is patient0 with QC on; plainJob is patient1; staleJob is patient2; brokenJob reads a
	 * BAM that does not exist; calledJob reads the BAM from bam().
	 */
	private static JobArguments qcJob;
	private static JobArguments plainJob;
	private static JobArguments calledJob;
	private static JobArguments brokenJob;
	private static JobArguments staleJob;

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.create(DB);
		storage = Files.createTempDirectory("review");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		// Removes a column choice saved by an earlier run, so the sample details table starts with
		// its default columns.
		new File(PropertyFileReaderWriter.getUserSettingsFolder(), "reviewTableColumns.properties").delete();
		TestPipeline.start();
		vcf = storage.resolve("patient.vcf").toFile();
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "##FILTER=<ID=q10,Description=\"low\">",
				"##contig=<ID=chr1,length=1000>", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr1\t10\t.\tA\tG\t50\tPASS\t.", "chr1\t20\t.\tC\tA\t50\tPASS\t.", "chr1\t25\t.\tCT\tC\t50\tPASS\t.",
				"chr1\t30\t.\tG\tT\t5\tq10\t."));
		SwingDriver.launch();
		// Rebuilds the context against the new database and rechecks the connection. contextLoaded
		// is set by hand, as the startup thread would set it.
		MainApp.reSetSpringContext();
		MainApp.contextLoaded = true;
		UserInfo user = MostUsedBeans.getUserInfo();
		user.setId("U000001");
		user.setUserName("admin");
		user.setDomain("");
		user.setRole("Administrator");

		AnalysisMethod plain = method("Plain", false);
		qcJob = run(sample("patient0", method("With QC", true), vcf));
		// i runs from 1 to 15, giving 15 plain jobs; with qcJob, brokenJob and calledJob the table
		// starts with 18 rows. plainJob keeps the first of these and staleJob the second.
		for (int i = 1; i < 16; i++) {
			JobArguments job = run(sample("patient" + i, plain, vcf));
			plainJob = plainJob == null ? job : plainJob;
			staleJob = i == 2 ? job : staleJob;
		}
		// a triage of this host that ended without checking its job in
		try (Connection db = TestDatabase.connect()) {
			// The status is forced to Checked Out and the triage lock file is created, so the
			// review must check the job back in when it opens.
			db.createStatement().execute("UPDATE job_summary SET status = 'Checked Out' WHERE job_id = '" + staleJob.getJobID() + "'");
		}
		assertTrue(GenomeTriageUtil.getTriageLockFile(staleJob.getJobFolder()).createNewFile());
		brokenJob = run(sample("broken", plain, storage.resolve("missing.bam").toFile()));
		calledJob = run(sample("called", plain, bam()));

		// The frame is built on the event thread and stored as MainApp.mainFrame, since the
		// review's dialogs and viewer use that frame. Its height of 320 leaves room for fewer rows
		// than there are jobs, so the table has several pages.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.setName("mainFrame");
			MainApp.mainFrame = frame;
			MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
			review = (GenePanelReviewTab) MainApp.getSpringAppContext().getBean("review");
			frame.add(mainMenu);
			frame.setSize(1300, 320);
			frame.setVisible(true);
			mainMenu.setSelectedComponent(review);
			mainMenu.init();
		});
		table = review.getReviewTable();
		jobs = table.getJobTable();
		SwingDriver.waitFor(() -> jobs.getRowCount() > 0 && table.getSampleInfoTable().isShowing() ? Boolean.TRUE : null);
		// the page holds the rows that the window has room for, once the window is laid out
		int[] size = { -1, 0 };
		// size[0] holds the page size seen last and size[1] counts polls in a row with no change;
		// the wait ends after more than 10 steady polls. For example, sizes 0, 9, 9, ... restart
		// the count at 9.
		SwingDriver.waitFor(() -> {
			size[1] = size[0] == pages().getPageSize() ? size[1] + 1 : 0;
			size[0] = pages().getPageSize();
			return size[1] > 10 ? Boolean.TRUE : null;
		});
	}

	@AfterClass
	public static void stop() {
		PipelineProcessUtil.stopProcess();
	}

	/** No row checked, no filter, no sort, the first page. */
	@After
	public void cleanTable() throws Exception {
		// Runs on the event thread after each test, so no test inherits the checks, filters, sort
		// or page left by another.
		SwingUtilities.invokeAndWait(() -> {
			table.cleanFilter();
			review.getFilters().setText(review.getNO_FILTER_MESSAGE());
			review.getAppliedFilters().clear();
			table.getFilterField().setText("");
			jobs.getRowSorter().setSortKeys(java.util.Collections.emptyList());
			table.clearSelection(table.getGenePanelReviewTableModel());
			table.getPageNavigationBar().firstPage();
		});
	}

	/** An analysis method (stored) that computes QC metrics or not. */
	private static AnalysisMethod method(String name, boolean qc) {
		AnalysisMethod method = new AnalysisMethod();
		// The id drops the spaces, e.g. "With QC" becomes "ReviewWithQC".
		method.setId("Review" + name.replace(" ", ""));
		method.setName(name);
		method.getParamMap().setProperty("QC_METRIC_FLAG", String.valueOf(qc));
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").saveEntity(method);
		return method;
	}

	private static AlignedSingleSureCallDataFile sample(String name, AnalysisMethod method, File input) {
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		sample.setProperty("sampleName", name);
		sample.setProperty("SAMPLE_FILE", input.getAbsolutePath() + "?false");
		// Names ending in "1" (patient1, patient11) get Ion Torrent, so the platform column
		// differs between rows and the sample details check can tell rows apart.
		sample.setProperty("SEQ_PLAT_FORM_STRING", name.endsWith("1") ? "Ion Torrent" : "Illumina");
		sample.getDesignInfo().put("DESIGN_NAME", "Panel1");
		sample.getDesignInfo().put("GENOME_BUILD", "hg19");
		sample.setAnalysisMethod(method);
		return sample;
	}

	/** Submits the sample as a job of the admin and waits until the pipeline stand-in finished it. */
	private static JobArguments run(AbstractSureCallDataFile sample) throws Exception {
		ContextBase context = new ContextBase();
		context.put("USER_NAME", "admin");
		JobArguments job = TestPipeline.submit(sample.createJobArguments(context));
		try (Connection db = TestDatabase.connect()) {
			SwingDriver.waitFor(() -> {
				ResultSet result = db.createStatement().executeQuery("SELECT status FROM job_summary WHERE job_id = '" + job.getJobID() + "'");
				return result.next() && !List.of("Waiting", "Running").contains(result.getString(1)) ? Boolean.TRUE : null;
			});
		}
		return job;
	}

	/**
	 * The reference genome of hg19 (chr1: ACGT...ACGT, 100 bases) and a BAM of 12 reads of chr1:21-60 that differ from
	 * it at 30 (C>T in each), 40 (T>G in half of them) and 50 (C>A in two).
	 */
	private static File bam() throws Exception {
		// "ACGT" repeated 25 times gives 100 bases. substring(20, 60) holds positions 21 to 60, so
		// position p sits at index p - 21. Position 30 is C, 40 is T and 50 is C. All 12 reads
		// carry T at 30, reads 0 to 5 carry G at 40, and reads 0 and 1 carry A at 50.
		String chr1 = "ACGT".repeat(25);
		File genome = new File(GenomeBuildUtil.getGenomeRefBuildPath("hg19"), "hg19/hg19.fasta");
		genome.getParentFile().mkdirs();
		Files.write(genome.toPath(), List.of(">chr1", chr1));
		SAMFileHeader header = new SAMFileHeader();
		header.addSequence(new SAMSequenceRecord("chr1", chr1.length()));
		// The header is coordinate-sorted, and every read starts at 21, so the writer, told the
		// input is presorted, accepts them in order.
		header.setSortOrder(SAMFileHeader.SortOrder.coordinate);
		File bam = storage.resolve("called.bam").toFile();
		try (SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(header, true, bam)) {
			for (int i = 0; i < 12; i++) {
				char[] bases = chr1.substring(20, 60).toCharArray();
				bases[30 - 21] = 'T';
				bases[40 - 21] = i < 6 ? 'G' : bases[40 - 21];
				bases[50 - 21] = i < 2 ? 'A' : bases[50 - 21];
				SAMRecord read = new SAMRecord(header);
				read.setReadName("r" + i);
				read.setReferenceName("chr1");
				read.setAlignmentStart(21);
				read.setCigarString("40M");
				read.setReadString(new String(bases));
				read.setBaseQualityString("I".repeat(40));
				writer.addAlignment(read);
			}
		}
		return bam;
	}

	private static NewGenePanelReviewTableModel model() {
		return table.getGenePanelReviewTableModel();
	}

	/**
	 * Returns the model row, not the view row, of the job, or -1 when it is absent.
	 */
	private static int rowOf(JobArguments job) {
		for (int row = 0; row < model().getRowCount(); row++) {
			if (job.getJobID().equals(model().getJobID(row, 0))) {
				return row;
			}
		}
		return -1;
	}

	private static PageNavigationSupport pages() {
		// The JTable's model is a wrapper; this unwraps it to the paging model that holds the page
		// size, page count and total.
		return (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(jobs.getModel(), PageNavigationSupport.class);
	}

	/** Turns to the page of the job and clicks its row, as the mouse does: it selects the row and checks it. */
	private static void click(JobArguments job) throws Exception {
		// Works on the event thread: it starts at the first page and looks for the job's SAMPLE_ID
		// in view column 3, pressing column 2 of the matching row. It moves to the next page only
		// while the job has not been found, and the assertion fails if no page shows it.
		AtomicReference<Object> shown = new AtomicReference<Object>();
		SwingUtilities.invokeAndWait(() -> {
			table.getPageNavigationBar().firstPage();
			for (int page = 0; page < pages().getPageCount() && shown.get() == null; page++) {
				for (int row = 0; row < jobs.getRowCount(); row++) {
					if (job.getJobProperties().get("SAMPLE_ID").equals(jobs.getValueAt(row, 3))) {
						shown.set(row);
						press(jobs, jobs.getCellRect(row, 2, true));
					}
				}
				if (shown.get() == null) {
					table.getPageNavigationBar().nextPage();
				}
			}
		});
		assertTrue(shown.get() != null);
	}

	private static void press(JComponent component, Rectangle rect) {
		// Sends pressed, released and clicked with button 1 at the centre of the rectangle, as one
		// mouse click would.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, rect.x + rect.width / 2,
					rect.y + rect.height / 2, 1, false, MouseEvent.BUTTON1));
		}
	}

	/**
	 * Reads the view's values on the event thread, so the list follows the current sort, filter
	 * and page.
	 */
	private static List<Object> column(JTable shown, int column) throws Exception {
		List<Object> values = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < shown.getRowCount(); row++) {
				values.add(shown.getValueAt(row, column));
			}
		});
		return values;
	}

	@Test
	public void theJobsArePagedSortedAndFilteredInBothTables() throws Exception {
		int total = pages().getTotalRecordCount();
		int pageSize = pages().getPageSize();
		assertTrue(total + " jobs, pages of " + pageSize, total >= 17 && pageSize > 0 && pageSize < total);
		assertEquals(pageSize, jobs.getRowCount());
		// The page count is the total divided by the page size, rounded up, e.g. 18 jobs in pages
		// of 7 gives 3.
		assertEquals((total + pageSize - 1) / pageSize, pages().getPageCount());

		List<Object> names = new ArrayList<Object>();
		for (int row = 0; row < model().getRowCount(); row++) {
			names.add(model().getValueAt(row, 2));
		}
		// The sample names from the model are sorted in natural order. After the table is sorted
		// on column 2, page one must show the first pageSize of them and page two the next slice,
		// cut at the total.
		names.sort(null);
		SwingUtilities.invokeAndWait(() -> jobs.getRowSorter().toggleSortOrder(2));
		assertEquals(names.subList(0, pageSize), column(jobs, 2));
		assertSampleDetailsFollowTheirJobs();
		SwingUtilities.invokeAndWait(() -> table.getPageNavigationBar().nextPage());
		assertEquals(names.subList(pageSize, Math.min(total, 2 * pageSize)), column(jobs, 2));
		assertSampleDetailsFollowTheirJobs();

		Rectangle status = jobs.getTableHeader().getHeaderRect(4);
		// A press 12 pixels in from the right edge of the status header opens that column's filter
		// list; any showing window's JList is taken as that list.
		SwingUtilities.invokeAndWait(() -> press(jobs.getTableHeader(), new Rectangle(status.x + status.width - 12, status.y, 4, status.height)));
		JList<?> values = (JList<?>) SwingDriver.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				JList<?> list = SwingDriver.find(window, JList.class, null);
				if (list != null && list.isShowing()) {
					return list;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.getModel().getSize(); i++) {
				// Choosing "Failed" leaves only "broken", shows message 150249 and enables the
				// clear button. Clearing it with 150127 must bring back the full total.
				if ("Failed".equals(values.getModel().getElementAt(i))) {
					values.setSelectedIndex(i);
				}
			}
		});
		assertEquals(List.of("broken"), column(jobs, 2));
		assertEquals(Messages.getMessage(150249), review.getFilters().getText());
		assertTrue(review.getClearFilterBtn().isEnabled());
		SwingDriver.click(review, Messages.getMessage(150127));
		SwingDriver.waitFor(() -> pages().getTotalRecordCount() == total ? Boolean.TRUE : null);
		assertEquals(review.getNO_FILTER_MESSAGE(), review.getFilters().getText());

		SwingUtilities.invokeAndWait(() -> table.getFilterField().setText("patient3"));
		assertEquals(List.of("patient3"), column(jobs, 2));
	}

	/** Each row of the sample details table shows the platform of the job in the same row of the jobs table. */
	private static void assertSampleDetailsFollowTheirJobs() throws Exception {
		// Matches each view row to its model row by sample ID in column 3, then checks that the
		// sample details row at the same index shows the platform from model column 10.
		List<Object> ids = column(jobs, 3);
		List<Object> platforms = column(table.getSampleInfoTable(), 1);
		for (int row = 0; row < ids.size(); row++) {
			for (int modelRow = 0; modelRow < model().getRowCount(); modelRow++) {
				if (ids.get(row).equals(model().getValueAt(modelRow, 3))) {
					assertEquals(model().getValueAt(modelRow, 10), platforms.get(row));
				}
			}
		}
	}

	@Test
	public void aClickChecksItsRowAndTheHeaderChecksEveryRowShown() throws Exception {
		click(plainJob);
		// getIsSelected holds model row indices, and the check column (1) of the clicked row reads
		// TRUE.
		assertEquals(List.of(rowOf(plainJob)), model().getIsSelected());
		assertEquals(Boolean.TRUE, model().getValueAt(rowOf(plainJob), 1));

		Rectangle check = jobs.getTableHeader().getHeaderRect(1);
		// The first press on the check header checks every row on the page, and the second
		// unchecks all of them.
		SwingUtilities.invokeAndWait(() -> press(jobs.getTableHeader(), check));
		assertEquals(jobs.getRowCount(), model().getIsSelected().size());
		assertFalse(column(jobs, 1).contains(Boolean.FALSE));
		SwingUtilities.invokeAndWait(() -> press(jobs.getTableHeader(), check));
		assertTrue(model().getIsSelected().isEmpty());
		assertFalse(column(jobs, 1).contains(Boolean.TRUE));
	}

	@Test
	public void aCheckedJobStaysCheckedWhenNewJobsArrive() throws Exception {
		click(plainJob);
		// The check is kept by the row, so after a refresh that adds the new job only plainJob's
		// row is still checked, and the new row is not.
		JobArguments later = run(sample("later", method("Plain", false), vcf));
		SwingUtilities.invokeAndWait(() -> review.refresh());
		assertTrue(rowOf(later) >= 0);
		assertEquals(List.of(rowOf(plainJob)), model().getIsSelected());
		assertEquals(Boolean.FALSE, model().getValueAt(rowOf(later), 1));
	}

	@Test
	public void showHideAttributesShowsAHiddenSampleDetail() throws Exception {
		assertEquals(List.of("Design Name", "Platform"), List.of(model().getColumnName(9), model().getColumnName(10)));
		// Button 150125 opens the Show/Hide dialog; 150109 moves the chosen attribute and must
		// leave nothing selected. 150113 closes the dialog, the sample details table gains "Known
		// Variant Site" as its third column, and the choice is saved under SELECTED_COLUMN.
		SwingDriver.click(review, Messages.getMessage(150125));
		ShowHideAttributeDialog dialog = (ShowHideAttributeDialog) SwingDriver.waitFor(() -> {
			ShowHideAttributeDialog shown = review.getShowHideAttributeDialog();
			return shown.isShowing() ? shown : null;
		});
		SwingUtilities.invokeAndWait(() -> dialog.getAttrList().setSelectedValue("SELECTED_VARIANT_SITE", false));
		SwingDriver.click(dialog, Messages.getMessage(150109));
		SwingDriver.settle();
		assertNull("no attribute that the user did not choose is selected", dialog.getAttrList().getSelectedValue());
		SwingDriver.click(dialog, Messages.getMessage(150113));
		SwingDriver.waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		SwingDriver.waitFor(() -> table.getSampleInfoTable().getColumnCount() == 3 ? Boolean.TRUE : null);
		assertEquals("Known Variant Site", table.getSampleInfoTable().getColumnName(2));
		assertEquals("DESIGN_NAME,SEQ_PLAT_FORM_STRING,SELECTED_VARIANT_SITE",
				PropertyFileReaderWriter.readFile("REVIEW_TABLE_COLUMN_PROP").getProperty("SELECTED_COLUMN"));
	}

	@Test
	public void qcMetricsOfTheCheckedJobAreShownAndExportedToXls() throws Exception {
		click(qcJob);
		SwingDriver.click(review, Messages.getMessage("QC_METRICS"));
		QCMetricDialog dialog = SwingDriver.window(QCMetricDialog.class);
		List<Object> metrics = new ArrayList<Object>();
		JList<?> list = SwingDriver.find(dialog, JList.class, null);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			metrics.add(list.getModel().getElementAt(i));
		}
		// The metrics come from the VCF: 3 PASS variants, 2 SNVs, 1 indel and a Ts/Tv of 1.00.
		assertEquals(List.of("PASS Variants:3", "SNVs:2", "Indels:1", "Ts/Tv:1.00", Messages.getMessage(152764)), metrics);

		File report = storage.resolve("report.xls").toFile();
		SwingDriver.click(dialog, Messages.getMessage(150323));
		SwingDriver.choose(report);
		// Export writes the workbook and then asks a question, which is answered with the
		// platform's No button text. The sheet is then read as label-to-value pairs from its first
		// two columns.
		assertEquals(Messages.getMessage(150403) + " " + Messages.getMessage(151798), SwingDriver.answer(UIManager.getString("OptionPane.noButtonText")));
		HashMap<String, String> cells = new HashMap<String, String>();
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(report))) {
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				if (row.getCell(0) != null && row.getCell(1) != null) {
					cells.put(row.getCell(0).getStringCellValue(), row.getCell(1).getStringCellValue());
				}
			}
		}
		assertEquals(qcJob.getJobProperties().get("SAMPLE_ID"), cells.get(Messages.getMessage("SAMPLE_ID")));
		assertEquals("With QC", cells.get(Messages.getMessage("ANALYSIS_METHOD_NAME")));
		assertEquals("3", cells.get("PASS Variants"));
		assertEquals("1", cells.get("Indels"));
		SwingUtilities.invokeAndWait(() -> dialog.close());
	}

	@Test
	public void qcMetricsNeedOneCheckedJobWhoseMethodComputedThem() throws Exception {
		// With no job checked, 150528 is shown; with plainJob, whose method computes no QC,
		// 151805. Clicking qcJob adds it to the checked plainJob, so two jobs are checked and
		// 151804 is shown.
		SwingDriver.click(review, Messages.getMessage("QC_METRICS"));
		assertEquals(Messages.getMessage(150528), SwingDriver.answer("OK"));
		click(plainJob);
		SwingDriver.click(review, Messages.getMessage("QC_METRICS"));
		assertEquals(Messages.getMessage(151805), SwingDriver.answer("OK"));
		click(qcJob);
		SwingDriver.click(review, Messages.getMessage("QC_METRICS"));
		assertEquals(Messages.getMessage(151804), SwingDriver.answer("OK"));
	}

	@Test
	public void theViewerOpensOnTheVariantsCalledForTheCheckedJobWhichStaysCheckedOutUntilItCloses() throws Exception {
		RuleSet ruleSet = new RuleSet();
		ruleSet.setRuleSetName("Review Rules");
		ruleSet.setGenomeBuild("hg19");
		RuleEntry suppress = new RuleEntry(ActionName.SUPPRESS.getActionName());
		suppress.setChr("chr1");
		// The suppression rule, chr1 start 39 with T>G, matches the variant shown at position 40.
		suppress.setStart(39);
		suppress.setRef("T");
		suppress.setAllele("G");
		ruleSet.getVariantAutoSuppress().getAutoSuppressVariants().add(suppress);
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet);

		click(calledJob);
		SwingDriver.click(review, Messages.getMessage(150121));
		SureCallTriageFrame viewer = (SureCallTriageFrame) SwingDriver.waitFor(() -> MainApp.triageFrame != null
				&& MainApp.triageFrame.isShowing() ? MainApp.triageFrame : null);
		assertEquals(calledJob.getJobID(), viewer.getJobID());
		JTable variants = SwingDriver.find(viewer, JTable.class, null);
		// Columns 1 to 3 hold position, reference and alternate: C>T at 30 and T>G at 40. The C>A
		// at 50, found in only 2 of 12 reads, is not listed.
		assertEquals(List.of(30, 40), column(variants, 1));
		assertEquals(List.of("C", "T"), column(variants, 2));
		assertEquals(List.of("T", "G"), column(variants, 3));
		// Opening the viewer checks the job out in job_summary and locks its triage lock file, and
		// the review's status column (4) shows this after a refresh.
		assertEquals("Checked Out", status(calledJob));
		assertTrue(SCFileLock.isFileLocked(GenomeTriageUtil.getTriageLockFile(calledJob.getJobFolder())));
		SwingUtilities.invokeAndWait(() -> review.refresh());
		assertEquals("Checked Out", model().getValueAt(rowOf(calledJob), 4));

		// a rule set that suppresses the variant at 40, and discarded
		SwingDriver.click(viewer, Messages.getMessage("TRIAGE_APPLY_RULE_SET"));
		SwingDriver.waitFor(() -> viewer.getTitle().contains("Review Rules") ? Boolean.TRUE : null);
		// Column 8 marks suppression: only the row at 40 is suppressed, and discarding the rule
		// sets clears both rows.
		assertEquals(List.of(false, true), column(variants, 8));
		SwingDriver.click(viewer, Messages.getMessage("TRIAGE_DISCARD_RULE_SETS"));
		SwingDriver.waitFor(() -> column(variants, 8).equals(List.of(false, false)) ? Boolean.TRUE : null);

		SwingDriver.click(viewer, Messages.getMessage(150323));
		ExportDataDialog export = SwingDriver.window(ExportDataDialog.class);
		SwingDriver.click(export, Messages.getMessage(150071));
		File exported = storage.resolve("variants.xls").toFile();
		SwingDriver.choose(exported);
		SwingDriver.waitFor(() -> exported.length() > 0 ? Boolean.TRUE : null);
		// The file has data before the writer has finished, so the test pauses before reading the
		// workbook.
		Thread.sleep(500);
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(exported))) {
			Sheet sheet = workbook.getSheetAt(0);
			// The last row index is 2, and that row holds position 40, the second variant.
			assertEquals(2, sheet.getLastRowNum());
			assertEquals(40, (int) sheet.getRow(2).getCell(1).getNumericCellValue());
		}

		// Disposing the viewer checks the job back in; the test waits, since the status changes
		// after dispose returns.
		SwingUtilities.invokeAndWait(() -> viewer.dispose());
		SwingDriver.waitFor(() -> "Checked In".equals(status(calledJob)) ? Boolean.TRUE : null);
	}

	@Test
	public void theViewerOpensOnOneJobWithResults() throws Exception {
		click(plainJob);
		click(qcJob);
		List<Integer> rows = new ArrayList<Integer>(model().getIsSelected());
		rows.sort(null);
		SwingDriver.click(review, Messages.getMessage(150121));
		// Message 150671 lists the checked rows as 1-based model rows, e.g. rows 0 and 3 read "1,
		// 4". A job whose input BAM is missing gives 152226.
		assertEquals(Messages.applyPattern(150671, new Object[] { (rows.get(0) + 1) + ", " + (rows.get(1) + 1) }), SwingDriver.answer("OK"));
		SwingUtilities.invokeAndWait(() -> table.clearSelection(model()));
		click(brokenJob);
		SwingDriver.click(review, Messages.getMessage(150121));
		assertEquals(Messages.getMessage(152226), SwingDriver.answer("OK"));
	}

	@Test
	public void aJobThatATriageLeftCheckedOutIsCheckedInWhenTheReviewOpens() throws Exception {
		// staleJob was left Checked Out with a lock file in start(); opening the review checks it
		// in and deletes that file, which may happen after the table appears.
		SwingDriver.waitFor(() -> "Checked In".equals(status(staleJob)) ? Boolean.TRUE : null);
		assertFalse(GenomeTriageUtil.getTriageLockFile(staleJob.getJobFolder()).exists());
	}

	@Test
	public void aJobIsFreeForThisHostUnlessAnotherHostHasItsTriageOpen() throws Exception {
		// This host's lock, even when held, leaves the job free. Another host's lock file blocks
		// the job only once it is locked, not merely present.
		assertTrue(GenomeTriageUtil.triageMultiUserStatusValidation(qcJob.getJobID()));
		assertTrue(SCFileLock.lockFile(GenomeTriageUtil.getTriageLockFile(qcJob.getJobFolder()), true));
		assertTrue(GenomeTriageUtil.triageMultiUserStatusValidation(qcJob.getJobID()));
		File otherHost = new File(qcJob.getJobFolder(), GenomeTriageUtil.TRIAGE_LOCK_PREFIX + "elsewhere" + GenomeTriageUtil.TRIAGE_LOCK_SUFFIX);
		assertTrue(otherHost.createNewFile());
		assertTrue(GenomeTriageUtil.triageMultiUserStatusValidation(qcJob.getJobID()));
		assertTrue(SCFileLock.lockFile(otherHost, true));
		assertFalse(GenomeTriageUtil.triageMultiUserStatusValidation(qcJob.getJobID()));
	}

	private static String status(JobArguments job) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			ResultSet result = db.createStatement().executeQuery("SELECT status FROM job_summary WHERE job_id = '" + job.getJobID() + "'");
			// Null when job_summary has no row for the job.
			return result.next() ? result.getString(1) : null;
		}
	}

	@Test
	public void sampleDetailsEditedInTheWizardAreStoredAndShownInTheReview() throws Exception {
		// The command opens the wizard's edit dialog on a single sample. "edited" does not end in
		// "1", so its platform starts as Illumina. Choosing Ion Torrent in the cell's combo box
		// and saving writes it into the sample, and the job run from that sample shows it in model
		// column 10.
		SampleWizardDataMapper mapper = new SampleWizardDataMapper();
		mapper.setCurrentType("SINGLE_ANALYSIS_SELECTED");
		AlignedSingleSureCallDataFile sample = sample("edited", method("Plain", false), vcf);
		mapper.addDataFile(sample);
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("SAMPLE_DATA_MAPPER", mapper);
		MostUsedBeans.getCommandManager().getCommandTask("editSampleDetails", context).execute();
		EditSampleDetailsDialog dialog = SwingDriver.window(EditSampleDetailsDialog.class);
		JTable details = SwingDriver.find(dialog, JTable.class, null);
		assertEquals(Messages.getMessage("PLATFORM"), details.getColumnName(3));
		assertEquals("Illumina", details.getValueAt(0, 3));
		SwingUtilities.invokeAndWait(() -> {
			details.editCellAt(0, 3);
			((JComboBox<?>) details.getEditorComponent()).setSelectedItem("Ion Torrent");
		});
		SwingDriver.click(dialog, "Save Changes");
		SwingDriver.waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		assertEquals("Ion Torrent", sample.getProperty("SEQ_PLAT_FORM_STRING"));

		JobArguments job = run(sample);
		SwingUtilities.invokeAndWait(() -> review.refresh());
		assertEquals("Ion Torrent", model().getValueAt(rowOf(job), 10));
	}
}
