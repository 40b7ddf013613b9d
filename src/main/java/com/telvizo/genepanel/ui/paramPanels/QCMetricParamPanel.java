/*
 * Builds a single-row panel where the read depth threshold is entered in an integer text field,
 * next to a label showing the accepted range 1 - 10000. getParamPanel creates the field and
 * attaches an IntegerDocumentListener bound to READ_DEPTH_THRESHOLD. setParamPropertiesToUI then
 * either fills the field from the parameter map or marks the parameter as missing. getParamPanel
 * must run before setParamPropertiesToUI, which uses the field and overlay it creates.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel which extends an abstact parameters panel and displays the read depth threshold value for the analysis.
 *
 */

@Deprecated
public class QCMetricParamPanel extends AbstractParameterPanel {
    /**
     * Read once when the class loads and returned by getDetailsString.
     */
    public static final String QC_METRIC_DESC = Messages.getMessage(151070);
    GPROverlayable qcMetricOverlay;
    OverlayTextField readDepthThreshFeild;
    GPRLabel rangeReadDepthThreshFeildLbl;

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getParamPanel()
     */
    @Override
    public JPanel getParamPanel() {
        JPanel descriptionPanel = new JPanel(new FlowLayout());
        JPanel paramPanel = new JPanel(new GridBagLayout());

        GPRLabel readDepthLabel = new GPRLabel(Messages.getMessage(151018) + ":");
        readDepthLabel.setToolTipText(Messages.getMessage(151488));

        qcMetricOverlay = new GPROverlayable(new OverlayTextField(), 2, "");
        readDepthThreshFeild = (OverlayTextField) qcMetricOverlay.getActualComponent();
        // Minimum, maximum and preferred size are all pinned to 15 by 20 pixels; the ipadx of 40
        // given at layout adds to that, so the field is laid out about 55 pixels wide.
        readDepthThreshFeild.setMaximumSize(new Dimension(15, 20));
        readDepthThreshFeild.setMinimumSize(new Dimension(15, 20));
        readDepthThreshFeild.setPreferredSize(new Dimension(15, 20));
        // The bounds 1 and 10000 passed to the listener match the range label text built below, so
        // a change of range has to be made in both places.
        readDepthThreshFeild.getDocument().addDocumentListener(
                new IntegerDocumentListener(this, IParameters.READ_DEPTH_THRESHOLD, qcMetricOverlay,
                        readDepthThreshFeild, null, 3, 1,
                        10000));

        String readDepthFieldLabel = Integer.toString(1) + " - "
                + Integer.toString(10000);

        rangeReadDepthThreshFeildLbl = new GPRLabel(readDepthFieldLabel);

        paramPanel.add(readDepthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), 0, 0));
        paramPanel.add(qcMetricOverlay, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
        paramPanel.add(rangeReadDepthThreshFeildLbl, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        descriptionPanel.add(paramPanel);
        return descriptionPanel;
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getDescriptionString()
     */
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("QC_METRICS");
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#setParamPropertiesToUI()
     */
    @Override
    public void setParamPropertiesToUI() {
        /* Update the readDepth attributes from the persisted data. */
        String readDepth = (String) this.getParamMap().get(IParameters.READ_DEPTH_THRESHOLD);

        // A missing value, or one equal to message 150160, counts as unset: the overlay shows the
        // prompt from message 150379, and READ_DEPTH_THRESHOLD is added to the dirty parameters
        // only once.
        if (readDepth == null || readDepth.equals(Messages.getMessage(150160))) {
            qcMetricOverlay.setOverlayVisible(4, Messages.getMessage(150379));

            if (!this.getDirtyParams().contains(IParameters.READ_DEPTH_THRESHOLD)) {
                this.getDirtyParams().add(IParameters.READ_DEPTH_THRESHOLD);
            }

        } else {
            // setText fires document events, so the IntegerDocumentListener receives the stored
            // value just as if it had been typed.
            this.readDepthThreshFeild.setText(readDepth);
        }
    }

    /**
     * Returns the details explaining the parameter.
     */
    @Override
    public String getDetailsString() {
        return QC_METRIC_DESC;
    }

}
