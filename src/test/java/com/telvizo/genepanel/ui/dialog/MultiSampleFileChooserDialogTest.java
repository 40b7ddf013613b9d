package com.telvizo.genepanel.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriterFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample files dialog as the wizard opens it (its command loads the context, then it shows): files chosen
 * with its file chooser and added with its Add buttons are grouped into samples, which it hands on list by list,
 * one sample a row, as its OK does.
 */
public class MultiSampleFileChooserDialogTest {

	/**
	 * Each test class creates its own test database under a name of its own.
	 */
	private static final String DB = "surecall_test_merge";
	private static File folder;
	private MultiSampleFileChooserDialog dialog;

	@BeforeClass
	public static void emptyDatabaseAndSampleFiles() throws Exception {
		TestDatabase.create(DB);
		SwingDriver.launch(); // the program launches its MainApp; a bare application stands in
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		folder = Files.createTempDirectory("samples").toFile();
		// One byte is enough: every file has the same content, so the grouping checked below can
		// come only from the names.
		for (String name : new String[] { "P1_S1_L001_R1_001.fastq.gz", "P1_S1_L001_R2_001.fastq.gz", "P1_S1_L001_I2_001.fastq.gz",
				"P2_S2_L001_R1_001.fastq.gz", "Tumor_R1.fastq", "Tumor_R2.fastq", "Normal_R1.fastq", "Normal_R2.fastq" }) {
			Files.write(new File(folder, name).toPath(), new byte[] { 1 });
		}
		for (String name : new String[] { "Child.bam", "Mother.bam", "Father.bam" }) {
			// A header with no sequences and no reads still makes a BAM file once the writer is
			// closed.
			new SAMFileWriterFactory().makeBAMWriter(new SAMFileHeader(), true, new File(folder, name)).close();
		}
	}

	@After
	public void close() throws Exception {
		onScreen(new Runnable() {
			public void run() {
				dialog.close();
			}
		});
		// Cleared so that the next open looks the dialog up again; the tumor-normal test calls
		// close itself between its two dialogs.
		dialog = null;
	}

	/** Opens the dialog as the wizard does, through its command, and waits for it on screen. */
	private void open(String analysisType, String dataType) throws Exception {
		final HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("ANALYSIS_TYPE", analysisType);
		data.put("DATA_TYPES", dataType);
		onScreen(new Runnable() {
			public void run() {
				MostUsedBeans.getCommandManager().getCommandTask("returnMultiple", data).execute();
			}
		});
		dialog = SwingDriver.window(MultiSampleFileChooserDialog.class);
		onScreen(new Runnable() {
			public void run() {
				// The chooser is pointed at the temporary folder so that the files chosen by name
				// are found there.
				dialog.getFileChooser().setCurrentDirectory(folder);
			}
		});
	}

	/** Chooses the files in the file chooser and clicks the Add button of a sample tree, or of a list. */
	private void add(final int index, final boolean tree, final String... names) throws Exception {
		onScreen(new Runnable() {
			public void run() {
				File[] files = new File[names.length];
				for (int i = 0; i < names.length; i++) {
					files[i] = new File(folder, names[i]);
				}
				dialog.getFileChooser().setSelectedFiles(files);
				(tree ? dialog.getTreePanelList(index).getAddBtn() : dialog.getAddButton(index)).doClick();
			}
		});
	}

	/** The samples of each list as OK hands them on: a row a sample, the files of a row by name ("" for none). */
	private List<List<String>> samples() throws Exception {
		final List<List<String>> lists = new ArrayList<List<String>>();
		onScreen(new Runnable() {
			public void run() {
				// Unaligned files are regrouped first, as OK does; aligned lists are read as they
				// stand.
				if (!dialog.isALIGNED) {
					dialog.reLoadAllBuckets(false, false);
				}
				for (DefaultListModel<Object> model : dialog.getListModel()) {
					List<String> rows = new ArrayList<String>();
					for (Object row : Collections.list(model.elements())) {
						// A row is either a list of files, shown joined by commas, or one file
						// whose trimmed name is "" where the sample lacks that file.
						rows.add(row instanceof List ? names((List<?>) row) : ((File) row).getName().trim());
					}
					lists.add(rows);
				}
			}
		});
		return lists;
	}

	private static String names(List<?> files) {
		List<String> names = new ArrayList<String>();
		for (Object file : files) {
			names.add(((File) file).getName());
		}
		return String.join(",", names);
	}

	private static void onScreen(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	@Test
	public void singleAnalysisGroupsTheReadsAndBarcodesOfEachSample() throws Exception {
		open("SINGLE_ANALYSIS_SELECTED", "UNALIGNED");
		add(0, true, "P1_S1_L001_R1_001.fastq.gz"); // smart selection brings the paired-end mates and the barcodes
		add(0, true, "P2_S2_L001_R1_001.fastq.gz"); // a single-end sample
		// Three lists (first reads, second reads, barcodes), one column a sample: the single-end
		// P2 gets "" in the last two.
		assertEquals(Arrays.asList(
				Arrays.asList("P1_S1_L001_R1_001.fastq.gz", "P2_S2_L001_R1_001.fastq.gz"),
				Arrays.asList("P1_S1_L001_R2_001.fastq.gz", ""),
				Arrays.asList("P1_S1_L001_I2_001.fastq.gz", "")), samples());
	}

	@Test
	public void tumorNormalAndTrioPairTheirSamplesRowByRow() throws Exception {
		open("TUMOR_SELECTED", "UNALIGNED");
		// Chosen as R2 then R1, but listed R1 first: the order of the choice does not decide the
		// list.
		add(0, true, "Tumor_R2.fastq", "Tumor_R1.fastq");
		add(1, true, "Normal_R1.fastq");
		// Three lists for each of the two samples; Normal_R2 is brought in though only R1 was
		// chosen.
		assertEquals(Arrays.asList(
				Arrays.asList("Tumor_R1.fastq"), Arrays.asList("Tumor_R2.fastq"), Arrays.asList(""),
				Arrays.asList("Normal_R1.fastq"), Arrays.asList("Normal_R2.fastq"), Arrays.asList("")), samples());
		// The first dialog goes before the second opens, so only one dialog of this class is
		// showing when it is looked up; the After method closes the second.
		close();

		open("TRIO_SELECTED", "ALIGNED");
		// Aligned files go through the Add button of a list, not of a sample tree.
		add(0, false, "Child.bam");
		add(1, false, "Mother.bam");
		add(2, false, "Father.bam");
		assertEquals(Arrays.asList(Arrays.asList("Child.bam"), Arrays.asList("Mother.bam"), Arrays.asList("Father.bam")),
				samples());
	}
}
