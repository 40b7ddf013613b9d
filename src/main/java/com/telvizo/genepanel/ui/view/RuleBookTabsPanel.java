/*
 * Adds two behaviours to the rule book's right pane: a tab change refreshes the selected TabPanel
 * with the current rule set, and Import builds an importRuleSet command task. Import checks three
 * things in order: that nothing is unsaved, that the user is valid and that a .bed file was
 * picked. It returns null, running no task, as soon as one check fails. The task's post-command
 * action either shows the error left in its command context or clears the dirty flag and refreshes
 * the rule book's left pane.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.ui.dividerPane.RightSubMenuPanel;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ContextBase;
import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * The right pane of the rule book: the tabs of the rule set shown, each showing it again when it is chosen, and the
 * rule book's Import action, which reads a rule set file (as Export writes it) into a new rule set of the default
 * genome build.
 */
public class RuleBookTabsPanel extends RightSubMenuPanel {

	private static final long serialVersionUID = 1L;

	@Override
	public void init() {
		super.init();
		// Relies on super.init() having added the tabbed pane as the first child, so super.init()
		// must run first or this cast fails.
		final JTabbedPane tabs = (JTabbedPane) getComponent(0);
		tabs.addChangeListener(e -> {
			// Skips the refresh when no rule set is shown or the selected tab is not a TabPanel.
			if (getEntity() != null && tabs.getSelectedComponent() instanceof TabPanel) {
				// Each tab change builds a fresh context that carries only the current entity,
				// under CURRENT_ENTITY.
				Context context = new ContextBase();
				context.put("CURRENT_ENTITY", getEntity());
				((TabPanel) tabs.getSelectedComponent()).refresh(context);
			}
		});
	}

	@Action
	public Task<?, ?> Import() {
		// Refuses to import while the rule book has unsaved edits, since success clears the dirty
		// flag.
		if (RuleSetUtil.isRuleBookPageDirty()) {
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150508), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (!AuthUtility.isValidUser()) {
			return null;
		}
		GPRFileChooserDialog chooser = new GPRFileChooserDialog(getClass().getName());
		chooser.setFileFilter(new FileNameExtensionFilter("*.bed", "bed"));
		// Cancelling, closing the dialog or having no selected file all end the action without a
		// task.
		if (chooser.showOpenDialog(MainApp.mainFrame) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("RULE_SET_EXPORT_FILE_SELECTED", chooser.getSelectedFile().getAbsolutePath());
		// The imported rule set takes the default genome build.
		args.put("GENOME_BUILD", GenomeBuildUtil.getDefaultGenomeBuild());
		final CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("importRuleSet", args);
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				// An ERROR_MSG entry left in the command context means the import failed.
				Object error = task.getCommandContext().get(CommandTask.ERROR_MSG);
				if (error != null) {
					JOptionPane.showMessageDialog(MainApp.mainFrame, error, Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
				} else {
					// On success the left pane is refreshed so the imported rule set shows in the
					// list.
					RuleSetUtil.setRuleBookPageDirty(false, null);
					((DividerViewPanel) MainApp.getSpringAppContext().getBean("RuleBook")).getLeftComponent().refresh();
				}
				return true;
			}
		});
		return task;
	}
}
