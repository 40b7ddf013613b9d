/*
 * Asks whether to export the table or the genome viewer, then asks for a target file and starts
 * the matching export command. `loadData` stores the `JTable`, a base file name and the
 * `IGenomeDisplay` from the context. `init` builds the two exclusive choices, with the table
 * selected by default. OK runs `export`, which closes this dialog and picks the "xls" or "png"
 * extension. It then opens a save chooser that proposes the base name with that extension. On
 * approval it returns an "exportTable" or "exportViewer" command task carrying the chosen file.
 * Cancel only closes.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.viewer.IGenomeDisplay;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

public class ExportDataDialog extends GPRDialog {

    private static final long serialVersionUID = 4113241454614926582L;
    private JRadioButton table = new JRadioButton(Messages.getMessage(150422));
    private JRadioButton viewer = new JRadioButton(Messages.getMessage(150423));
    private JButton ok = new JButton(Messages.getMessage(150071));
    private JButton cancel = new JButton(Messages.getMessage(150119));
    private String fileName;
    private JTable jTable;
    private IGenomeDisplay genomeDisplay;

    public ExportDataDialog(String commandPath) {
        // The command path goes to the superclass. The widgets are laid out later in `init`.
        super(commandPath);
        setTitle(Messages.getMessage(150323));
    }

    @Override
    public void init() {
        this.setSize(new Dimension(250, 150));
        this.setResizable(false);
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel buttonsPanel = new JPanel();
        ApplicationContext ctx = Application.getInstance().getContext();
        ApplicationActionMap actionMap = ctx.getActionMap(this);
        // The action is found by the method name "export", so the OK button triggers the export
        // flow.
        ok.setAction(actionMap.get("export"));
        cancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                close();
            }
        });
        buttonsPanel.add(ok);
        buttonsPanel.add(cancel);
        // The group keeps the two choices exclusive. With the table preselected, exactly one is
        // always chosen.
        ButtonGroup tableAndCanvasDataButtonGroup = new ButtonGroup();
        tableAndCanvasDataButtonGroup.add(table);
        tableAndCanvasDataButtonGroup.add(viewer);
        // Three rows: the prompt label, the table choice and the viewer choice.
        JPanel exportChoicePanel = new JPanel(new GridLayout(3, 1));
        exportChoicePanel.add(new JLabel(Messages.getMessage(150324)));
        exportChoicePanel.add(table);
        exportChoicePanel.add(viewer);
        mainPanel.add(exportChoicePanel, BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        add(mainPanel);
        table.setSelected(true);
    }

    @Override
    public boolean loadData(Context context) {
        jTable = (JTable) context.get("table");
        // Stored as given. If the context has no "fileName", the proposed name becomes "null.xls"
        // or "null.png".
        fileName = (String) context.get("fileName");
        genomeDisplay = (IGenomeDisplay) context.get("viewer");
        return true;
    }

    @Action
    public Task<?, ?> export() {
        // The choice dialog closes before the chooser opens, so only the chooser is left for the
        // user.
        close();
        String extension;
        // For example, with "table" selected and base name "report", the chooser proposes
        // "report.xls" with an xls filter.
        if (table.isSelected()) {
            extension = "xls";
        } else {
            extension = "png";
        }
        GPRFileChooserDialog fileChooser = new GPRFileChooserDialog(ExportDataDialog.class.getName(), fileName + "."
                + extension, extension);
        fileChooser.setApproveButtonText(Messages.getMessage(150402));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Any result other than approval falls through to return null, so no task starts.
        if (fileChooser.showCustomSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            CommandManager cmdMgr = MostUsedBeans.getCommandManager();
            HashMap<Object, Object> commandMap = new HashMap<Object, Object>();
            CommandTask cmdTask = null;
            // Both branches pass the chosen `File` under "saveFilePath". Only the source object
            // and the command name differ.
            if (table.isSelected()) {
                commandMap.put("table", jTable);
                commandMap.put("saveFilePath", fileChooser.getSelectedFile());
                cmdTask = cmdMgr.getCommandTask("exportTable", commandMap);
            } else {
                commandMap.put("viewer", genomeDisplay);
                commandMap.put("saveFilePath", fileChooser.getSelectedFile());
                cmdTask = cmdMgr.getCommandTask("exportViewer", commandMap);
            }
            // A null task from the manager also ends in a null return.
            if (cmdTask != null) {
                return (Task) cmdTask;
            }
        }
        return null;
    }
}
