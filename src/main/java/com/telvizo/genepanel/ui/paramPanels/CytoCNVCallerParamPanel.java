/*
 * Builds and fills the Swing parameter panel for a CNV caller, adding five settings on top of the
 * SNP caller panel it extends: aberration score threshold, FDR cut-off, splitting aberrations
 * across arms, discarding multiple-hit reads, and summarization method. getParamPanel creates the
 * components, lays them out one row each, and stacks that block above the superclass panel.
 * setParamPropertiesToUI then reads the analysis method's parameter map and falls back to a
 * defaults file for missing values. getParamPanel must run first, because the setters use
 * components that only it creates. Listeners attached when the components are built carry user
 * edits back under the IParameters keys.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ComboBoxChangeValueListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Analysis parameter panel for CytoCNV caller.
 *
 */

public class CytoCNVCallerParamPanel extends SnppetSNPCallerParamPanel {

    /**
     * Marker for "no value" in the two text-field setters; the checkbox and combo setters compare
     * against a literal "" instead.
     */
    protected final String EMPTY_STRING = Messages.getMessage(150160);

    // UI elements
    private GPRLabel aberrationScoreThresholdLabel;
    /**
     * Shows the allowed range as text beside the aberration score field.
     */
    private GPRLabel rangeAberrationScoreLabel;
    /**
     * Wrapper placed in the layout; the editable text field inside it is taken out through
     * getActualComponent and kept in aberrationScoreField.
     */
    private GPROverlayable aberrationScoreValue;
    protected OverlayTextField aberrationScoreField;
    private JCheckBox aberrationScoreCheckBox;

    /**
     * The FDR fields mirror the aberration score group, but the range is 0 to 1.
     */
    private GPRLabel fdrCutOffLabel;
    private GPROverlayable fdrCutOffValue;
    private OverlayTextField fdrCutOffField;
    private JCheckBox fdrCutOffCheckBox;
    private GPRLabel rangeFdrCutOffLabel;
    /**
     * Next free GridBag row in the ranges panel; each add method reads it, increments it and
     * returns it. It starts at 0 and is not reset between builds.
     */
    private int yIndex;

    /**
     * Checkbox group for splitting aberrations across the p and q arms; changes are reported
     * through ParameterActionListener.
     */
    private GPRLabel splitAberrationLabel;
    private GPROverlayable splitAberrationValue;
    private OverlayCheckBox splitAberration;

    /**
     * Combo group whose items are HitReads constants; the stored parameter is the index of the
     * selected constant.
     */
    private GPRLabel discardMultipleHitReadsLabel;
    private GPROverlayable discardMultipleHitReadsValue;
    private OverlayComboBox discardMultipleHitReadsComboBox;
    /**
     * Combo group whose items are SummarizationMethods constants, stored by index in the same way.
     */
    private GPROverlayable summarizationMethodValue;
    private OverlayComboBox summarizationMethodComboBox;
    private GPRLabel summarizationMethodLabel;


    //init - enum arrays
    private HitReads[] HitReadsValues = HitReads.values();
    /**
     * Each array is taken once and used both as the combo items and for index lookup, so
     * setSelectedItem receives the same constants the combo holds.
     */
    private SummarizationMethods[] SummarizationMethodsValues = SummarizationMethods.values();

    /**
     * Calls the superclass first, then fills this panel's five settings, each with the analysis
     * method's value or else the default.
     */
    @Override
    public void setParamPropertiesToUI() {
        // Fills the inherited SNP caller settings before this class's own.
        super.setParamPropertiesToUI();
        // Values from the analysis method win over the defaults file.
        ExtendedProperties paramMap = getAnalysisMethod().getParamMap();
        Properties defaultParamMap = new Properties();
        // the default properties should only serve as a last fail-safe
        Properties def = PropertyFileReaderWriter.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");

        // If the defaults file can't be read, the fallback map stays empty. getProperty then
        // returns null, which clears the text fields, unticks the split checkbox, and makes
        // Integer.parseInt throw in the combo setters.
        if (def == null) {
            defaultParamMap = new Properties();
        } else {
            defaultParamMap = def;
        }

        // The order does not matter; each setter writes only to its own component.
        setAberrationScoreToUI(paramMap, defaultParamMap);
        setFdrCutOffToUI(paramMap, defaultParamMap);
        setsplitAberrationsToUI(paramMap, defaultParamMap);
        setDiscardMultipleHitReadsValueToUI(paramMap, defaultParamMap);
        setSummarizationMethodValueToUI(paramMap, defaultParamMap);
    }

    /**
     * Always ticks the checkbox, then shows the stored threshold, or the default when the stored
     * value is missing or equals EMPTY_STRING.
     */
    private void setAberrationScoreToUI(Properties paramMap, Properties defaultParamMap) {
        aberrationScoreCheckBox.setSelected(true);
        // The cast assumes the map holds String values under this key; any other type throws
        // ClassCastException.
        String abberationScoreProperty = (String) paramMap.get(IParameters.ABERRATION_SCORE_THRESHOLD);
        if ((abberationScoreProperty == null) || (abberationScoreProperty.equals(EMPTY_STRING))) {
            // The default value is shown without checking it against the 0 to 50 range; any range
            // check on typed text is left to the document listener.
            aberrationScoreField.setText(defaultParamMap.getProperty(IParameters.ABERRATION_SCORE_THRESHOLD));

        } else {
            aberrationScoreField.setText(abberationScoreProperty);
        }
    }


    /**
     * Same pattern as the aberration score: tick the checkbox, then show the stored value or the
     * default.
     */
    private void setFdrCutOffToUI(Properties paramMap, Properties defaultParamMap) {
        fdrCutOffCheckBox.setSelected(true);
        String fdrCutOffProperty = (String) paramMap.get(IParameters.FDR_CUT_OFF);
        if ((fdrCutOffProperty == null) || (fdrCutOffProperty.equals(EMPTY_STRING))) {
            fdrCutOffField.setText(defaultParamMap.getProperty(IParameters.FDR_CUT_OFF));
        } else {
            fdrCutOffField.setText(fdrCutOffProperty);
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
     * including null, leaves the box unticked.
     */
    private void setsplitAberrationsToUI(Properties paramMap, Properties defaultParamMap) {
        String splitAbberationProperty = (String) paramMap.get(IParameters.SPLIT_ABERRATIONS_ACROSS_P_Q_ARM);
        if ((splitAbberationProperty == null) || (splitAbberationProperty.equals(""))) {
            splitAberration.setSelected(Boolean.parseBoolean(defaultParamMap.getProperty(IParameters.SPLIT_ABERRATIONS_ACROSS_P_Q_ARM)));
        } else {
            splitAberration.setSelected(Boolean.parseBoolean(splitAbberationProperty));
        }
    }

    /**
     * The property holds an index into HitReads.values(). For example, "2" selects KEEP_ALL and
     * "0" selects ALL_MAPPING_QUALITY_0. Text that is not a number throws NumberFormatException,
     * and an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private void setDiscardMultipleHitReadsValueToUI(Properties paramMap, Properties defaultParamMap) {
        String discardMultipleHitReadsProperty = (String) paramMap.get(IParameters.DISCARD_MULTIPLE_HIT_READS);
        if ((discardMultipleHitReadsProperty == null) || (discardMultipleHitReadsProperty.equals(""))) {
            discardMultipleHitReadsComboBox.setSelectedItem(HitReadsValues[Integer.parseInt(defaultParamMap.getProperty(IParameters.DISCARD_MULTIPLE_HIT_READS))]);

        } else {
            discardMultipleHitReadsComboBox.setSelectedItem(HitReadsValues[Integer.parseInt(discardMultipleHitReadsProperty)]);
        }
    }

    /**
     * Index lookup as for hit reads: "1" selects COUNTS. Reordering the enum constants changes
     * which method a stored number means.
     */
    private void setSummarizationMethodValueToUI(Properties paramMap, Properties defaultParamMap) {
        String summarizationMethodProperty = (String) paramMap.get(IParameters.SUMMARIZATION_METHOD);
        if ((summarizationMethodProperty == null) || (summarizationMethodProperty.equals(""))) {
            summarizationMethodComboBox.setSelectedItem(SummarizationMethodsValues[Integer.parseInt(defaultParamMap.getProperty(IParameters.SUMMARIZATION_METHOD))]);
        } else {
            summarizationMethodComboBox.setSelectedItem(SummarizationMethodsValues[Integer.parseInt(summarizationMethodProperty)]);
        }
    }


    /**
     * Builds a fresh panel on each call. Rows continue from the current yIndex, which the add
     * methods advance.
     */
    @Override
    public JPanel getParamPanel() {
        JPanel rangessPanel = new JPanel(new GridBagLayout());
        JPanel cyto = new JPanel(new GridBagLayout());

        // Each add method places its components at row yIndex and returns the next row, so the
        // settings appear top to bottom in call order.
        yIndex = addAberrationScoreThresholdParamater(rangessPanel);

        yIndex = addFDRCutOffParameter(rangessPanel);

        yIndex = addSplitAberrations(rangessPanel);

        yIndex = addDiscardMultipleHitReads(rangessPanel);

        yIndex = addSummarizationMethod(rangessPanel);


        // add our panel and the superclass panel to the combined panel
        JPanel superPanel = super.getParamPanel();
        cyto.add(rangessPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        // The separator spans seven columns and fills horizontally, so it stretches across the
        // width while the panels above and below keep their preferred size.
        cyto.add(new JSeparator(SwingConstants.HORIZONTAL),
                new GridBagConstraints(0, 1, 7, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 80, 0, 10), 0, 0));
        cyto.add(superPanel,
                new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        return cyto;
    }

    /**
     * Creates the label, checkbox, text field and range label for the threshold, adds the visible
     * ones to the given panel at row yIndex, and returns the incremented row.
     */
    private int addAberrationScoreThresholdParamater(JPanel analysisParamPanel) {

        aberrationScoreThresholdLabel = new GPRLabel(Messages.getMessage(
                "ABERRATION_SCORE_THRESHOLD") + ":");
        aberrationScoreThresholdLabel.setToolTipText(Messages.getMessage(151952));
        aberrationScoreCheckBox = new JCheckBox(Messages.getMessage("ABERRATION_SCORE_THRESHOLD"));
        aberrationScoreCheckBox.setName(Messages.getMessage("ABERRATION_SCORE_THRESHOLD"));

        // The listener is built with the value aberrationScoreField holds at this moment, which
        // comes before the field is reassigned below.
        aberrationScoreCheckBox.addActionListener(
                new CheckBoxComponentListener(this, IParameters.ABERRATION_SCORE_THRESHOLD,
                        aberrationScoreField));
        aberrationScoreCheckBox.setToolTipText(Messages.getMessage(151423));
        // The text field is reached only through the wrapper; the wrapper goes into the layout and
        // the inner field receives listeners and sizing.
        aberrationScoreValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        aberrationScoreField = (OverlayTextField) aberrationScoreValue.getActualComponent();

        // 3 digits after the dot, valid range 0 - 50
        aberrationScoreField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this, IParameters.ABERRATION_SCORE_THRESHOLD, aberrationScoreValue,
                        aberrationScoreField, aberrationScoreCheckBox,
                        3, 0.0F,
                        50.0F));
        // Float.toString(0.0F) gives "0.0", so the label reads "0.0 - 50.0".
        String range =
                Float.toString(0.0F) + " - " +
                        Float.toString(50.0F);
        rangeAberrationScoreLabel = new GPRLabel(range);


        // Column 0 holds the right-aligned label. Its larger left inset pads this first row
        // relative to the rows below, which use 50.
        analysisParamPanel.add(aberrationScoreThresholdLabel,
                new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 170, 0, 10), 0, 0));
        analysisParamPanel.add(aberrationScoreValue,
                new GridBagConstraints(1, yIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 10), 40, 0));
        // The range label shares column 1 with the field but is anchored EAST with 100 pixels of
        // internal padding, so it sits to the right of the field in the same cell.
        analysisParamPanel.add(rangeAberrationScoreLabel,
                new GridBagConstraints(1, yIndex++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 0), 100, 0));

        // Fixing all three sizes keeps the field small; the wrapper's 40-pixel ipadx widens the
        // cell.
        aberrationScoreField.setMaximumSize(new Dimension(15, 20));
        aberrationScoreField.setMinimumSize(new Dimension(15, 20));
        aberrationScoreField.setPreferredSize(new Dimension(15, 20));

        return yIndex;


    }

    /**
     * Same construction as the aberration score row; the value range is 0 to 1 and the range label
     * gets 105 pixels of padding.
     */
    private int addFDRCutOffParameter(JPanel analysisParamPanel) {

        fdrCutOffLabel = new GPRLabel(Messages.getMessage(
                "FDR_CUT_OFF") + ":");
        fdrCutOffLabel.setToolTipText(Messages.getMessage(151953));
        fdrCutOffCheckBox = new JCheckBox(Messages.getMessage("FDR_CUT_OFF"));
        fdrCutOffCheckBox.setName(Messages.getMessage("FDR_CUT_OFF"));

        // As with the threshold checkbox, this listener receives fdrCutOffField before the field
        // is assigned a few lines below.
        fdrCutOffCheckBox.addActionListener(
                new CheckBoxComponentListener(this, IParameters.FDR_CUT_OFF,
                        fdrCutOffField));
        fdrCutOffCheckBox.setToolTipText(Messages.getMessage(151423));
        fdrCutOffValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        fdrCutOffField = (OverlayTextField) fdrCutOffValue.getActualComponent();

        // 3 digits after the dot, valid range 0 - 1
        fdrCutOffField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this, IParameters.FDR_CUT_OFF, fdrCutOffValue,
                        fdrCutOffField, fdrCutOffCheckBox,
                        3, 0.0F,
                        1.0F));
        // Gives the label text "0.0 - 1.0".
        String range =
                Float.toString(0.0F) + " - " +
                        Float.toString(1.0F);
        rangeFdrCutOffLabel = new GPRLabel(range);


        analysisParamPanel.add(fdrCutOffLabel,
                new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 50, 0, 10), 0, 0));
        // Unlike the threshold row, this field's cell has a horizontal weight of 1, so extra width
        // goes to column 1.
        analysisParamPanel.add(fdrCutOffValue,
                new GridBagConstraints(1, yIndex, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 10), 40, 0));
        analysisParamPanel.add(rangeFdrCutOffLabel,
                new GridBagConstraints(1, yIndex++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 0), 105, 0));

        fdrCutOffField.setMaximumSize(new Dimension(15, 20));
        fdrCutOffField.setMinimumSize(new Dimension(15, 20));
        fdrCutOffField.setPreferredSize(new Dimension(15, 20));

        return yIndex;
    }

    /**
     * Adds a label and a wrapped checkbox on one row; there is no range label, so the row has two
     * cells.
     */
    private int addSplitAberrations(JPanel analysisParamPanel) {

        splitAberrationLabel = new GPRLabel(Messages.getMessage(
                152027) + ":");
        splitAberrationLabel.setToolTipText(Messages.getMessage(152028));
        splitAberrationValue = new GPROverlayable(new OverlayCheckBox(), 0, EMPTY_STRING);
        splitAberration = (OverlayCheckBox) splitAberrationValue.getActualComponent();
        // The listener gets the key and the map returned by getParamMap, so toggling the box is
        // recorded under SPLIT_ABERRATIONS_ACROSS_P_Q_ARM.
        splitAberration.addActionListener(new ParameterActionListener(IParameters.SPLIT_ABERRATIONS_ACROSS_P_Q_ARM, getParamMap()));

        analysisParamPanel.add(splitAberrationLabel, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        analysisParamPanel.add(splitAberrationValue, new GridBagConstraints(1, yIndex++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

        return yIndex;
    }

    /**
     * The combo shows each HitReads constant through its toString, which returns the localized
     * display string.
     */
    private int addDiscardMultipleHitReads(JPanel analysisParamPanel) {
        discardMultipleHitReadsLabel = new GPRLabel(Messages.getMessage(152029) + ":");
        discardMultipleHitReadsLabel.setToolTipText(Messages.getMessage(152030));
        discardMultipleHitReadsValue = new GPROverlayable(new OverlayComboBox(HitReadsValues), 1, "");
        discardMultipleHitReadsComboBox = (OverlayComboBox) discardMultipleHitReadsValue.getActualComponent();
        // The combo reports item changes under DISCARD_MULTIPLE_HIT_READS.
        // setDiscardMultipleHitReadsValueToUI changes the selection programmatically, which also
        // fires item events.
        discardMultipleHitReadsComboBox.addItemListener(new ComboBoxChangeValueListener(this, IParameters.DISCARD_MULTIPLE_HIT_READS, discardMultipleHitReadsValue));
        analysisParamPanel.add(discardMultipleHitReadsLabel, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        analysisParamPanel.add(discardMultipleHitReadsValue, new GridBagConstraints(1, yIndex++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        return yIndex;
    }

    /**
     * Same layout as the hit reads row; the wrapper gets 10 pixels of horizontal padding instead
     * of 0.
     */
    private int addSummarizationMethod(JPanel analysisParamPanel) {
        summarizationMethodLabel = new GPRLabel(Messages.getMessage(152031) + ":");
        summarizationMethodLabel.setToolTipText(Messages.getMessage(152032));
        summarizationMethodValue = new GPROverlayable(new OverlayComboBox(SummarizationMethodsValues), 1, "");
        summarizationMethodComboBox = (OverlayComboBox) summarizationMethodValue.getActualComponent();
        summarizationMethodComboBox.addItemListener(new ComboBoxChangeValueListener(this, IParameters.SUMMARIZATION_METHOD, summarizationMethodValue));
        analysisParamPanel.add(summarizationMethodLabel, new GridBagConstraints(0, yIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        analysisParamPanel.add(summarizationMethodValue, new GridBagConstraints(1, yIndex++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 10, 0));
        return yIndex;
    }


    /**
     * Title of the analysis method taken from the message bundle.
     */
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("CYTO_CNV_AND_SNP_CALLER");
    }

    @Override
    public String getDetailsString() {
        return Messages.getMessage(151752);
    }

    /**
     * Options for the summarization method combo. The position in values() is the stored number,
     * so CENTRAL_TENDANCY is 0, COUNTS is 1 and SEPERATE_CHANNEL_SUMMARIZATION is 2.
     */
    public enum SummarizationMethods {
        CENTRAL_TENDANCY(Messages.getMessage(152016)),
        COUNTS(Messages.getMessage(152017)),
        SEPERATE_CHANNEL_SUMMARIZATION(Messages.getMessage(152018));


        // labels will be displayed in the combo box to make the enums user-friendly
        private String displayString;


        public String getDisplayString() {
            return displayString;
        }

        /**
         * Changes the label of a shared constant, so every combo and lookup that uses that
         * constant shows the new text.
         */
        public void setDisplayString(String displayString) {
            this.displayString = displayString;
        }

        SummarizationMethods(String displayString) {
            this.displayString = displayString;
        }


        /**
         * Returning the display string lets a combo box built from the constants show localized
         * text instead of the constant name.
         */
        @Override
        public String toString() {
            return getDisplayString();
        }
    }

    /**
     * Options for handling reads with multiple hits. The position in values() is the stored
     * number, so ALL_MAPPING_QUALITY_0 is 0 and KEEP_ALL is 2.
     */
    public enum HitReads {
        ALL_MAPPING_QUALITY_0(Messages.getMessage(152019)),
        UNIQUE_HIT_WITH_MAPPING_QUALITY_0(Messages.getMessage(152020)),
        KEEP_ALL(Messages.getMessage(152021));

        // labels will be displayed in the combo box to make the enums user-friendly
        private String displayString;


        public String getDisplayString() {
            return displayString;
        }

        /**
         * As in SummarizationMethods, this changes the text shown for that constant in every place
         * it appears.
         */
        public void setDisplayString(String displayString) {
            this.displayString = displayString;
        }

        HitReads(String displayString) {
            this.displayString = displayString;
        }


        /**
         * The combo uses this for rendering, so the constant name never appears in the UI.
         */
        @Override
        public String toString() {
            return getDisplayString();
        }
    }


}
