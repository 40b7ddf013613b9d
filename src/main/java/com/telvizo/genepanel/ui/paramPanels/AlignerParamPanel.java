/*
 * Builds and drives a Swing form for aligner settings. getParamPanel creates the labels, text
 * fields, combo boxes and checkboxes, attaches validation listeners to them, and lays them out in
 * one of two arrangements chosen by the SHOW_CHECKBOX_IN_ANALYSIS_METHOD property.
 * setParamPropertiesToUI then copies the analysis method's stored Properties into those widgets,
 * so getParamPanel must run first: the widget fields stay null until it does. A key whose feature
 * is switched on but whose value is missing or out of range goes into the shared dirty-parameter
 * set, and checkRangeValue takes the read-length keys out again once it finds a valid range.
 * Changing the aligner in the algorithm combo box shows or hides the band-width and seed-length
 * rows and, after the first load, resets values to defaults from a Spring properties bean; the
 * isFreshLoad flag keeps that reset from overwriting freshly loaded values.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ComboBoxNullValidationListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerRangeListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Parameter panel for the aligner settings.
 */
public class AlignerParamPanel extends AbstractParameterPanel {
    /**
     * Read from the message catalogue once per instance. A stored value equal to it is treated the
     * same as a missing one, and it is also the message passed with level 1 to setOverlayVisible
     * once a read length passes its check.
     */
    protected final String EMPTY_STRING = Messages.getMessage(150160);

    JLabel AdaptorRemovalParamsLbl = null;

    /**
     * Heading for the aligner options. Both layout branches of getParamPanel create it and place
     * it at the top of the options grid.
     */
    JLabel AligenerParamsLbl = null;
    /**
     * True while stored settings are being copied into the widgets. setParamPropertiesToUI sets
     * it, and the end of enableDisableBWAMEMParameter clears it. While it is true, an aligner
     * change neither toggles the BWA MEM rows from the combo listener nor overwrites fields with
     * defaults.
     */
    boolean isFreshLoad = true;
   
    StyledLabel alignerParamsLbl;
    StyledLabel adaptorRemovalParamsLbl;
    GPRLabel toLbl;
    GPRLabel percentLbl;

    /**
     * Checkboxes that switch optional settings on. Each one's selection is restored from its USE_
     * key in setParamPropertiesToUI or checkAdaptorRemovalParams. For a text-field setting, the
     * checkbox is linked to its USE_ key and its field through a CheckBoxComponentListener.
     */
    JCheckBox illumina;
    JCheckBox iontorrent;
    JCheckBox mismatchPenalty;
    JCheckBox baseQltyEncoding;
    JCheckBox scoreThreshForMatch;
    JCheckBox maxNoOfMismatches;
    JCheckBox outputFilter;
    JCheckBox qltyThreshForTrimming;
    JCheckBox keepReadsWithLength;

    /**
     * Caption labels. These take the checkboxes' place in the options grid when
     * SHOW_CHECKBOX_IN_ANALYSIS_METHOD is not "true".
     */
    GPRLabel algorithmLabel;
    GPRLabel illuminaLabel;
    GPRLabel iontorrentLabel;
    GPRLabel mismatchPenaltyLbl;
    GPRLabel baseQltyEncodingLbl;
    GPRLabel scoreThreshForMatchLbl;
    GPRLabel maxNoOfMismatchesLbl;
    GPRLabel outputFilterLbl;
    GPRLabel qltyThreshForTrimmingLbl;
    GPRLabel keepReadsWithLengthLbl;

    // BWA MEM Parameter
    GPRLabel dontOutputAlignmentWithScoreLbl;
    GPRLabel inPairedEndModePerformSWLbl;
    /**
     * The band-width and seed-length labels are among the widgets that
     * enableDisableBWAMEMParameter hides or shows together with their fields and range labels.
     */
    GPRLabel bandWidthLbl;
    GPRLabel minSeedLengthLbl;
    GPRLabel outputAllFoundAlignmentsLbl;

    /**
     * Static text next to a field that gives its accepted range. getParamPanel builds it from the
     * same bounds it passes to that field's document listener, e.g. "0 - 30" for the minimum seed
     * length.
     */
    GPRLabel rangeDontOutputAlignmentWithScoreLbl;
    GPRLabel rangebandWidthLbl;
    GPRLabel rangeminSeedLengthLbl;
    GPRLabel rangebwaMEMMismatchPenaltyLbl;
    GPRLabel rangebwaMEMScoreThreshForMatchLbl;
    GPRLabel rangeMismatchPenaltyLbl;
    GPRLabel rangeScoreThreshForMatchLbl;
    GPRLabel rangeMaxNoOfMismatchesLbl;
    GPRLabel rangeQltyThreshForTrimmingLbl;
    GPRLabel rangeKeepReadsWithLengthLbl;

    /**
     * Inner text components taken from the GPROverlayable wrappers below. Their documents carry
     * the validation listeners, and setTextFeildSize pins their size.
     */
    OverlayTextField mismatchPenaltyField;
    OverlayTextField scoreThreshForMatchField;
    OverlayTextField maxNoOfMismatchesField;
    OverlayTextField qltyThreshForTrimmingField;
    OverlayTextField minReadLengthField;
    OverlayTextField maxReadLengthField;

    OverlayTextField bwaMEMMismatchPenaltyField;
    OverlayTextField bwaMEMScoreThreshForMatchField;
    OverlayTextField dontOutputAlignmentWithScoreField;

    OverlayTextField bandWidthField;
    OverlayTextField minSeedLengthField;

    OverlayCheckBox inPairedEndModePerformSWChkBox;
    OverlayCheckBox outputAllFoundAlignmentsChkBox;

    /**
     * Wrappers that pair a component with an overlay message. setOverlayVisible with level 4 shows
     * a prompt when a value is missing or out of range; checkRangeValue calls it with level 1 and
     * EMPTY_STRING once a read-length pair is valid.
     */
    GPROverlayable illuminaValue;
    GPROverlayable mismatchPenaltyValue;
    GPROverlayable baseQltyEncodingValue;
    GPROverlayable scoreThreshForMatchValue;
    GPROverlayable maxNoOfMismatchesValue;
    GPROverlayable outputFilterValue;
    GPROverlayable qltyThreshForTrimmingValue;
    GPROverlayable minReadLengthValue;
    GPROverlayable maxReadLengthValue;
    GPROverlayable bwaMEMMismatchPenaltyValue;
    GPROverlayable bwaMEMScoreThreshForMatchValue;
    GPROverlayable dontOutputAlignmentWithScoreValue;
    GPROverlayable inPairedEndModePerformSWValue;
    GPROverlayable bandWidthValue;
    GPROverlayable minSeedLengthValue;
    GPROverlayable outputAllFoundAlignmentsValue;
    GPROverlayable bwaMEMoutputFilterValue;

    /**
     * Combo boxes taken from their wrappers. illuminaComboBox selects the aligner and drives the
     * BWA MEM row toggle through alignerActionListener.
     */
    OverlayComboBox illuminaComboBox;
    OverlayComboBox baseQltyEncodingComboBox;
    OverlayComboBox outputFilterComboBox;
    OverlayComboBox bwaMEMoutputFilterComboBox;

    /**
     * outerPanel stacks algorithmPanel above alignerPanel, and getParamPanel returns outerPanel.
     */
    JPanel alignerPanel, algorithmPanel;
    JPanel outerPanel;
    JPanel bwaMEMmismatchPanel;
    JPanel mismatchPanel;
    JPanel bwaMEMScoreThreshForMatchPanel;
    JPanel scoreThreshForMatchPanel;
	private GPRLabel iontorrentText;
   
    /* Overlay message for the read length range */
    static final String STR_ENTER_RANGE_VAL = Messages.applyPattern(
            150625, new Object[] {
                    Integer.valueOf(0),
                    Integer.valueOf(100) });

    /**
     * This is a very long method that creates the aligner panel UI.
     */

    @Override
    public JPanel getParamPanel() {

        // Each call builds every widget anew and assigns it to these fields, then places the
        // widgets and returns a fresh outerPanel. If it is called again, the fields point at the
        // new widgets, not the ones on an earlier panel.
        alignerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        algorithmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outerPanel = new JPanel(new GridBagLayout());

        // algorithmRow - algorithmPanel
        algorithmLabel = new GPRLabel(Messages.getMessage(151450));
        // The font family name is looked up in the message catalogue. The same font is used for
        // the aligner-parameters heading in the label layout.
        algorithmLabel.setFont(new Font(Messages.getMessage(150203), Font.BOLD, 14));
        algorithmLabel.setForeground(new Color(50, 50, 25));
        illuminaLabel = new GPRLabel(Messages
                .getMessage(150963) + ":");
        // The aligner choices come from IParameters.ILLUMINA_VALUES. The item listener validates
        // the selection under the ILLUMINA key, and the action listener added further down handles
        // the BWA MEM toggle.
        illuminaValue = new GPROverlayable(new OverlayComboBox(
                IParameters.ILLUMINA_VALUES), 1, "");

        illuminaComboBox = (OverlayComboBox) illuminaValue
                .getActualComponent();
        illuminaComboBox.addItemListener(new ComboBoxNullValidationListener(
                this, IParameters.ILLUMINA, illuminaValue, illumina));

        minSeedLengthLbl = new GPRLabel(Messages
                .getMessage(151448) + ":");
        minSeedLengthLbl.setToolTipText(Messages
                .getMessage(151563));
        minSeedLengthValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);
        minSeedLengthField = (OverlayTextField) minSeedLengthValue
                .getActualComponent();
        // Seed length is checked against the bounds 0.0 and 30.0, which match the "0 - 30" range
        // label built next.
        minSeedLengthField.getDocument().addDocumentListener(
                new NumericDocumentListener(this,
                        IParameters.MIN_SEED_LENGTH, minSeedLengthValue,
                        minSeedLengthField, 3, 0.0, 30.0));
        String range = Integer.toString(0) + " - " + Integer.toString(30);
        rangeminSeedLengthLbl = new GPRLabel(range);

        bandWidthLbl = new GPRLabel(Messages
                .getMessage(151447) + ":");
        bandWidthLbl.setToolTipText(Messages.getMessage(151562));
        bandWidthValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);
        bandWidthField = (OverlayTextField) bandWidthValue
                .getActualComponent();

        // Band width gets the bounds 0.0 and 500.0, which the "0 - 500" label below repeats.
        bandWidthField.getDocument().addDocumentListener(

        new NumericDocumentListener(this,
                IParameters.BAND_WIDTH_GAP_GREATER_THAN, bandWidthValue,
                bandWidthField, 3, 0.0, 500.0));
        range = Integer.toString(0) + " - " + Integer.toString(500);
        rangebandWidthLbl = new GPRLabel(range);

        mismatchPenaltyLbl = new GPRLabel(Messages
                .getMessage(150617) + ":");
        // The checkbox name is set to the same catalogue text as its caption. Every optional
        // setting below follows this pattern.
        mismatchPenalty = new JCheckBox(Messages.getMessage(150617));
        mismatchPenalty.setName(Messages.getMessage(150617));
        mismatchPenaltyValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);
        mismatchPenaltyField = (OverlayTextField) mismatchPenaltyValue
                .getActualComponent();
        // Mismatch penalty is a float checked against 0.0F to 10.0F. The listener also receives
        // the checkbox, while the checkbox's own listener links it to USE_MISMATCH_PENALTY and to
        // this field.
        mismatchPenaltyField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this,
                        IParameters.MISMATCH_PENALTY, mismatchPenaltyValue,
                        mismatchPenaltyField, mismatchPenalty, 3,

                        0.0F,
                        10.0F));
        mismatchPenalty.addActionListener(new CheckBoxComponentListener(
                this, IParameters.USE_MISMATCH_PENALTY,
                mismatchPenaltyField));
        mismatchPenaltyLbl.setToolTipText(Messages
                .getMessage(150904));
        // Float.toString renders the bounds as "0.0" and "10.0", so the label reads "0.0 - 10.0".
        range = Float.toString(0.0F)
                + " - "
                + Float.toString(10.0F);

        rangeMismatchPenaltyLbl = new GPRLabel(range);
        baseQltyEncodingLbl = new GPRLabel(Messages
                .getMessage(150618) + ":");
        baseQltyEncoding = new JCheckBox(Messages.getMessage(150618));
        baseQltyEncoding.setName(Messages.getMessage(150618));
        baseQltyEncodingValue = new GPROverlayable(new OverlayComboBox(
                IParameters.BASE_QUALITY_ENCODING_VALUES),
                1, "");

        baseQltyEncodingComboBox = (OverlayComboBox) baseQltyEncodingValue
                .getActualComponent();
        // The combo's item listener validates the selection under BASE_QUALITY_ENCODING and also
        // receives the checkbox.
        baseQltyEncodingComboBox
                .addItemListener(new ComboBoxNullValidationListener(this,
                        IParameters.BASE_QUALITY_ENCODING,
                        baseQltyEncodingValue, baseQltyEncoding));
        // Combo-box settings record their USE_ flag through a ParameterActionListener on this
        // panel's param map. Text-field settings use a CheckBoxComponentListener, which also
        // receives the field.
        baseQltyEncoding.addActionListener((new ParameterActionListener(
                IParameters.USE_BASE_QUALITY_ENCODING, getParamMap())));
        baseQltyEncodingLbl.setToolTipText(Messages
                .getMessage(150905));
        scoreThreshForMatchLbl = new GPRLabel(Messages
                .getMessage(150619) + ":");
        scoreThreshForMatch = new JCheckBox(Messages.getMessage(150619));
        scoreThreshForMatch.setName(Messages.getMessage(150619));
        scoreThreshForMatchValue = new GPROverlayable(
                new OverlayTextField(),
                1, EMPTY_STRING);

        scoreThreshForMatchField = (OverlayTextField) scoreThreshForMatchValue
                .getActualComponent();
        // The score threshold listener gets 0.0F for both bounds. Its range label shows only a
        // lower bound.
        scoreThreshForMatchField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this,
                        IParameters.SCORE_THRESHOLD_FOR_A_MATCH,
                        scoreThreshForMatchValue, scoreThreshForMatchField,
                        scoreThreshForMatch, 1,
                        0.0F, 0.0F));
        scoreThreshForMatch.addActionListener(new CheckBoxComponentListener(
                this, IParameters.USE_SCORE_THRESHOLD_FOR_A_MATCH,
                scoreThreshForMatchField));
        scoreThreshForMatchLbl
                .setToolTipText(Messages
                        .getMessage(150906));

        // With Float.toString the label reads ">= 0.0".
        range = ">= " + Float.toString(0.0F);
        rangeScoreThreshForMatchLbl = new GPRLabel(range);
        maxNoOfMismatchesLbl = new GPRLabel(Messages
                .getMessage(150620) + ":");
        maxNoOfMismatches = new JCheckBox(Messages.getMessage(150620));
        maxNoOfMismatches.setName(Messages.getMessage(150620));

        maxNoOfMismatchesValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);

        maxNoOfMismatchesField = (OverlayTextField) maxNoOfMismatchesValue
                .getActualComponent();
        // Max mismatches is an integer field checked against the bounds 0 and 10.
        maxNoOfMismatchesField.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.MAX_NUMBER_OF_MISMATCHES,
                        maxNoOfMismatchesValue, maxNoOfMismatchesField,
                        maxNoOfMismatches, 3,
                        0,
                        10));
        maxNoOfMismatches.addActionListener(new CheckBoxComponentListener(
                this, IParameters.USE_MAX_NUMBER_OF_MISMATCHES,
                maxNoOfMismatchesField));
        maxNoOfMismatchesLbl
                .setToolTipText(Messages
                        .getMessage(150907));

        // The label reads "0 - 10", matching the listener bounds above.
        range = (Integer
                .toString(0)
                + " - " + Integer
                .toString(10));
        rangeMaxNoOfMismatchesLbl = new GPRLabel(range);

        outputFilterLbl = new GPRLabel(Messages
                .getMessage(150621) + ":");
        outputFilter = new JCheckBox(Messages.getMessage(150621));
        outputFilter.setName(Messages.getMessage(150621));

        // Output filter choices come from IParameters.OUTPUT_FILTER_VALUES.
        // enableDisableBWAMEMParameter later adds or removes the "All Secondary Alignments" entry
        // at run time.
        outputFilterValue = new GPROverlayable(new OverlayComboBox(
                IParameters.OUTPUT_FILTER_VALUES),
                1, "");

        outputFilterComboBox = (OverlayComboBox) outputFilterValue
                .getActualComponent();
        outputFilterComboBox
                .addItemListener(new ComboBoxNullValidationListener(this,
                        IParameters.OUTPUT_FILTER, outputFilterValue,
                        outputFilter));
        outputFilter.addActionListener((new ParameterActionListener(
                IParameters.USE_OUTPUT_FILTER, getParamMap())));
        outputFilterLbl.setToolTipText(Messages.getMessage(150908));

        // The style range runs from index 0 to the message length, so the whole adaptor-removal
        // heading is bold black.
        final String msgTxt = Messages.getMessage(150616);
        adaptorRemovalParamsLbl = new StyledLabel(msgTxt);
        adaptorRemovalParamsLbl.addStyleRange(new StyleRange(0, msgTxt
                .length(), Font.BOLD, Color.black));
        qltyThreshForTrimmingLbl = new GPRLabel(Messages
                .getMessage(150622) + ":");
        qltyThreshForTrimming = new JCheckBox(Messages.getMessage(150622));
        qltyThreshForTrimming.setName(Messages.getMessage(150622));
        qltyThreshForTrimmingValue = new GPROverlayable(
                new OverlayTextField(),
                1, EMPTY_STRING);

        qltyThreshForTrimmingField = (OverlayTextField) qltyThreshForTrimmingValue
                .getActualComponent();
        // The trimming quality threshold is an integer checked against the bounds 0 and 50.
        qltyThreshForTrimmingField.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.QUALITY_THRESHOLD_FOR_TRIMMING,
                        qltyThreshForTrimmingValue,
                        qltyThreshForTrimmingField, qltyThreshForTrimming, 3,
                        0,
                        50));
        qltyThreshForTrimming.addActionListener(new CheckBoxComponentListener(
                this, IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING,
                qltyThreshForTrimmingField));
        qltyThreshForTrimming
                .setToolTipText(Messages
                        .getMessage(150909));

        range = Integer
                .toString(0)
                + " - "
                + Integer
                        .toString(50);
        rangeQltyThreshForTrimmingLbl = new GPRLabel(range);
        keepReadsWithLengthLbl = new GPRLabel(Messages
                .getMessage(150623) + ":");
        // The two trailing spaces only pad the visible text. The name set next has no padding, and
        // that name is what keepReadsLengthActionListener compares.
        keepReadsWithLength = new JCheckBox(Messages.getMessage(150623)
                + "  ");
        keepReadsWithLength.setName(Messages.getMessage(150623));
        keepReadsWithLength.setToolTipText(Messages
                .getMessage(150910));
        // The min and max read-length fields get no single-field listener here. The
        // IntegerRangeListeners added further down link them as a pair.
        minReadLengthValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);

        minReadLengthField = (OverlayTextField) minReadLengthValue
                .getActualComponent();
        percentLbl = new GPRLabel("%");
        // The percent labels are created here, but neither layout branch below places them.
        toLbl = new GPRLabel("% to ");

        maxReadLengthValue = new GPROverlayable(new OverlayTextField(),
                1, EMPTY_STRING);
        maxReadLengthField = (OverlayTextField) maxReadLengthValue
                .getActualComponent();
        // "0 - 100" matches the read-length bounds that checkRangeValue enforces and that
        // STR_ENTER_RANGE_VAL is formatted with.
        range = Integer.toString(0) + " - "
                + Integer.toString(100);
        rangeKeepReadsWithLengthLbl = new GPRLabel(range);

        // Reacts to the aligner selection. A null selection or one equal to EMPTY_STRING is
        // ignored, exactly "BWA" in any case hides the BWA MEM rows, and any other value shows
        // them. Nothing happens while isFreshLoad is true, because setParamPropertiesToUI fires
        // this listener through setSelectedItem and then does the toggle itself.
        ActionListener alignerActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                String selectedAligner = (String) ((OverlayComboBox) event
                        .getSource()).getSelectedItem();

                if (selectedAligner != null) {

                    if (!selectedAligner.equals(Messages.getMessage(150160))) {

                        // The comparison covers the whole string, so "BWA MEM" falls to the else
                        // branch and enables the rows.
                        if (selectedAligner.equalsIgnoreCase("BWA")) {
                            if (!isFreshLoad) {

                                enableDisableBWAMEMParameter(false);

                            }
                        } else if (!isFreshLoad) {
                            enableDisableBWAMEMParameter(true);
                        }
                    }
                }

            }

        };

        illuminaComboBox.addActionListener(alignerActionListener);

        // Keeps the keep-reads-with-length option switched on. Clearing the box shows an error
        // dialog built from message 150806 and the checkbox name, then reselects the box and
        // returns before any range check.
        ActionListener keepReadsLengthActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JCheckBox source = (JCheckBox) event.getSource();
                // The name is tested for null first, so a checkbox without a name skips the dialog
                // and goes straight to the range check.
                if (source.getName() != null
                        && source.getName().equalsIgnoreCase(
                                Messages.getMessage(150623))) {
                    String msg = Messages.applyPattern(
                            150806, new Object[] { source
                                    .getName() });

                    // this option may not be switched off
                    if (!source.isSelected()) {
                        JOptionPane.showMessageDialog(null, msg, Messages
                                .getMessage(150198),
                                JOptionPane.ERROR_MESSAGE);
                        // AbstractButton.setSelected fires no ActionEvent, so reselecting here
                        // does not re-enter this listener.
                        source.setSelected(true);
                        return;
                    }
                }
                // For the keep-reads checkbox this value is true here, since a cleared box
                // returned above. checkRangeValue therefore flags invalid read lengths as dirty.
                checkRangeValue(source.isSelected());
            }

        };
        keepReadsWithLength.addActionListener(keepReadsLengthActionListener);

        // Each of the two fields gets an IntegerRangeListener that names both keys and both
        // wrappers, so an edit on either side can recheck the pair. The final flag is true for the
        // min side and false for the max side.
        minReadLengthField
                .getDocument()
                .addDocumentListener(
                        new IntegerRangeListener(
                                this,
                                IParameters.READS_MIN_LENGTH,
                                minReadLengthValue,
                                IParameters.READS_MAX_LENGTH,
                                maxReadLengthValue,
                                keepReadsWithLength,
                                true));

        maxReadLengthField.getDocument().addDocumentListener(
                new IntegerRangeListener(this,
                        IParameters.READS_MAX_LENGTH, maxReadLengthValue,
                        IParameters.READS_MIN_LENGTH, minReadLengthValue,
                        keepReadsWithLength, false));

        // 460 x 280 is the size without the BWA MEM rows. enableDisableBWAMEMParameter switches
        // between this size and 460 x 300.
        alignerPanel.setPreferredSize(new Dimension(460, 280));

        // Boolean.parseBoolean is applied to the property's toString, so any text other than
        // "true" in any case selects the label layout in the else branch.
        if (Boolean.parseBoolean(PipelineUtil.getProperty(
                "SHOW_CHECKBOX_IN_ANALYSIS_METHOD").toString())) {
            // Checkbox layout: each optional setting takes one grid row, with the checkbox in
            // column 0, its input in column 1 and its range label in column 2. The aligner combo
            // and the band-width and seed-length rows are not placed here, and algorithmPanel
            // stays empty.
            alignerPanel.setLayout(new GridBagLayout());
            // Aligner Params label
            AligenerParamsLbl = new JLabel(Messages.getMessage(150615));

            // The heading keeps the label's default font family and only becomes bold at 14
            // points. The label layout instead uses a catalogue font name.
            Font baseFont = (Font) AligenerParamsLbl.getFont();
            AligenerParamsLbl.setFont(baseFont.deriveFont(Font.BOLD, 14));
            AligenerParamsLbl.setForeground(new Color(50, 50, 25));
            // add to panel
            alignerPanel.add(AligenerParamsLbl, new GridBagConstraints(0, 0, 1,
                    1, 0.0d, 0.0d, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 10),
                    0, 0));

            alignerPanel.add(mismatchPenalty, new GridBagConstraints(0, 1, 1,
                    1, 0.0d, 0.0d, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 10),
                    0, 0));
            // The 40 here is GridBagConstraints' ipadx, which widens the input by 40 pixels beyond
            // its preferred width. The other inputs in this layout get the same padding.
            alignerPanel.add(mismatchPenaltyValue, new GridBagConstraints(1, 1,
                    1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 40, 0));
            alignerPanel.add(rangeMismatchPenaltyLbl, new GridBagConstraints(2,
                    1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 0),
                    0, 0));
            alignerPanel.add(baseQltyEncoding, new GridBagConstraints(0, 2, 1,
                    1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
            alignerPanel
                    .add(baseQltyEncodingValue, new GridBagConstraints(1, 2, 1,
                            1, 0.0d, 0.0d, GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(10, 0, 10, 0),
                            40, 0));
            alignerPanel.add(scoreThreshForMatch, new GridBagConstraints(0, 3,
                    1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
            alignerPanel.add(scoreThreshForMatchValue,
                    new GridBagConstraints(1, 3, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 0, 10, 0), 40, 0));
            alignerPanel.add(rangeScoreThreshForMatchLbl,
                    new GridBagConstraints(2, 3, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10,
                                    10, 0), 0, 0));
            alignerPanel.add(maxNoOfMismatches, new GridBagConstraints(0, 4, 1,
                    1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
            alignerPanel.add(maxNoOfMismatchesValue,
                    new GridBagConstraints(1, 4, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 0, 10, 0), 40, 0));
            alignerPanel.add(rangeMaxNoOfMismatchesLbl,
                    new GridBagConstraints(2, 4, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10,
                                    10, 0), 0, 0));
            alignerPanel.add(outputFilter, new GridBagConstraints(0, 5, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
            alignerPanel.add(outputFilterValue,
                    new GridBagConstraints(1, 5, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                            new Insets(10, 0, 10, 0), 40, 0));
        } else {
        	// Label layout: captions sit right-aligned in column 0 of optionsPanel. Each text
        	// input shares a 200 x 30 sub-panel with its range label in column 1, and the aligner
        	// combo goes into its own algorithmRow above.
        	GPRPanel optionsPanel = new GPRPanel(new GridBagLayout());
            GPRPanel algorithmRow = new GPRPanel(new GridBagLayout());
            mismatchPanel = new JPanel(new GridBagLayout());
            mismatchPanel.setPreferredSize(new Dimension(200, 30));
            // Aligner Params label
            AligenerParamsLbl = new JLabel(Messages.getMessage(150615));

            AligenerParamsLbl.setFont(new Font(Messages.getMessage(150203), Font.BOLD, 14));
            AligenerParamsLbl.setForeground(new Color(50, 50, 25));
            algorithmRow.add(algorithmLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            algorithmRow.add(illuminaLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d,
                0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
            algorithmRow.add(illuminaValue, new GridBagConstraints(1, 1, 1, 1, 0.0d,
                0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
            optionsPanel.add(AligenerParamsLbl, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            optionsPanel.add(mismatchPenaltyLbl, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

            // Inside the sub-panel the range label carries weightx 1.0, so extra width goes to the
            // label and the input stays at the left.
            mismatchPanel.add(mismatchPenaltyValue, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            mismatchPanel.add(rangeMismatchPenaltyLbl, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            optionsPanel.add(mismatchPanel, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            optionsPanel.add(baseQltyEncodingLbl, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            optionsPanel.add(baseQltyEncodingValue, new GridBagConstraints(1, 2, 1, 1, 1.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 0, 5), 0, 0));
            scoreThreshForMatchPanel = new JPanel(new GridBagLayout());
            scoreThreshForMatchPanel.setPreferredSize(new Dimension(200, 30));
            optionsPanel.add(scoreThreshForMatchLbl, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            scoreThreshForMatchPanel.add(scoreThreshForMatchValue, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            scoreThreshForMatchPanel.add(rangeScoreThreshForMatchLbl, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            optionsPanel.add(scoreThreshForMatchPanel, new GridBagConstraints(1, 3, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            JPanel maxNoOfMismatchesPanel = new JPanel(new GridBagLayout());
            maxNoOfMismatchesPanel.setPreferredSize(new Dimension(200, 30));
            optionsPanel.add(maxNoOfMismatchesLbl, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            maxNoOfMismatchesPanel.add(maxNoOfMismatchesValue, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            maxNoOfMismatchesPanel.add(rangeMaxNoOfMismatchesLbl, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            // This row's weighty of 1.0 is the only vertical weight in optionsPanel, so any extra
            // height in the grid goes to the max-mismatches row.
            optionsPanel.add(maxNoOfMismatchesPanel, new GridBagConstraints(1, 4, 1, 1, 0.0d, 1.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            optionsPanel.add(outputFilterLbl, new GridBagConstraints(0, 5, 1, 1, 1.0d, 0.0d, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            optionsPanel.add(outputFilterValue, new GridBagConstraints(1, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 9, 0, 5), 0, 0));
            // The band-width and seed-length rows exist only in this layout. These are the rows
            // that enableDisableBWAMEMParameter hides or shows.
            JPanel bandWidthPanel = new JPanel(new GridBagLayout());
            bandWidthPanel.setPreferredSize(new Dimension(200, 30));
            optionsPanel.add(bandWidthLbl, new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            bandWidthPanel.add(bandWidthValue, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            bandWidthPanel.add(rangebandWidthLbl, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            optionsPanel.add(bandWidthPanel, new GridBagConstraints(1, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            JPanel minSeedplength = new JPanel(new GridBagLayout());
            minSeedplength.setPreferredSize(new Dimension(200, 30));
            optionsPanel.add(minSeedLengthLbl, new GridBagConstraints(0, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            minSeedplength.add(minSeedLengthValue, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            minSeedplength.add(rangeminSeedLengthLbl, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            optionsPanel.add(minSeedplength, new GridBagConstraints(1, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            // algorithmRow holds the algorithm heading plus the aligner caption and combo. It is
            // wrapped in algorithmPanel so outerPanel can place it above the options.
            algorithmPanel.add(algorithmRow);
            alignerPanel.add(optionsPanel);
		    AdaptorRemovalParamsLbl = new JLabel(Messages.getMessage(151146));
            new JLabel(":");
            new JLabel(":");
            new JLabel(":");
        }

        // This runs after both branches, so the listed text fields get their fixed size whichever
        // layout was built.
        setTextFeildSize();

        // algorithmPanel takes row 0 and alignerPanel takes row 1. Only alignerPanel has weighty
        // 1.0, so extra vertical space falls below the algorithm row.
        outerPanel.add(algorithmPanel, new GridBagConstraints(0, 0, 1, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 25, 0, 0), 0, 0));
        outerPanel.add(alignerPanel, new GridBagConstraints(0, 1, 1, 1, 0.0d,
                1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 25, 0, 0), 0, 0));
        outerPanel.setVisible(true);

        return outerPanel;

    }

    /**
     * Loads the trimming and read-length settings from the given Properties into the widgets. A
     * USE_ flag sets its checkbox, a present value fills its field, and a missing value shows a
     * prompt overlay and, if the flag is on, adds the key to the dirty set. The closing
     * checkRangeValue reads the bounds from the analysis method's param map, not from
     * paramProperties.
     */
    public void checkAdaptorRemovalParams(Properties paramProperties) {
        String propertyValue = "";
        boolean isActive = false;

        propertyValue = (String) paramProperties
                .get(IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            // Boolean.parseBoolean returns true only for "true" in any case, so any other stored
            // text leaves the option off.
            isActive = Boolean.parseBoolean(propertyValue);

        }
        qltyThreshForTrimming.setSelected(isActive);

        propertyValue = (String) paramProperties
                .get(IParameters.QUALITY_THRESHOLD_FOR_TRIMMING);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            qltyThreshForTrimmingField.setText(propertyValue);
        }

        else {
            qltyThreshForTrimmingValue.setOverlayVisible(
                    4, Messages
                            .getMessage(150626));

            // The contains check keeps a single entry per key even if this method runs repeatedly.
            if (isActive
                    && !(getDirtyParams()
                            .contains(
                                    IParameters.QUALITY_THRESHOLD_FOR_TRIMMING))) {
                getDirtyParams().add(
                        IParameters.QUALITY_THRESHOLD_FOR_TRIMMING);
            }

        }
        // Reset so the trimming flag does not carry over to the keep-reads option.
        isActive = false;
        propertyValue = (String) paramProperties
                .get(IParameters.USE_KEEP_READS_WITH_LENGTH_IN_RANGE);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            isActive = Boolean.parseBoolean(propertyValue);

        }
        keepReadsWithLength.setSelected(isActive);

        propertyValue = (String) paramProperties
                .get(IParameters.READS_MIN_LENGTH);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            // Read lengths are trimmed before they go into the field, so surrounding spaces in the
            // stored value do not reach the integer range listener.
            minReadLengthField.setText(propertyValue.trim());

        }

        else {
            minReadLengthValue.setOverlayVisible(
                    4,
                    STR_ENTER_RANGE_VAL);
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.READS_MIN_LENGTH))) {
                getDirtyParams().add(IParameters.READS_MIN_LENGTH);
            }
        }

        propertyValue = (String) paramProperties
                .get(IParameters.READS_MAX_LENGTH);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            maxReadLengthField.setText(propertyValue.trim());

        }

        else {
            maxReadLengthValue.setOverlayVisible(
                    4,
                    STR_ENTER_RANGE_VAL);
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.READS_MAX_LENGTH))) {
                getDirtyParams().add(IParameters.READS_MAX_LENGTH);
            }
        }

        // isActive now holds the keep-reads flag, so out-of-range bounds are flagged dirty only
        // when that option is on.
        checkRangeValue(isActive);

    }

    /**
     * Shows the band-width and seed-length rows when isEnable is true and hides them otherwise,
     * and sets alignerPanel's size to match. Except on the first call after
     * setParamPropertiesToUI, it also adjusts the output-filter choices and resets the shared
     * fields to defaults from a Spring bean. It then clears isFreshLoad, so later aligner switches
     * start from defaults.
     */
    public void enableDisableBWAMEMParameter(boolean isEnable) {
        bandWidthLbl.setVisible(isEnable);
        bandWidthField.setVisible(isEnable);
        bandWidthValue.setVisible(isEnable);
        rangebandWidthLbl.setVisible(isEnable);

        minSeedLengthLbl.setVisible(isEnable);
        minSeedLengthField.setVisible(isEnable);
        minSeedLengthValue.setVisible(isEnable);
        rangeminSeedLengthLbl.setVisible(isEnable);

        // The bean name is the analysis method type followed by "_PROPERTIES". The lookup runs on
        // every call, including the fresh-load one that reads nothing from it.
        Properties IlluminaProp = (Properties) MainApp.getSpringAppContext()
                .getBean(getAnalysisMethod().getMetohdType()+"_PROPERTIES");
        String mismatchPenaltyKey = IParameters.MISMATCH_PENALTY;
        String scoreThresholdKey = IParameters.SCORE_THRESHOLD_FOR_A_MATCH;
        if (isEnable) {
            // With BWA MEM on, the two default keys get the prefix "BWAMEM_" (the space removed
            // from "BWA MEM"), so for a key K the default is read from "BWAMEM_K". Max mismatches,
            // band width and seed length always use their plain keys.
            mismatchPenaltyKey = "BWA MEM".replaceAll(" ", "") + "_" + mismatchPenaltyKey;
            scoreThresholdKey = "BWA MEM".replaceAll(" ", "") + "_" + scoreThresholdKey;
            alignerPanel.setPreferredSize

            (new Dimension(460, 300));
            
            if (!isFreshLoad) {
            		// Removing before adding leaves exactly one "All Secondary Alignments" entry,
            		// at the end of the list, whether or not it was there before.
            		outputFilterComboBox.removeItem("All Secondary Alignments");
            		outputFilterComboBox.addItem("All Secondary Alignments");
            }
        } else {
            alignerPanel.setPreferredSize(new Dimension(460, 280));

            if (!isFreshLoad) {
            	// Without BWA MEM the entry is dropped and "Unique Best Hits" is selected.
            	outputFilterComboBox.removeItem("All Secondary Alignments");
                outputFilterComboBox.setSelectedItem("Unique Best Hits");
            }
        }

        if (!isFreshLoad) {

            // Each setText replaces the document text and fires that field's document listener, so
            // the defaults go through the same validation as typed input. A key missing from the
            // bean yields null, which setText treats as empty text.
            mismatchPenaltyField.setText(IlluminaProp
                    .getProperty(mismatchPenaltyKey));
            // Base quality encoding and output filter are reset to fixed choices rather than
            // values from the bean.
            baseQltyEncodingComboBox.setSelectedItem("Auto Detect");
            scoreThreshForMatchField.setText(IlluminaProp
                    .getProperty(scoreThresholdKey));

            maxNoOfMismatchesField.setText(IlluminaProp
                    .getProperty(IParameters.MAX_NUMBER_OF_MISMATCHES));
            outputFilterComboBox.setSelectedItem("Unique Best Hits");
            bandWidthField.setText(IlluminaProp
                    .getProperty(IParameters.BAND_WIDTH_GAP_GREATER_THAN));
            minSeedLengthField.setText(IlluminaProp
                    .getProperty(IParameters.MIN_SEED_LENGTH));
        }
        // Cleared on every call, so only the first call after setParamPropertiesToUI skips the
        // resets.
        isFreshLoad = false;
    }

    /**
     * Pins each listed text field to 55 x 20 by giving it the same minimum, preferred and maximum
     * size, so the field does not grow or shrink with the space the layout offers.
     */
    public void setTextFeildSize() {

        mismatchPenaltyField.setMaximumSize(new Dimension(55, 20));
        mismatchPenaltyField.setMinimumSize(new Dimension(55, 20));
        mismatchPenaltyField.setPreferredSize(new Dimension(55, 20));

        scoreThreshForMatchField.setMaximumSize(new Dimension(55, 20));
        scoreThreshForMatchField.setMinimumSize(new Dimension(55, 20));
        scoreThreshForMatchField.setPreferredSize(new Dimension(55, 20));

        maxNoOfMismatchesField.setMaximumSize(new Dimension(55, 20));
        maxNoOfMismatchesField.setMinimumSize(new Dimension(55, 20));
        maxNoOfMismatchesField.setPreferredSize(new Dimension(55, 20));

        qltyThreshForTrimmingField.setMaximumSize(new Dimension(55, 20));
        qltyThreshForTrimmingField.setMinimumSize(new Dimension(55, 20));
        qltyThreshForTrimmingField.setPreferredSize(new Dimension(55, 20));

        minReadLengthField.setMaximumSize(new Dimension(55, 20));
        minReadLengthField.setMinimumSize(new Dimension(55, 20));
        minReadLengthField.setPreferredSize(new Dimension(55, 20));

        maxReadLengthField.setMaximumSize(new Dimension(55, 20));
        maxReadLengthField.setMinimumSize(new Dimension(55, 20));
        maxReadLengthField.setPreferredSize(new Dimension(55, 20));

        minSeedLengthField.setMaximumSize(new Dimension(55, 20));
        minSeedLengthField.setMinimumSize(new Dimension(55, 20));
        minSeedLengthField.setPreferredSize(new Dimension(55, 20));

        bandWidthField.setMaximumSize(new Dimension(55, 20));
        bandWidthField.setMinimumSize(new Dimension(55, 20));
        bandWidthField.setPreferredSize(new Dimension(55, 20));

    }

    /**
     * Validates the read-length range stored in the analysis method's param map: both bounds must
     * parse as integers with 0 <= min < max <= 100. A failing bound gets the range prompt overlay
     * and, when isDirty is true, its key joins the dirty set. A valid pair sets both overlays with
     * EMPTY_STRING and removes both keys whatever isDirty is. The method then stores isDirty as
     * the keep-reads flag in this panel's param map and enables the save button.
     */
    public void checkRangeValue(boolean isDirty) {

        // -1 means "not parsed". A max that fails to parse keeps -1 and ends in the branch that
        // flags the max field.
        int toValue = -1;
        int fromValue = -1;
        // Bounds are read from the analysis method's map, while the flag written at the end goes
        // to getParamMap(), this panel's map.
        Properties configProperties = getAnalysisMethod().getParamMap();
        String minReads_multi = configProperties
                .getProperty(IParameters.READS_MIN_LENGTH);
        ;
        String maxReads_multi = null;
        String msgUseKeepReadsFlag = "";
        try {
            // A missing or empty min goes to the final else, which flags the min field without
            // looking at max.
            if (minReads_multi != null
                    && !minReads_multi.isEmpty() ) {

                // Integer.valueOf throws NumberFormatException on text such as "12a" or " 12",
                // since nothing is trimmed here. The outer catch then flags the min field.
                int val = Integer.valueOf(minReads_multi);
                // A negative min skips the max check and is flagged in the matching else below.
                if(val >= 0) {
	                if (val > 100) {
	                    minReadLengthValue.setOverlayVisible(
	                            4,
	                            STR_ENTER_RANGE_VAL);
	                    if (isDirty) {
	                        if (!(getDirtyParams()
	                                .contains(IParameters.READS_MIN_LENGTH))) {
	                            getDirtyParams().add(IParameters.READS_MIN_LENGTH);
	                        }
	                    }
	                }
                minReadLengthValue.setOverlayVisible(1,
                        EMPTY_STRING);
                fromValue = val;
            

                // The max is read only after min has parsed as a non-negative number, so an
                // invalid min leaves the max overlay untouched.
                maxReads_multi = configProperties
                        .getProperty(IParameters.READS_MAX_LENGTH);
                if (maxReads_multi != null
                        && !maxReads_multi.isEmpty()
                        ) {
                    // This inner catch handles a bad max on its own, so the min field is not
                    // flagged as well.
                    try {
                        toValue = Integer.valueOf(maxReads_multi);
                        if (toValue > 100) {
                            maxReadLengthValue
                                    .setOverlayVisible(
                                            4,
                                            STR_ENTER_RANGE_VAL);
                            if (isDirty) {
                                if (!(getDirtyParams()
                                        .contains(
                                                IParameters.READS_MAX_LENGTH))) {
                                    getDirtyParams().add(
                                            IParameters.READS_MAX_LENGTH);
                                }
                            }

                        }
                    } catch (NumberFormatException e1) {
                        maxReadLengthValue.setOverlayVisible(
                                4,
                                STR_ENTER_RANGE_VAL);
                        if (isDirty) {
                            if (!(getDirtyParams()
                                    .contains(IParameters.READS_MAX_LENGTH))) {
                                getDirtyParams().add(IParameters.READS_MAX_LENGTH);
                            }
                        }
                    }
                    // toValue is still -1 after a failed parse, so that case also lands in the
                    // else below, which flags the max field again.
                    if (toValue >= 0) {

                        // Worked cases: min 10 with max 90 passes. Min 50 with max 50 fails
                        // because min must be strictly below max. Min 10 with max 150 fails on max
                        // <= 100, after the max overlay was already set above. A failure here
                        // marks only the min field.
                        if (!(fromValue < toValue
                                && fromValue <= 100
                                && toValue <= 100)) {
                            minReadLengthValue.setOverlayVisible(
                                    4,
                                    STR_ENTER_RANGE_VAL);

                            if (isDirty) {
                                if (!(getDirtyParams()
                                        .contains(IParameters.READS_MIN_LENGTH))) {
                                    getDirtyParams().add(IParameters.READS_MIN_LENGTH);
                                }

                            }
                        } else {
                            // Both overlays are set with level 1, and both keys leave the dirty
                            // set, even when isDirty is false.
                            minReadLengthValue.setOverlayVisible(
                                    1, EMPTY_STRING);
                            maxReadLengthValue.setOverlayVisible(
                                    1, EMPTY_STRING);
                            if (getDirtyParams().contains(
                                    IParameters.READS_MIN_LENGTH)) {
                                getDirtyParams().remove(IParameters.READS_MIN_LENGTH);
                            }
                            if ((getDirtyParams()
                                    .contains(IParameters.READS_MAX_LENGTH))) {
                                getDirtyParams().remove(IParameters.READS_MAX_LENGTH);
                            }

                        }

                    } else {
                        // Reached when max is negative or failed to parse.
                        maxReadLengthValue.setOverlayVisible(
                                4,
                                STR_ENTER_RANGE_VAL);
                        if (isDirty) {
                            if (!(getDirtyParams()
                                    .contains(IParameters.READS_MAX_LENGTH))) {
                                getDirtyParams().add(IParameters.READS_MAX_LENGTH);
                            }
                        }

                    }
                } else {
                    // A missing or empty max is flagged while the min field keeps the state set
                    // above.
                    maxReadLengthValue.setOverlayVisible(
                            4,
                            STR_ENTER_RANGE_VAL);
                    if (isDirty) {
                        if (!(getDirtyParams()
                                .contains(IParameters.READS_MAX_LENGTH))) {
                            getDirtyParams().add(IParameters.READS_MAX_LENGTH);
                        }
                    }
                }
	                
	           } else {
	               // A negative min is flagged here.
	               minReadLengthValue.setOverlayVisible(
	                       4,
	                       STR_ENTER_RANGE_VAL);
	
	               if (isDirty) {
	                   if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH))) {
	                       getDirtyParams().add(IParameters.READS_MIN_LENGTH);
	                   }
	               }
	           }
            } else{
                minReadLengthValue.setOverlayVisible(
                        4,
                        STR_ENTER_RANGE_VAL);

                if (isDirty) {
                    if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH))) {
                        getDirtyParams().add(IParameters.READS_MIN_LENGTH);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Any non-numeric min lands here and is treated the same as a missing one.
            minReadLengthValue.setOverlayVisible(
                    4, STR_ENTER_RANGE_VAL);

            if (isDirty) {
                if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH))) {
                    getDirtyParams().add(IParameters.READS_MIN_LENGTH);
                }
            }
        }
        // Appending the boolean to an empty string gives "true" or "false", which is stored under
        // USE_KEEP_READS_WITH_LENGTH_IN_RANGE.
        msgUseKeepReadsFlag = msgUseKeepReadsFlag + isDirty;
        msgUseKeepReadsFlag = msgUseKeepReadsFlag.trim();
        getParamMap().put(IParameters.USE_KEEP_READS_WITH_LENGTH_IN_RANGE,
                msgUseKeepReadsFlag);
        // The save button is enabled after any range check, whether or not the range passed.
        GPRAnalysisMethodDisplayView.enableSaveButton(true);

    }

    /**
     * Copies the analysis method's stored settings into the widgets built by getParamPanel, which
     * must have run first. For each optional setting, the USE_ flag sets the checkbox; the value
     * either fills the input or shows a prompt overlay and, if the flag is on, marks the key
     * dirty. The method ends by setting the BWA MEM rows for the stored aligner.
     */
    @Override
    public void setParamPropertiesToUI()

    {
        // Must come before the illuminaComboBox.setSelectedItem call below. That call fires
        // alignerActionListener, which must then do nothing, and the defaults reset in
        // enableDisableBWAMEMParameter must be skipped.
        isFreshLoad = true;

        boolean isBWAMEM = false;
        String propertyValue;
        propertyValue = EMPTY_STRING;

        Properties configProperties = getAnalysisMethod().getParamMap();

        boolean isActive = false;

        propertyValue = (String) configProperties
                .get(IParameters.BAND_WIDTH_GAP_GREATER_THAN);
        // Band width and seed length have no USE_ flag, so a missing value only shows the prompt
        // and never marks the key dirty.
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            bandWidthField.setText(propertyValue);

        } else {
            bandWidthValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150625));
        }

        propertyValue = (String) configProperties
                .get(IParameters.MIN_SEED_LENGTH);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            minSeedLengthField.setText(propertyValue);

        } else {
            minSeedLengthValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150625));
        }

        propertyValue = (String) configProperties.get(IParameters.ILLUMINA);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            // setSelectedItem fires the combo's action event. alignerActionListener sees
            // isFreshLoad true and does nothing.
            illuminaComboBox.setSelectedItem(propertyValue);

            // Only "BWA MEM" in any case counts. Any other stored aligner, or none, ends with the
            // BWA MEM rows hidden by the final call.
            if (propertyValue.equalsIgnoreCase("BWA MEM")) {
                isBWAMEM = true;
            }
        } else {
            illuminaValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150397));
        }

        propertyValue = (String) configProperties
                .get(IParameters.USE_MISMATCH_PENALTY);
        // Same flag pattern as in checkAdaptorRemovalParams: only "true" in any case selects the
        // checkbox.
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            isActive = Boolean.parseBoolean(propertyValue);
        }

        mismatchPenalty.setSelected(isActive);

        propertyValue = (String) configProperties
                .get(IParameters.MISMATCH_PENALTY);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            mismatchPenaltyField.setText(propertyValue);
        } else {
            mismatchPenaltyValue
                    .setOverlayVisible(

                    4,
                            Messages
                                    .getMessage(150627));

            // A key is flagged only when its option is on and its value is missing. Stored values
            // that are present are left to the field's document listener.
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.MISMATCH_PENALTY))) {
                getDirtyParams().add(IParameters.MISMATCH_PENALTY);

            }
        }

        // Reset before each setting so one option's flag does not carry over to the next.
        isActive = false;
        propertyValue = (String) configProperties
                .get(IParameters.USE_BASE_QUALITY_ENCODING);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            isActive = Boolean.parseBoolean(propertyValue);
        }

        baseQltyEncoding.setSelected(isActive);

        propertyValue = (String) configProperties
                .get(IParameters.BASE_QUALITY_ENCODING);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            baseQltyEncodingComboBox.setSelectedItem(propertyValue);
        } else {
            baseQltyEncodingValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150397));
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.BASE_QUALITY_ENCODING))) {
                getDirtyParams().add(IParameters.BASE_QUALITY_ENCODING);
            }
        }

        isActive = false;
        propertyValue = (String) configProperties
                .get(IParameters.USE_SCORE_THRESHOLD_FOR_A_MATCH);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            isActive = Boolean.parseBoolean(propertyValue);
        }
        scoreThreshForMatch.setSelected(isActive);

        propertyValue = (String) configProperties
                .get(IParameters.SCORE_THRESHOLD_FOR_A_MATCH);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            scoreThreshForMatchField.setText(propertyValue);
        } else {
            scoreThreshForMatchValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150627));
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.SCORE_THRESHOLD_FOR_A_MATCH))) {
                getDirtyParams().add(
                        IParameters.SCORE_THRESHOLD_FOR_A_MATCH);
            }
        }

        isActive = false;
        propertyValue = (String) configProperties
                .get(IParameters.USE_MAX_NUMBER_OF_MISMATCHES);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            isActive = Boolean.parseBoolean(propertyValue);

        }
        maxNoOfMismatches.setSelected(isActive);

        propertyValue = (String) configProperties
                .get(IParameters.MAX_NUMBER_OF_MISMATCHES);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            maxNoOfMismatchesField.setText(propertyValue);
        }

        else {
            maxNoOfMismatchesValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150626));

            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.MAX_NUMBER_OF_MISMATCHES))) {
                getDirtyParams().add(
                        IParameters.MAX_NUMBER_OF_MISMATCHES);
            }
        }

        isActive = false;
        propertyValue = (String) configProperties
                .get(IParameters.USE_OUTPUT_FILTER);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {

            isActive = Boolean.parseBoolean(propertyValue);

        }
        outputFilter.setSelected(isActive);

        propertyValue = (String) configProperties
                .get(IParameters.OUTPUT_FILTER);
        if (propertyValue != null && !propertyValue.equals(EMPTY_STRING)) {
            // A stored "All Secondary Alignments" is put back into the list before it is selected,
            // because an earlier switch away from BWA MEM removes it. Removing first keeps a
            // single copy.
            if(propertyValue.equalsIgnoreCase("All Secondary Alignments")){
	    		outputFilterComboBox.removeItem("All Secondary Alignments");
	    		outputFilterComboBox.addItem("All Secondary Alignments");
			}
            outputFilterComboBox.setSelectedItem(propertyValue);

        }

        else {
            outputFilterValue
                    .setOverlayVisible(
                            4,
                            Messages
                                    .getMessage(150397));
            if (isActive
                    && !(getDirtyParams()
                            .contains(IParameters.OUTPUT_FILTER))) {
                getDirtyParams().add(IParameters.OUTPUT_FILTER);
            }
        }

        // Runs last, while isFreshLoad is still true, so it only sets row visibility and panel
        // size without touching values or the output-filter list, and then clears the flag.
        enableDisableBWAMEMParameter(isBWAMEM);

    }

	/**
	 * Looks up the catalogue text by the string key "ALIGNER" rather than by a numeric id.
	 */
	@Override
	public String getDescriptionString() {
		return Messages.getMessage("ALIGNER");
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(150895);
	}

}
