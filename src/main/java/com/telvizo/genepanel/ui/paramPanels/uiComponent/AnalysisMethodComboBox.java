/*
 * Wraps one combo-box parameter in a labelled overlay component that can be validated, laid out on
 * a GridBag panel and filled from saved properties. The constructor builds the combo from an
 * optional item list, init applies the default, and one of the addRequiredListenere overloads
 * attaches validation listeners and stores the owning panel. addComponentToPanel refreshes track
 * or rule-set items when their count is stale, then places label and combo according to the genome
 * build. updateParameterValues later selects the saved value; for the track-filter key it reads
 * the stored panel, so a listener overload must have run first. The two nested enums pair a
 * numeric value with a localised display string.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.actions.BoundsPopupMenuListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ComboBoxNullValidationListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ComboBoxNullValidationTrackListener;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AnalysisMethodComboBox implements IAnalysisMethodComponent {

	public GPRLabel getLabelForTextBox() {
		return labelForTextBox;
	}

	public void setLabelForTextBox(GPRLabel labelForTextBox) {
		this.labelForTextBox = labelForTextBox;
	}

	public OverlayComboBox getTextField() {
		return textField;
	}

	public void setTextField(OverlayComboBox textField) {
		this.textField = textField;
	}

	public GPROverlayable getActualValue() {
		return actualValue;
	}

	public void setActualValue(GPROverlayable actualValue) {
		this.actualValue = actualValue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The parameter's key and default are kept for later lookups, and ":" is appended to the label
	 * text. A null list gives an empty combo; otherwise the items are the list's entries in order.
	 */
	public AnalysisMethodComboBox(Parameter parameter, String labelText, String tooltipText,
								  List<String> list) {
		params.add(parameter);
		this.key = parameter.getKey();
		this.defaultVal = parameter.getDefaultValue();
		labelForTextBox = new GPRLabel(labelText + ":");
		labelForTextBox.setToolTipText(tooltipText);

		if (list == null) {
			this.actualValue = new GPROverlayable(new OverlayComboBox(), 0,
					"");
		} else {
			this.actualValue = new GPROverlayable(new OverlayComboBox(list.toArray()), 1,
					"");
		}
		textField = (OverlayComboBox) this.actualValue.getActualComponent();
		textField.setEnabled(true);
	}

	/**
	 * An Integer default is used as an item position; any other default is matched against the
	 * items, and an unmatched value leaves the selection as it is.
	 */
	public void init() {
		setComboBoxSize();
		if(defaultVal instanceof Integer)
			textField.setSelectedIndex(Integer.valueOf(defaultVal.toString()));
		else
			textField.setSelectedItem(defaultVal);
	}

	public void assignComponentForTextFields(GPRLabel labelForTextBox,
			OverlayComboBox textField, GPROverlayable actualValue) {
		labelForTextBox = this.labelForTextBox;
		textField = this.textField;
		actualValue = this.actualValue;

	}

	/**
	 * Set by either addRequiredListenere overload and read by updateParameterValues for the
	 * track-filter key, so it is null until one of those has run.
	 */
	private AbstractParameterPanel paramPanel;
	
	/**
	 * The check box is created here, pre-selected and never added to a panel; it only serves as
	 * the flag the validation listener is given.
	 */
	@Override
	public void addRequiredListenere(AbstractParameterPanel panel) {
		this.paramPanel = panel;
		JCheckBox check = new JCheckBox();
		check.setSelected(true);
		textField.addItemListener(new ComboBoxNullValidationListener(panel,
				key, actualValue, check));
		textField.addPopupMenuListener(new BoundsPopupMenuListener(true, false));
		
	}

	/**
	 * The track-filter and rule-set keys get the track-aware listener, which receives the genome
	 * build held at this moment, so setGenomeBuildType must be called before this overload for the
	 * listener to see it.
	 */
	public void addRequiredListenere(AbstractParameterPanel panel,
			JCheckBox cb) {
		this.paramPanel = panel;
		if ((key.equals(IParameters.SELECTED_TRACK_TO_FILTER) || (key
													.equals(IParameters.RULE_SET_VALUE)))){
				textField.addItemListener(new ComboBoxNullValidationTrackListener(panel,
						key, actualValue, cb, genomeBuildType));
		}else {
			textField.addItemListener(new ComboBoxNullValidationListener(panel,
					key, actualValue, cb));
		}
		textField.addPopupMenuListener(new BoundsPopupMenuListener(true, false));

	}

	public void setComboBoxSize() {
		textField.setMinimumSize(new Dimension(100,28));
		textField.setPreferredSize(new Dimension(100,28));
		
	}

	/**
	 * Returns the next free row: two rows below rowNo when label and combo are stacked, one row
	 * below otherwise.
	 */
	@Override
	public int addComponentToPanel(JPanel jPanel, int rowNo,
			int columnNo) {
		OverlayComboBox component = (OverlayComboBox) this.actualValue.getActualComponent();
        component.setVisible(true);
        // The item listeners are detached while items are rebuilt and the first entry selected, so
        // those changes raise no validation events; they are reattached at the end.
        ItemListener[] l = component.getItemListeners();

		for (ItemListener aL : l)
			component.removeItemListener(aL);

		List<String> ruleSetlist = null;
		ruleSetlist =  RuleSetUtil.getAllRuleSetNamesWithoutEmptyRuleSets();
        // The track list is rebuilt only when its size differs from the combo's item count, so
        // repeated layout calls reuse the items already there.
        if ((key.equals(IParameters.SELECTED_TRACK_TO_FILTER)) && (component.getItemCount() != TrackUtil.getTrackListForComboBox(genomeBuildType).size())){
			component.removeAllItems();
			for (Object aTrack : TrackUtil.getTrackListForComboBox(genomeBuildType))
				component.addItem(aTrack);
			textField = (OverlayComboBox) this.actualValue.getActualComponent();
        }
        else if ((key.equals(IParameters.RULE_SET_VALUE)) &&
				(component.getItemCount() != ruleSetlist.size() + 1) ) {
			// Rule-set items are expected to number one more than the names because of the leading
			// "<NA>" entry, e.g. 3 names give 4 items. Names whose lookup returns null are
			// skipped, which keeps the count short, so the list is rebuilt again on the next call.
			component.removeAllItems();
				component.addItem("<NA>");
				for (Object str : ruleSetlist) {
					RuleSet rs = RuleSetUtil.getRuleSetByName(str.toString(),getGenomeBuildType());
					if(rs != null){
						component.addItem(rs.getDisplayName());
					}
				}
				actualValue.setOverlayVisible(0, "");
			textField = (OverlayComboBox) this.actualValue.getActualComponent();
		}
        // The first item is selected and its text becomes the tooltip, so after a rebuild the
        // rule-set combo shows "<NA>".
        component.setSelectedIndex(0);
        if(component.getSelectedItem() != null)
        	component.setToolTipText(component.getSelectedItem().toString());
		// With a build set, components are added only when more than one build is supported or the
		// build is "hg19"; the label is added only in the multi-build case, and in any other case
		// nothing is placed but the row count still advances.
		boolean isMultiBuild = GenomeBuildUtil.getSupportedGenomeBuilds().length > 1;
		if (getGenomeBuildType() != null) {
			if (isMultiBuild || getGenomeBuildType().equalsIgnoreCase("hg19")) {
				if (isMultiBuild) {
					if (key.equals(IParameters.SELECTED_TRACK_TO_FILTER) && rowNo == 4) {
						jPanel.add(labelForTextBox,
								new GridBagConstraints(columnNo+1, rowNo, 1, 1, 0.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, -170, 0, 10), 10, 0));
					} else {
						jPanel.add(labelForTextBox,
								new GridBagConstraints(columnNo+1, rowNo, 1, 1, 0.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(20, 10, 0, 10), 10, 0));
					}
				}
				// The combo goes one row below the label because rowNo is pre-incremented. For
				// example rowNo 3 puts the label on row 3, the combo on row 4, and the method
				// returns 5.
				if (key.equals(IParameters.SELECTED_TRACK_TO_FILTER) && rowNo == 4)
					jPanel.add(actualValue,
							new GridBagConstraints(columnNo + 1, ++rowNo, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, -200, 0, 10), 10, 0));
				else
					jPanel.add(actualValue,
							new GridBagConstraints(columnNo + 1, ++rowNo, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, 0, 0, 10), 10, 0));
			}
		} else{
			// With no build set, label and combo share one row: the label in columnNo, the combo
			// in the next column spanning two cells.
			jPanel.add(labelForTextBox, new GridBagConstraints(columnNo++,
					rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
			jPanel.add(actualValue, new GridBagConstraints(columnNo++, rowNo, 2,
					1, 0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
		}

        for (ItemListener aL : l)
			component.addItemListener(aL);

        rowNo++;
        return rowNo;
	}

	@Override
	public void updateParameterValues(Properties properties) {
			// Null, empty or blank values leave the current selection untouched.
			String str = properties.getProperty(key);
			if(str==null || str.trim().isEmpty()) return;
			// These keys store the selected index rather than the item text
			if(key.equalsIgnoreCase("SUMMARIZATION_METHOD") ||
					key.equalsIgnoreCase("DISCARD_MULTIPLE_HIT_READS")){
				textField.setSelectedIndex(Integer.parseInt(str));
			} else {
				if(key.equals(IParameters.SELECTED_TRACK_TO_FILTER)) {
					if(getGenomeBuildType() != null){
						// With a build set, the value comes from the panel's parameter map rather
						// than from the properties passed in, then is mapped for the current build
						// before the track lookup.
						str = paramPanel.getParamMap().getProperty(IParameters.SELECTED_TRACK_TO_FILTER);
						str = GenomeBuildUtil.getValueForGenomeBuild(str, getGenomeBuildType());
					}
					Track track = Track.getTrackByName(str,getGenomeBuildType());
					// The selection changes only when a track with that name exists; otherwise the
					// previous choice stays.
					if(track != null)
						textField.setSelectedItem(track.getDisplayName());
				} else if(key.equals(IParameters.RULE_SET_VALUE)) {
					if(getGenomeBuildType() != null){
						str = GenomeBuildUtil.getValueForGenomeBuild( str, getGenomeBuildType());
					}
					// A value that is blank after build mapping selects nothing, so the combo
					// keeps its current item.
					if(!str.trim().equals("")){
						RuleSet ruleSet = RuleSetUtil.getRuleSetByName(str, getGenomeBuildType());
						if(ruleSet != null)
							textField.setSelectedItem(ruleSet.getDisplayName());
					}
				} else {
					textField.setSelectedItem(str);
				}

			}
	}

	private OverlayComboBox textField;

	private GPRLabel labelForTextBox;

	private GPROverlayable actualValue;

	private Object defaultVal;

	private String key;

	private List<Parameter> params = new ArrayList<Parameter>();

	@Override
	public List<Parameter> getParams() {
		return params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}

	 	/**
	 	 * Package-private; read when listeners are registered, during layout and during value
	 	 * updates, so it must be set before those calls to take effect.
	 	 */
	 	String genomeBuildType;

	public String getGenomeBuildType() {
		return genomeBuildType;
	}

	public void setGenomeBuildType(String genomeBuildType) {
		this.genomeBuildType = genomeBuildType;
	}

	@Override
	public void updateVisibility(boolean isVisible, boolean isEnabled) {
		labelForTextBox.setEnabled(isEnabled);
		textField.setEnabled(isEnabled);
	}


	/**
	 * Each constant carries a fixed numeric value equal to its declaration position and a display
	 * string taken from Messages.
	 */
	public enum SummarizationMethods{
		CENTRAL_TENDENCY(0, Messages.getMessage(152016)),
		Counts(1, Messages.getMessage(152017)),
		SEPARATE_CHANNEL_SUMMARIZATION(2, Messages.getMessage(152018));

		private int value;
		private String displayString;


		private SummarizationMethods(int value,String display) {
			this.value = value;
			this.displayString = display;
		}

		public int getValue() {
			return value;
		}

		public String getDisplayString() {
			return displayString;
		}

		/**
		 * Matches the display string ignoring case and returns that constant's value, or -1 when
		 * no constant matches or the argument is null.
		 */
		public static int getValueForString(String display){
			SummarizationMethods[] list = SummarizationMethods.values();
			for(SummarizationMethods sMethods : list){
				if(sMethods.getDisplayString().equalsIgnoreCase(display))
					return sMethods.getValue();
			}
			return -1;
		}

	}
	
	/**
	 * Same layout as SummarizationMethods: a value equal to the declaration position plus a
	 * display string from Messages.
	 */
	public enum HitReads{
		ALL_MAPPING_QUALITY_0(0, Messages.getMessage(152019)),
		UNIQUE_HIT_WITH_MAPPING_QUALITY_0(1, Messages.getMessage(152020)),
		KEEP_ALL(2, Messages.getMessage(152021));

		private int value;
		private String displayString;


		private HitReads(int value,String display) {
			this.value = value;
			this.displayString = display;
		}

		public int getValue() {
			return value;
		}

		public String getDisplayString() {
			return displayString;
		}

		/**
		 * Case-insensitive search over the display strings; -1 signals no match.
		 */
		public static int getValueForString(String display){
			HitReads[] list = HitReads.values();
			for(HitReads sMethods : list){
				if(sMethods.getDisplayString().equalsIgnoreCase(display))
					return sMethods.getValue();
			}
			return -1;
		}
		
	}
}
