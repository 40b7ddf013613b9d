/*
 * Builds and fills a Swing parameter form for a trio indel-calling analysis, with one column each
 * for Child, Mother and Father. getParamPanel must run first. It creates every field, attaches the
 * validating listeners, and lays out a track-selection section above a grid of homopolymer-base (1
 * - 5) and mapping-quality-difference (1 - 30) fields. setParamPropertiesToUI then loads the
 * analysis method's stored values into those widgets and writes combined per-genome-build track
 * names and .bed paths back into its parameter map. A shared checkbox listener and allowEmptyValue
 * switch the three homopolymer fields together, while updateValues reacts to the track-filter
 * option by enabling the child (hg19) and mother (hg38) track combos.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Each trio member has its own overlay, text field and listener for each parameter. The _Child,
 * _Mother and _Father suffixes match the member names passed to the listeners and to getParameter,
 * so the three columns are stored apart.
 */
public class IndelCallingTrioSureSelectParamPanel extends AbstractParameterPanel {

    /**
     * Message text 150160, used both as the default value of every text-field overlay and as the
     * tooltip of the two range labels.
     */
    protected final String EMPTY_STRING = Messages
            .getMessage(150160);

    // -- Standard UI Objects --
    private GPRLabel homopolyBaseLabel;
    private GPRLabel qualDiffLabel;
    /**
     * The layout adds these overlays rather than the bare components; code reaches the inner text
     * field or combo through getActualComponent.
     */
    private GPROverlayable homopolyBaseValue_Child;
    private GPROverlayable qualDiffValue_Child;
    private GPROverlayable trackFilesOverlay_Child;
    private GPROverlayable homopolyBaseValue_Mother;
    private GPROverlayable qualDiffValue_Mother;
    private GPROverlayable trackFilesOverlay_Mother;
    private GPROverlayable homopolyBaseValue_Father;
    private GPROverlayable qualDiffValue_Father;

    /**
     * Protected, so subclasses can see them; all six are created in getParamPanel and stay null
     * until it runs.
     */
    protected OverlayTextField homopolyBaseField_Child;
    protected OverlayTextField qualDiffField_Child;
    protected OverlayTextField homopolyBaseField_Mother;
    protected OverlayTextField qualDiffField_Mother;
    protected OverlayTextField homopolyBaseField_Father;
    protected OverlayTextField qualDiffField_Father;

    private GPRLabel rangeHomopolyBaseLbl;
    private GPRLabel rangeQualDiffLbl;

    private JLabel trackBasedFilterlbl;
    private JLabel selectTracklbl;

    private JLabel childLabel;
    private JLabel motherLabel;
    
    /**
     * trackBasedFilterCheck and flankVarCheck share one ActionListener, which tells them apart by
     * their text.
     */
    private JCheckBox trackBasedFilterCheck;
    private JCheckBox flankVarCheck;
    private OverlayComboBox tracksComboBox_Child;
    private OverlayComboBox tracksComboBox_Mother;
    private JPanel jPanel;

    /**
     * The homopolymer-base listeners are kept as fields, unlike the quality-difference ones,
     * because allowEmptyValue must call them after clearing the fields.
     */
    private IntegerDocumentListener childListner;
    private IntegerDocumentListener fatherListner;
    private IntegerDocumentListener motherListner;

    /**
     * Clears and disables all three homopolymer fields together. setText("") already fires the
     * same document listeners, so the explicit listener calls come afterwards and act last on the
     * emptied fields. Needs getParamPanel to have run, since it creates both the fields and the
     * listeners.
     */
    private void allowEmptyValue() {
        homopolyBaseField_Child.setText("");
        homopolyBaseField_Child.setEnabled(false);
        
        homopolyBaseField_Mother.setText("");
        homopolyBaseField_Mother.setEnabled(false);
        
        homopolyBaseField_Father.setText("");
        homopolyBaseField_Father.setEnabled(false);

        childListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
        fatherListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
        motherListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
    }

    /**
     * Builds every widget, attaches its listeners and assembles the layout; it must be called
     * before setParamPropertiesToUI or allowEmptyValue, which use the fields created here. Each
     * call creates fresh components and replaces the fields.
     */
    @Override
    public JPanel getParamPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        
        // Shared by both checkboxes. It acts only when the source's text contains the homopolymer
        // label's text, which flankVarCheck's always does because it is built from that text; any
        // other source has no effect unless its text also contains it.
        ActionListener listener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                JCheckBox button = (JCheckBox) evt.getSource();
                if (button.getText().contains(homopolyBaseLabel.getText())) {
                    if (button.isSelected()) {
                        // Ticking the box resets all three members to 1, the lower bound of the 1
                        // - 5 range, discarding any earlier values.
                        homopolyBaseField_Child.setText("1");
                        homopolyBaseField_Child.setEnabled(true);
                        
                        homopolyBaseField_Mother.setText("1");
                        homopolyBaseField_Mother.setEnabled(true);
                        
                        homopolyBaseField_Father.setText("1");
                        homopolyBaseField_Father.setEnabled(true);
                    }
                    else {
                        // Unticking empties and disables all three fields, so no homopolymer value
                        // is kept for any member.
                        allowEmptyValue();
                    }
                }
            }
        };
        
        String childChrName = Messages.getMessage(152509);
        String motherChrName = Messages.getMessage(152510);
        
        // Label text is the member name and the tooltip is message 152154 plus that name.
        // getTracksPanel later builds new labels from the text only, so this tooltip is not shown
        // there.
        childLabel = getLabel(childChrName,Messages.getMessage(152154)+childChrName);
        motherLabel = getLabel(motherChrName,Messages.getMessage(152154)+motherChrName);        
        
        homopolyBaseLabel = getLabel(
                Messages
                        .getMessage(151391)
                        + ":",
                Messages.getMessage(151392));
        homopolyBaseValue_Child = getGPROverlayable();
        homopolyBaseField_Child = (OverlayTextField) homopolyBaseValue_Child
                .getActualComponent();
        // The 1 and 5 passed here match the bounds shown by rangeHomopolyBaseLbl; the member name
        // tells apart the three listeners that share the HOMOPOLYMER_BASES key.
        childListner = new IntegerDocumentListener(this,
                IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Child,
                homopolyBaseField_Child, null, 3, 1,
                5, "Child");
        // The listener is attached before any text is set, so later setText calls from the
        // checkbox, allowEmptyValue and setParamPropertiesToUI all pass through it.
        homopolyBaseField_Child.getDocument().addDocumentListener(childListner);
        setTextFeildSize(homopolyBaseField_Child);
        
        homopolyBaseValue_Mother = getGPROverlayable();
        homopolyBaseField_Mother = (OverlayTextField) homopolyBaseValue_Mother
                .getActualComponent();
        motherListner = new IntegerDocumentListener(this,
                IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Mother,
                homopolyBaseField_Mother, null, 3, 1,
                5, "Mother");
        homopolyBaseField_Mother.getDocument().addDocumentListener(motherListner);
        setTextFeildSize(homopolyBaseField_Mother);
        
        homopolyBaseValue_Father = getGPROverlayable();
        homopolyBaseField_Father = (OverlayTextField) homopolyBaseValue_Father
                .getActualComponent();
        fatherListner = new IntegerDocumentListener(this,
                IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Father,
                homopolyBaseField_Father, null, 3, 1,
                5, "Father");
        homopolyBaseField_Father.getDocument().addDocumentListener(fatherListner);
        setTextFeildSize(homopolyBaseField_Father);

        // The range text is built from the same literal bounds as the listeners, giving "1 - 5";
        // changing a bound means changing both places.
        rangeHomopolyBaseLbl = getLabel(Integer
                .toString(1)
                + " - "
                + Integer
                        .toString(5),
                EMPTY_STRING);

        qualDiffLabel = getLabel(
                Messages
                        .getMessage(151393)
                        + ":",
                Messages.getMessage(151394));
        qualDiffValue_Child = getGPROverlayable();
        qualDiffField_Child = (OverlayTextField) qualDiffValue_Child
                .getActualComponent();
        // Quality-difference listeners use bounds 1 and 30, matching rangeQualDiffLbl below, and
        // are not kept in fields because nothing clears these fields.
        qualDiffField_Child.getDocument()
                .addDocumentListener(
                new IntegerDocumentListener(
                		this,
                		IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Child,
                		qualDiffField_Child, null,
                        3, 1,
                        30, "Child"));
        setTextFeildSize(qualDiffField_Child);
        
        qualDiffValue_Mother = getGPROverlayable();
        qualDiffField_Mother = (OverlayTextField) qualDiffValue_Mother
                .getActualComponent();
        qualDiffField_Mother.getDocument()
                .addDocumentListener(
                new IntegerDocumentListener(
                		this,
                		IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Mother,
                		qualDiffField_Mother, null,
                        3, 1,
                        30, "Mother"));
        setTextFeildSize(qualDiffField_Mother);
        
        qualDiffValue_Father = getGPROverlayable();
        qualDiffField_Father = (OverlayTextField) qualDiffValue_Father
                .getActualComponent();
        qualDiffField_Father.getDocument()
                .addDocumentListener(
                new IntegerDocumentListener(
                		this,
                		IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Father,
                		qualDiffField_Father, null,
                        3, 1,
                        30, "Father"));
        setTextFeildSize(qualDiffField_Father);

        rangeQualDiffLbl = getLabel(Integer
                .toString(1)
                + " - "
                + Integer
                        .toString(30),
                EMPTY_STRING);

        // The child combo is filled from the hg19 track list and the mother combo below from hg38;
        // the same build strings are used when setParamPropertiesToUI reads and selects tracks.
        trackFilesOverlay_Child = new GPROverlayable(new OverlayComboBox(
                TrackUtil.getTrackListForComboBox("hg19").toArray()),
                0, "");
        tracksComboBox_Child = (OverlayComboBox) trackFilesOverlay_Child
                .getActualComponent();
        // The validation listener is keyed on SELECTED_TRACK_TO_FILTER with the member name;
        // setSelectedItemInCombo detaches it while setting a selection from code.
        tracksComboBox_Child
                .addItemListener(new NotNullValidationListener(
                		this,
                		IParameters.SELECTED_TRACK_TO_FILTER,
                        trackFilesOverlay_Child, "Child"));
        trackFilesOverlay_Mother = new GPROverlayable(new OverlayComboBox(
                TrackUtil.getTrackListForComboBox("hg38").toArray()),
                0, "");
        tracksComboBox_Mother = (OverlayComboBox) trackFilesOverlay_Mother
                .getActualComponent();
        tracksComboBox_Mother
                .addItemListener(new NotNullValidationListener(
                		this,
                		IParameters.SELECTED_TRACK_TO_FILTER,
                        trackFilesOverlay_Mother, "Mother"));
        trackBasedFilterlbl  = new JLabel(Messages.getMessage(151400));
        // The track-filter checkbox's text is message 151400, the same text updateValues looks for
        // with contains.
        trackBasedFilterCheck = new JCheckBox();
        trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());   
        trackBasedFilterCheck.addActionListener(listener);
        
        // flankVarCheck takes the homopolymer label's text, which is what routes its clicks into
        // the homopolymer branch of the shared listener.
        flankVarCheck = new JCheckBox(homopolyBaseLabel.getText());
        flankVarCheck.setToolTipText(Messages.getMessage(151392));
        flankVarCheck.addActionListener(listener);
        
        selectTracklbl = new JLabel(Messages.getMessage(151399)+":");
        selectTracklbl.setToolTipText(Messages.getMessage(151491));

        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(0,0,0,0));
        scrollPane.setVisible(true);
        // Three stacked rows: track selection, a separator spanning seven columns, and the indel
        // parameter grid.
        panel.add(
                getTracksPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.CENTER, new Insets(10, 60, 0, 10), 0,
                        0));
        
        panel.add(
                new JSeparator(SwingConstants.HORIZONTAL),
                new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 40,
                        0));

        panel.add(
                getIndelParamsPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0,
                        0));
        
        // The content panel becomes the scroll pane's viewport, so a small container shows
        // scrollbars instead of clipping the fields.
        scrollPane.setViewportView(panel);
        
        jPanel=new JPanel(new GridBagLayout());
        jPanel.add(
                scrollPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                        0));
       
        return jPanel;
    }

    /**
     * Lays out a grid whose columns are label or checkbox, Child, Mother, Father, and the range
     * hint. Rows 19 and 20 only fix relative order, since GridBagLayout gives empty rows no
     * height.
     */
    private JPanel getIndelParamsPanel() {
        JPanel indelParamPanel = new JPanel(new GridBagLayout());
        
        indelParamPanel.add(
        		flankVarCheck,
                new GridBagConstraints(0, 19, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0,
                        0));
        indelParamPanel.add(
                homopolyBaseValue_Child,
                new GridBagConstraints(1, 19, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
        
        indelParamPanel.add(
                homopolyBaseValue_Mother,
                new GridBagConstraints(2, 19, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
        
        indelParamPanel.add(
                homopolyBaseValue_Father,
                new GridBagConstraints(3, 19, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
        
        // Only the range labels have weightx 1.0, so they take all spare width while the value
        // columns keep their padded size.
        indelParamPanel.add(
                rangeHomopolyBaseLbl,
                new GridBagConstraints(4, 19, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40,
                        0));

        indelParamPanel.add(
                qualDiffLabel,
                new GridBagConstraints(0, 20, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0,
                        0));
        
        indelParamPanel.add(
                qualDiffValue_Child,
                new GridBagConstraints(1, 20, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        
        indelParamPanel.add(
                qualDiffValue_Mother,
                new GridBagConstraints(2, 20, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        
        indelParamPanel.add(
                qualDiffValue_Father,
                new GridBagConstraints(3, 20, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        
        indelParamPanel.add(
                rangeQualDiffLbl,
                new GridBagConstraints(4, 20, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40,
                        0));

        return indelParamPanel;
    }

    /**
     * The child combo is always shown. The column headings, the mother combo and the note from
     * message 152540 are added only when more than one genome build is supported, so with a single
     * build only the hg19 combo appears.
     */
    private JPanel getTracksPanel() {
        JPanel jPanel = new JPanel(new GridBagLayout());
        
        // Preferred size is set on the overlays rather than the combos because the overlays are
        // what go into the layout.
        trackFilesOverlay_Child.setPreferredSize(new Dimension(170, 30));
        trackFilesOverlay_Mother.setPreferredSize(new Dimension(170, 30));
        jPanel.add(
                selectTracklbl,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 80, 0, 10), 0, 0));
        
        jPanel.add(
                trackFilesOverlay_Child,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 10, 0));
        
        if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
        	jPanel.add(
                    new GPRLabel(childLabel.getText()),
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 40, 5, 10), 10, 0));
        	jPanel.add(
                    new GPRLabel(motherLabel.getText()),
                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 10, 0));
        	
        	jPanel.add(
                    trackFilesOverlay_Mother,
                    new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
            
            jPanel.add(new GPRLabel(
                            Messages.getMessage(152540)),
                    new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(10, 35, 0, 10), 0, 0));
            
        }
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.add(
                jPanel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 80, 0, 0), 0, 0));
        // jPanel is wrapped in mainPanel with an 80-pixel left inset, on top of the 80-pixel inset
        // already given to selectTracklbl inside it.
        return mainPanel;
    }

    /**
     * Static helper pairing label text with a tooltip.
     */
    private static GPRLabel getLabel(String label, String toolTip) {
        GPRLabel lbl = new GPRLabel(label);
        lbl.setToolTipText(toolTip);
        return lbl;
    }

    /*
     * Creates a text field wrapped in an overlay, with an empty default value.
     */
    private GPROverlayable getGPROverlayable() {
        return new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);
    }

    /**
     * Only a name containing message 151400 text, the track-filter option, changes anything here:
     * it enables or disables both track combos and their overlay display, records the flag and
     * resets the track choice. The save button is enabled for every name.
     */
    public void updateValues(String name, boolean state) {
        if (name.contains(Messages.getMessage(151400))) {
            // Enable/Disable track Fileds
            trackFilesOverlay_Child.setEnabled(state);
            tracksComboBox_Child.setEnabled(state);
            trackFilesOverlay_Child.setOverlayVisible(state);
            
            trackFilesOverlay_Mother.setEnabled(state);
            tracksComboBox_Mother.setEnabled(state);
            trackFilesOverlay_Mother.setOverlayVisible(state);
            
            // Stored as the text "true" or "false" via String.valueOf.
            getParamMap().put(IParameters.FILTER_TRACK_FLAG,
                    String.valueOf(state));
            // Called for both states, so switching the filter either way resets the chosen tracks.
            setDefaultValuesToAnalysisMethodParams(name, state);
        }        
        GPRAnalysisMethodDisplayView.enableSaveButton(true);
    }

    /**
     * Resets the stored track name and .bed path to a value built from null and an empty string
     * for hg19, not from the stored value, and moves both combos back to their first entry.
     */
    private void setDefaultValuesToAnalysisMethodParams(String name,
            boolean style) {
        if (name.contains(Messages.getMessage(151400))) {
            getAnalysisMethod().getParamMap().put(
                    IParameters.SELECTED_TRACK_TO_FILTER,
                    GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", 
                    		"hg19"));

            getAnalysisMethod().getParamMap().put(
                    IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                    GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", 
                    		"hg19"));

            // Unlike setSelectedItemInCombo, this keeps the item listeners attached, so the
            // validation listeners see any change of selection.
            tracksComboBox_Child.setSelectedIndex(0);
            
            tracksComboBox_Mother.setSelectedIndex(0);
        }
    }

    /**
     * Looked up by a string key, unlike the numeric message ids used elsewhere in this class.
     */
    @Override
    public String getDescriptionString() {
        return Messages
                .getMessage("INDEL_CALLING_REALIGNMENT");
    }

    /**
     * Pinning minimum, maximum and preferred size to the same 15x20 keeps the field size fixed
     * whichever of them the layout uses; the extra width in the grid comes from the ipadx of 40 on
     * the overlay cells.
     */
    public static void setTextFeildSize(OverlayTextField textField) {
        textField.setMaximumSize(new Dimension(15, 20));
        textField.setMinimumSize(new Dimension(15, 20));
        textField.setPreferredSize(new Dimension(15, 20));
    }

    /**
     * Copies the stored analysis-method parameters into the widgets and writes back combined track
     * values; getParamPanel must have run. Quality-difference text and combo selections are set
     * first, and the homopolymer block at the end decides the checkbox state.
     */
    @Override
    public void setParamPropertiesToUI() {
        Properties paramMap = getAnalysisMethod().getParamMap();
        Properties prop = new Properties();
        prop = MostUsedBeans.getConfigurationProperties(getAnalysisMethod()
                .getMetohdType()
                + "_PROPERTIES");
        if (prop == null) {
            prop = new Properties();
        }

        // setText fires this member's quality-difference listener, so loaded values pass through
        // the same listener as typed ones.
        qualDiffField_Child.setText(getAnalysisMethod().getParameter(
        		IParameters.MAPPING_QUALITY_DIFFERENCE, "Child"));

        // The child selection uses the hg19 value and the mother selection the hg38 value,
        // matching the lists each combo was filled from.
        setSelectedItemInCombo(getAnalysisMethod().getParameter(
                IParameters.SELECTED_TRACK_TO_FILTER, "hg19"), tracksComboBox_Child,"hg19");
        
        qualDiffField_Mother.setText(getAnalysisMethod().getParameter(
        		IParameters.MAPPING_QUALITY_DIFFERENCE, "Mother"));

        setSelectedItemInCombo(getAnalysisMethod().getParameter(
                IParameters.SELECTED_TRACK_TO_FILTER, "hg38"), tracksComboBox_Mother,"hg38");
        
        qualDiffField_Father.setText(getAnalysisMethod().getParameter(
        		IParameters.MAPPING_QUALITY_DIFFERENCE, "Father"));        
        
        String selectTrack_Child = getAnalysisMethod().getParameter(
                IParameters.SELECTED_TRACK_TO_FILTER, "hg19");
        String selectTrack_Mother = getAnalysisMethod().getParameter(
                IParameters.SELECTED_TRACK_TO_FILTER, "hg38");
        
        // Both track names are folded into one stored value: the hg19 call starts from the value
        // already in the map, and the hg38 call starts from that result, so both builds end up
        // under SELECTED_TRACK_TO_FILTER.
        String temp=GenomeBuildUtil.addUpdateValueForGenomeBuild(paramMap.getProperty(IParameters.SELECTED_TRACK_TO_FILTER), selectTrack_Child, "hg19");
        
        paramMap.put(IParameters.SELECTED_TRACK_TO_FILTER, GenomeBuildUtil.addUpdateValueForGenomeBuild(temp, selectTrack_Mother, "hg38"));

        String selectTrackPath_Child = "";
        String selectTrackPath_Mother = "";
        // A null or blank name leaves the path empty. Otherwise the path is the track's saved
        // folder, the file separator and the track name plus .bed; a folder /data/tracks and name
        // exons on Unix give /data/tracks/exons.bed.
        if ((selectTrack_Child != null)
                && (!selectTrack_Child.trim().equals(""))) {
        	Track trck = Track.getTrackByName(selectTrack_Child, "hg19");
            selectTrackPath_Child = (trck.getSavedFolderPath()
                    + File.separator + trck.getTrackName() + ".bed");
        }

        if ((selectTrack_Mother != null)
                && (!selectTrack_Mother.trim().equals(""))) {
        	Track trck = Track.getTrackByName(selectTrack_Mother, "hg38");
        	selectTrackPath_Mother = (trck.getSavedFolderPath()
                    + File.separator + trck.getTrackName() + ".bed");
        }

        // Unlike the track names, the path value starts from null, so it holds only the two paths
        // computed here.
        temp = GenomeBuildUtil.addUpdateValueForGenomeBuild(null, selectTrackPath_Child, "hg19");
        String selectTrackPath = GenomeBuildUtil.addUpdateValueForGenomeBuild(temp, selectTrackPath_Mother, "hg38");

        paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                selectTrackPath);

        // Integer.parseInt below throws NumberFormatException if any of these is null or not a
        // number, so all three must be stored as integers.
        String child_homopolymer = getAnalysisMethod().getParameter(
                IParameters.HOMOPOLYMER_BASES, "Child");
        String mother_homopolymer = getAnalysisMethod().getParameter(
                IParameters.HOMOPOLYMER_BASES, "Mother");
        String father_homopolymer = getAnalysisMethod().getParameter(
                IParameters.HOMOPOLYMER_BASES, "Father");
        // All three must be at least 1 to tick the box: with 1, 2 and 0 the father fails, so the
        // box is cleared and the child's 1 and mother's 2 are emptied too. setSelected does not
        // fire the ActionListener, so its reset to 1 does not overwrite the loaded values.
        if ((Integer.parseInt(child_homopolymer) >= 1)&&(Integer.parseInt(mother_homopolymer)>=1)&&(Integer.parseInt(father_homopolymer)>=1)) {
        	flankVarCheck.setSelected(true);
        	
        	homopolyBaseField_Child.setText(child_homopolymer);
            homopolyBaseField_Child.setEnabled(true);
            
            homopolyBaseField_Mother.setText(mother_homopolymer);
            homopolyBaseField_Mother.setEnabled(true);
            
            homopolyBaseField_Father.setText(father_homopolymer);
            homopolyBaseField_Father.setEnabled(true);
        } else {
        	flankVarCheck.setSelected(false);
            allowEmptyValue();
        }
    }

    /**
     * Builds a name list from every entity the TrackDao returns, with a single space as the first
     * entry; tracks A and B give [" ", A, B].
     */
    public static ArrayList<String> getTrackNames() {
        ArrayList trackList = (ArrayList) MostUsedBeans.getIgprFactoryInstance()
                .getGPREntityDao("TrackDao").getAllEntities();
        ArrayList nameList = new ArrayList();
        nameList.add(" ");
        for (Track trck : (ArrayList<Track>) trackList) {
            nameList.add(trck.getDisplayName());
        }
        return nameList;
    }

    @Override
    public String getDetailsString() {
        return Messages
                .getMessage(150898);
    }

    /**
     * Sets the combo's selection with all item listeners removed, so loading stored values does
     * not trigger validation, then re-adds them in their original order.
     */
    @SuppressWarnings("unchecked")
    private void setSelectedItemInCombo(String selectTrack,
            OverlayComboBox combo, String genomeBuild) {
        // Detach item listeners so the programmatic selection does not trigger them
        ItemListener[] listners = combo.getItemListeners();
        for (ItemListener listner : listners) {
            combo.removeItemListener(listner);
        }
        // Names longer than one character are looked up for the given build and selected by
        // display name; null, empty or one-character values such as " " are passed to the combo
        // unchanged.
        if ((selectTrack != null) && (!(selectTrack.isEmpty()))
                && (selectTrack.length() > 1)) {
            combo.setSelectedItem(Track.getTrackByName(selectTrack, genomeBuild)
                    .getDisplayName());
        } else {
            combo.setSelectedItem(selectTrack);
        }
        for (ItemListener listner : listners) {
            combo.addItemListener(listner);
        }
    }

}
