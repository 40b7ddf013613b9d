/*
 * A save-file chooser that exports one known-variant site to a ".bed" or ".txt" file. `loadData`
 * stores the context, fetches this object's action map and takes the site. It then runs `init`,
 * which opens the chooser proposing the site name. `callExport` rejects names with special
 * characters and asks again. It adds ".bed" when neither extension is present, stores the command
 * map in a field, then clicks a hidden button bound to `export_site`. That method returns the
 * "EXPORT_SITE_WORKER" task, whose completion shows a success message when no error was recorded.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.Task;

public class KnownVariantsExportDialog extends GPRFileChooserDialog {

    private static final long serialVersionUID = -5928632346199772823L;

    private Context context;
    private KnownVariantSite selectedSite;
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
    /**
     * Written by `callExport` just before the action fires and read by `export_site`, which takes
     * no parameters.
     */
    private HashMap<Object, Object> commandMap;
    private ApplicationActionMap actionMap;

    /*
     * ===============================
     * Init & Instantiate
     * ===============================
     */

    @Override
    public boolean loadData(final Context context) {
        this.context = context;
        // Must be set before `init`, because `callExport` reads the action map during the chooser
        // flow.
        this.actionMap = Application.getInstance().getContext().getActionMap(this);

        // The site must be set before `init`, since the chooser reads its name.
        setInputVariantSite((KnownVariantSite) this.context.get("KNOWN_VARIANT_SITE"));
        init();
        return true;
    }

    @Override
    public void init() {
        createUI();
    }

    public void createUI() {
        showFileChooserDialog();
    }

    /*
     * ===============================
     * GETTERS & SETTERS
     * ===============================
     */
    private void setInputVariantSite(final KnownVariantSite inputSite) {
        this.selectedSite = inputSite;
    }

    public KnownVariantSite getSelectedSite() {
        return this.selectedSite;
    }

    public void showFileChooserDialog() {
        // The dialog is itself the chooser, so each setting below applies to this instance.
        GPRFileChooserDialog fileChooser = this;

        fileChooser.setApproveButtonText(Messages.getMessage(150323));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);

        String siteName = getSelectedSite().getSiteName();

        // The site name is proposed without an extension. `callExport` adds ".bed" if none is
        // given.
        fileChooser.setSelectedFile(new File(siteName));
        fileChooser.setDialogTitle(Messages.getMessage(151597));
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return Messages.getMessage(151419);
            }

            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                } else {
                    String filename = f.getName().toString();
                    // Directories stay browsable. The second test lacks a dot, so any name ending
                    // in "txt" is listed.
                    if (!filename.endsWith(".bed") && !filename.endsWith("txt")) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        });

        // Blocks until the user approves or cancels, then hands the result to `callExport`.
        int option = fileChooser.showSaveDialog(MainApp.mainFrame);
        callExport(fileChooser, option);
    }

    private void callExport(GPRFileChooserDialog fileChooser, int option) {
        // A cancel, or approval with no file selected, ends the flow with nothing exported.
        if (option == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
            File selFile = fileChooser.getSelectedFile();
            String fileNameToExport = selFile.getAbsolutePath();

            // Only the file's own name is checked, not its directory path.
            boolean containsSpecialChars = GenePanelUtility.checkSpecialCharsInName(selFile.getName());
            if (containsSpecialChars) {
                String spChars = GenePanelUtility.getSpeacialCharsInName(selFile.getName());
                JOptionPane.showMessageDialog(fileChooser, Messages.getErrorMessage(151682) + spChars, Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                // Ask again for a valid file name
                callExport(fileChooser, fileChooser.showSaveDialog(MainApp.mainFrame));
                // Without this return, the outer call would go on and export under the rejected
                // name.
                return;
            }

            // For example, ".../site1" becomes ".../site1.bed", while ".../site1.txt" is kept.
            if (!fileNameToExport.endsWith(".bed") && !fileNameToExport.endsWith(".txt"))
                fileNameToExport += ".bed";
            commandMap = new HashMap<Object, Object>();
            commandMap.put("KNOWN_VARIANT_SITE", getSelectedSite());
            commandMap.put("KNOWN_VARIANT_SITE_EXPORTING", fileNameToExport);
            JButton b = new JButton();
            b.setAction(actionMap.get("export_site"));
            // Clicking a bound button makes the action framework call `export_site` and run the
            // task it returns.
            b.doClick();
        }
    }

    @Action
    public Task<?, ?> export_site() {
        // Uses the map stored by `callExport`, so this action must be triggered from there.
        final CommandTask task = cmdMgr.getCommandTask("EXPORT_SITE_WORKER", commandMap);
        task.setPostCommandAction(new PostCommandAction() {

            @Override
            public boolean execute() {
                // The success message appears only when the command context holds no "ERROR_MSG".
                if (task.getCommandContext().get("ERROR_MSG") == null) {
                    JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(151598));
                }
                return false;
            }
        });
        return (Task) task;
    }
}
