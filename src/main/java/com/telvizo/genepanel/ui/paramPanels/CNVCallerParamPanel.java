/*
 * Builds and fills a Swing form for five numeric parameters: two integer window sizes, a minimum
 * normalized read-depth filter, and a minimum and a maximum log-ratio cutoff. getParamPanel
 * creates every caption, check box, overlay text field and range label, and lays them out in a
 * five-row grid. For each field it registers a document listener that gets the parameter's
 * IParameters key and the same bounds shown in its range label, plus a check-box listener tied to
 * that field. setParamPropertiesToUI then copies values from the analysis method's parameter map
 * into those fields, falling back to a defaults file, so getParamPanel must have run first. The
 * two string getters supply the panel's title and details text from Messages.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@SuppressWarnings("deprecation")
@Deprecated
public class CNVCallerParamPanel extends AbstractParameterPanel {
    /**
     * Stored values equal to this are treated as unset. It is also passed as the third constructor
     * argument of every GPROverlayable. It comes from the message bundle, so its content follows
     * that bundle.
     */
    protected final String EMPTY_STRING = Messages.getMessage(150160);

    /*
     * Labels
     */

    private GPRLabel minAdaptiveIntervalWindowSizeLabel;
    private GPRLabel maxAdaptiveIntervalWindowSizeLabel;
    private GPRLabel minNormalizedReadDepthFilterLabel;
    private GPRLabel minLogRatioCutoffForDiploidRegionLabel;
    private GPRLabel maxLogRatioCutoffForDiploidRegionLabel;

    /**
     * *
     * Range Labels
     */
    private GPRLabel rangeMinAdaptiveIntervalWindowSizeLbl;
    /**
     * Column-2 labels that show each parameter's accepted range as plain text, built from the same
     * numbers given to the field's document listener.
     */
    private GPRLabel rangeMaxAdaptiveIntervalWindowSizeLbl;
    private GPRLabel rangeMinNormalizedReadDepthFilterLbl;
    private GPRLabel rangeMinLogRatioCutoffForDiploidRegionLbl;
    private GPRLabel rangeMaxLogRatioCutoffForDiploidRegionLbl;

    /*
     * Text Fields
     */

    private GPROverlayable minAdaptiveIntervalWindowSizeValue;
    /**
     * Wrappers that go into the grid; each one holds the OverlayTextField that getParamPanel pulls
     * out with getActualComponent into the matching field below.
     */
    private GPROverlayable maxAdaptiveIntervalWindowSizeValue;
    private GPROverlayable minNormalizedReadDepthFilterValue;
    private GPROverlayable minLogRatioCutoffForDiploidRegionValue;
    private GPROverlayable maxLogRatioCutoffForDiploidRegionValue;

    /*
     * Other variables
     */

    protected OverlayTextField minAdaptiveIntervalWindowSizeField;

    /**
     * Editable fields taken from the wrappers; setParamPropertiesToUI writes to them and the
     * document listeners watch them. They are assigned only in getParamPanel, so they are null
     * until it runs.
     */
    protected OverlayTextField maxAdaptiveIntervalWindowSizeField;
    protected OverlayTextField minNormalizedReadDepthFilterField;
    protected OverlayTextField minLogRatioCutoffForDiploidRegionField;
    protected OverlayTextField maxLogRatioCutoffForDiploidRegionField;

    /**
     * One check box per parameter. Each is handed to its field's document listener and gets a
     * CheckBoxComponentListener keyed by the same IParameters constant.
     */
    JCheckBox minAdaptiveIntervalWindowSize;
    JCheckBox maxAdaptiveIntervalWindowSize;
    JCheckBox minNormalizedReadDepthFilter;
    JCheckBox minLogRatioCutoffForDiploidRegion;
    JCheckBox maxLogRatioCutoffForDiploidRegion;

    /**
     * Loads the five parameters into the form using one pattern per parameter: tick its check box,
     * read the raw value from the analysis method's map, and show it unless it is null or equal to
     * EMPTY_STRING; otherwise show the defaults-file entry under the same key. Every field and
     * check box is created in getParamPanel, so calling this first throws NullPointerException.
     */
    @Override
    public void setParamPropertiesToUI() {
        Properties paramMap = this.getAnalysisMethod().getParamMap();

        @SuppressWarnings("unused")
        Properties globalParamMap = new Properties();
        // A null result from readFile is replaced by an empty Properties. getProperty then returns
        // null for every key, and setText(null) on a text component just clears the old text.
        Properties defaultParams = PropertyFileReaderWriter.readFile("DEFAULT_ANALYSIS_METHOD_PARAMS_FILE");

        if (defaultParams == null) {
            defaultParams = new Properties();
        }

        // setSelected changes the state without firing an ActionEvent, so the
        // CheckBoxComponentListener attached in getParamPanel does not run here. The setText calls
        // below do fire document events, which reach the field's document listener.
        this.minAdaptiveIntervalWindowSize.setSelected(true);
        // Properties.get is used, not getProperty, so any defaults chain inside the map is not
        // consulted. A non-String value would fail this cast with ClassCastException. Example: a
        // stored "25" is shown as is, while a missing key shows the defaults-file value for
        // MIN_ADAPTIVE_INTERVAL_WINDOW_SIZE.
        String minWindowValue = (String) paramMap.get(IParameters.MIN_ADAPTIVE_INTERVAL_WINDOW_SIZE);

        // The null test comes first so equals is never called on null.
        if ((minWindowValue != null) && !minWindowValue.equals(EMPTY_STRING)) {
            this.minAdaptiveIntervalWindowSizeField.setText(minWindowValue);
        } else {
            this.minAdaptiveIntervalWindowSizeField
            .setText(defaultParams.getProperty(IParameters.MIN_ADAPTIVE_INTERVAL_WINDOW_SIZE));
        }

        // The remaining blocks repeat the same pattern for their own key and field. They share
        // only defaultParams, so their order does not change the result.
        this.maxAdaptiveIntervalWindowSize.setSelected(true);
        String maxWindowValue = (String) paramMap.get(IParameters.MAX_ADAPTIVE_INTERVAL_WINDOW_SIZE);

        if ((maxWindowValue != null) && !maxWindowValue.equals(EMPTY_STRING)) {
            this.maxAdaptiveIntervalWindowSizeField.setText(maxWindowValue);
        } else {
            this.maxAdaptiveIntervalWindowSizeField
            .setText(defaultParams.getProperty(IParameters.MAX_ADAPTIVE_INTERVAL_WINDOW_SIZE));
        }

        this.minNormalizedReadDepthFilter.setSelected(true);
        String minDepthValue = (String) paramMap.get(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER);

        if ((minDepthValue != null) && !minDepthValue.equals(EMPTY_STRING)) {
            this.minNormalizedReadDepthFilterField.setText(minDepthValue);
        } else {
            this.minNormalizedReadDepthFilterField
            .setText(defaultParams.getProperty(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER));
        }

        // This method checks no bounds itself. The log-ratio fields were given 0 to 10 for the
        // minimum and -2 to 0 for the maximum in getParamPanel, and only their listeners know
        // those limits.
        this.minLogRatioCutoffForDiploidRegion.setSelected(true);
        String minLogRatioValue = (String) paramMap.get(IParameters.MIN_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION);

        if ((minLogRatioValue != null) && !minLogRatioValue.equals(EMPTY_STRING)) {
            this.minLogRatioCutoffForDiploidRegionField.setText(minLogRatioValue);
        } else {
            this.minLogRatioCutoffForDiploidRegionField
            .setText(defaultParams.getProperty(IParameters.MIN_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION));
        }

        this.maxLogRatioCutoffForDiploidRegion.setSelected(true);
        String maxLogRatioValue = (String) paramMap.get(IParameters.MAX_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION);

        if ((maxLogRatioValue != null) && !maxLogRatioValue.equals(EMPTY_STRING)) {
            this.maxLogRatioCutoffForDiploidRegionField.setText(maxLogRatioValue);
        } else {
            this.maxLogRatioCutoffForDiploidRegionField
            .setText(defaultParams.getProperty(IParameters.MAX_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION));
        }
    }

    /**
     * Creates a fresh set of components on every call and reassigns all the fields, so components
     * returned by an earlier call are no longer filled by setParamPropertiesToUI. The grid is
     * wrapped in a FlowLayout panel, which keeps it at its preferred size and centers it instead
     * of stretching it to the container.
     */
    @Override
    public JPanel getParamPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final JPanel panel1 = new JPanel(new FlowLayout());

        /*
         * Initializing Labels
         */

        minAdaptiveIntervalWindowSizeLabel = new GPRLabel(Messages.getMessage(151422) + ":");

        // The caption and its check box share one message for text and the next id for the
        // tooltip. The check box name is set to that same text.
        minAdaptiveIntervalWindowSizeLabel.setToolTipText(Messages.getMessage(151423));

        minAdaptiveIntervalWindowSize = new JCheckBox(Messages.getMessage(151422));
        minAdaptiveIntervalWindowSize.setName(Messages.getMessage(151422));

        // Every parameter is built the same way: wrap a new OverlayTextField, unwrap it as the
        // field, and register a document listener with the key, wrapper, field, check box and
        // three numbers. A check-box listener bound to the field follows. For this field the last
        // two numbers, 1 and 1000, match its range label.
        minAdaptiveIntervalWindowSizeValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        minAdaptiveIntervalWindowSizeField = (OverlayTextField) minAdaptiveIntervalWindowSizeValue.getActualComponent();
        minAdaptiveIntervalWindowSizeField.getDocument().addDocumentListener(new IntegerDocumentListener(this,
                IParameters.MIN_ADAPTIVE_INTERVAL_WINDOW_SIZE, minAdaptiveIntervalWindowSizeValue,
                minAdaptiveIntervalWindowSizeField, minAdaptiveIntervalWindowSize, 3, 1, 1000));
        minAdaptiveIntervalWindowSize.addActionListener(new CheckBoxComponentListener(this,
                IParameters.MIN_ADAPTIVE_INTERVAL_WINDOW_SIZE, minAdaptiveIntervalWindowSizeField));
        minAdaptiveIntervalWindowSize.setToolTipText(Messages.getMessage(151423));

        // The range text repeats the listener's bounds and renders as "1 - 1000", so changing a
        // bound means editing both places.
        String minWindowRange = (Integer.toString(1) + " - " + Integer.toString(1000));
        rangeMinAdaptiveIntervalWindowSizeLbl = new GPRLabel(minWindowRange);

        maxAdaptiveIntervalWindowSizeLabel = new GPRLabel(Messages.getMessage(151424) + ":");

        maxAdaptiveIntervalWindowSizeLabel.setToolTipText(Messages.getMessage(151425));

        maxAdaptiveIntervalWindowSize = new JCheckBox(Messages.getMessage(151424));
        maxAdaptiveIntervalWindowSize.setName(Messages.getMessage(151424));

        maxAdaptiveIntervalWindowSizeValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        maxAdaptiveIntervalWindowSizeField = (OverlayTextField) maxAdaptiveIntervalWindowSizeValue.getActualComponent();
        maxAdaptiveIntervalWindowSizeField.getDocument().addDocumentListener(new IntegerDocumentListener(this,
                IParameters.MAX_ADAPTIVE_INTERVAL_WINDOW_SIZE, maxAdaptiveIntervalWindowSizeValue,
                maxAdaptiveIntervalWindowSizeField, maxAdaptiveIntervalWindowSize, 3, 1, 1000));

        maxAdaptiveIntervalWindowSize.addActionListener(new CheckBoxComponentListener(this,
                IParameters.MAX_ADAPTIVE_INTERVAL_WINDOW_SIZE, maxAdaptiveIntervalWindowSizeField));
        maxAdaptiveIntervalWindowSize.setToolTipText(Messages.getMessage(151425));

        String maxWindowRange = (Integer.toString(1) + " - " + Integer.toString(1000));
        rangeMaxAdaptiveIntervalWindowSizeLbl = new GPRLabel(maxWindowRange);

        minNormalizedReadDepthFilterLabel = new GPRLabel(Messages.getMessage(151426) + ":");

        minNormalizedReadDepthFilterLabel.setToolTipText(Messages.getMessage(151427));

        minNormalizedReadDepthFilter = new JCheckBox(Messages.getMessage(151426));
        minNormalizedReadDepthFilter.setName(Messages.getMessage(151426));

        minNormalizedReadDepthFilterValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        minNormalizedReadDepthFilterField = (OverlayTextField) minNormalizedReadDepthFilterValue.getActualComponent();
        // Float parameters use FloatDocumtentListener instead; its last two arguments, 0 and 1,
        // match the range label built below.
        minNormalizedReadDepthFilterField.getDocument().addDocumentListener(new FloatDocumtentListener(this,
                IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER, minNormalizedReadDepthFilterValue,
                minNormalizedReadDepthFilterField, minNormalizedReadDepthFilter, 3, 0, 1));
        minNormalizedReadDepthFilter.addActionListener(new CheckBoxComponentListener(this,
                IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER, minNormalizedReadDepthFilterField));
        minNormalizedReadDepthFilter.setToolTipText(Messages.getMessage(151427));

        // Float.toString renders whole numbers with a trailing ".0", so this label reads "0.0 -
        // 1.0", unlike the integer labels.
        String minDepthRange = (Float.toString(0) + " - " + Float.toString(1));
        rangeMinNormalizedReadDepthFilterLbl = new GPRLabel(minDepthRange);

        minLogRatioCutoffForDiploidRegionLabel = new GPRLabel(
                Messages.getMessage(151428) + ":");

        minLogRatioCutoffForDiploidRegionLabel
        .setToolTipText(Messages.getMessage(151429));

        minLogRatioCutoffForDiploidRegion = new JCheckBox(Messages.getMessage(151428));
        minLogRatioCutoffForDiploidRegion.setName(Messages.getMessage(151428));

        minLogRatioCutoffForDiploidRegionValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        minLogRatioCutoffForDiploidRegionField = (OverlayTextField) minLogRatioCutoffForDiploidRegionValue
                .getActualComponent();

        minLogRatioCutoffForDiploidRegionField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this, IParameters.MIN_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION,
                        minLogRatioCutoffForDiploidRegionValue, minLogRatioCutoffForDiploidRegionField,
                        minLogRatioCutoffForDiploidRegion, 3, 0, 10));
        minLogRatioCutoffForDiploidRegion.addActionListener(
                new CheckBoxComponentListener(this, IParameters.MIN_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION,
                        minLogRatioCutoffForDiploidRegionField));
        minLogRatioCutoffForDiploidRegion
        .setToolTipText(Messages.getMessage(151429));

        String minLogRatioRange = (Float.toString(0) + " - " + Float.toString(10));
        rangeMinLogRatioCutoffForDiploidRegionLbl = new GPRLabel(minLogRatioRange);

        maxLogRatioCutoffForDiploidRegionLabel = new GPRLabel(
                Messages.getMessage(151430) + ":");

        maxLogRatioCutoffForDiploidRegionLabel
        .setToolTipText(Messages.getMessage(151431));

        maxLogRatioCutoffForDiploidRegion = new JCheckBox(Messages.getMessage(151430));
        maxLogRatioCutoffForDiploidRegion.setName(Messages.getMessage(151430));

        maxLogRatioCutoffForDiploidRegionValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        maxLogRatioCutoffForDiploidRegionField = (OverlayTextField) maxLogRatioCutoffForDiploidRegionValue
                .getActualComponent();

        // Unlike the minimum cutoff, whose bounds are 0 to 10, this field takes negative bounds,
        // -2 to 0.
        maxLogRatioCutoffForDiploidRegionField.getDocument().addDocumentListener(
                new FloatDocumtentListener(this, IParameters.MAX_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION,
                        maxLogRatioCutoffForDiploidRegionValue, maxLogRatioCutoffForDiploidRegionField,
                        maxLogRatioCutoffForDiploidRegion, 3, -2, 0));
        maxLogRatioCutoffForDiploidRegion.addActionListener(
                new CheckBoxComponentListener(this, IParameters.MAX_LOG_RATIO_CUTOFF_FOR_DIPLOID_REGION,
                        maxLogRatioCutoffForDiploidRegionField));
        maxLogRatioCutoffForDiploidRegion
        .setToolTipText(Messages.getMessage(151431));

        // Renders as "-2.0 - 0.0".
        String maxLogRatioRange = (Float.toString(-2) + " - " + Float.toString(0));
        rangeMaxLogRatioCutoffForDiploidRegionLbl = new GPRLabel(maxLogRatioRange);

        /*
         * Arranging all the labels and Text Fields in a Grid Bag Layout
         */

        panel.add(minAdaptiveIntervalWindowSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

        // Row r holds the caption in column 0 (right-aligned, 50-pixel left inset), the wrapper in
        // column 1 and the range label in column 2 (50-pixel right inset). Only column 1 has
        // weightx 1.0, so spare width goes to the fields, and its ipadx of 40 adds 40 pixels to
        // each wrapper's minimum width.
        panel.add(minAdaptiveIntervalWindowSizeValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

        panel.add(rangeMinAdaptiveIntervalWindowSizeLbl, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        panel.add(maxAdaptiveIntervalWindowSizeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

        panel.add(maxAdaptiveIntervalWindowSizeValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

        panel.add(rangeMaxAdaptiveIntervalWindowSizeLbl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        panel.add(minNormalizedReadDepthFilterLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

        panel.add(minNormalizedReadDepthFilterValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

        panel.add(rangeMinNormalizedReadDepthFilterLbl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        panel.add(minLogRatioCutoffForDiploidRegionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

        panel.add(minLogRatioCutoffForDiploidRegionValue, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

        panel.add(rangeMinLogRatioCutoffForDiploidRegionLbl, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        // Row 4 is the last row; a new parameter would need row 5 with the same three constraint
        // patterns.
        panel.add(maxLogRatioCutoffForDiploidRegionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

        panel.add(maxLogRatioCutoffForDiploidRegionValue, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

        panel.add(rangeMaxLogRatioCutoffForDiploidRegionLbl, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        /*
         * Setting Text Field's Size
         */

        this.setTextFeildSize();

        // Sizes were fixed only after all five fields existed. The grid then goes into the flow
        // panel, whose default alignment centers it.
        panel1.add(panel);

        return panel1;
    }

    /**
     * Pins each unwrapped field's minimum, maximum and preferred size to 15 by 20 pixels. It
     * dereferences all five fields, so it works only after getParamPanel has created them, which
     * is where it is called.
     */
    public void setTextFeildSize() {
        minAdaptiveIntervalWindowSizeField.setMaximumSize(new Dimension(15, 20));
        minAdaptiveIntervalWindowSizeField.setMinimumSize(new Dimension(15, 20));
        minAdaptiveIntervalWindowSizeField.setPreferredSize(new Dimension(15, 20));
        maxAdaptiveIntervalWindowSizeField.setMaximumSize(new Dimension(15, 20));
        maxAdaptiveIntervalWindowSizeField.setMinimumSize(new Dimension(15, 20));
        maxAdaptiveIntervalWindowSizeField.setPreferredSize(new Dimension(15, 20));
        minNormalizedReadDepthFilterField.setMaximumSize(new Dimension(15, 20));
        minNormalizedReadDepthFilterField.setMinimumSize(new Dimension(15, 20));
        minNormalizedReadDepthFilterField.setPreferredSize(new Dimension(15, 20));
        minLogRatioCutoffForDiploidRegionField.setMaximumSize(new Dimension(15, 20));
        minLogRatioCutoffForDiploidRegionField.setMinimumSize(new Dimension(15, 20));
        minLogRatioCutoffForDiploidRegionField.setPreferredSize(new Dimension(15, 20));
        maxLogRatioCutoffForDiploidRegionField.setMaximumSize(new Dimension(15, 20));
        maxLogRatioCutoffForDiploidRegionField.setMinimumSize(new Dimension(15, 20));
        maxLogRatioCutoffForDiploidRegionField.setPreferredSize(new Dimension(15, 20));
    }

    /**
     * Title text, looked up by the key "CNV_CALL" rather than by a numeric id as the other
     * messages are.
     */
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("CNV_CALL");
    }

    /**
     * Details text, taken from message 151421.
     */
    @Override
    public String getDetailsString() {
        return Messages.getMessage(151421);
    }
}
