/*
 * Shows the problems found in a known-variant input: duplicate entries and per-site error texts.
 * Each `loadData` call reads "DUPLICATE_VARIANT_LIST" and "KV_STATUS_MAP" from the context. It
 * discards the previous content panel and builds a new one with a red message label, a scrollable
 * error list and an OK button that disposes the dialog. The label is created before the list,
 * because building the list overwrites the label text with an entry count.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.apache.commons.chain.Context;

public class KnownVariantsErrorDialog extends GPRDialog {

    /**
     * The fixed size is applied in `init` and again in every `loadData`.
     */
    private static final int ORIGINAL_WIDTH = 450;
    private static final int ORIGINAL_HEIGHT = 280;
    private static final long serialVersionUID = -5928632346199772823L;

    private Context context;
    /**
     * Fetched when the dialog is created. Here it is only exposed through the getter and setter.
     */
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
    private GPRPanel pnlBack;
    private ArrayList<?> duplicateVarList;
    /**
     * Each value holds two lines separated by "\n": a highlighted part and its description.
     */
    private HashMap<String, String> siteErroStatusMap;
    private GPRLabel lblMsgField;

    /*
     * ===============================
     * Init & Instantiate
     * ===============================
     */
    public KnownVariantsErrorDialog() {
        // `init` runs in the constructor, so size, title and close behaviour are set before any
        // `loadData`.
        super("mainFrame");
        init();
    }

    @Override
    public void init() {
        setSize(ORIGINAL_WIDTH, ORIGINAL_HEIGHT);
        setTitle(Messages.getMessage(151209));
        setLocationRelativeTo(null);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    }

    @Override
    public boolean loadData(final Context context) {
        this.context = context;
        duplicateVarList = (ArrayList<?>) this.context.get("DUPLICATE_VARIANT_LIST");
        siteErroStatusMap = (HashMap<String, String>) this.context.get("KV_STATUS_MAP");
        setSize(ORIGINAL_WIDTH, ORIGINAL_HEIGHT);
        // Removing the old panel lets `loadData` be called again without stacking panels in the
        // dialog.
        if (pnlBack != null) {
            getContentPane().remove(pnlBack);
        }

        pnlBack = new GPRPanel();
        pnlBack.setBackground(Color.WHITE);
        pnlBack.setLayout(new GridBagLayout());

        // The pre-increment puts the label, list and button in rows 1, 2 and 3. Their weights of
        // 0.5, 3 and 0.5 give the list most of the height.
        int x = 0;
        // Must come before `getVariantErrorList`, which writes its count into the label created
        // here.
        pnlBack.add(createLabelField(), new GridBagConstraints(0, ++x, 1, 1, 1, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        JScrollPane variantErrorList = getVariantErrorList(duplicateVarList, siteErroStatusMap);
        pnlBack.add(variantErrorList, new GridBagConstraints(0, ++x, 1, 1, 1, 3, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        /* Add Ok Button */
        pnlBack.add(getButtonOk(), new GridBagConstraints(0, ++x, 1, 1, 1, 0.5, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // The dialog's layout becomes a one-cell grid, with the panel at (0,0) filling it.
        setLayout(new GridBagLayout());
        this.add(pnlBack, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.setResizable(false);
        // Centred on the main frame, which replaces the centring done in `init`.
        setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
        return true;
    }

    /*
     * ===============================
     * Helper Methods
     * ===============================
     */

    private boolean isDuplicateVariantEntriesFound() {
        // A null or empty list both count as "no duplicates".
        return duplicateVarList != null && duplicateVarList.size() > 0;
    }

    private GPRButton getButtonOk() {
        GPRButton button = new GPRButton(Messages.getMessage(150071));
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ex) {
                // Dispose, matching `DISPOSE_ON_CLOSE` from `init`.
                dispose();
            }
        });
        return button;
    }

    private GPRLabel createLabelField() {
        String msg = "";
        if (this.isDuplicateVariantEntriesFound()) {
            // Without duplicates the label starts empty. The list step may still set the count
            // text.
            msg = Messages.getMessage(151737);
        }
        // The HTML wrapper lets a long message wrap inside the label's width.
        setLabel(new GPRLabel("<html>" + msg + "</html>"));
        getLabelField().setForeground(Color.RED);
        return getLabelField();
    }

    public GPRLabel getLabelField() {
        return this.lblMsgField;
    }

    public void setLabel(final GPRLabel gprLabelMessage) {
        this.lblMsgField = gprLabelMessage;
    }

    private JScrollPane getVariantErrorList(ArrayList<?> duplicateValues, HashMap<String, String> invalidValues) {
        Object[] variantErrorList = null;
        int errorCount = 0;
        if (isDuplicateVariantEntriesFound()) {
            // Sized for every duplicate plus every map entry. Duplicates take indexes 0 to n-1,
            // and `errorCount` continues from n.
            variantErrorList = new Object[duplicateValues.size() + invalidValues.size()];
            for (errorCount = 0; errorCount < duplicateValues.size(); errorCount++) {
                variantErrorList[errorCount] = duplicateValues.get(errorCount);
            }
        } else {
            variantErrorList = new Object[invalidValues.size()];
        }
        for (Object key : invalidValues.keySet()) {
            String[] keySplit = (invalidValues.get(key)).split("\n");
            // Only values with at least two lines add an entry, so any other slot stays null. For
            // example, "chr1:100\nbad position" shows "chr1:100" in red, then " : bad position".
            if (keySplit.length > 1) {
                variantErrorList[errorCount++] = "<html><font color=\"FF0000\">"
                        + keySplit[0] + "</font> : " + keySplit[1] + "</html>";
            }
        }

        // The count is the array length, null slots included. For example, 2 duplicates and 3 map
        // entries give 5.
        if (variantErrorList.length > 0) {
            getLabelField().setText(Messages.applyPattern(151740, new Object[] { variantErrorList.length }));

        }
        JList variantsList = new JList(variantErrorList);
        return new JScrollPane(variantsList);
    }

    /*
     * ===============================
     * GETTERS & SETTERS
     * ===============================
     */
    public CommandManager getCommandMgr() {
        return cmdMgr;
    }

    /**
     * Lets callers swap the command manager fetched at creation.
     */
    public void setCommandMgr(CommandManager cmdMgr) {
        this.cmdMgr = cmdMgr;
    }

}
