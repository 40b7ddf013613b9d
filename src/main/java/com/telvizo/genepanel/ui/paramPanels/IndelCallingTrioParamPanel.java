/*
 * Builds a Swing form that holds variant-calling and indel thresholds for a child, a mother and a
 * father side by side, then loads stored values into it and keeps flags and dirty keys in step as
 * the user edits. getParamPanel creates every field, each wrapped in an overlay with a validation
 * listener bound to one IParameters key and one role. It then lays the fields out through
 * getTracksPanel and getIndelParamsPanel and wraps the result in a scroll pane.
 * setParamPropertiesToUI writes into those same fields, so it can only run after getParamPanel has
 * built them. Two check boxes share one listener that routes by text to updateValues, which
 * enables or disables the linked controls and records the flag in the parameter map.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Class to build UI for the trio Indel Calling analysis method panel
 */
@Deprecated
public class IndelCallingTrioParamPanel extends AbstractParameterPanel {

   /**
    * Message text this panel treats as its blank value. It is the tooltip for headers and range
    * labels, the second argument of every text-field overlay, and the value setParamPropertiesToUI
    * compares a stored flag against to decide whether the flag is unset.
    */
   protected final String EMPTY_STRING = Messages.getMessage(150160);

   /**
    * Row captions in column 0 of the indel grid. Each one gets its text and tooltip from Messages
    * in getParamPanel.
    */
   private GPRLabel indelSizeLabel;
   private GPRLabel percentReadsIndelLabel;
   private GPRLabel avgVarPosLabel;
   private GPRLabel strandednessLabel;
   private GPRLabel readDepthLabel;
   private GPRLabel varQualityLabel;
   private GPRLabel distTo3Label;
   private GPRLabel homopolyBaseLabel;
   private GPRLabel qualDiffLabel;
   private GPRLabel filterVarLabel;

   // Child
   private GPROverlayable indelSizeValue_Child;
   /**
    * Each overlay named ..._Child, _Mother or _Father wraps one text field or combo box. It is the
    * component that goes into the layout, and it shows a validation overlay over the wrapped
    * control.
    */
   private GPROverlayable percentReadsValue_Child;
   private GPROverlayable avgVarPosValue_Child;
   private GPROverlayable strandednessValue_Child;
   private GPROverlayable distTo3Value_Child;
   private GPROverlayable homopolyBaseValue_Child;
   private GPROverlayable qualDiffValue_Child;
   private GPROverlayable filterVarValue_Child;
   private GPROverlayable readDepthPtMutationValue_Child;
   private GPROverlayable varQualPtMutationValue_Child;
   private GPROverlayable readDepthIndelValue_Child;
   private GPROverlayable varQualIndelValue_Child;
   private GPROverlayable trackFilesOverlay_Child;

   // Mother
   private GPROverlayable indelSizeValue_Mother;
   private GPROverlayable percentReadsValue_Mother;
   private GPROverlayable avgVarPosValue_Mother;
   private GPROverlayable strandednessValue_Mother;
   private GPROverlayable distTo3Value_Mother;
   private GPROverlayable homopolyBaseValue_Mother;
   private GPROverlayable qualDiffValue_Mother;
   private GPROverlayable filterVarValue_Mother;
   private GPROverlayable readDepthPtMutationValue_Mother;
   private GPROverlayable varQualPtMutationValue_Mother;
   private GPROverlayable readDepthIndelValue_Mother;
   private GPROverlayable varQualIndelValue_Mother;
   private GPROverlayable trackFilesOverlay_Mother;

   // Father
   private GPROverlayable indelSizeValue_Father;
   private GPROverlayable percentReadsValue_Father;
   private GPROverlayable avgVarPosValue_Father;
   private GPROverlayable strandednessValue_Father;
   private GPROverlayable distTo3Value_Father;
   private GPROverlayable homopolyBaseValue_Father;
   private GPROverlayable qualDiffValue_Father;
   private GPROverlayable filterVarValue_Father;
   private GPROverlayable readDepthPtMutationValue_Father;
   private GPROverlayable varQualPtMutationValue_Father;
   private GPROverlayable readDepthIndelValue_Father;
   private GPROverlayable varQualIndelValue_Father;
   private GPROverlayable trackFilesOverlay_Father;

   // Child
   protected OverlayTextField indelSizeField_Child;
   /**
    * Text components taken out of the overlays above. setParamPropertiesToUI writes into them and
    * the document listeners read them. They are protected, unlike the overlays, so subclasses can
    * reach the raw fields.
    */
   protected OverlayTextField percentReadsField_Child;
   protected OverlayTextField avgVarPosField_Child;
   protected OverlayTextField strandednessField_Child;
   protected OverlayTextField readDepthField_Child;
   protected OverlayTextField readQualityField_Child;
   protected OverlayTextField distTo3Field_Child;
   protected OverlayTextField homopolyBaseField_Child;
   protected OverlayTextField qualDiffField_Child;
   protected OverlayTextField filterVarField_Child;
   protected OverlayTextField readDepthPtMutationField_Child;
   protected OverlayTextField varQualPtMutationField_Child;
   protected OverlayTextField readDepthIndelField_Child;
   protected OverlayTextField varQualIndelField_Child;

   // Mother
   protected OverlayTextField indelSizeField_Mother;
   protected OverlayTextField percentReadsField_Mother;
   protected OverlayTextField avgVarPosField_Mother;
   protected OverlayTextField strandednessField_Mother;
   protected OverlayTextField readDepthField_Mother;
   protected OverlayTextField readQualityField_Mother;
   protected OverlayTextField distTo3Field_Mother;
   protected OverlayTextField homopolyBaseField_Mother;
   protected OverlayTextField qualDiffField_Mother;
   protected OverlayTextField filterVarField_Mother;
   protected OverlayTextField readDepthPtMutationField_Mother;
   protected OverlayTextField varQualPtMutationField_Mother;
   protected OverlayTextField readDepthIndelField_Mother;
   protected OverlayTextField varQualIndelField_Mother;

   // Father
   protected OverlayTextField indelSizeField_Father;
   protected OverlayTextField percentReadsField_Father;
   protected OverlayTextField avgVarPosField_Father;
   protected OverlayTextField strandednessField_Father;
   protected OverlayTextField readDepthField_Father;
   protected OverlayTextField readQualityField_Father;
   protected OverlayTextField distTo3Field_Father;
   protected OverlayTextField homopolyBaseField_Father;
   protected OverlayTextField qualDiffField_Father;
   protected OverlayTextField filterVarField_Father;
   protected OverlayTextField readDepthPtMutationField_Father;
   protected OverlayTextField varQualPtMutationField_Father;
   protected OverlayTextField readDepthIndelField_Father;
   protected OverlayTextField varQualIndelField_Father;

   // Range labels
   private GPRLabel rangeIndelSizeLbl;
   /**
    * Captions in column 4 that show the accepted bounds. In getParamPanel each caption's text is
    * built from the same numbers passed to the matching document listener, so a bound change must
    * update both.
    */
   private GPRLabel rangePercentReadsLbl;
   private GPRLabel rangeMinVarPosLbl;
   private GPRLabel rangeStrandednessLbl;
   private GPRLabel rangeDistTo3Lbl;
   private GPRLabel rangeHomopolyBaseLbl;
   private GPRLabel rangeQualDiffLbl;
   private GPRLabel rangeAvgMismatchQualLbl;
   private GPRLabel rangeFilterVarLbl;
   private GPRLabel rangeReadDepthPtMutationLbl;
   private GPRLabel rangeVarQualPtMutationLbl;
   private GPRLabel rangeReadDepthIndelLbl;
   private GPRLabel rangeVarQualIndelLbl;

   // Labels for check boxes
   private JLabel trackBasedFilterlbl;
   /**
    * Its text becomes the filter-indels check box caption. That caption must contain message
    * 151284 for the shared listener and updateValues to recognise the box.
    */
   private JLabel filterIndelslbl;

   /**
    * Caption to the left of the three track combo boxes. Its tooltip is set separately in
    * getParamPanel.
    */
   private JLabel selectTracklbl;

   /**
    * Only the texts of these two labels are used. getIndelParamsPanel copies them into fresh
    * labels placed above each role column.
    */
   private JLabel ptMutationlbl;

   private JLabel indelLbl;

   /**
    * Source texts for the Child, Mother and Father column headers. Both sub-panels copy these
    * texts, so the labels themselves are never added to a container.
    */
   private JLabel childLabel;
   private JLabel motherLabel;
   private JLabel fatherLabel;

   // Check boxes
   private JCheckBox trackBasedFilterCheck;
   private JCheckBox filterIndelsCheck;
   /**
    * Each of these is passed to the matching indel-size FloatDocumtentListener and given a
    * CheckBoxComponentListener for VARIANCE_IN_INDEL_SIZE. setParamPropertiesToUI forces all of
    * them on.
    */
   private JCheckBox indelSizeCheck_Child;
   private JCheckBox indelSizeCheck_Mother;
   private JCheckBox indelSizeCheck_Father;
   private JCheckBox strandratio_child;
   private JCheckBox strandratio_mother;
   private JCheckBox strandratio_father;

   // Overlay ComboBox
   private OverlayComboBox tracksComboBox_Child;
   /**
    * One combo box per role, listing the track names from getTrackNames. updateValues enables and
    * disables all three together.
    */
   private OverlayComboBox tracksComboBox_Mother;
   private OverlayComboBox tracksComboBox_Father;

   // Parent panel
   private JPanel jPanel;

   /**
    * Builds the whole form from scratch, replaces every component field, and returns a panel that
    * holds a scroll pane around it. All fields are created before either sub-panel builder runs,
    * because those builders add the fields to their grids.
    */
   @Override
   public JPanel getParamPanel() {

      // Content panel that goes inside the scroll pane: the tracks section, then a separator, then
      // the indel parameter grid.
      JPanel panel = new JPanel(new GridBagLayout());

      // Checkbox listeners
      ActionListener actionListener = new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            // The same listener serves trackBasedFilterCheck and filterIndelsCheck. It tells them
            // apart only by whether the box's text contains message 151400 or 151284, then passes
            // the text and the new selection state to updateValues.
            JCheckBox chk = (JCheckBox) e.getSource();
            boolean flag = chk.isSelected();
            if (chk.getText().contains(Messages.getMessage(151400))) {
               updateValues(chk.getText(), flag);
            }
            if (chk.getText().contains(Messages.getMessage(151284))) {
               updateValues(chk.getText(), flag);
            }
         }
      };

      // Create labels
      childLabel = getLabel("Child", EMPTY_STRING);
      // The headers use literal English words rather than message keys, and their tooltip is the
      // panel's blank message.
      motherLabel = getLabel("Mother", EMPTY_STRING);
      fatherLabel = getLabel("Father", EMPTY_STRING);
      // The tooltip is set twice: once inside getLabel and again here, both times with the same
      // message.
      avgVarPosLabel = getLabel(Messages.getMessage(151381) + ":", Messages.getMessage(151382));
      avgVarPosLabel.setToolTipText(Messages.getMessage(151382));
      avgVarPosValue_Child = getGPROverlayable();
      // The cast holds because getGPROverlayable always wraps a new OverlayTextField.
      avgVarPosField_Child = ((OverlayTextField) avgVarPosValue_Child.getActualComponent());
      // The trailing 0, 0 pair matches the ">= 0" range caption built below for this row. The role
      // string tells the listener which of the three columns it is checking.
      avgVarPosField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Child,
               avgVarPosField_Child, null, 1, 0, 0, "Child"));
      // Pins the field at 15x20. The ipadx of 40 in the grid is what gives the visible width.
      setTextFeildSize(avgVarPosField_Child);

      avgVarPosValue_Mother = getGPROverlayable();
      avgVarPosField_Mother = ((OverlayTextField) avgVarPosValue_Mother.getActualComponent());
      avgVarPosField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Mother,
               avgVarPosField_Mother, null, 1, 0, 0, "Mother"));

      setTextFeildSize(avgVarPosField_Mother);

      avgVarPosValue_Father = getGPROverlayable();
      avgVarPosField_Father = ((OverlayTextField) avgVarPosValue_Father.getActualComponent());
      avgVarPosField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Father,
               avgVarPosField_Father, null, 1, 0, 0, "Father"));

      setTextFeildSize(avgVarPosField_Father);

      // Built here but placed in row 16 of the indel grid. This row, the distance row and the
      // filter, read-depth and quality rows all use the same ">= 0" text.
      rangeMinVarPosLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      strandednessLabel = getLabel(Messages.getMessage(151383) + ":", Messages.getMessage(151384));
      // The box's name and text both come from the strandedness message, so the check box and the
      // field's listener are tied to the same parameter wording.
      strandratio_child = new JCheckBox(Messages.getMessage(151383));
      strandratio_child.setName(Messages.getMessage(151383));
      strandratio_child
         .addActionListener(new CheckBoxComponentListener(this, IParameters.STRANDEDNESS, strandednessField_Child));
      strandednessValue_Child = getGPROverlayable();
      strandednessField_Child = ((OverlayTextField) strandednessValue_Child.getActualComponent());
      // Unlike the integer rows, this listener is given the role's strandedness check box and
      // float bounds 0.0F and 1.0F. The caption built below reads "0.0 - 1.0".
      strandednessField_Child.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.STRANDEDNESS, strandednessValue_Child, strandednessField_Child, strandratio_child,
               3, 0.0F, 1.0F, "Child"));
      setTextFeildSize(strandednessField_Child);

      strandratio_mother = new JCheckBox(Messages.getMessage(151383));
      strandratio_mother.setName(Messages.getMessage(151383));
      strandratio_mother
         .addActionListener(new CheckBoxComponentListener(this, IParameters.STRANDEDNESS, strandednessField_Mother));
      strandednessValue_Mother = getGPROverlayable();
      strandednessField_Mother = ((OverlayTextField) strandednessValue_Mother.getActualComponent());
      strandednessField_Mother.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.STRANDEDNESS, strandednessValue_Mother, strandednessField_Mother, strandratio_mother,
               3, 0.0F, 1.0F, "Mother"));
      setTextFeildSize(strandednessField_Mother);

      strandratio_father = new JCheckBox(Messages.getMessage(151383));
      strandratio_father.setName(Messages.getMessage(151383));
      strandratio_father
         .addActionListener(new CheckBoxComponentListener(this, IParameters.STRANDEDNESS, strandednessField_Father));
      strandednessValue_Father = getGPROverlayable();
      strandednessField_Father = ((OverlayTextField) strandednessValue_Father.getActualComponent());
      strandednessField_Father.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.STRANDEDNESS, strandednessValue_Father, strandednessField_Father, strandratio_father,
               3, 0.0F, 1.0F, "Father"));
      setTextFeildSize(strandednessField_Father);

      // Float.toString turns 0.0F into "0.0" and 1.0F into "1.0", so the caption reads "0.0 - 1.0"
      // and matches the listener bounds exactly.
      String lableText = Float.toString(0.0F) + " - " + Float.toString(1.0F);
      rangeStrandednessLbl = new GPRLabel(lableText);

      // These two captions have no fields of their own. Each one heads a block in the grid that
      // holds both a point-mutation row and an indel row.
      readDepthLabel = getLabel(Messages.getMessage(151385) + ":", Messages.getMessage(151386));
      varQualityLabel = getLabel(Messages.getMessage(151387) + ":", Messages.getMessage(151388));

      distTo3Label = getLabel(Messages.getMessage(151389) + ":", Messages.getMessage(151390));
      distTo3Value_Child = getGPROverlayable();
      distTo3Field_Child = ((OverlayTextField) distTo3Value_Child.getActualComponent());
      // Integer field for DISTANCE_TO_3_INCHES. The 0, 0 pair goes with the ">= 0" caption built
      // after the three roles.
      distTo3Field_Child.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Child,
            distTo3Field_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(distTo3Field_Child);

      distTo3Value_Mother = getGPROverlayable();
      distTo3Field_Mother = ((OverlayTextField) distTo3Value_Mother.getActualComponent());
      distTo3Field_Mother.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Mother,
            distTo3Field_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(distTo3Field_Mother);

      distTo3Value_Father = getGPROverlayable();
      distTo3Field_Father = ((OverlayTextField) distTo3Value_Father.getActualComponent());
      distTo3Field_Father.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Father,
            distTo3Field_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(distTo3Field_Father);

      String distTo3Range = ">= " + Integer.toString(0);
      rangeDistTo3Lbl = new GPRLabel(distTo3Range);

      homopolyBaseLabel = getLabel(Messages.getMessage(151391) + ":", Messages.getMessage(151392));
      homopolyBaseValue_Child = getGPROverlayable();
      homopolyBaseField_Child = ((OverlayTextField) homopolyBaseValue_Child.getActualComponent());
      // Bounds 1 and 5 go with the "1 - 5" caption built below. For example, a 6 typed here falls
      // outside the range shown beside the field.
      homopolyBaseField_Child.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Child,
            homopolyBaseField_Child, null, 3, 1, 5, "Child"));
      setTextFeildSize(homopolyBaseField_Child);

      homopolyBaseValue_Mother = getGPROverlayable();
      homopolyBaseField_Mother = ((OverlayTextField) homopolyBaseValue_Mother.getActualComponent());
      homopolyBaseField_Mother.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Mother,
            homopolyBaseField_Mother, null, 3, 1, 5, "Mother"));
      setTextFeildSize(homopolyBaseField_Mother);

      homopolyBaseValue_Father = getGPROverlayable();
      homopolyBaseField_Father = ((OverlayTextField) homopolyBaseValue_Father.getActualComponent());
      homopolyBaseField_Father.getDocument()
         .addDocumentListener(new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Father,
            homopolyBaseField_Father, null, 3, 1, 5, "Father"));
      setTextFeildSize(homopolyBaseField_Father);

      // Integer.toString keeps the caption in step with the 1 and 5 handed to the three
      // homopolymer listeners.
      rangeHomopolyBaseLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(5), EMPTY_STRING);

      qualDiffLabel = getLabel(Messages.getMessage(151393) + ":", Messages.getMessage(151394));
      qualDiffValue_Child = getGPROverlayable();
      qualDiffField_Child = ((OverlayTextField) qualDiffValue_Child.getActualComponent());
      // Bounds 1 and 30 go with the "1 - 30" caption built after the three roles.
      qualDiffField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Child,
               qualDiffField_Child, null, 3, 1, 30, "Child"));
      setTextFeildSize(qualDiffField_Child);

      qualDiffValue_Mother = getGPROverlayable();
      qualDiffField_Mother = ((OverlayTextField) qualDiffValue_Mother.getActualComponent());
      qualDiffField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Mother,
               qualDiffField_Mother, null, 3, 1, 30, "Mother"));
      setTextFeildSize(qualDiffField_Mother);

      qualDiffValue_Father = getGPROverlayable();
      qualDiffField_Father = ((OverlayTextField) qualDiffValue_Father.getActualComponent());
      qualDiffField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Father,
               qualDiffField_Father, null, 3, 1, 30, "Father"));
      setTextFeildSize(qualDiffField_Father);

      rangeQualDiffLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(30), EMPTY_STRING);

      filterVarLabel = getLabel(Messages.getMessage(151397) + ":", Messages.getMessage(151398));
      filterVarValue_Child = getGPROverlayable();
      filterVarField_Child = (OverlayTextField) filterVarValue_Child.getActualComponent();
      // Integer field for FILTER_VARIANTS_IN_REGIONS. The 0, 0 pair goes with the ">= 0" caption.
      filterVarField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS, filterVarValue_Child,
               filterVarField_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(filterVarField_Child);

      filterVarValue_Mother = getGPROverlayable();
      filterVarField_Mother = (OverlayTextField) filterVarValue_Mother.getActualComponent();
      filterVarField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS, filterVarValue_Mother,
               filterVarField_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(filterVarField_Mother);

      filterVarValue_Father = getGPROverlayable();
      filterVarField_Father = (OverlayTextField) filterVarValue_Father.getActualComponent();
      filterVarField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS, filterVarValue_Father,
               filterVarField_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(filterVarField_Father);

      rangeFilterVarLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      // getLabel is given the blank message as tooltip, and the real tooltip (151281) replaces it
      // on the next line.
      indelSizeLabel = getLabel(Messages.getMessage(151280) + ":", EMPTY_STRING);
      indelSizeLabel.setToolTipText(Messages.getMessage(151281));

      indelSizeCheck_Child = new JCheckBox(Messages.getMessage(151280));
      indelSizeCheck_Child.setName(Messages.getMessage(151280));
      indelSizeValue_Child = getGPROverlayable();
      indelSizeField_Child = (OverlayTextField) indelSizeValue_Child.getActualComponent();
      // The float bounds 0.0F and 5.0F go with the "0 - 5" caption built below. The role's
      // indel-size check box is handed to the listener too.
      indelSizeField_Child.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Child, indelSizeField_Child,
               indelSizeCheck_Child, 3, 0.0F, 5.0F, "Child"));

      // Registered after indelSizeField_Child is assigned, so the listener receives the live text
      // field. Keep this order if the block is rearranged.
      indelSizeCheck_Child.addActionListener(
         new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Child));
      setTextFeildSize(indelSizeField_Child);

      indelSizeCheck_Mother = new JCheckBox(Messages.getMessage(151280));
      indelSizeCheck_Mother.setName(Messages.getMessage(151280));
      indelSizeValue_Mother = getGPROverlayable();
      indelSizeField_Mother = (OverlayTextField) indelSizeValue_Mother.getActualComponent();
      indelSizeField_Mother.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Mother, indelSizeField_Mother,
               indelSizeCheck_Mother, 3, 0.0F, 5.0F, "Mother"));

      indelSizeCheck_Mother.addActionListener(
         new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Mother));
      setTextFeildSize(indelSizeField_Mother);

      indelSizeCheck_Father = new JCheckBox(Messages.getMessage(151280));
      indelSizeCheck_Father.setName(Messages.getMessage(151280));
      indelSizeValue_Father = getGPROverlayable();
      indelSizeField_Father = (OverlayTextField) indelSizeValue_Father.getActualComponent();
      indelSizeField_Father.getDocument()
         .addDocumentListener(
            new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Father, indelSizeField_Father,
               indelSizeCheck_Father, 3, 0.0F, 5.0F, "Father"));

      indelSizeCheck_Father.addActionListener(
         new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Father));
      setTextFeildSize(indelSizeField_Father);

      // The caption is built from integers and reads "0 - 5", while the listener gets 0.0F to
      // 5.0F. A value such as 2.5 is accepted even though the caption shows whole numbers.
      rangeIndelSizeLbl = getLabel(Integer.toString(0) + " - " + Integer.toString(5), EMPTY_STRING);

      // As with indel size, the empty tooltip from getLabel is replaced by message 151283 right
      // after.
      percentReadsIndelLabel = getLabel(Messages.getMessage(151282) + ":", EMPTY_STRING);
      percentReadsIndelLabel.setToolTipText(Messages.getMessage(151283));
      percentReadsValue_Child = getGPROverlayable();
      percentReadsField_Child = (OverlayTextField) percentReadsValue_Child.getActualComponent();
      // The bounds 1 and 100 appear in the "1 - 100" caption. This field and the indel-size field
      // are the ones updateValues turns off when filtering indels is unchecked.
      percentReadsField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL, percentReadsValue_Child,
               percentReadsField_Child, null, 3, 1, 100, "Child"));
      setTextFeildSize(percentReadsField_Child);

      percentReadsValue_Mother = getGPROverlayable();
      percentReadsField_Mother = (OverlayTextField) percentReadsValue_Mother.getActualComponent();
      percentReadsField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL, percentReadsValue_Mother,
               percentReadsField_Mother, null, 3, 1, 100, "Mother"));
      setTextFeildSize(percentReadsField_Mother);

      percentReadsValue_Father = getGPROverlayable();
      percentReadsField_Father = (OverlayTextField) percentReadsValue_Father.getActualComponent();
      percentReadsField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL, percentReadsValue_Father,
               percentReadsField_Father, null, 3, 1, 100, "Father"));
      setTextFeildSize(percentReadsField_Father);
      // Caption for the percent-of-reads row, built with the same 1 and 100 the three listeners
      // receive.
      rangePercentReadsLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(100), EMPTY_STRING);

      // Point-mutation read depth. It sits in row 2 under the readDepthLabel caption, while the
      // indel read-depth fields below sit in row 4 under the same caption.
      readDepthPtMutationValue_Child = getGPROverlayable();
      readDepthPtMutationField_Child = ((OverlayTextField) readDepthPtMutationValue_Child.getActualComponent());
      readDepthPtMutationField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_POINT_MUTATION, readDepthPtMutationValue_Child,
               readDepthPtMutationField_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(readDepthPtMutationField_Child);

      readDepthPtMutationValue_Mother = getGPROverlayable();
      readDepthPtMutationField_Mother = ((OverlayTextField) readDepthPtMutationValue_Mother.getActualComponent());
      readDepthPtMutationField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_POINT_MUTATION, readDepthPtMutationValue_Mother,
               readDepthPtMutationField_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(readDepthPtMutationField_Mother);

      readDepthPtMutationValue_Father = getGPROverlayable();
      readDepthPtMutationField_Father = ((OverlayTextField) readDepthPtMutationValue_Father.getActualComponent());
      readDepthPtMutationField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_POINT_MUTATION, readDepthPtMutationValue_Father,
               readDepthPtMutationField_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(readDepthPtMutationField_Father);

      rangeReadDepthPtMutationLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      // Indel read depth uses its own IParameters key, so it is validated and stored apart from
      // the point-mutation depth above.
      readDepthIndelValue_Child = getGPROverlayable();
      readDepthIndelField_Child = ((OverlayTextField) readDepthIndelValue_Child.getActualComponent());
      readDepthIndelField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_INDEL, readDepthIndelValue_Child,
               readDepthIndelField_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(readDepthIndelField_Child);

      readDepthIndelValue_Mother = getGPROverlayable();
      readDepthIndelField_Mother = ((OverlayTextField) readDepthIndelValue_Mother.getActualComponent());
      readDepthIndelField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_INDEL, readDepthIndelValue_Mother,
               readDepthIndelField_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(readDepthIndelField_Mother);

      readDepthIndelValue_Father = getGPROverlayable();
      readDepthIndelField_Father = ((OverlayTextField) readDepthIndelValue_Father.getActualComponent());
      readDepthIndelField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_INDEL, readDepthIndelValue_Father,
               readDepthIndelField_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(readDepthIndelField_Father);

      rangeReadDepthIndelLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      // Point-mutation variant quality, placed in row 6 beside varQualityLabel.
      varQualPtMutationValue_Child = getGPROverlayable();
      varQualPtMutationField_Child = ((OverlayTextField) varQualPtMutationValue_Child.getActualComponent());
      varQualPtMutationField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, varQualPtMutationValue_Child,
               varQualPtMutationField_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(varQualPtMutationField_Child);

      varQualPtMutationValue_Mother = getGPROverlayable();
      varQualPtMutationField_Mother = ((OverlayTextField) varQualPtMutationValue_Mother.getActualComponent());
      varQualPtMutationField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, varQualPtMutationValue_Mother,
               varQualPtMutationField_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(varQualPtMutationField_Mother);

      varQualPtMutationValue_Father = getGPROverlayable();
      varQualPtMutationField_Father = ((OverlayTextField) varQualPtMutationValue_Father.getActualComponent());
      varQualPtMutationField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, varQualPtMutationValue_Father,
               varQualPtMutationField_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(varQualPtMutationField_Father);

      rangeVarQualPtMutationLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      // Indel variant quality, placed in row 8. The varQualityLabel caption in row 6 covers this
      // row as well.
      varQualIndelValue_Child = getGPROverlayable();
      varQualIndelField_Child = ((OverlayTextField) varQualIndelValue_Child.getActualComponent());
      varQualIndelField_Child.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_INDEL, varQualIndelValue_Child,
               varQualIndelField_Child, null, 1, 0, 0, "Child"));
      setTextFeildSize(varQualIndelField_Child);

      varQualIndelValue_Mother = getGPROverlayable();
      varQualIndelField_Mother = ((OverlayTextField) varQualIndelValue_Mother.getActualComponent());
      varQualIndelField_Mother.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_INDEL, varQualIndelValue_Mother,
               varQualIndelField_Mother, null, 1, 0, 0, "Mother"));
      setTextFeildSize(varQualIndelField_Mother);

      varQualIndelValue_Father = getGPROverlayable();
      varQualIndelField_Father = ((OverlayTextField) varQualIndelValue_Father.getActualComponent());
      varQualIndelField_Father.getDocument()
         .addDocumentListener(
            new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_INDEL, varQualIndelValue_Father,
               varQualIndelField_Father, null, 1, 0, 0, "Father"));
      setTextFeildSize(varQualIndelField_Father);

      rangeVarQualIndelLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

      // Each combo box gets its own array from a separate getTrackNames call, so all three list
      // the same names with the " " placeholder first.
      trackFilesOverlay_Child = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
      tracksComboBox_Child = (OverlayComboBox) trackFilesOverlay_Child.getActualComponent();
      // Item listener bound to SELECTED_TRACK_TO_FILTER for this role. It reacts to selection
      // changes, including those made by code through setSelectedItem.
      tracksComboBox_Child.addItemListener(
         new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Child, "Child"));

      trackFilesOverlay_Mother = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
      tracksComboBox_Mother = (OverlayComboBox) trackFilesOverlay_Mother.getActualComponent();
      tracksComboBox_Mother.addItemListener(
         new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Mother, "Mother"));

      trackFilesOverlay_Father = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
      tracksComboBox_Father = (OverlayComboBox) trackFilesOverlay_Father.getActualComponent();
      tracksComboBox_Father.addItemListener(
         new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Father, "Father"));

      // A new combo box selects its first item, which getTrackNames makes the " " placeholder, so
      // message 151403 is overlaid until a real track is picked. isEmpty is tested first, so
      // getSelectedItem is never dereferenced on an empty list.
      if (getTrackNames().isEmpty() || tracksComboBox_Child.getSelectedItem().equals(" ")) {
         trackFilesOverlay_Child.setOverlayVisible(4, Messages.getMessage(151403));
      }
      if (getTrackNames().isEmpty() || tracksComboBox_Mother.getSelectedItem().equals(" ")) {
         trackFilesOverlay_Mother.setOverlayVisible(4, Messages.getMessage(151403));
      }
      if (getTrackNames().isEmpty() || tracksComboBox_Father.getSelectedItem().equals(" ")) {
         trackFilesOverlay_Father.setOverlayVisible(4, Messages.getMessage(151403));
      }
      // The check box copies the label's text instead of keeping the label, so its caption holds
      // message 151400. The shared listener and updateValues match on exactly that text.
      trackBasedFilterlbl = new JLabel(Messages.getMessage(151400));
      trackBasedFilterCheck = new JCheckBox();
      trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
      trackBasedFilterCheck.addActionListener(actionListener);

      // Same pattern as above: the caption carries message 151284, which routes clicks to the
      // indel branch of updateValues.
      filterIndelslbl = new JLabel(Messages.getMessage(151284));
      filterIndelsCheck = new JCheckBox(filterIndelslbl.getText());
      filterIndelsCheck.addActionListener(actionListener);

      // Tooltip message 151491 is set apart from the caption, which ends with a colon.
      selectTracklbl = new JLabel(Messages.getMessage(151399) + ":");
      selectTracklbl.setToolTipText(Messages.getMessage(151491));

      // Only this text is used, repeated as a sub-header in each role column of the indel grid.
      ptMutationlbl = new JLabel(Messages.getMessage(151401));

      indelLbl = new JLabel(Messages.getMessage(151402));

      // The scroll pane adds bars only when the form is larger than the space given, and its empty
      // border keeps the form flush with the outer panel.
      JScrollPane pane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      pane.setBorder(new EmptyBorder(0, 0, 0, 0));
      pane.setVisible(true);

      // Add panels to Main Panel
      panel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.CENTER, new Insets(10, 60, 0, 10), 0, 0));

      // The separator spans 7 columns, so it runs past the single-column sections above and below.
      panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0,
         GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 40, 0));

      // Both sub-panel builders read the component fields set above. Calling either one earlier
      // would hand null components to add.
      panel.add(getIndelParamsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

      // The content panel becomes the scroll pane's view, so the scroll bars track its preferred
      // size.
      pane.setViewportView(panel);
      // The outer panel is stored in jPanel and returned. Its only child is the scroll pane, set
      // to fill both directions.
      jPanel = new JPanel(new GridBagLayout());
      jPanel.add(pane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      return jPanel;

   }

   /**
    * Lays out the parameter grid: captions in column 0, Child, Mother and Father in columns 1 to
    * 3, range captions in column 4. Rows run from headers at 0 down to mapping-quality difference
    * at 20, with separators at 11 and 15 and the filter-indels box at 12.
    */
   private JPanel getIndelParamsPanel() {

      JPanel panel = new JPanel(new GridBagLayout());

      // Add Panel headers
      panel.add(new GPRLabel(childLabel.getText()), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
      // A new GPRLabel is made from the stored text each time, because a Swing component can
      // belong to only one container. The same header appears in both sub-panels and in several
      // rows.
      panel.add(new GPRLabel(motherLabel.getText()), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
      // Only the Father header carries a horizontal weight, so extra width in the header row goes
      // to that column.
      panel.add(new GPRLabel(fatherLabel.getText()), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

      // Add Panel headers
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      // Point-mutation sub-header for each role, right-aligned in row 1 above the point-mutation
      // read-depth fields.
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

      // Add Panel headers
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

      // Add read Depth
      panel.add(readDepthLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

      // The ipadx of 40 widens each overlay past the 15-pixel field width that setTextFeildSize
      // fixes.
      panel.add(readDepthPtMutationValue_Child, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(readDepthPtMutationValue_Mother, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(readDepthPtMutationValue_Father, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      // The range column has weightx 1.0 and a right inset of 50, so spare width goes to it and
      // the value columns stay compact.
      panel.add(rangeReadDepthPtMutationLbl, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Row 4 has nothing in column 0. The readDepthLabel caption in row 2 heads both the
      // point-mutation and indel depth rows.
      panel.add(readDepthIndelValue_Child, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(readDepthIndelValue_Mother, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(readDepthIndelValue_Father, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(rangeReadDepthIndelLbl, new GridBagConstraints(4, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add Panel headers
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      // Rows 5 and 7 repeat the point-mutation and indel sub-headers for the variant-quality
      // block, the same pattern as rows 1 and 3.
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

      // Add Panel headers
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      panel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

      // Add variant quality
      panel.add(varQualityLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

      // Point-mutation variant quality in row 6. The indel variant-quality fields follow in row 8.
      panel.add(varQualPtMutationValue_Child, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(varQualPtMutationValue_Mother, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(varQualPtMutationValue_Father, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(rangeVarQualPtMutationLbl, new GridBagConstraints(4, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      panel.add(varQualIndelValue_Child, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(varQualIndelValue_Mother, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(varQualIndelValue_Father, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(rangeVarQualIndelLbl, new GridBagConstraints(4, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add filterVarLabel
      panel.add(filterVarLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
      // Filter-variants fields in row 9. This is the last row before the separator in row 11.
      panel.add(filterVarValue_Child, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(filterVarValue_Mother, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(filterVarValue_Father, new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(rangeFilterVarLbl, new GridBagConstraints(4, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add Divider for indel parm
      panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 11, 7, 1, 0.0, 0.0,
         GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));

      // Excluding Indels check box
      panel.add(filterIndelsCheck, new GridBagConstraints(0, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

      // Add variance in indel size
      panel.add(indelSizeLabel, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

      // Indel-size fields in row 13, just below filterIndelsCheck in row 12. updateValues switches
      // these fields with that box.
      panel.add(indelSizeValue_Child, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(indelSizeValue_Mother, new GridBagConstraints(2, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(indelSizeValue_Father, new GridBagConstraints(3, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      panel.add(rangeIndelSizeLbl, new GridBagConstraints(4, 13, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add Filter Based on percent Reads
      panel.add(percentReadsIndelLabel, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
      // Percent-of-reads fields in row 14. These are the other fields switched by the
      // filter-indels box.
      panel.add(percentReadsValue_Child, new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(percentReadsValue_Mother, new GridBagConstraints(2, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(percentReadsValue_Father, new GridBagConstraints(3, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(rangePercentReadsLbl, new GridBagConstraints(4, 14, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add Divider for Average variant position
      panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 15, 7, 1, 0.0, 0.0,
         GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));

      // Add avgVarPosLabel
      panel.add(avgVarPosLabel, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
      // The bottom inset of 5 on every cell in row 16 adds space below the
      // average-variant-position row.
      panel.add(avgVarPosValue_Child, new GridBagConstraints(1, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(avgVarPosValue_Mother, new GridBagConstraints(2, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(avgVarPosValue_Father, new GridBagConstraints(3, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(rangeMinVarPosLbl, new GridBagConstraints(4, 16, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));

      // Add distance to 3'
      panel.add(distTo3Label, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
      panel.add(distTo3Value_Child, new GridBagConstraints(1, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(distTo3Value_Mother, new GridBagConstraints(2, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(distTo3Value_Father, new GridBagConstraints(3, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(rangeDistTo3Lbl, new GridBagConstraints(4, 17, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add strandedness
      panel.add(strandednessLabel, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
         GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
      // The strandedness fields sit in row 18. Their check boxes go to the listeners but are not
      // placed in this grid.
      panel.add(strandednessValue_Child, new GridBagConstraints(1, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(strandednessValue_Mother, new GridBagConstraints(2, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(strandednessValue_Father, new GridBagConstraints(3, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(rangeStrandednessLbl, new GridBagConstraints(4, 18, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Add homopolymer bases
      panel.add(homopolyBaseLabel, new GridBagConstraints(0, 19, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
      panel.add(homopolyBaseValue_Child, new GridBagConstraints(1, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(homopolyBaseValue_Mother, new GridBagConstraints(2, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(homopolyBaseValue_Father, new GridBagConstraints(3, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
      panel.add(rangeHomopolyBaseLbl, new GridBagConstraints(4, 19, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));

      // Add mapping quality difference
      panel.add(qualDiffLabel, new GridBagConstraints(0, 20, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0));
      panel.add(qualDiffValue_Child, new GridBagConstraints(1, 20, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(qualDiffValue_Mother, new GridBagConstraints(2, 20, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(qualDiffValue_Father, new GridBagConstraints(3, 20, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
      panel.add(rangeQualDiffLbl, new GridBagConstraints(4, 20, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

      // Returned to getParamPanel, which places it in row 2 of the content panel with fill BOTH.
      return panel;

   }

   /**
    * Builds the track section: headers and combo boxes in an inner grid, placed under
    * trackBasedFilterCheck in a wrapper panel.
    */
   private JPanel getTracksPanel() {

      JPanel panel = new JPanel(new GridBagLayout());

      // Add Panel headers
      panel.add(new GPRLabel(childLabel.getText()), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

      // The Mother and Father headers get a left inset of 20, where the Child header gets 10.
      panel.add(new GPRLabel(motherLabel.getText()), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 40, 0));

      panel.add(new GPRLabel(fatherLabel.getText()), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 40, 0));

      // Add trackSelectLabel
      panel.add(selectTracklbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

      // Child
      panel.add(trackFilesOverlay_Child, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 40, 0));

      // Mother
      panel.add(trackFilesOverlay_Mother, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 40, 0));

      // Father
      panel.add(trackFilesOverlay_Father, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 40, 0));

      // Wrapper panel: the check box goes in row 0 and the track grid in row 1, so the box sits
      // above the controls it enables.
      JPanel panel1 = new JPanel(new GridBagLayout());

      // Add track based filter check box
      panel1.add(trackBasedFilterCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      // The 80-pixel left inset indents the track grid under the check box.
      panel1.add(panel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 80, 0, 0), 0, 0));

      return panel1;

   }

   /**
    * Makes a label with the given text and tooltip. The tooltip is often replaced by the caller
    * right after.
    */
   private static GPRLabel getLabel(String labelName, String toolText) {
      GPRLabel label = new GPRLabel(labelName);
      label.setToolTipText(toolText);
      return label;
   }

   /**
    * Each call returns a new overlay around a new OverlayTextField. getParamPanel relies on this
    * when it casts getActualComponent back to OverlayTextField.
    */
   private GPROverlayable getGPROverlayable() {
      return new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
   }

   /**
    * Applies a check-box state to the controls it governs. paramName is matched by substring
    * against messages 151400 (track filter) and 151284 (filter indels), and both branches are
    * tested independently. The save button is enabled on every call, including calls made while
    * loading in setParamPropertiesToUI.
    */
   public void updateValues(String paramName, boolean checkState) {

      // Track branch: the three overlays and combo boxes follow checkState, and their overlays
      // show only while the filter is on.
      if (paramName.contains(Messages.getMessage(151400))) {
         trackFilesOverlay_Child.setEnabled(checkState);
         tracksComboBox_Child.setEnabled(checkState);
         trackFilesOverlay_Child.setOverlayVisible(checkState);

         trackFilesOverlay_Mother.setEnabled(checkState);
         tracksComboBox_Mother.setEnabled(checkState);
         trackFilesOverlay_Mother.setOverlayVisible(checkState);

         trackFilesOverlay_Father.setEnabled(checkState);
         tracksComboBox_Father.setEnabled(checkState);
         trackFilesOverlay_Father.setOverlayVisible(checkState);

         // Stored as "true" or "false". setParamPropertiesToUI reads this key back with
         // Boolean.valueOf.
         getParamMap().put(IParameters.FILTER_TRACK_FLAG, String.valueOf(checkState));

         // Resets the track selection in the analysis method's map and in all three combo boxes,
         // whether the box was checked or cleared.
         setDefaultValuesToAnalysisMethodParams(paramName, checkState);

         // Both track keys are marked dirty when the filter is turned on and removed when it is
         // turned off, so they are tracked only while the combo boxes are active.
         if (checkState) {
            getDirtyParams().add(IParameters.SELECTED_TRACK_TO_FILTER);
            getDirtyParams().add(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
         } else {
            getDirtyParams().remove(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
            getDirtyParams().remove(IParameters.SELECTED_TRACK_TO_FILTER);
         }

      }
      // Indel branch: the indel-size and percent-of-reads fields for all three roles follow
      // checkState, and so do their overlays.
      if (paramName.contains(Messages.getMessage(151284))) {
         indelSizeField_Child.setEnabled(checkState);
         percentReadsField_Child.setEnabled(checkState);
         indelSizeValue_Child.setOverlayVisible(checkState);
         percentReadsValue_Child.setOverlayVisible(checkState);
         indelSizeField_Mother.setEnabled(checkState);
         percentReadsField_Mother.setEnabled(checkState);
         indelSizeValue_Mother.setOverlayVisible(checkState);
         percentReadsValue_Mother.setOverlayVisible(checkState);
         indelSizeField_Father.setEnabled(checkState);
         percentReadsField_Father.setEnabled(checkState);
         indelSizeValue_Father.setOverlayVisible(checkState);
         percentReadsValue_Father.setOverlayVisible(checkState);
         // Stored as "true" or "false", like the track flag.
         getParamMap().put(IParameters.FILTER_INDELS_FLAG, String.valueOf(checkState));
         // The two keys are removed from the dirty set only when the box is cleared. Checking the
         // box again does not add them back.
         if (!checkState) {
            getDirtyParams().remove(IParameters.VARIANCE_IN_INDEL_SIZE);
            getDirtyParams().remove(IParameters.PERCENT_READS_SUPPORTING_INDEL);
         }
      }
      // Runs after either branch, so any call, even one that matched neither text, enables saving.
      GPRAnalysisMethodDisplayView.enableSaveButton(true);
   }

   /**
    * Only acts when paramName carries the track-filter message. It writes a three-part selection
    * and a three-part folder path into the analysis method's map, then points all three combo
    * boxes at the same name.
    */
   private void setDefaultValuesToAnalysisMethodParams(String paramName, boolean checkState) {
      if(paramName.contains(Messages.getMessage(151400))) {

         // The path stays " " in every case, so the folder entry is always " , , ".
         String path = " ";

         String name = " ";
         if (checkState) {
            if (!getTrackNames().isEmpty()) {
               // Index 0 is the " " placeholder that getTrackNames inserts first. With tracks A
               // and B the list is [" ", "A", "B"], name stays " ", and the stored selection
               // becomes " , , ".
               name = getTrackNames().get(0);

               if (!name.equals(" ")) {
               }

            }

         }
         // one comma-separated entry each for child, mother and father
         getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_TO_FILTER, name + "," + name + "," + name);

         getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
               path + "," + path + "," + path);

         // The name is always present in each combo box's list, so the selection moves to it and
         // each box's item listener is notified.
         tracksComboBox_Child.setSelectedItem(name);
         tracksComboBox_Mother.setSelectedItem(name);
         tracksComboBox_Father.setSelectedItem(name);

      }

   }

   /**
    * Panel description taken from the INDEL_CALLING_REALIGNMENT message key.
    */
   @Override
   public String getDescriptionString() {
      return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
   }

   /**
    * Setting minimum, maximum and preferred sizes to the same 15x20 stops the layout from
    * stretching or shrinking the field. Any extra width comes from the grid's ipadx.
    */
   public static void setTextFeildSize(OverlayTextField textField) {
      textField.setMaximumSize(new Dimension(15, 20));
      textField.setMinimumSize(new Dimension(15, 20));
      textField.setPreferredSize(new Dimension(15, 20));
   }

   /**
    * Loads stored values into the form. Each field gets getParameter(key, role) for Child, Mother
    * and Father, the fixed check boxes are forced on, the two filter flags are restored, and the
    * combined track and folder entries are rebuilt. It dereferences fields built by getParamPanel,
    * so it must run after that method.
    */
   @Override
   public void setParamPropertiesToUI() {

      // Properties Map set to UI
      Properties paramMap = getAnalysisMethod().getParamMap();

      int trio = 0;

      Properties defaultProperties = new Properties();
      // Configured defaults for the flags, used only when the analysis method has no value for a
      // flag.
      Properties indelCallingParamProperties = MostUsedBeans.getConfigurationProperties("trioAnalysisMethodParamProp");
      // With no configuration the flags fall back to an empty Properties. getProperty then returns
      // null, Boolean.valueOf(null) is false, and both boxes start cleared.
      if(indelCallingParamProperties == null) {
         indelCallingParamProperties =  new Properties();
      }

      // setText replaces the document content, which fires the document listeners attached in
      // getParamPanel, so every loaded value is validated as it is set.
      avgVarPosField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Child"));
      strandednessField_Child.setText(getAnalysisMethod().getParameter(IParameters.STRANDEDNESS, "Child"));
      readDepthPtMutationField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_POINT_MUTATION, "Child"));
      readDepthIndelField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_INDEL, "Child"));
      varQualPtMutationField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, "Child"));
      varQualIndelField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_INDEL, "Child"));
      distTo3Field_Child.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Child"));
      homopolyBaseField_Child.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Child"));
      qualDiffField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Child"));
      filterVarField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Child"));
      indelSizeField_Child.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Child"));
      percentReadsField_Child
         .setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Child"));
      // For a non-editable combo box, setSelectedItem leaves the selection unchanged when the
      // stored name is not in the list. A track missing from the DAO therefore keeps the " "
      // placeholder.
      tracksComboBox_Child.setSelectedItem(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Child"));

      // Same loading sequence for the Mother column, each call asking for the "Mother" entry of
      // the parameter.
      avgVarPosField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Mother"));
      strandednessField_Mother.setText(getAnalysisMethod().getParameter(IParameters.STRANDEDNESS, "Mother"));
      readDepthPtMutationField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_POINT_MUTATION, "Mother"));
      readDepthIndelField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_INDEL, "Mother"));
      varQualPtMutationField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, "Mother"));
      varQualIndelField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_INDEL, "Mother"));
      distTo3Field_Mother.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Mother"));
      homopolyBaseField_Mother.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Mother"));
      qualDiffField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Mother"));
      filterVarField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Mother"));
      indelSizeField_Mother.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Mother"));
      percentReadsField_Mother
         .setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Mother"));
      tracksComboBox_Mother.setSelectedItem(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Mother"));

      // Same loading sequence for the Father column.
      avgVarPosField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Father"));
      strandednessField_Father.setText(getAnalysisMethod().getParameter(IParameters.STRANDEDNESS, "Father"));
      readDepthPtMutationField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_POINT_MUTATION, "Father"));
      readDepthIndelField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_INDEL, "Father"));
      varQualPtMutationField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, "Father"));
      varQualIndelField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_INDEL, "Father"));
      distTo3Field_Father.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Father"));
      homopolyBaseField_Father.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Father"));
      qualDiffField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Father"));
      filterVarField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Father"));
      indelSizeField_Father.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Father"));
      percentReadsField_Father
         .setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Father"));
      tracksComboBox_Father.setSelectedItem(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Father"));

      // setSelected changes the state without firing action events, so the
      // CheckBoxComponentListeners attached to these boxes are not called here.
      strandratio_child.setSelected(true);
      strandratio_mother.setSelected(true);
      strandratio_father.setSelected(true);

      indelSizeCheck_Child.setSelected(true);
      indelSizeCheck_Mother.setSelected(true);
      indelSizeCheck_Father.setSelected(true);

      // Read straight from the analysis method's map fetched at the top. A null or blank value
      // means the flag was never stored.
      String filterIndelsFlag = (String) paramMap.get(IParameters.FILTER_INDELS_FLAG);
      if(filterIndelsFlag != null && !filterIndelsFlag.equals(EMPTY_STRING)) {
         // Boolean.valueOf ignores case and gives true only for "true". For example, "TRUE"
         // selects the box, while "yes" or "1" clears it.
         boolean filterIndelFlag = Boolean.valueOf(filterIndelsFlag);
         filterIndelsCheck.setSelected(Boolean.valueOf(filterIndelsFlag));
         // setSelected does not fire the shared listener, so a stored false is pushed to the
         // fields by calling updateValues directly. A stored true needs no call because
         // getParamPanel leaves the fields enabled.
         if(!filterIndelFlag) {
            updateValues(filterIndelsCheck.getText(), filterIndelFlag);
         }
      }else {
         //use the configured default when filter indels is not set.
         filterIndelsCheck.setSelected(Boolean.valueOf(indelCallingParamProperties.getProperty(IParameters.FILTER_INDELS_FLAG)));
         // A default taken from configuration is not treated as a user edit, so the key is removed
         // from the dirty set.
         getDirtyParams().remove(IParameters.FILTER_INDELS_FLAG);
      }

      // Same handling as the indel flag. A stored false calls updateValues, which also resets the
      // track selection through setDefaultValuesToAnalysisMethodParams.
      String trackFilterFlag = (String) paramMap.get(IParameters.FILTER_TRACK_FLAG);
      if(trackFilterFlag != null && !trackFilterFlag.equals(EMPTY_STRING)) {
         boolean booleanvalue = Boolean.valueOf(trackFilterFlag);
         trackBasedFilterCheck.setSelected(Boolean.valueOf(trackFilterFlag));
         if(!booleanvalue) {
            // This resets the combo boxes to " " after they were loaded above, so a disabled track
            // filter always ends with the placeholder selected.
            updateValues(trackBasedFilterCheck.getText(), booleanvalue);
         }
      }else {
         //use the configured default when track filter is not set.
         trackBasedFilterCheck.setSelected(Boolean.valueOf(indelCallingParamProperties.getProperty(IParameters.FILTER_TRACK_FLAG)));
         getDirtyParams().remove(IParameters.FILTER_TRACK_FLAG);
      }

      // The three role values are read back after the flag handling above and joined in Child,
      // Mother, Father order, so this entry overwrites what updateValues may have stored.
      String paramC = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Child");
      String paramM = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Mother");
      String paramF = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Father");
      paramMap.put(IParameters.SELECTED_TRACK_TO_FILTER, paramC + "," + paramM + "," + paramF);

      // The folder path is always set to three blank entries, in the same Child, Mother, Father
      // order as the track names.
      paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, 
            " " + "," + " " + "," + " ");

   }

   /**
    * Returns a new list on each call: the " " placeholder first, then the name of each Track from
    * the DAO's entity list, in the order the DAO returns them. Every caller builds on that first
    * entry.
    */
   public static ArrayList<String> getTrackNames() {
      // The cast assumes getAllEntities returns an ArrayList of Track. Any other list type would
      // fail here with a ClassCastException.
      ArrayList<Track> entityList = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao")
            .getAllEntities();

      ArrayList<String> trackNames = new ArrayList<String>();
      // The placeholder goes in before any track, so the list is never empty and index 0 is never
      // a real track name.
      trackNames.add(" ");
      for (Track track : entityList) {
         trackNames.add(track.getTrackName());
      }
      return trackNames;
   }

   /**
    * Details text for the panel, taken from message 150898.
    */
   @Override
   public String getDetailsString() {
      return Messages.getMessage(150898);
   }

}
