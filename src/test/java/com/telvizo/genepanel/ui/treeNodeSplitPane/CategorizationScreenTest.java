/*
 * Drives the categorization templates panel through its real buttons and dialogs, then checks what
 * the DAO stored. openScreen builds a test database, launches the program, sets up the seed
 * administrator as the signed-in user and shows the panel fetched from the context. The helpers
 * click buttons by message key, fill the name dialogs, wait for the tree and the right-hand view
 * to catch up, and look templates up by name in the database. One test covers the normal create,
 * save, save-as, select and delete path. The other covers names, categories and deletions that are
 * refused.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import static com.telvizo.testutil.SwingDriver.answer;
import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.openMainMenu;
import static com.telvizo.testutil.SwingDriver.settle;
import static com.telvizo.testutil.SwingDriver.show;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.ui.dialog.CategorizationCreateDialog;
import com.telvizo.genepanel.ui.dialog.SaveCategorisationTemplateDialog;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The categorization templates screen of the Configuration tab as the program's Spring context builds it, on a test
 * database of its own that holds the scripts' default template and attributes.
 */
public class CategorizationScreenTest {

	/**
	 * The same panel and database serve both tests, so templates stored by one test stay visible
	 * to the other.
	 */
	private static CategorizationPanel templates;

	@BeforeClass
	public static void openScreen() throws Exception {
		// The database is created before the program is launched, so the context that launch
		// builds finds it.
		TestDatabase.create("surecall_test_rules_templates");
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		MostUsedBeans.getUserInfo().setId("U000001"); // the seed's administrator, as the login sets it
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		openMainMenu();
		// The panel is the context's own bean, the one the main menu holds, so it is the instance
		// the buttons act on.
		templates = (CategorizationPanel) MainApp.getSpringAppContext().getBean("categorizationPanel");
		show(templates);
		settle();
	}

	/** Clicks a button that opens no dialog and waits for the commands that it starts. */
	private static void press(String key) throws Exception {
		// Use this only for buttons that open no dialog; settle waits for the work the click
		// starts.
		click(templates, Messages.getMessage(key));
		settle();
	}

	private static AbstractButton header(String key) {
		return find(templates, AbstractButton.class, Messages.getMessage(key));
	}

	/**
	 * Looks a template up by its NAME column. It returns null when none matches, which the tests
	 * use to prove a template was never stored or was deleted.
	 */
	private static CategorizationTemplate stored(String name) {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("NAME", name);
		return (CategorizationTemplate) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao")
				.getEntityByColumn(columns);
	}

	/** Names the template in the dialog that Add New (or Save As) opens, and presses its OK. */
	private static void name(Class<? extends Window> dialogType, String name) throws Exception {
		Window dialog = window(dialogType);
		// The text is set on the event thread and waited for, so OK sees the new name.
		SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class, null).setText(name));
		click(dialog, Messages.getMessage(150071));
	}

	/** Waits for the dialog to close and the new template to be shown for its categories to be set. */
	private static void editing(Window dialog) throws Exception {
		// These waitFor conditions return null while the state is not reached yet and TRUE once it
		// is; Save becoming enabled marks the new template as open for editing.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		waitFor(() -> header("SAVE").isEnabled() ? Boolean.TRUE : null);
		settle();
	}

	/** Selects the template in the tree, once it is there, and waits for it to be shown. */
	private static void select(String name) throws Exception {
		JTree tree = find(templates, JTree.class, null);
		// The tree is polled, because it is rebuilt after a save; only the root's direct children
		// are compared, by the string form of their user objects.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) waitFor(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				if (name.equals(String.valueOf(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))) {
					return root.getChildAt(i);
				}
			}
			return null;
		});
		// After the tree selection changes, the test waits until the right-hand view shows an
		// entity with that name, since the view updates on its own.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
		waitFor(() -> name.equals(shown()) ? Boolean.TRUE : null);
		settle();
	}

	/**
	 * Null when the right-hand view holds no template.
	 */
	private static String shown() {
		return templates.getRightComponent().getEntity() == null ? null : ((CategorizationTemplate) templates
				.getRightComponent().getEntity()).getName();
	}

	@Test
	public void templatesAreCreatedSavedSavedAsViewedAndDeleted() throws Exception {
		click(templates, Messages.getMessage("ADD_NEW"));
		CategorizationCreateDialog create = window(CategorizationCreateDialog.class);
		name(CategorizationCreateDialog.class, "Somatic");
		editing(create);
		press("SAVE");
		CategorizationTemplate somatic = stored("Somatic");
		// A new template starts as a copy of the default template's categories: 3 categories, the
		// first holding attributes 3, 4 and 5.
		assertEquals("the default template's categories", 3, somatic.getNoOfCategories());
		assertEquals(Arrays.asList(3, 4, 5), somatic.getCategoryList().get(0).getAttributesList());
		assertEquals("Somatic", shown());

		select("Default Categorization");
		assertEquals("Default Categorization", shown());

		click(templates, Messages.getMessage("ADD_NEW"));
		CategorizationCreateDialog draft = window(CategorizationCreateDialog.class);
		name(CategorizationCreateDialog.class, "Draft");
		editing(draft);
		// Save As on the unsaved "Draft" stores it under "Germline" only; no "Draft" row is
		// written.
		click(templates, Messages.getMessage("SAVE_AS"));
		name(SaveCategorisationTemplateDialog.class, "Germline");
		waitFor(() -> stored("Germline"));
		settle();
		assertNull("saved under the other name only", stored("Draft"));

		select("Somatic");
		click(templates, Messages.getMessage("DELETE"));
		// The confirmation names the template through pattern 150156, and answering Yes deletes it
		// while leaving "Germline" in place.
		assertEquals(Messages.applyPattern(150156, new Object[] { "Somatic" }), answer("Yes"));
		waitFor(() -> stored("Somatic") == null ? Boolean.TRUE : null);
		settle();
		assertNotNull(stored("Germline"));
	}

	@Test
	public void takenOrEmptyNamesCategoriesWithoutAttributesAndTemplatesInUseAreRefused() throws Exception {
		click(templates, Messages.getMessage("ADD_NEW"));
		CategorizationCreateDialog create = window(CategorizationCreateDialog.class);
		// A name that is taken (150173) and a blank name (150170) are refused, and the dialog
		// stays open, so the next name goes into the same dialog.
		name(CategorizationCreateDialog.class, "Default Categorization");
		assertEquals(Messages.getMessage(150173), answer("OK"));
		name(CategorizationCreateDialog.class, " ");
		assertEquals(Messages.getMessage(150170), answer("OK"));
		name(CategorizationCreateDialog.class, "Tiered");
		editing(create);
		JList<?> attributes = GPRCatTemplDisplayView.getAttrList();
		// The attribute list is read through the view's static getter; adding the first attribute
		// to the first category must leave no attribute selected.
		SwingUtilities.invokeAndWait(() -> attributes.setSelectedIndex(0));
		click(templates.getRightComponent(), Messages.getMessage(150181)); // Add, to the first category
		settle();
		assertNull("no attribute that the user did not choose is selected", attributes.getSelectedValue());
		// A fourth category with no attribute makes Save fail with 150174; Cancel then discards
		// the template, so "Tiered" is never stored.
		click(templates.getRightComponent(), Messages.getMessage(150870)); // a fourth category, with no attribute
		click(templates, Messages.getMessage("SAVE"));
		assertEquals(Messages.getMessage(150174), answer("OK"));
		press("CANCEL");
		assertNull(stored("Tiered"));

		select("Default Categorization");
		// The default template cannot be deleted, so 150641 is shown instead of a confirmation.
		click(templates, Messages.getMessage("DELETE"));
		assertEquals(Messages.getMessage(150641), answer("OK"));

		// A template is stored straight through the DAO and named by an analysis method with the
		// mutation impact flag on. After REFRESH lists it, deleting it is refused with 150640 and
		// the row remains.
		CategorizationTemplate used = new CategorizationTemplate();
		used.setName("Used");
		used.setOwnerID("U000001");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao").saveEntity(used);
		AnalysisMethod method = new AnalysisMethod();
		method.setId("MethodUsingTemplate");
		method.setName("Impact");
		method.getParamMap().setProperty(IParameters.MUTATION_IMPACT_FLAG, "true");
		method.getParamMap().setProperty(IParameters.TEMPLATE_NAME, "Used");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").saveEntity(method);
		press("REFRESH");
		select("Used");
		click(templates, Messages.getMessage("DELETE"));
		assertEquals(Messages.getMessage(150640), answer("OK"));
		assertNotNull(stored("Used"));
	}
}
