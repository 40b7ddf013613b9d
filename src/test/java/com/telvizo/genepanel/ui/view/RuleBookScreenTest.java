/*
 * Drives the rule book screen of the Configuration tab against its own database. Setup saves two
 * rule sets straight through the DAO, each with one variant rule and one HGVS coding rule. It also
 * stores an analysis method that names "hg19::Used Rules", so that set counts as in use. Then it
 * opens the main menu and finds the tab pane of the rule book's right side. The tests share these
 * rule sets and the open screen. The export test deletes Shared Rules and imports it again.
 * Dialogs are filled by setting their text fields in component order, and tree nodes are selected
 * by their "name(build)" label.
 */
package com.telvizo.genepanel.ui.view;

import static com.telvizo.testutil.SwingDriver.answer;
import static com.telvizo.testutil.SwingDriver.choose;
import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.openMainMenu;
import static com.telvizo.testutil.SwingDriver.settle;
import static com.telvizo.testutil.SwingDriver.show;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.ui.dialog.AddEditRuleDialog;
import com.telvizo.genepanel.ui.dialog.AddNewRuleSetDialog;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rule book screen of the Configuration tab as the program's Spring context builds it, on a test database of its
 * own: rule sets and their rules on each tab, saved, loaded, exported, imported and deleted.
 */
public class RuleBookScreenTest {

	private static RuleBookPanel ruleBook;
	private static JTabbedPane tabs;
	private static Path data;

	@BeforeClass
	public static void openScreen() throws Exception {
		// Creates the database before the Spring context connects to it.
		TestDatabase.create("surecall_test_rules_book");
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		MostUsedBeans.getUserInfo().setId("U000001"); // the seed's administrator, as the login sets it
		MostUsedBeans.getUserInfo().setUserName("admin");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		data = Files.createTempDirectory("rulebook");
		// Both sets are stored before the screen opens, so the tree lists them from the start.
		saveRuleSet("Shared Rules");
		saveRuleSet("Used Rules");
		AnalysisMethod method = new AnalysisMethod();
		method.setId("MethodWithRules");
		method.setName("Filtered");
		// The method refers to the set by build and name, which is why deleting Used Rules is
		// refused later.
		method.getParamMap().setProperty(IParameters.RULE_SET_VALUE, "hg19::Used Rules");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").saveEntity(method);
		openMainMenu();
		ruleBook = (RuleBookPanel) MainApp.getSpringAppContext().getBean("RuleBook");
		show(ruleBook);
		settle();
		// The rule tabs sit in the right component of the rule book.
		tabs = find(ruleBook.getRightComponent(), JTabbedPane.class, null);
	}

	/** Clicks a header button that opens no dialog and waits for what it starts. */
	private static void press(String key) throws Exception {
		click(ruleBook, Messages.getMessage(key));
		settle();
	}

	private static TabPanel tab(int index) throws Exception {
		// The tab is selected on the event thread before its panel is returned.
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
		return (TabPanel) tabs.getComponentAt(index);
	}

	private static JTable table(TabPanel tab) {
		return find(tab, JTable.class, null);
	}

	/** Fills the rule dialog that opens, field by field, and presses OK. */
	private static void rule(String... fields) throws Exception {
		// Text components are filled in depth-first container order: fields[i] goes to the i-th.
		// Fields not given keep their text, and more values than text components throws.
		AddEditRuleDialog dialog = window(AddEditRuleDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			List<JTextComponent> texts = new ArrayList<JTextComponent>();
			collect(dialog.getContentPane(), texts);
			for (int i = 0; i < fields.length; i++) {
				texts.get(i).setText(fields[i]);
			}
		});
		click(dialog, Messages.getMessage(150071));
	}

	private static void collect(java.awt.Container container, List<JTextComponent> texts) {
		for (java.awt.Component child : container.getComponents()) {
			// Text components are checked before the Container case, so their own children are not
			// searched.
			if (child instanceof JTextComponent) {
				texts.add((JTextComponent) child);
			} else if (child instanceof java.awt.Container) {
				collect((java.awt.Container) child, texts);
			}
		}
	}

	private static void addRuleSet(String name) throws Exception {
		click(ruleBook, Messages.getMessage("ADD_NEW"));
		AddNewRuleSetDialog dialog = window(AddNewRuleSetDialog.class);
		SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class, null).setText(name));
		click(dialog, Messages.getMessage(152289));
		// Waits until the new rule set dialog has closed.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		settle();
	}

	private static void select(String displayName) throws Exception {
		JTree tree = find(ruleBook, JTree.class, null);
		// Searches only the direct children of the tree root, comparing each node's user object as
		// text.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) waitFor(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				if (displayName.equals(String.valueOf(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))) {
					return root.getChildAt(i);
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
		settle();
		settle();
	}

	private static List<RuleEntry> variantRules(String name) {
		// Copies the variant rules of the stored hg19 set, so they can be read by index.
		return new ArrayList<RuleEntry>(RuleSetUtil.getRuleSetByName(name, "hg19").getVariantAutoSuppress().getAutoSuppressVariants());
	}

	@Test
	public void ruleSetIsAddedItsRulesAddedEditedImportedAndDeletedOnEachTabSavedLoadedAndDeletedWithItsAuditTrail() throws Exception {
		addRuleSet("Panel Rules");
		TabPanel variants = tab(0);
		click(variants, Messages.getMessage(152292));
		// Entered at 1000, the rule is stored at 999, as the saved string below shows.
		rule("chr1", "1000", "A", "G");
		click(variants, Messages.getMessage(152292));
		rule("chr1", "2000", "A", "T");
		JTable variantTable = table(variants);
		waitFor(() -> variantTable.getRowCount() == 2 ? Boolean.TRUE : null);
		// invokeLater leaves the test thread free to fill the edit dialog that the double click
		// opens.
		SwingUtilities.invokeLater(() -> { // a double click edits the row
			variantTable.setRowSelectionInterval(1, 1);
			Rectangle cell = variantTable.getCellRect(1, 1, true);
			// A click count of 2 is passed straight to each mouse listener of the table.
			MouseEvent doubleClick = new MouseEvent(variantTable, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false);
			for (MouseListener listener : variantTable.getMouseListeners()) {
				listener.mouseClicked(doubleClick);
			}
		});
		// Changes the second rule's allele from T to C; the audit then shows the old value next to
		// the new one.
		rule("chr1", "2000", "A", "C");
		File vcf = data.resolve("suppress.vcf").toFile();
		// One indel, chr2 300 G>GA, which the import adds as the third rule, stored at 299 with
		// type INDEL.
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr2\t300\t.\tG\tGA\t50\tPASS\t."));
		click(variants, Messages.getMessage(152299));
		choose(vcf);
		waitFor(() -> variantTable.getRowCount() == 3 ? Boolean.TRUE : null);

		TabPanel cnvs = tab(1);
		click(cnvs, Messages.getMessage(152292));
		// CNV rules keep their positions: 5000-9000 is stored unchanged.
		rule("chr2", "5000", "9000");
		TabPanel recategorization = tab(2);
		click(recategorization, Messages.getMessage(152292));
		// The fifth field is left empty, and the sixth sets the new category.
		rule("chr1", "1000", "A", "G", "", "Category I");
		press("SAVE");

		RuleSet stored = RuleSetUtil.getRuleSetByName("Panel Rules", "hg19");
		assertEquals("[SUPPRESS: chr1:999 A>G, SUPPRESS: chr1:1999 A>C, SUPPRESS: chr2:299 G>GA]",
				String.valueOf(variantRules("Panel Rules")));
		assertEquals("INDEL", variantRules("Panel Rules").get(2).getType());
		assertEquals("[SUPPRESS: chr2:5000-9000]", String.valueOf(stored.getCnvAutoSuppress().getAutoSuppressVariants()));
		assertEquals("[RECATEGORIZATION: chr1:999 A>G  -> Category I]", String.valueOf(stored.getReCategorizationRule()
				.getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName())));

		TabPanel shown = tab(0);
		JTable reloaded = table(shown);
		// Checks the first row through column 0, then deletes it after the confirmation.
		SwingUtilities.invokeAndWait(() -> reloaded.setValueAt(Boolean.TRUE, 0, 0));
		click(shown, Messages.getMessage(152293));
		answer("Yes");
		waitFor(() -> reloaded.getRowCount() == 2 ? Boolean.TRUE : null);
		click(shown, Messages.getMessage(152292));
		rule("chr3", "10", "C", "T");
		// Cancelling drops both the deletion and the new chr3 rule, so three rows come back.
		press("CANCEL"); // the rule set is loaded again as saved
		select("Panel Rules(hg19)");
		assertEquals(3, table(tab(0)).getRowCount());
		SwingUtilities.invokeAndWait(() -> table(shown).setValueAt(Boolean.TRUE, 0, 0));
		click(shown, Messages.getMessage(152293));
		answer("Yes");
		press("SAVE");
		// After this save, the stored set keeps two variant rules.
		assertEquals(2, variantRules("Panel Rules").size());

		select("Panel Rules(hg19)");
		// The fifth tab shows the audit trail of the selected set.
		String audit = find(tab(4), JTextArea.class, null).getText();
		for (String action : new String[] { "AUDIT_ADDED_NEW_RULESET", "AUDIT_ADD_RULE", "AUDIT_EDIT_RULE", "AUDIT_IMPORT_RULES",
				"AUDIT_DELETE_RULE" }) {
			assertTrue(action + " in " + audit, audit.contains(Messages.getMessage(action)));
		}
		assertTrue(audit, audit.contains("SUPPRESS: chr1:1999 A>C (was SUPPRESS: chr1:1999 A>T)"));

		click(ruleBook, Messages.getMessage("DELETE"));
		// The confirmation names the set by its tree label.
		assertEquals(Messages.applyPattern(152298, new Object[] { "Panel Rules(hg19)" }), answer("Yes"));
		settle();
		waitFor(() -> RuleSetUtil.getRuleSetByName("Panel Rules", "hg19") == null ? Boolean.TRUE : null);
	}

	/** Stores a rule set with a variant rule and an HGVS coding rule, as a save from the rule book does. */
	private static RuleSet saveRuleSet(String name) {
		RuleSet ruleSet = new RuleSet();
		ruleSet.setRuleSetName(name);
		ruleSet.setGenomeBuild("hg19");
		RuleEntry variant = new RuleEntry(ActionName.SUPPRESS.getActionName());
		variant.setChr("chr1");
		variant.setStart(99);
		variant.setRef("A");
		variant.setAllele("T");
		variant.setType("SNP");
		ruleSet.getVariantAutoSuppress().getAutoSuppressVariants().add(variant);
		// Overlap 70 must survive the export and import round trip.
		ruleSet.getCnvAutoSuppress().setOverlapPercentage(70);
		RuleEntry hgvs = new RuleEntry(ActionName.HGVS_CODING.getActionName());
		hgvs.setChr("chr7");
		// Position 4999 appears as is in the exported line.
		hgvs.setStart(4999);
		hgvs.setRef("C");
		hgvs.setAllele("T");
		hgvs.setOldValue("c.319C>T");
		hgvs.setNewValue("c.320C>T");
		// The transcript goes into the rule's comments under the key Transcript.
		hgvs.addUpdateValueInComments("Transcript", "NM_000002.3");
		ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName()).add(hgvs);
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet);
		return ruleSet;
	}

	@Test
	public void ruleSetIsExportedToAFileAndImportedBackFromIt() throws Exception {
		select("Shared Rules(hg19)");
		click(ruleBook, Messages.getMessage("EXPORT"));
		choose(data.toFile());
		// The exported file is named after the set, with the .bed extension, in the chosen folder.
		File exported = data.resolve("Shared Rules.bed").toFile();
		assertEquals(Messages.applyPattern("RULE_SET_EXPORTED", new Object[] { exported.getAbsolutePath() }), answer("OK"));
		// The seventh line of the file holds the HGVS rule: chromosome, position, ref, allele, old
		// value, new value and transcript, separated by tabs.
		assertEquals("chr7\t4999\tC\tT\tc.319C>T\tc.320C>T\tNM_000002.3", Files.readAllLines(exported.toPath()).get(6));

		click(ruleBook, Messages.getMessage("IMPORT"));
		choose(exported);
		// Import is refused while a set with that name and build exists.
		assertEquals(Messages.applyPattern("RULE_SET_NAME_EXISTS", new Object[] { "Shared Rules", "hg19" }), answer("OK"));
		click(ruleBook, Messages.getMessage("DELETE"));
		answer("Yes");
		settle();
		waitFor(() -> RuleSetUtil.getRuleSetByName("Shared Rules", "hg19") == null ? Boolean.TRUE : null);

		click(ruleBook, Messages.getMessage("IMPORT"));
		choose(exported);
		// The wait returns the set once the import has stored it.
		RuleSet imported = (RuleSet) waitFor(() -> RuleSetUtil.getRuleSetByName("Shared Rules", "hg19"));
		// Position 99 survives the round trip unchanged.
		assertEquals("[SUPPRESS: chr1:99 A>T]", String.valueOf(imported.getVariantAutoSuppress().getAutoSuppressVariants()));
		assertEquals(70, imported.getCnvAutoSuppress().getOverlapPercentage());
		RuleEntry hgvs = imported.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName())
				.iterator().next();
		assertEquals("c.320C>T", hgvs.getNewValue());
		assertEquals("NM_000002.3", hgvs.getValueFromComments("Transcript"));
		settle();
		select("Shared Rules(hg19)");
		// The reloaded set shows one row on the tab at index 3.
		assertEquals(1, table(tab(3)).getRowCount());
	}

	@Test
	public void takenNamesRulesInUseUnselectedRulesAndWrongRuleFieldsAreRefused() throws Exception {
		click(ruleBook, Messages.getMessage("ADD_NEW"));
		AddNewRuleSetDialog dialog = window(AddNewRuleSetDialog.class);
		// The name differs from "Used Rules" only in case and is still refused, with the stored
		// spelling in the message.
		SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class, null).setText("used rules"));
		click(dialog, Messages.getMessage(152289));
		assertEquals(Messages.applyPattern("RULE_SET_NAME_EXISTS", new Object[] { "Used Rules", "hg19" }), answer("OK"));
		// Cancels the add dialog.
		click(dialog, Messages.getMessage(150119));
		settle();

		select("Used Rules(hg19)");
		click(ruleBook, Messages.getMessage("DELETE"));
		// Deleting a set that an analysis method uses is refused.
		assertEquals(Messages.applyPattern(152361, new Object[] { "Used Rules(hg19)" }), answer("OK"));

		TabPanel variants = tab(0);
		click(variants, Messages.getMessage(152293));
		// Deleting with no rule checked only shows a message.
		assertEquals(Messages.getMessage(152294), answer("OK"));
		click(variants, Messages.getMessage(152292));
		// Position 0 is refused and the dialog stays open, so the next call fills it again.
		rule("chr1", "0", "A", "G");
		assertEquals(Messages.getMessage("RULE_INVALID_POSITION"), answer("OK"));
		rule("chr1", "5", "A", "X");
		assertEquals(Messages.getMessage("RULE_INVALID_ALLELES"), answer("OK"));
		click(window(AddEditRuleDialog.class), Messages.getMessage(150119));
		settle();
		// Nothing was added, so the page must not be marked as changed and the stored set keeps
		// its single rule.
		assertTrue("cancelling the rule leaves the rule book as it was", !RuleSetUtil.isRuleBookPageDirty());
		assertEquals(1, variantRules("Used Rules").size());
	}
}
