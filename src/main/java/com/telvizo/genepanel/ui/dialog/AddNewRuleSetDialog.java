/*
 * Collects a name and genome build for a new rule set in a modal dialog and, once the name passes
 * validation, hands a newly built RuleSet back through a shared chain Context under the key
 * "newEntity". The constructor creates the widgets in init before createUI lays them out.
 * getButtonPanel starts the Add button disabled, so only the document listener enables it as text
 * appears. loadData must store the Context before Add is pressed, because addNewRuleSetAction
 * writes into it and then disposes the dialog; the caller reads the result from that same Context.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.AutoSuppressVariant;
import com.telvizo.genepanel.entities.ReCategorizationRuleVariant;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.RuleSetAudit;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.chain.Context;

public class AddNewRuleSetDialog extends GPRDialog {

    private static final long serialVersionUID = -2091638359571017346L;
    private JTextField ruleSetNameText;
    private GPRButton AddButton;
    private GPRButton cancelButton;
    /**
     * Rule set built on a successful Add; it is also stored in context, which is how the caller
     * receives it.
     */
    private RuleSet rs;
    /**
     * Set only by loadData; addNewRuleSetAction dereferences it, so loadData has to run before the
     * Add button is used.
     */
    private Context context;
    private JLabel genomeLbl;
    private JComboBox<String> genomeBuildCombo;

    public AddNewRuleSetDialog() {
        super();
        setModal(true);
        setSize(400, 180);
        setLocationRelativeTo(null);
        // init has to run before createUI, which adds the text field, combo and buttons that init
        // creates.
        init();
        setResizable(false);
        createUI();

    }

    public void init() {

        ruleSetNameText = new JTextField();
        ruleSetNameText.getDocument().addDocumentListener(ruleSetNameTextDocumentListener);
        AddButton = new GPRButton(Messages.getMessage(152289));
        AddButton.addActionListener((ActionEvent e) -> addNewRuleSetAction());
        cancelButton = new GPRButton(Messages.getMessage(150119));
        cancelButton.addActionListener((ActionEvent e) -> dispose());

        // Build choices come from a comma-separated property; for example "A,B" yields two items.
        // The selection starts at the default build and is still used when createUI leaves the
        // combo off the screen.
        String[] genomeBuilds = PipelineUtil.getProperty("GENOME_BUILD").split(",");
        setGenomeBuildCombo(new JComboBox<String>(genomeBuilds));
        getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
        setGenomeLbl(new JLabel(Messages.getMessage(152507)));
    }

    public void addNewRuleSetAction() {

        String newRuleSetName = ruleSetNameText.getText();

        List<String[]> ruleSets = RuleSetUtil.getAllRuleSetDisplayNames();
        // Checks run in a fixed order: duplicate name for the selected build, then length, then
        // special characters. The first failure ends the action with the dialog still open. The
        // duplicate helper receives this dialog, and on a false result this method returns without
        // showing a message of its own.
        boolean unique = GenePanelUtility.checkForDuplicateRuleSetName(this, ruleSets, newRuleSetName,
                getGenomeBuildCombo().getSelectedItem().toString());
        if (!unique) {
            return;
        }

        if (GenePanelUtility.checkForIncorrectLengthOfName(newRuleSetName)) {
            // The "50" is only the argument shown in the message; the length test itself is done
            // inside checkForIncorrectLengthOfName.
            JOptionPane.showMessageDialog(null, Messages.applyPattern(152432, new Object[]{"50"}),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return;
        } else if (GenePanelUtility
                .checkSpecialCharsInName(GenomeBuildUtil.getSplittedEntityName(newRuleSetName)[0])) {
            String specialCharInUserName = GenePanelUtility
                    .getSpeacialCharsInName(newRuleSetName);
            JOptionPane.showMessageDialog(this,
                    Messages.applyPattern(152333, new Object[]{specialCharInUserName}),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Guards against an empty name reaching this point, for example when the method is called
        // directly rather than through the button.
        if (newRuleSetName != null && !newRuleSetName.isEmpty()) {

            rs = new RuleSet();

            // The name is stored trimmed, although the checks above used the untrimmed text.
            rs.setRuleSetName(newRuleSetName.trim());

            // Each sub-entity starts as a new empty object, so the new rule set has no null parts.
            rs.setReCategorizationRule(new ReCategorizationRuleVariant());
            rs.setCnvAutoSuppress(new AutoSuppressVariant());
            rs.setVariantAutoSuppress(new AutoSuppressVariant());
            rs.setRuleSetAudit(new RuleSetAudit());

            // The selected item is passed straight from the combo as an Object.
            rs.setGenomeBuild(getGenomeBuildCombo().getSelectedItem());
            context.put("newEntity", rs);

            // The dialog is disposed only after the Context holds the new entity, so a caller
            // waiting on the modal dialog finds it there.
            dispose();
        }
    }

    /**
     * Keeps the Add button in step with the name field. Removals disable it once the trimmed text
     * is empty; insertions and attribute changes enable it once the trimmed text is non-empty.
     * Typing only spaces therefore leaves it disabled.
     */
    DocumentListener ruleSetNameTextDocumentListener = new DocumentListener() {
        @Override
        public void removeUpdate(DocumentEvent e) {
            if (ruleSetNameText.getText().trim().length() == 0) {
                AddButton.setEnabled(false);

            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (ruleSetNameText.getText().trim().length() != 0) {
                AddButton.setEnabled(true);
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            if (ruleSetNameText.getText().trim().length() != 0) {
                AddButton.setEnabled(true);
            }
        }
    };

    public void createUI() {

        Container container = this.getContentPane();
        container.setLayout(new GridBagLayout());

        GPRPanel mainPanel = new GPRPanel(new GridBagLayout());

        GPRLabel rsName = new GPRLabel(Messages.getMessage(152290) + ":");
        // The genome label and combo go in row 0 only when more than one build is supported;
        // otherwise row 0 stays empty and the name row sits alone.
        if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
            mainPanel.add(getGenomeLbl(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            mainPanel.add(getGenomeBuildCombo(), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }
        mainPanel.add(rsName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        // The name field spans three columns and takes all the horizontal weight, so it stretches
        // with the dialog.
        mainPanel.add(ruleSetNameText, new GridBagConstraints(1, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        container.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        container.add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    }

    public GPRPanel getButtonPanel() {

        GPRPanel buttonPanel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));

        buttonPanel.add(AddButton);
        buttonPanel.add(cancelButton);
        // Starts disabled; the document listener enables it once a name is typed.
        AddButton.setEnabled(false);

        return buttonPanel;

    }

    @Override
    public String getTitle() {

        return Messages.getMessage(152291);
    }

    public boolean loadData(Context contextValue) {
        // Always returns true; the stored Context is where addNewRuleSetAction puts its output.
        this.context = contextValue;
        return true;

    }

    public JLabel getGenomeLbl() {
        return genomeLbl;
    }

    public void setGenomeLbl(JLabel genomeLbl) {
        this.genomeLbl = genomeLbl;
    }

    public JComboBox<String> getGenomeBuildCombo() {
        return genomeBuildCombo;
    }

    public void setGenomeBuildCombo(JComboBox<String> genomeBuildCombo) {
        this.genomeBuildCombo = genomeBuildCombo;
    }
}
