/*
 * Shows the audit trail of one rule set as read-only text in a scrollable area on a tab. init
 * builds the text area through getAuditsPanel, and loadData fills it, so init must run before
 * loadData or textArea is still null. refresh(Context) takes the current entity from a chain
 * context. It builds the UI only while the tab is not yet initialised, then reloads the text. A
 * context without an entity clears the tab and resets the flag, so the next entity rebuilds it.
 * The no-argument refresh rebuilds from scratch and reloads the rule set last held in the field.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.chain.Context;

/**
 * Represents ruleset AuditsTrails.
 */
public class RuleSetAuditTrailTabPanel extends TabPanel {
    /**
     * Replaced by each getAuditsPanel call, so after a rebuild it points at the area now on
     * screen.
     */
    private JTextArea textArea;

    /**
     * Last rule set taken from a context; the no-argument refresh reloads from it, and a context
     * without an entity sets it to null.
     */
    private RuleSet ruleSet;
    
    private static final long serialVersionUID = 1L;

    /**
     * @param title
     * @param tabName
     * @param toolTipText
     * @param pSubMenuPanel
     */
    public RuleSetAuditTrailTabPanel(String title, String tabName, String toolTipText, SubMenuPanel pSubMenuPanel) {
        super(title, tabName, toolTipText, pSubMenuPanel);
    }
    
    /**
     * @param title
     * @param tabName
     * @param toolTipText
     */
    public RuleSetAuditTrailTabPanel(String title, String tabName, String toolTipText) {
        super(title, tabName, toolTipText);
    }
    
    @Override
    public void refresh() {
        // Clearing first keeps repeated refreshes from adding a second audits panel beside the
        // first.
        removeAll();
        init();
        if (ruleSet != null) {
            loadData(ruleSet);
        }
    }

    /**
     * Init method for UI components.
     */
    public void init() {
        setLayout(new GridBagLayout());
        add(getAuditsPanel(), new GridBagConstraints(0, 0, 5, 5, 1.0, 1.0,
                        GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void refresh(Context context) {
        if (context != null) {
            RuleSet _ruleSet = (RuleSet) context.get("CURRENT_ENTITY");
            Boolean isRuleDeleted = (Boolean) context.get("RULE_DELETE_SUUCCESSFULLY");
            ruleSet = _ruleSet;
            if (_ruleSet != null) {
                // The initialised flag means the panel is built once; later contexts that carry an
                // entity only replace the text.
                if (!isTabInitilized()) {
                    init();
                    setTabInitilized(true);
                }
                loadData(ruleSet);
            } else if (isRuleDeleted != null && isRuleDeleted) {
                // Both remaining cases tear the panel down the same way and reset the flag, so a
                // later entity triggers init again.
                removeAll();
                updateUI();
                setTabInitilized(false);
            } else {
                removeAll();
                updateUI();
                setTabInitilized(false);
            }
        }
    }


    /**
     * @param pRuleSet
     */
    public void loadData(RuleSet pRuleSet) {
        // The whole text is replaced by one string built from the rule set, so nothing from an
        // earlier rule set remains.
        textArea.setText(RuleSetUtil.getAuditTrailAsString(pRuleSet));
        repaint();
    }

    /**
     * @return
     *       GPRPanel
     */
    private GPRPanel getAuditsPanel() {
        GPRPanel auditsPanel = new GPRPanel(true, new GridBagLayout());
        // Starts with a localized message that stays until loadData replaces it.
        textArea = new JTextArea(Messages.getMessage(152301));
        textArea.setEditable(false);
        textArea.setForeground(Color.BLACK);
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());
        // The scroll pane lets a long audit trail scroll instead of growing the panel.
        panel.add(new JScrollPane(textArea), new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        auditsPanel.add(panel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return auditsPanel;

    }
       
   @Override
    public void callSaveOnDirty() {
        // No implementation required
    }
}
