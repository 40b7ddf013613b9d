/*
 * Builds a single-row panel where the region padding is entered in a numeric text field, next to a
 * label showing the range 0 - 200. getParamPanel creates the field and attaches a
 * NumericDocumentListener bound to REGION_PADDING. setParamPropertiesToUI then either copies the
 * stored value into the field or flags the parameter as missing. getParamPanel must run first,
 * because setParamPropertiesToUI uses the field and overlay it creates.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel which extends an abstact parameters panel and displays the region padding value for the analysis.
 *
 */
@Deprecated
public class RegionPaddingParamPanel extends AbstractParameterPanel {

    GPROverlayable regionPaddingOverlay;
    OverlayTextField regionPadding;
    GPRLabel rangeregionPaddingLbl;

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getParamPanel()
     */
    @Override
    public JPanel getParamPanel() {
        JPanel descriptionPanel = new JPanel(new FlowLayout());
        JPanel paramPanel = new JPanel(new GridBagLayout());

        GPRLabel regionPaddingLabel = new GPRLabel(Messages.getMessage(150377) + ":");
        regionPaddingLabel.setToolTipText(Messages.getMessage(151564));

        // Unlike the read depth panel, this overlay is created with message 150380 as its third
        // argument.
        regionPaddingOverlay = new GPROverlayable(new OverlayTextField(), 2,
                Messages.getMessage(150380));
        regionPadding = (OverlayTextField) regionPaddingOverlay.getActualComponent();
        // The field is pinned to 15 by 20 pixels for minimum, maximum and preferred size; the
        // ipadx of 40 in its constraints widens it to about 55 pixels.
        regionPadding.setMaximumSize(new Dimension(15, 20));
        regionPadding.setMinimumSize(new Dimension(15, 20));
        regionPadding.setPreferredSize(new Dimension(15, 20));

        // The listener takes the bounds as the doubles 0.0 and 200.0, while the range label shows
        // them as the integers 0 and 200; both must change together.
        regionPadding.getDocument().addDocumentListener(
                new NumericDocumentListener(this, IParameters.REGION_PADDING, regionPaddingOverlay, regionPadding,
                        3, 0.0, 200.0));

        String regionPaddingFieldLabel = Integer.toString(0) + " - "
                + Integer.toString(200);
        rangeregionPaddingLbl = new GPRLabel(regionPaddingFieldLabel);

        paramPanel.add(regionPaddingLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), 0, 0));
        // weightx 1.0 gives column 1, which holds the field, any extra width the grid receives;
        // the other two columns have weight 0.
        paramPanel.add(regionPaddingOverlay, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
        paramPanel.add(rangeregionPaddingLbl, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

        descriptionPanel.add(paramPanel);
        return descriptionPanel;
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getDescriptionString()
     */
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("REGION_PADDING");
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#setParamPropertiesToUI()
     */
    @Override
    public void setParamPropertiesToUI() {
        /* Update the region padding attributes from the persisted data. */
        String regionPadding1 = (String) this.getParamMap().get(IParameters.REGION_PADDING);
        // A missing value, or one equal to message 150160, counts as unset: the overlay shows the
        // prompt from message 150379, and REGION_PADDING is added to the dirty parameters only
        // once.
        if (regionPadding1 == null || regionPadding1.equals(Messages.getMessage(150160))) {
            this.regionPaddingOverlay.setOverlayVisible(4, Messages.getMessage(150379));

            if (!this.getDirtyParams().contains(IParameters.REGION_PADDING)) {
                this.getDirtyParams().add(IParameters.REGION_PADDING);
            }
        } else {
            // setText fires document events, so the NumericDocumentListener receives the stored
            // value just as if it had been typed.
            this.regionPadding.setText(regionPadding1);
        }

    }

    /**
     * Returns the details explaining the parameter.
     */
    @Override
    public String getDetailsString() {
        return Messages.getMessage(150900);
    }
}
