package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.jdbcDao.JDBCConnectionUtil;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.telvizo.genepanel.ui.dialog.EditSampleDetailsDialog;
import com.telvizo.genepanel.ui.dialog.ExportDataDialog;
import com.telvizo.genepanel.ui.dialog.QCMetricDialog;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.jms.JMSException;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.chain.impl.ContextBase;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jdesktop.application.Application;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The review of finished jobs, on a database of its own, with jobs that the pipeline stand-in ran: the jobs table, the
 * QC metrics and their report, the export of a table, the sample details of the wizard's samples.
 */
public class ReviewTest {

	private static final String DB = "surecall_test_review";
	private static Path storage;
	private static File vcf;

	public static class TestApplication extends Application {
		@Override
		protected void startup() {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		DBUtil.setProperty(DBUtil.databaseName, DB);
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setUrl(DBUtil.getJdbcUrl());
		dataSource.setUsername(DBUtil.getProperty(DBUtil.databaseUserName));
		JDBCConnectionUtil connectionUtil = new JDBCConnectionUtil();
		connectionUtil.setDataSource(dataSource);
		assertTrue(connectionUtil.applyPendingScripts());
		dataSource.close();
		storage = Files.createTempDirectory("review");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		try (ServerSocket socket = new ServerSocket(0)) {
			PipelineUtil.setProperty("JMS_BROKER_PORT", String.valueOf(socket.getLocalPort()), false);
		}
		assertTrue(PipelineProcessUtil.startProcess());
		vcf = storage.resolve("patient.vcf").toFile();
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "##FILTER=<ID=q10,Description=\"low\">",
				"##contig=<ID=chr1,length=1000>", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr1\t10\t.\tA\tG\t50\tPASS\t.", "chr1\t20\t.\tC\tA\t50\tPASS\t.", "chr1\t25\t.\tCT\tC\t50\tPASS\t.",
				"chr1\t30\t.\tG\tT\t5\tq10\t."));

		Application.launch(TestApplication.class, new String[0]);
		waitFor(new Callable<Object>() {
			public Object call() {
				try {
					return Application.getInstance();
				} catch (IllegalStateException notLaunched) {
					return null;
				}
			}
		});
		MainApp.reSetSpringContext();
		MainApp.contextLoaded = true;
		UserInfo user = MostUsedBeans.getUserInfo();
		user.setId("U000001");
		user.setUserName("admin");
		user.setDomain("");
		user.setRole("Administrator");
	}

	@AfterClass
	public static void stop() {
		PipelineProcessUtil.stopProcess();
	}

	/** An analysis method (stored) that asks for QC metrics or not. */
	private static AnalysisMethod method(String name, boolean qc) {
		AnalysisMethod method = new AnalysisMethod();
		method.setName(name);
		method.getParamMap().setProperty("QC_METRIC_FLAG", String.valueOf(qc));
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").saveEntity(method);
		return method;
	}

	private static AlignedSingleSureCallDataFile sample(String name, AnalysisMethod method) {
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		sample.setProperty("sampleName", name);
		sample.setProperty("SAMPLE_FILE", vcf.getAbsolutePath() + "?false");
		sample.setProperty("SEQ_PLAT_FORM_STRING", "Illumina");
		sample.getDesignInfo().put("DESIGN_NAME", "Panel1");
		sample.getDesignInfo().put("GENOME_BUILD", "hg19");
		sample.setAnalysisMethod(method);
		return sample;
	}

	/** Submits the sample as a job of the admin and waits until the pipeline stand-in finished it. */
	private static JobArguments run(AbstractSureCallDataFile sample) throws Exception {
		ContextBase context = new ContextBase();
		context.put("USER_NAME", "admin");
		JobArguments job = sample.createJobArguments(context);
		for (int attempt = 0;; attempt++) {
			try {
				assertTrue(WorkflowInformation.submitJob(job));
				break;
			} catch (JMSException e) {
				if (attempt > 60) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		try (Connection db = DriverManager.getConnection(DBUtil.getJdbcUrl(), DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			for (int i = 0; i < 120; i++) {
				ResultSet result = db.createStatement().executeQuery("SELECT status FROM job_summary WHERE job_id = '" + job.getJobID() + "'");
				if (result.next() && !result.getString(1).equals("Running")) {
					assertEquals("Completed", result.getString(1));
					return job;
				}
				Thread.sleep(500);
			}
		}
		throw new AssertionError("Job not finished");
	}

	private static NewGenePanelReviewTableModel model() {
		NewGenePanelReviewTableModel model = (NewGenePanelReviewTableModel) MainApp.getSpringAppContext().getBean("genePanelReviewTableModel");
		model.refresh();
		return model;
	}

	private static int rowOf(NewGenePanelReviewTableModel model, JobArguments job) {
		for (int row = 0; row < model.getRowCount(); row++) {
			if (job.getJobID().equals(model.getJobID(row, 0))) {
				return row;
			}
		}
		return -1;
	}

	@Test
	public void aFinishedJobIsAnAnalysedRowWithItsSampleDetailsAndStaysCheckedWhenOthersArrive() throws Exception {
		JobArguments job = run(sample("kept", method("Plain", false)));
		NewGenePanelReviewTableModel model = model();
		int row = rowOf(model, job);
		assertEquals("kept", model.getValueAt(row, 2));
		assertEquals(job.getJobProperties().get("SAMPLE_ID"), model.getValueAt(row, 3));
		assertEquals("Analyzed", model.getValueAt(row, 4));
		assertEquals("Plain", model.getValueAt(row, 6));
		assertEquals(Messages.getMessage("SINGLE_SAMPLE_ANALYSIS_METHOD"), model.getValueAt(row, 7));
		assertEquals("\\admin", model.getValueAt(row, 8));
		assertEquals("Illumina", model.getValueAt(row, 10));
		assertEquals(0, model.getTableIndex(8));
		assertEquals(1, model.getTableIndex(10));
		assertEquals(new File(job.getJobFolder()), new File(PipelineUtil.getCurrentWorkflowOutputDir(), (String) model.getColumnInfo(row, 1)));

		model.setValueAt(Boolean.TRUE, row, 1);
		JobArguments later = run(sample("later", method("Plain", false)));
		model.refresh();
		int moved = rowOf(model, job);
		assertTrue(rowOf(model, later) < moved);
		assertEquals(Boolean.TRUE, model.getValueAt(moved, 1));
		assertEquals(List.of(moved), model.getIsSelected());
		assertEquals(Boolean.FALSE, model.getValueAt(rowOf(model, later), 1));
	}

	@Test
	public void qcMetricsOfAJobAreShownAndExportedToXls() throws Exception {
		JobArguments job = run(sample("qc", method("With QC", true)));
		String sampleId = (String) job.getJobProperties().get("SAMPLE_ID");
		JobArguments finished = SureCallJobArguementUtil.getSureCallJobArgumentsForJson(
				new File(job.getJobFolder(), "SureCallJobArgs.json")).getJobArguements();
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("JOB_ARGUMENT", finished);
		context.put("sureCallDataFile", finished.getSureCallDataFile());
		context.put("JOB_ID", job.getJobID());
		MostUsedBeans.getCommandManager().getCommandTask("viewQCMetricDialog", context).execute();
		QCMetricDialog dialog = (QCMetricDialog) waitFor(window(QCMetricDialog.class));
		List<Object> metrics = new ArrayList<Object>();
		JList<?> list = find(dialog, JList.class, null);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			metrics.add(list.getModel().getElementAt(i));
		}
		assertEquals(List.of("PASS Variants:3", "SNVs:2", "Indels:1", "Ts/Tv:1.00", Messages.getMessage(152764)), metrics);

		File report = storage.resolve("report.xls").toFile();
		click(find(dialog, AbstractButton.class, Messages.getMessage(150323)));
		save(report);
		answer(Messages.getMessage(150403) + " " + Messages.getMessage(151798), UIManager.getString("OptionPane.noButtonText"));
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(report))) {
			Sheet sheet = workbook.getSheetAt(0);
			HashMap<String, String> cells = new HashMap<String, String>();
			for (Row row : sheet) {
				if (row.getCell(0) != null && row.getCell(1) != null) {
					cells.put(row.getCell(0).getStringCellValue(), row.getCell(1).getStringCellValue());
				}
			}
			assertEquals(sampleId, cells.get(Messages.getMessage("SAMPLE_ID")));
			assertEquals("With QC", cells.get(Messages.getMessage("ANALYSIS_METHOD_NAME")));
			assertEquals("3", cells.get("PASS Variants"));
			assertEquals("1", cells.get("Indels"));
		}
		SwingUtilities.invokeAndWait(() -> dialog.close());
	}

	@Test
	public void theTableIsExportedWithTheRowsItShows() throws Exception {
		JobArguments first = run(sample("shown", method("Plain", false)));
		run(sample("filtered out", method("Plain", false)));
		FilterableTableModel filtered = new FilterableTableModel(model());
		filtered.setRowFilter(RowFilter.regexFilter("^shown$", 2));
		JTable table = new JTable(filtered);
		final ExportDataDialog dialog = (ExportDataDialog) MainApp.getSpringAppContext().getBean("exportDataDialog");
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("table", table);
		context.put("fileName", "jobs");
		assertTrue(dialog.loadData(new ContextBase(context)));
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitFor(window(ExportDataDialog.class));
		assertTrue(find(dialog, JRadioButton.class, null).isSelected());
		click(find(dialog, AbstractButton.class, Messages.getMessage(150071)));
		final File exported = storage.resolve("jobs.xls").toFile();
		save(exported);
		waitFor(() -> exported.length() > 0 ? Boolean.TRUE : null);
		Thread.sleep(500);
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(exported))) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals(Messages.getMessage("SAMPLE_ID"), sheet.getRow(0).getCell(3).getStringCellValue());
			assertEquals(1, sheet.getLastRowNum());
			assertEquals(first.getJobProperties().get("SAMPLE_ID"), sheet.getRow(1).getCell(3).getStringCellValue());
		}
	}

	@Test
	public void sampleDetailsEditedBeforeSubmissionAreStoredAndShownInTheReview() throws Exception {
		SampleWizardDataMapper mapper = new SampleWizardDataMapper();
		mapper.setCurrentType("SINGLE_ANALYSIS_SELECTED");
		AlignedSingleSureCallDataFile sample = sample("edited", method("Plain", false));
		mapper.addDataFile(sample);
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("SAMPLE_DATA_MAPPER", mapper);
		MostUsedBeans.getCommandManager().getCommandTask("editSampleDetails", context).execute();
		final EditSampleDetailsDialog dialog = (EditSampleDetailsDialog) waitFor(window(EditSampleDetailsDialog.class));
		final JTable table = find(dialog, JTable.class, null);
		assertEquals(Messages.getMessage("PLATFORM"), table.getColumnName(3));
		assertEquals("Illumina", table.getValueAt(0, 3));
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(0, 3);
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem("Ion Torrent");
		});
		click(find(dialog, AbstractButton.class, "Save Changes"));
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		assertEquals("Ion Torrent", sample.getProperty("SEQ_PLAT_FORM_STRING"));

		JobArguments job = run(sample);
		NewGenePanelReviewTableModel model = model();
		assertEquals("Ion Torrent", model.getValueAt(rowOf(model, job), 10));
	}

	/** Chooses the file in the save dialog that is showing. */
	private static void save(final File file) throws Exception {
		final JFileChooser chooser = (JFileChooser) waitFor(new Callable<Object>() {
			public Object call() {
				for (Window window : Window.getWindows()) {
					JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class, null) : null;
					if (chooser != null) {
						return chooser;
					}
				}
				return null;
			}
		});
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Waits for the message box with that message and presses its button. */
	private static void answer(final String message, String button) throws Exception {
		JOptionPane pane = (JOptionPane) waitFor(new Callable<Object>() {
			public Object call() {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
					if (pane != null && message.equals(pane.getMessage())) {
						return pane;
					}
				}
				return null;
			}
		});
		click(find(pane, AbstractButton.class, button));
	}

	private static Callable<Object> window(final Class<? extends Window> type) {
		return new Callable<Object>() {
			public Object call() {
				for (Window window : Window.getWindows()) {
					if (type.isInstance(window) && window.isShowing()) {
						return window;
					}
				}
				return null;
			}
		};
	}

	private static void click(final AbstractButton button) {
		assertNotNull(button);
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	private static Object waitFor(Callable<Object> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			Object result = condition.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out");
	}

	/** The first component of that type (with that text, for buttons) in the container. */
	private static <T> T find(Component component, Class<T> type, String text) {
		if (type.isInstance(component) && (text == null
				|| (component instanceof AbstractButton && text.equals(String.valueOf(((AbstractButton) component).getText()).trim())))) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
