/*
 * Drives the references screen from the Spring context on a scratch database, with a temporary
 * common storage folder and an administrator set as the logged-in user. A helper stores a
 * reference the way an import leaves it: a database record, a reference folder, a job id, a job
 * folder and a job_summary row with the same status. The show helper refreshes the tree, selects
 * that reference and waits for its properties table. The tests then press the screen's buttons and
 * check the message boxes, the stored status or tags, and the files left on disk. The class setup
 * runs once, so every test shares one screen and one database and uses reference names of its own.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dialog.AddTagDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

/**
 * The references screen of the Configuration tab as the program's Spring context builds it, on a database of its
 * own, with the administrator logged in: tagging, aborting the import of and deleting a reference.
 */
public class ReferenceScreenTest {

	private static final String DB = "surecall_test_references_screen";

	/** The references screen. */
	private static ReferenceFilePanel screen;
	/**
	 * DAO for reference records, used both to seed references and to read back the state the
	 * screen changed.
	 */
	private static IGPREntityDao references;

	@BeforeClass
	public static void openScreen() throws Exception {
		TestDatabase.create(DB);
		// Common storage is pointed at a temporary folder, so reference and job folders are made
		// there and not in a real install.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createTempDirectory("refscreen").toString(), false);
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		SwingDriver.launch();
		// as the login sets the user
		MostUsedBeans.getUserInfo().setId("U000001");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		references = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
		// The main menu is opened before the screen bean is fetched and shown.
		SwingDriver.openMainMenu();
		screen = (ReferenceFilePanel) MainApp.getSpringAppContext().getBean("ReferenceFile");
		SwingDriver.show(screen);
	}

	/** A reference saved as its import leaves it: its folder, its job (running or not) and the job's folder. */
	private static ReferenceFile reference(String name, int sampleType, String status) throws Exception {
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("SELECTED_ANALYSIS_METHOD", "Method1");
		attributes.put("SELECTED_DESIGN", "Design1");
		attributes.put("SELECTED_PLATFORM", "Illumina");
		attributes.put("SELECTED_GENDER", "Male");
		ReferenceFile reference = new ReferenceFile(name, "ALIGNED", status, Collections.singletonList("/data/" + name + ".bam"),
				attributes, "", "", sampleType);
		reference.setGenomeBuild("hg19");
		// The folder is named by the generated reference id. mkdirs must return true, so a folder
		// left over from an earlier run fails the test early.
		File folder = new File(ReferenceUtil.getReferencesFolder(), reference.getReference_id());
		assertTrue(folder.mkdirs());
		reference.setSavedFolderPath(folder.getAbsolutePath());
		assertTrue(references.saveEntity(reference));
		String jobId = "Job_" + name;
		// The job id is written after saveEntity, because the update locates the record by its
		// reference id.
		references.updateEntityData(null, "UPDATE_REFERENCE_MASTER_REFERENCE_JOB_ID_BY_REFERENCE_ID",
				new Object[] { jobId, reference.getReference_id() }, null);
		ReferenceUtil.setJobFolderForReference(reference.getReference_id(), name + "_sample");
		// The record is read back so the returned object carries the job id and job folder set
		// above. Without them, getReferenceJobFolderPath would not resolve to the folder created
		// next.
		reference = (ReferenceFile) references.getEntityByID(reference.getReference_id());
		File jobFolder = new File(ReferenceUtil.getReferenceJobFolderPath(reference));
		assertTrue(jobFolder.mkdirs());
		// The job_summary row gets the same status as the reference, so the screen sees the job as
		// running or finished in line with it.
		sql("INSERT INTO job_summary (job_id, job_name, status, output_dir) VALUES (?, ?, ?, ?)", jobId, name, status,
				jobFolder.getAbsolutePath());
		return reference;
	}

	private static void sql(String sql, String... values) throws Exception {
		try (Connection db = TestDatabase.connect();
				PreparedStatement statement = db.prepareStatement(sql)) {
			// JDBC parameters are numbered from 1, so values[0] binds to the first placeholder.
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}

	private static String status(ReferenceFile reference) {
		return (String) references.getEntityData(reference.getReference_id(), "REFERENCE_STATUS", null);
	}

	/** Refreshes the tree, selects the reference in it and waits until its properties are shown. */
	private static JTable show(final ReferenceFile reference) throws Exception {
		// Refresh is pressed once, and the loop below then keeps searching the tree until the new
		// reference appears.
		SwingDriver.click(screen, Messages.getMessage("REFRESH"));
		final JTree tree = SwingDriver.find(screen, JTree.class, null);
		// Searches two levels, group then reference, on the event thread, and selects the node
		// whose label equals the display name. The callable returns null until that node exists.
		SwingDriver.waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				final AtomicReference<TreePath> path = new AtomicReference<TreePath>();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
						for (int i = 0; i < root.getChildCount(); i++) {
							DefaultMutableTreeNode group = (DefaultMutableTreeNode) root.getChildAt(i);
							for (int j = 0; j < group.getChildCount(); j++) {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) group.getChildAt(j);
								if (node.getUserObject().toString().equals(reference.getDisplayName())) {
									path.set(new TreePath(node.getPath()));
									tree.setSelectionPath(path.get());
								}
							}
						}
					}
				});
				return path.get();
			}
		});
		// Waits until the properties table shows and its first row, column 1, holds this
		// reference's name, so stale properties from an earlier selection are not used.
		return (JTable) SwingDriver.waitFor(new Callable<Object>() {
			public Object call() {
				JTable table = SwingDriver.find(screen, JTable.class, null);
				return table != null && table.isShowing() && table.getRowCount() > 0
						&& reference.getReference_name().equals(table.getValueAt(0, 1)) ? table : null;
			}
		});
	}

	@Test
	public void aTagIsAddedToAnAioReferenceFromItsPropertiesOnceOnly() throws Exception {
		// Sample type 1 is the case this test covers; the other tests use 0.
		final ReferenceFile reference = reference("aioRef", 1, "Completed");
		final JTable table = show(reference);
		final AtomicReference<Component> editor = new AtomicReference<Component>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Editing row 11, column 1 of the properties table yields the editor component
				// that holds the add-tag button. The button is found by its empty text.
				table.editCellAt(11, 1);
				editor.set(table.getEditorComponent());
			}
		});
		final AbstractButton addTag = SwingDriver.find(editor.get(), AbstractButton.class, "");
		SwingUtilities.invokeLater(addTag::doClick);
		AddTagDialog dialog = SwingDriver.window(AddTagDialog.class);
		SwingDriver.find(dialog, JTextField.class, null).setText("cohortA");
		SwingDriver.click(dialog, Messages.getMessage(150487));
		// The tag is written asynchronously, so the test polls the stored record until it contains
		// "cohortA".
		SwingDriver.waitFor(new Callable<Object>() {
			public Object call() {
				ReferenceFile saved = (ReferenceFile) references.getEntityByID(reference.getReference_id());
				return saved.getReference_tags().contains("cohortA") ? saved : null;
			}
		});

		SwingUtilities.invokeLater(addTag::doClick);
		dialog = SwingDriver.window(AddTagDialog.class);
		SwingDriver.find(dialog, JTextField.class, null).setText("cohortA");
		SwingDriver.click(dialog, Messages.getMessage(150487));
		// Adding the same tag again must show a message and leave the dialog open. That is why the
		// dialog is then closed with its other button, and why the stored tags must still be
		// exactly ["cohortA"].
		assertEquals(Messages.getMessage("TAG_ALREADY_PRESENT"), SwingDriver.answer("OK"));
		SwingDriver.click(dialog, Messages.getMessage(150119));
		assertEquals(Collections.singletonList("cohortA"),
				((ReferenceFile) references.getEntityByID(reference.getReference_id())).getReference_tags());
	}

	@Test
	public void theImportOfARunningReferenceIsAbortedAndAFinishedOneIsNot() throws Exception {
		// A reference whose import has finished must not be aborted: only a message appears, and
		// the status stays Completed.
		ReferenceFile finished = reference("doneRef", 0, "Completed");
		show(finished);
		SwingDriver.click(screen, Messages.getMessage("ABORT_REF_IMPORT"));
		assertEquals(Messages.getMessage(151992), SwingDriver.answer("OK"));
		assertEquals("Completed", status(finished));

		ReferenceFile running = reference("runningRef", 0, "Running");
		show(running);
		SwingDriver.click(screen, Messages.getMessage("ABORT_REF_IMPORT"));
		assertEquals(Messages.applyPattern(151990, new Object[] { running.getDisplayName() }), SwingDriver.answer("Yes"));
		// Aborting writes a file, named by that message text, into the job folder. The test waits
		// for the file, then expects the reference's status to be Aborted.
		final File stopFile = new File(ReferenceUtil.getReferenceJobFolderPath(running), Messages.getMessage(151465));
		SwingDriver.waitFor(new Callable<Object>() {
			public Object call() {
				return stopFile.exists() ? stopFile : null;
			}
		});
		assertEquals("Aborted", status(running));
	}

	@Test
	public void aReferenceIsDeletedUnlessItIsImportedOrUsedByAWorkflow() throws Exception {
		// A running reference is refused deletion at once, with no confirmation box before the
		// message.
		ReferenceFile running = reference("busyRef", 0, "Running");
		show(running);
		SwingDriver.click(screen, Messages.getMessage("DELETE"));
		assertEquals(Messages.getMessage(151994), SwingDriver.answer("OK"));

		ReferenceFile used = reference("usedRef", 0, "Completed");
		// This workflow step names usedRef with build hg19. Deletion is therefore refused after
		// the confirmation, and the record stays.
		sql("INSERT INTO workflow_step (job_id, step_json) VALUES ('Job_cnv1', ?)",
				"{\n  \"genomeBuild\": \"hg19\",\n  \"SELECTED_REFERENCE\": \"usedRef\"\n}");
		show(used);
		SwingDriver.click(screen, Messages.getMessage("DELETE"));
		SwingDriver.answer("Yes");
		assertEquals(Messages.applyPattern(151980, new Object[] { "usedRef" }), SwingDriver.answer("OK"));
		assertNotNull(references.getEntityByID(used.getReference_id()));

		final ReferenceFile unused = reference("oldRef", 0, "Completed");
		show(unused);
		SwingDriver.click(screen, Messages.getMessage("DELETE"));
		assertEquals(Messages.applyPattern(151779, new Object[] { unused.getDisplayName() }), SwingDriver.answer("Yes"));
		final JTree tree = SwingDriver.find(screen, JTree.class, null);
		// Deletion finishes asynchronously, so the test waits until both the record is gone and
		// the tree no longer lists the name. Then it checks that the reference folder, the job
		// folder and the job's status row are removed too.
		SwingDriver.waitFor(new Callable<Object>() {
			public Object call() {
				return references.getEntityByID(unused.getReference_id()) == null && !treeText(tree).contains("oldRef") ? tree : null;
			}
		});
		assertFalse(new File(unused.getSavedFolderPath()).exists());
		assertFalse(new File(ReferenceUtil.getReferenceJobFolderPath(unused)).exists());
		assertNull(MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao").getEntityData("Job_oldRef", "GET_STATUS_OF_JOB", null));
		// usedRef must survive the deletion of oldRef.
		assertTrue(treeText(tree).contains("usedRef"));
	}

	/** The names of the references in the tree. */
	private static String treeText(JTree tree) {
		// Collects the names of the references, the second level of nodes, joined by commas.
		// Callers match them with contains, which is a substring test.
		StringBuilder names = new StringBuilder();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
				names.append(((DefaultMutableTreeNode) root.getChildAt(i).getChildAt(j)).getUserObject()).append(',');
			}
		}
		return names.toString();
	}
}
