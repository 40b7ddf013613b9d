/*
 * Builds and fills a Swing parameter form with one column of integer fields for each trio member
 * (Child, Mother, Father) and track-filter combo boxes, one per genome build. getParamPanel
 * creates every component, attaches the document and item listeners, and lays them out through
 * getTracksPanel and getIndelParamsPanel inside a scroll pane. It must run before
 * setParamPropertiesToUI, updateValues or allowEmptyValue, because those dereference the fields it
 * assigns. setParamPropertiesToUI copies the analysis method's stored parameters into the fields,
 * then writes combined track and track-path values back into the method's parameter map. A
 * checkbox switches the homopolymer fields of all three members together between a filled, enabled
 * state and an empty, disabled one.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Keeps both the overlay wrappers and their inner components in fields, so later calls can read,
 * set and enable them after getParamPanel has built them.
 */
public class IndelCallingTrioHaloplexParamPanel extends AbstractParameterPanel {

    /**
     * Passed as the third GPROverlayable argument for every text-field overlay, and used as the
     * tooltip of most range labels.
     */
    protected final String EMPTY_STRING = Messages.getMessage(150160);

    private GPRLabel percentReadsIndelLabel;
    private GPRLabel avgVarPosLabel, distTo3Label, homopolyBaseLabel, qualDiffLabel;

    /**
     * The overlay wrappers are what get placed in the layout. The matching OverlayTextField fields
     * are their inner components, fetched with getActualComponent, and those receive the text and
     * the listeners. The trackFilesOverlay pair wrap combo boxes instead.
     */
    private GPROverlayable
            avgVarPosValue_Child,
            distTo3Value_Child,
            homopolyBaseValue_Child,
            qualDiffValue_Child,
            trackFilesOverlay_Child,
            avgVarPosValue_Mother,
            distTo3Value_Mother,
            homopolyBaseValue_Mother,
            qualDiffValue_Mother,
            trackFilesOverlay_Mother,
            avgVarPosValue_Father,
            distTo3Value_Father,
            homopolyBaseValue_Father,
            qualDiffValue_Father;

    /**
     * Inner editable fields of the overlays. setParamPropertiesToUI writes stored values into
     * them, and each one's IntegerDocumentListener sees every change.
     */
    protected OverlayTextField
            avgVarPosField_Child,
            readDepthField_Child,
            readQualityField_Child,
            distTo3Field_Child,
            homopolyBaseField_Child,
            qualDiffField_Child,
            avgVarPosField_Mother,
            readDepthField_Mother,
            readQualityField_Mother,
            distTo3Field_Mother,
            homopolyBaseField_Mother,
            qualDiffField_Mother,
            avgVarPosField_Father,
            readDepthField_Father,
            readQualityField_Father,
            distTo3Field_Father,
            homopolyBaseField_Father,
            qualDiffField_Father;

    /**
     * Shown in column 4 of each parameter row. The text is built from the same numbers passed to
     * that row's listeners; for example, the homopolymer row shows 1 - 5 and its listeners receive
     * 1 and 5.
     */
    private GPRLabel
            rangeMinVarPosLbl,
            rangeDistTo3Lbl,
            rangeHomopolyBaseLbl,
            rangeQualDiffLbl,
            rangeAvgMismatchQualLbl;

    /**
     * childLabel and motherLabel only supply text for headers in getTracksPanel.
     * trackBasedFilterlbl only supplies the text of trackBasedFilterCheck.
     */
    private JLabel trackBasedFilterlbl, selectTracklbl, childLabel, motherLabel;
    /**
     * Both checkboxes share checkBoxListener, which tells them apart by their text.
     */
    private JCheckBox trackBasedFilterCheck, flankVarCheck;
    private OverlayComboBox tracksComboBox_Child;
    private OverlayComboBox tracksComboBox_Mother;

    private JPanel jPanel;

    /**
     * Kept as fields, unlike the anonymous listeners of the other rows, because allowEmptyValue
     * must reach the three homopolymer listeners to mark an empty field as acceptable.
     */
    private IntegerDocumentListener childListner, fatherListner, motherListner;

    /**
     * Clears and disables the homopolymer field of every member. Both the unchecked checkbox and
     * setParamPropertiesToUI use this as the off state. It needs the listener fields assigned by
     * getParamPanel.
     */
    private void allowEmptyValue() {
        homopolyBaseField_Child.setText("");
        homopolyBaseField_Child.setEnabled(false);
        homopolyBaseField_Mother.setText("");
        homopolyBaseField_Mother.setEnabled(false);

        homopolyBaseField_Father.setText("");
        homopolyBaseField_Father.setEnabled(false);

        // Runs after the clears because setText fires the document listeners synchronously.
        // Calling this afterwards makes the empty, accepted state the final one, whatever the
        // listeners did with the empty text.
        childListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
        fatherListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
        motherListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
    }

    @Override
    public JPanel getParamPanel() {
        // The inner form: tracks panel in row 0, separator in row 1, parameter grid in row 2. The
        // whole form is later put inside a scroll pane.
        JPanel paramsPanel = new JPanel(new GridBagLayout());

        // Shared by both checkboxes. It acts only when the source's text contains the homopolymer
        // label text, so a click on a checkbox whose text lacks it changes nothing here.
        final ActionListener checkBoxListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JCheckBox cb = (JCheckBox) evt.getSource();
                if (cb.getText().contains(homopolyBaseLabel.getText())) {
                    if (cb.isSelected()) {
                        // Checking seeds every member with 1, the low end of the 1 - 5 shown
                        // beside the row, and re-enables editing. Each setText fires that field's
                        // document listener.
                        homopolyBaseField_Child.setText("1");

                        homopolyBaseField_Child.setEnabled(true);

                        homopolyBaseField_Mother.setText("1");
                        homopolyBaseField_Mother.setEnabled(true);

                        homopolyBaseField_Father.setText("1");
                        homopolyBaseField_Father.setEnabled(true);
                    } else {
                        allowEmptyValue();

                    }
                }
            }
        };


        // Role texts from the message table. They serve as header text and, appended to message
        // 152154, as the tooltips of the two labels.
        final String trioTypeChild = Messages.getMessage(152509);
        final String trioTypeMother = Messages.getMessage(152510);

        childLabel = getLabel(trioTypeChild, Messages.getMessage(152154) + trioTypeChild);
        motherLabel = getLabel(trioTypeMother, Messages.getMessage(152154) + trioTypeMother);

        // Each parameter row repeats one pattern for Child, Mother and Father: create an overlay,
        // take its inner text field, attach an IntegerDocumentListener with the row's IParameters
        // key plus the member name, then fix the field size. The member string keeps apart the
        // three values stored under one key.
        avgVarPosLabel = getLabel(Messages.getMessage(151381) + ":",
                Messages.getMessage(151382));
        avgVarPosLabel.setToolTipText(Messages.getMessage(151382));

        //child
        avgVarPosValue_Child = getGPROverlayable();
        avgVarPosField_Child = (OverlayTextField) avgVarPosValue_Child.getActualComponent();
        avgVarPosField_Child.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Child,
                        avgVarPosField_Child, null, 1, 0, 0,"Child"));
        setTextFeildSize(avgVarPosField_Child);

        // mother
        avgVarPosValue_Mother = getGPROverlayable();
        avgVarPosField_Mother = (OverlayTextField) avgVarPosValue_Mother.getActualComponent();
        avgVarPosField_Mother.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Mother,
                        avgVarPosField_Mother, null, 1, 0, 0,"Mother"));
        setTextFeildSize(avgVarPosField_Mother);

        // father
        avgVarPosValue_Father = getGPROverlayable();
        avgVarPosField_Father = (OverlayTextField) avgVarPosValue_Father.getActualComponent();
        avgVarPosField_Father.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Father,
                        avgVarPosField_Father, null, 1, 0, 0,"Father"));
        setTextFeildSize(avgVarPosField_Father);

        // The average-variant-position row shows >= 0, matching the 0 values passed to its
        // listeners.
        rangeMinVarPosLbl = getLabel(">= " + Integer.toString(0),
                EMPTY_STRING);

        distTo3Label = getLabel(Messages.getMessage(151389) + ":",
                Messages.getMessage(151390));

        // child
        distTo3Value_Child = getGPROverlayable();
        distTo3Field_Child = (OverlayTextField) distTo3Value_Child.getActualComponent();
        distTo3Field_Child.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Child,
                        distTo3Field_Child, null, 1, 0, 0,"Child"));
        setTextFeildSize(distTo3Field_Child);

        // mother
        distTo3Value_Mother = getGPROverlayable();
        distTo3Field_Mother = (OverlayTextField) distTo3Value_Mother.getActualComponent();
        distTo3Field_Mother.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Mother,
                        distTo3Field_Mother, null, 1, 0, 0,"Mother"));
        setTextFeildSize(distTo3Field_Mother);

        // father
        distTo3Value_Father = getGPROverlayable();
        distTo3Field_Father = (OverlayTextField) distTo3Value_Father.getActualComponent();
        distTo3Field_Father.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Father,
                        distTo3Field_Father, null, 1, 0, 0,"Father"));
        setTextFeildSize(distTo3Field_Father);

        final String rangeTo3Text = ">= " + Integer.toString(0);
        // Unlike the other range labels, this one is made without getLabel, so it gets no tooltip.
        rangeDistTo3Lbl = new GPRLabel(rangeTo3Text);

        homopolyBaseLabel = getLabel(Messages.getMessage(151391) + ":",
                Messages.getMessage(151392));

        // child
        homopolyBaseValue_Child = getGPROverlayable();
        homopolyBaseField_Child = (OverlayTextField) homopolyBaseValue_Child.getActualComponent();
        // Stored in childListner rather than created inline, so allowEmptyValue can reach it. The
        // mother and father listeners below follow the same pattern.
        childListner = new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Child,
                                         homopolyBaseField_Child, null,
                                         3, 1,
                                         5,"Child");
        homopolyBaseField_Child.getDocument().addDocumentListener(childListner);
        setTextFeildSize(homopolyBaseField_Child);

        // mother
        homopolyBaseValue_Mother = getGPROverlayable();
        homopolyBaseField_Mother = (OverlayTextField) homopolyBaseValue_Mother.getActualComponent();
        motherListner = new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Mother,
                                         homopolyBaseField_Mother, null,
                                         3, 1,
                                         5,"Mother");
        homopolyBaseField_Mother.getDocument().addDocumentListener(motherListner);
        setTextFeildSize(homopolyBaseField_Mother);

        // father
        homopolyBaseValue_Father = getGPROverlayable();
        homopolyBaseField_Father = (OverlayTextField) homopolyBaseValue_Father.getActualComponent();
        fatherListner = new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Father,
                                         homopolyBaseField_Father, null,
                                         3, 1,
                                         5,"Father");
        homopolyBaseField_Father.getDocument().addDocumentListener(fatherListner);
        setTextFeildSize(homopolyBaseField_Father);


        rangeHomopolyBaseLbl = getLabel(Integer.toString(1)
                                + " - " + Integer.toString(5),
                EMPTY_STRING);


        qualDiffLabel = getLabel(Messages.getMessage(151393) + ":",
                Messages.getMessage(151394));

        // child

        qualDiffValue_Child = getGPROverlayable();
        qualDiffField_Child = (OverlayTextField) qualDiffValue_Child.getActualComponent();
        // The 1 and 30 passed here are the same numbers shown by rangeQualDiffLbl.
        qualDiffField_Child.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Child,
                        qualDiffField_Child, null,
                        3, 1,
                        30,"Child"));
        setTextFeildSize(qualDiffField_Child);

        // mother

        qualDiffValue_Mother = getGPROverlayable();
        qualDiffField_Mother = (OverlayTextField) qualDiffValue_Mother.getActualComponent();
        qualDiffField_Mother.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Mother,
                        qualDiffField_Mother, null,
                        3, 1,
                        30,"Mother"));
        setTextFeildSize(qualDiffField_Mother);


        // father

        qualDiffValue_Father = getGPROverlayable();
        qualDiffField_Father = (OverlayTextField) qualDiffValue_Father.getActualComponent();
        qualDiffField_Father.getDocument().addDocumentListener(
                new IntegerDocumentListener(this,
                        IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Father,
                        qualDiffField_Father, null,
                        3, 1,
                        30,"Father"));
        setTextFeildSize(qualDiffField_Father);

        rangeQualDiffLbl = getLabel(Integer.toString(1) + " - "
                + Integer.toString(30), EMPTY_STRING);


        // The Child column's combo lists tracks for hg19. genomeBuild is reassigned to hg38
        // further down, so each NotNullValidationListener keeps the build that was current when it
        // was created.
        String genomeBuild = "hg19";
        ArrayList<String> trackToAdd = TrackUtil.getTrackListForComboBox(genomeBuild);
        trackFilesOverlay_Child = new GPROverlayable(new OverlayComboBox(trackToAdd.toArray()), 0, "");
        tracksComboBox_Child = (OverlayComboBox) trackFilesOverlay_Child.getActualComponent();
        tracksComboBox_Child.addItemListener(new NotNullValidationListener(this,
                IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Child, genomeBuild));

        genomeBuild = "hg38";
        trackToAdd = TrackUtil.getTrackListForComboBox(genomeBuild);
        // The Mother column's combo lists hg38 tracks, under the same parameter key as the hg19
        // combo.
        trackFilesOverlay_Mother = new GPROverlayable(new OverlayComboBox(trackToAdd.toArray()), 0, "");
        tracksComboBox_Mother = (OverlayComboBox) trackFilesOverlay_Mother.getActualComponent();
        tracksComboBox_Mother.addItemListener(new NotNullValidationListener(this,
                IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Mother, genomeBuild));



        trackBasedFilterlbl = new JLabel(Messages.getMessage(151400));
        trackBasedFilterCheck = new JCheckBox();
        // The checkbox copies its text from the label. updateValues matches the same message text
        // when deciding whether to toggle the track combos.
        trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
        trackBasedFilterCheck.addActionListener(checkBoxListener);

        // The text is exactly the homopolymer label text, which is what checkBoxListener's
        // contains test looks for.
        flankVarCheck = new JCheckBox(homopolyBaseLabel.getText());
        flankVarCheck.setToolTipText(Messages.getMessage(151392));
        flankVarCheck.addActionListener(checkBoxListener);

        selectTracklbl = new JLabel(Messages.getMessage(151399) + ":");
        selectTracklbl.setToolTipText(Messages.getMessage(151491));


        // ScrollPane code
        final JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // A zero-size empty border removes the scroll pane's default frame, so the form blends
        // into its host.
        final Border newBorder = new EmptyBorder(0, 0, 0, 0);
        scrollPane.setBorder(newBorder);
        scrollPane.setVisible(true);
        // The tracks panel sits at the top with a 60-pixel left inset. The separator below spans
        // seven columns and fills horizontally.
        paramsPanel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.CENTER, new Insets(10, 60, 0, 10), 0, 0));
        paramsPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0,
                1, 7, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 60, 0, 10), 40, 0));
        paramsPanel.add(getIndelParamsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        // The form becomes the scroll pane's view, so it scrolls when the host area is smaller
        // than its preferred size. jPanel then gives the scroll pane weight 1.0 in both
        // directions, so it fills the returned panel.
        scrollPane.setViewportView(paramsPanel);

        jPanel = new JPanel(new GridBagLayout());
        jPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return jPanel;
    }

    /**
     * Places four parameter rows in a grid: column 0 holds the label or checkbox, columns 1 to 3
     * the Child, Mother and Father overlays, and column 4 the range label. The row indices 16, 17,
     * 19 and 20 only set the order; GridBagLayout gives empty rows no height, so the skipped
     * indices leave no gap. Only column 4 has weightx 1.0, so any extra width goes to the range
     * labels.
     */
    private JPanel getIndelParamsPanel() {
        JPanel panelReadsIndelParams = new JPanel(new GridBagLayout());

        panelReadsIndelParams.add(avgVarPosLabel, new GridBagConstraints(0, 16, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
        panelReadsIndelParams.add(avgVarPosValue_Child, new GridBagConstraints(1, 16, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
        panelReadsIndelParams.add(avgVarPosValue_Mother, new GridBagConstraints(2, 16, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));

        panelReadsIndelParams.add(avgVarPosValue_Father, new GridBagConstraints(3, 16, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));

        panelReadsIndelParams.add(rangeMinVarPosLbl, new GridBagConstraints(4, 16, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50),
                40, 0));


        panelReadsIndelParams.add(distTo3Label, new GridBagConstraints(0, 17, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        panelReadsIndelParams.add(distTo3Value_Child, new GridBagConstraints(1, 17, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panelReadsIndelParams.add(distTo3Value_Mother, new GridBagConstraints(2, 17, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panelReadsIndelParams.add(distTo3Value_Father, new GridBagConstraints(3, 17, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panelReadsIndelParams.add(rangeDistTo3Lbl, new GridBagConstraints(4, 17, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50),
                40, 0));


        // In the homopolymer row, flankVarCheck takes the place of a label, so the toggle sits
        // where the row's name would be.
        panelReadsIndelParams.add(flankVarCheck, new GridBagConstraints(0, 19, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
        panelReadsIndelParams.add(homopolyBaseValue_Child, new GridBagConstraints(1, 19, 1, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
        panelReadsIndelParams.add(homopolyBaseValue_Mother, new GridBagConstraints(2, 19, 1, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));

        panelReadsIndelParams.add(homopolyBaseValue_Father, new GridBagConstraints(3, 19, 1, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));

        panelReadsIndelParams.add(rangeHomopolyBaseLbl, new GridBagConstraints(4, 19, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40,
                0));


        panelReadsIndelParams.add(qualDiffLabel, new GridBagConstraints(0, 20, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0));
        panelReadsIndelParams.add(qualDiffValue_Child, new GridBagConstraints(1, 20, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panelReadsIndelParams.add(qualDiffValue_Mother, new GridBagConstraints(2, 20, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

        panelReadsIndelParams.add(qualDiffValue_Father, new GridBagConstraints(3, 20, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

        panelReadsIndelParams.add(rangeQualDiffLbl, new GridBagConstraints(4, 20, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40,
                0));


        return panelReadsIndelParams;
    }

    /**
     * Lays out the track combo boxes. The Child (hg19) combo is always shown. The headers, the
     * Mother (hg38) combo and a note are added only when GenomeBuildUtil reports more than one
     * supported build.
     */
    private JPanel getTracksPanel() {
        final JPanel trackPanel = new JPanel(new GridBagLayout());
        // Both overlays get a fixed preferred size of 170x30, so the two combos line up at the
        // same width.
        trackFilesOverlay_Child.setPreferredSize(new Dimension(170, 30));
        trackFilesOverlay_Mother.setPreferredSize(new Dimension(170, 30));
        trackPanel.add(selectTracklbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 80, 0, 10), 0, 0));
        // This combo sits at column 1, row 2, directly under where the Child header goes when the
        // headers are shown.
        trackPanel.add(trackFilesOverlay_Child, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 10, 0));

        // The second build's combo box and headers only appear when more than one build is supported
        if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
            // A new GPRLabel copies only the text. The header therefore has no tooltip, and
            // childLabel itself is never placed in this panel.
            GPRLabel labelChild = new GPRLabel(childLabel.getText());
            trackPanel.add(labelChild, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 10), 10,
                    0));


            labelChild = new GPRLabel(motherLabel.getText());
            trackPanel.add(labelChild, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 10, 0));
            trackPanel.add(trackFilesOverlay_Mother, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));

            // The note spans columns 1 and 2, under both combos, and is anchored top-left.
            trackPanel.add(new GPRLabel(Messages.getMessage(152540)),
                    new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(10, 35, 0, 10), 0, 0));
        }
        // An outer wrapper that shifts the whole track block 80 pixels right, with no stretching.
        JPanel j = new JPanel(new GridBagLayout());
        j.add(trackPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 80, 0, 0), 0, 0));
        return j;
    }

    /**
     * Creates a label with its tooltip. Being static, it depends on no panel state.
     */
    private static GPRLabel getLabel(String labelTxt, String tooltipTxt) {
        GPRLabel tempLabel;
        tempLabel = new GPRLabel(labelTxt);
        tempLabel.setToolTipText(tooltipTxt);
        return tempLabel;
    }

    /**
     * Each call makes a fresh text field, so each of the twelve overlays built in getParamPanel
     * owns its own field.
     */
    private GPROverlayable getGPROverlayable() {
        GPROverlayable value;
        value = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
        return value;
    }

    /**
     * When name contains message 151400's text, which is also trackBasedFilterCheck's text, this
     * enables or disables both track combos together with their overlays and overlay visibility.
     * For any other name only the save-button step runs. enableSaveButton is called with true in
     * every case, even when enabled is false.
     */
    public void updateValues(String name, boolean enabled) {
        if (name.contains(Messages.getMessage(151400))) {
            trackFilesOverlay_Child.setEnabled(enabled);
            tracksComboBox_Child.setEnabled(enabled);
            trackFilesOverlay_Child.setOverlayVisible(enabled);

            trackFilesOverlay_Mother.setEnabled(enabled);
            tracksComboBox_Mother.setEnabled(enabled);
            trackFilesOverlay_Mother.setOverlayVisible(enabled);
        }

        GPRAnalysisMethodDisplayView.enableSaveButton(true);
    }

    @Override
    public String getDescriptionString() {
        return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
    }


    /**
     * Sets maximum, minimum and preferred size all to 15x20, so layout managers cannot resize the
     * field itself. The visible width comes from the ipadx of 40 given to the enclosing overlay.
     */
    public static void setTextFeildSize(OverlayTextField textField) {
        textField.setMaximumSize(new Dimension(15, 20));
        textField.setMinimumSize(new Dimension(15, 20));
        textField.setPreferredSize(new Dimension(15, 20));
    }

    /**
     * Loads stored values for each member into the fields, selects each build's stored track
     * without firing combo listeners, and writes a combined track value and a combined .bed path
     * value back into the method's parameter map. Finally it sets the homopolymer checkbox and
     * fields as one group.
     */
    @Override
    public void setParamPropertiesToUI() {

        // Read From Method
        final Properties methodParamsMap = getAnalysisMethod().getParamMap();
        methodParamsMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);

        Properties prop = new Properties();
        prop = MostUsedBeans
                .getConfigurationProperties(getAnalysisMethod().getMetohdType() + "_PROPERTIES");
        if (prop == null) {
            prop = new Properties();
        }

        // child
        String value = getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Child");
        // Each setText fires the field's IntegerDocumentListener, so stored values pass through
        // the same handling as typed ones.
        avgVarPosField_Child.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Child");
        distTo3Field_Child.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Child");
        qualDiffField_Child.setText(value);


        // mother

        value = getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Mother");
        avgVarPosField_Mother.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Mother");
        distTo3Field_Mother.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Mother");
        qualDiffField_Mother.setText(value);


        String selectedTrack;

        // Track selections are stored for each genome build, with the build name in the slot that
        // holds the member name elsewhere.
        selectedTrack = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,
                "hg19");
        setSelectedItemInCombo(selectedTrack, tracksComboBox_Child, "hg19");

        selectedTrack = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,
                "hg38");
        setSelectedItemInCombo(selectedTrack, tracksComboBox_Mother, "hg38");

        // father

        value = getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Father");
        avgVarPosField_Father.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Father");
        distTo3Field_Father.setText(value);

        value = getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Father");
        qualDiffField_Father.setText(value);

        selectedTrack = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Father");

        // Both builds' selections are read again here so the combined value can be rebuilt. The
        // stored value is passed through addUpdateValueForGenomeBuild once per build, and the
        // result is put back under the same key.
        String hg19GenomeBuild = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,
                "hg19");
        String hg38GenomeBuild = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,
                "hg38");

        String selectedTracksAfterUpdate = GenomeBuildUtil.addUpdateValueForGenomeBuild(
                methodParamsMap.getProperty(IParameters.SELECTED_TRACK_TO_FILTER), hg19GenomeBuild,
                "hg19");
        selectedTracksAfterUpdate = GenomeBuildUtil.addUpdateValueForGenomeBuild(selectedTracksAfterUpdate,
                hg38GenomeBuild, "hg38");
        methodParamsMap.put(IParameters.SELECTED_TRACK_TO_FILTER, selectedTracksAfterUpdate);

        // Paths stay empty when a build has no selection. Otherwise a path is the track's saved
        // folder, the platform separator, then the track name plus .bed. For example, folder
        // /data/tracks and name exons give /data/tracks/exons.bed where the separator is /.
        String trackPathName_hg19_String = "";
        String trackPathName_hg38_String = "";

        if (hg19GenomeBuild != null && !hg19GenomeBuild.trim().equals("")) {
            // A blank or whitespace-only selection skips the lookup. A non-blank one must resolve
            // to a track, because the result is dereferenced directly.
            Track trackByName = Track.getTrackByName(hg19GenomeBuild, "hg19");
            trackPathName_hg19_String = trackByName.getSavedFolderPath() + File.separator
                    + trackByName.getTrackName() + ".bed";
        }

        if (hg38GenomeBuild != null && !hg38GenomeBuild.trim().equals("")) {
            Track trackByName = Track.getTrackByName(hg38GenomeBuild, "hg38");
            trackPathName_hg38_String = trackByName.getSavedFolderPath() + File.separator
                    + trackByName.getTrackName() + ".bed";
        }
        // Starts from null, so the folder-path value is built fresh from the two paths rather than
        // from the stored one. hg19GenomeBuild is reused here to hold that combined value.
        hg19GenomeBuild = GenomeBuildUtil.addUpdateValueForGenomeBuild(null, trackPathName_hg19_String,
                "hg19");
        hg19GenomeBuild = GenomeBuildUtil.addUpdateValueForGenomeBuild(hg19GenomeBuild,
                trackPathName_hg38_String, "hg38");

        methodParamsMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, hg19GenomeBuild);

        String homopolymer_child = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Child");
        String homopolymer_mother = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Mother");
        String homopolymer_father = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Father");

        // The checkbox is on only when all three stored values are at least 1. For example, child
        // 2, mother 0, father 3 fails on the mother's value, so all three are cleared. Every value
        // must parse as an integer, or Integer.parseInt throws NumberFormatException.
        if (Integer.parseInt(homopolymer_child) >= 1
                && Integer.parseInt(homopolymer_mother) >= 1
                && Integer.parseInt(homopolymer_father) >= 1) {
            // setSelected does not fire an ActionEvent, so checkBoxListener does not run. The
            // fields are filled here directly with the stored values, not the listener's default
            // of 1.
            flankVarCheck.setSelected(true);
            homopolyBaseField_Child.setText(homopolymer_child);
            homopolyBaseField_Child.setEnabled(true);

            homopolyBaseField_Mother.setText(homopolymer_mother);
            homopolyBaseField_Mother.setEnabled(true);

            homopolyBaseField_Father.setText(homopolymer_father);
            homopolyBaseField_Father.setEnabled(true);
        } else {
            flankVarCheck.setSelected(false);
            // Resets all three fields to empty and disabled, even those whose stored value was 1
            // or more.
            allowEmptyValue();
        }


    }

    /**
     * Returns track display names from the TrackDao in the order it gives them. The DAO result is
     * cast to ArrayList<Track>.
     */
    public static ArrayList<String> getTrackNames() {
        final ArrayList<Track> tracks = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance()
                .getGPREntityDao("TrackDao").getAllEntities();
        final ArrayList<String> trackNames = new ArrayList<String>();
        // A single space goes first, giving a blank entry at index 0 ahead of the real tracks.
        trackNames.add(" ");
        for (Track thisTrack : tracks) {
            trackNames.add(thisTrack.getDisplayName());
        }
        return trackNames;
    }

    @Override
    public String getDetailsString() {
        return Messages.getMessage(150898);
    }

    /**
     * Selects a stored track in a combo without firing its item listeners, so loading stored
     * values does not trigger validation. The listeners are restored afterwards.
     */
    private void setSelectedItemInCombo(final String comboSelectValue, OverlayComboBox comboBox,
                                        String genomeBuild) {
        // Listeners are detached while selecting so the programmatic change does not trigger validation
        ItemListener[] trackListeners = comboBox.getItemListeners();
        for (ItemListener itemListener : trackListeners) {
            comboBox.removeItemListener(itemListener);
        }
        // Values longer than one character are treated as stored track names, looked up for the
        // given build and shown by display name. Null, empty or one-character values, such as the
        // single-space entry, are passed to setSelectedItem as they are.
        if (comboSelectValue != null && !comboSelectValue.isEmpty() && comboSelectValue.length() > 1) {
            Track trackByUUID = Track.getTrackByName(comboSelectValue, genomeBuild);
            comboBox.setSelectedItem(trackByUUID.getDisplayName());
        } else {
            comboBox.setSelectedItem(comboSelectValue);
        }
        // Reattached in their original order once the selection is made, so later changes by the
        // user reach the listeners again.
        for (ItemListener itemListener : trackListeners) {
            comboBox.addItemListener(itemListener);
        }
    }

}
