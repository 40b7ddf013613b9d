/*
 * Exercises parameter-panel listeners and navigator validation rules without a database or main
 * window. @Before builds a QCMetricParamPanel over a single-sample AnalysisMethod with an empty
 * dirty list. The listener tests change text with type(), or change combo selections on the event
 * thread, then read the panel's param map and dirty list, which the listeners update as their
 * owner. The remaining tests call validate(values, corrected) on steps, step groups and Parameter
 * objects with maps from map(). They compare the validationType returned and, where a rule fills
 * in a value, the corrected map.
 */
package com.telvizo.genepanel.ui.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.navigator.IValidate.validationType;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.QCMetricParamPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.GenomicRegionValidationListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The checks of what is typed in a parameter panel (its listeners: a value they reject leaves its key among the
 * panel's dirty parameters, which the editor refuses to save), of the navigator's steps and step groups, and of a
 * method's parameters against their type and range; and a panel that carries a method's parameter from the method and
 * back.
 */
public class NavigatorAndParameterRulesTest {

	/**
	 * Rebuilt before every test, so no dirty key or stored value carries over.
	 */
	private QCMetricParamPanel panel;

	@Before
	public void methodOnAPanel() {
		AnalysisMethod method = new AnalysisMethod();
		method.setName("rules");
		method.setWfType("SINGLE_SAMPLE_ANALYSIS_METHOD");
		method.setMetohdType(AnalysisMethodType.SINGLE_SURE);
		// The stored value "55" that the first test expects the panel's field to show.
		method.getParamMap().put(IParameters.READ_DEPTH_THRESHOLD, "55");
		panel = new QCMetricParamPanel();
		panel.setAnalysisMethod(method);
		panel.setDirtyParams(new ArrayList<String>());
	}

	/**
	 * First OverlayTextField found depth-first in component order, or null when there is none.
	 */
	private static OverlayTextField textField(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof OverlayTextField) {
				return (OverlayTextField) child;
			}
			if (child instanceof Container && textField((Container) child) != null) {
				return textField((Container) child);
			}
		}
		return null;
	}

	private static void type(final OverlayTextField field, final String text) throws Exception {
		// setText runs on the event thread and document listeners run inside it, so once
		// invokeAndWait returns the caller's asserts see their effect.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	@Test
	public void aPanelShowsTheStoredValueAndStoresWhatIsTypedWhenItIsValid() throws Exception {
		// One-element array to carry the field found inside the Runnable out to the test.
		final OverlayTextField[] field = new OverlayTextField[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field[0] = textField(panel.getMainPanel());
			}
		});
		assertEquals("55", field[0].getText());
		type(field[0], "77");
		assertEquals("77", panel.getParamMap().get(IParameters.READ_DEPTH_THRESHOLD));
		assertTrue(panel.getDirtyParams().isEmpty());
		// "7x" is not a number: the stored value keeps its old content and the key is listed as
		// dirty exactly once.
		type(field[0], "7x");
		assertFalse("7x".equals(panel.getParamMap().get(IParameters.READ_DEPTH_THRESHOLD)));
		assertEquals(Arrays.asList(IParameters.READ_DEPTH_THRESHOLD), panel.getDirtyParams());
	}

	@Test
	public void numberFieldsRejectLettersAndValuesOutOfTheirRange() throws Exception {
		OverlayTextField integer = new OverlayTextField();
		// Going by the outcomes below, the integer field accepts 0 to 5 and the decimal field 0.0
		// to 1.0.
		integer.getDocument().addDocumentListener(new IntegerDocumentListener(panel, "PLOIDY",
				new GPROverlayable(integer, 1, ""), integer, null, 3, 0, 5));
		OverlayTextField decimal = new OverlayTextField();
		decimal.getDocument().addDocumentListener(new NumericDocumentListener(panel, "MUTATION_RATE",
				new GPROverlayable(decimal, 1, ""), decimal, 3, 0.0, 1.0));
		// 6 is above 5, so PLOIDY turns dirty, while 0.5 is stored.
		type(integer, "6");
		type(decimal, "0.5");
		assertEquals(Arrays.asList("PLOIDY"), panel.getDirtyParams());
		assertEquals("0.5", panel.getParamMap().get("MUTATION_RATE"));
		// 4 takes PLOIDY off the list and is stored; 1.5 makes MUTATION_RATE dirty.
		type(integer, "4");
		type(decimal, "1.5");
		assertEquals(Arrays.asList("MUTATION_RATE"), panel.getDirtyParams());
		assertEquals("4", panel.getParamMap().get("PLOIDY"));
		// "a" leaves MUTATION_RATE listed once, and "-0" is rejected and adds PLOIDY after it, so
		// the list keeps the order in which keys went dirty.
		type(decimal, "a");
		type(integer, "-0");
		assertEquals(Arrays.asList("MUTATION_RATE", "PLOIDY"), panel.getDirtyParams());
	}

	@Test
	public void anEmptyChoiceIsNotStored() throws Exception {
		final OverlayComboBox combo = new OverlayComboBox(new String[] {"", "Template A"});
		combo.addItemListener(new NotNullValidationListener(panel, IParameters.TEMPLATE_NAME, new GPROverlayable(combo, 1, "")));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 0 is selected from the start and re-selecting it fires no item event, so
				// index 1 comes first to make the move to the empty item a real change.
				combo.setSelectedIndex(1);
				combo.setSelectedIndex(0);
			}
		});
		assertTrue(panel.getDirtyParams().contains(IParameters.TEMPLATE_NAME));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				combo.setSelectedIndex(1);
			}
		});
		// Choosing the named item again takes the key off the dirty list.
		assertFalse(panel.getDirtyParams().contains(IParameters.TEMPLATE_NAME));
	}

	@Test
	public void aGenomicRegionIsAddedOnlyWhenItsStopFollowsItsStart() throws Exception {
		OverlayTextField start = new OverlayTextField();
		OverlayTextField stop = new OverlayTextField();
		GPRButton add = new GPRButton("Add");
		// One listener watches both fields, so a change to either rechecks the pair; the add
		// button is enabled only while both hold numbers and the stop comes after the start.
		GenomicRegionValidationListener listener = new GenomicRegionValidationListener(new JComboBox<String>(), start,
				new GPROverlayable(stop, 1, ""), add, new JPanel());
		start.getDocument().addDocumentListener(listener);
		stop.getDocument().addDocumentListener(listener);
		type(start, "100");
		type(stop, "200");
		assertTrue(add.isEnabled());
		// 50 is before the start of 100, "2O0" holds a letter O, and an empty stop disables the
		// button as well.
		type(stop, "50");
		assertFalse(add.isEnabled());
		type(stop, "2O0");
		assertFalse(add.isEnabled());
		type(stop, "");
		assertFalse(add.isEnabled());
	}

	private static NavigatorStepElement step(String key, boolean mandatory) {
		NavigatorStepElement step = new NavigatorStepElement();
		step.setKey(key);
		step.setMandatory(mandatory);
		return step;
	}

	/**
	 * A parameter keyed "P" with default "1"; a null bound leaves that side open, so 500 passes
	 * with no max.
	 */
	private static Parameter parameter(String type, String min, String max) {
		Parameter parameter = new Parameter();
		parameter.setKey("P");
		parameter.setType(type);
		parameter.setMinRange(min);
		parameter.setMaxRange(max);
		parameter.setDefaultValue("1");
		return parameter;
	}

	/**
	 * Keys and values alternate, so the arguments must come in pairs; an odd count reads past the
	 * end of the array and throws.
	 */
	private static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void aStepIsValidWhenItsFlagIsABooleanAndAMandatoryStepIsOn() {
		// "TRUE" passes as a boolean whatever its case; a mandatory step set false fails the
		// mandatory check; "yes" is not a boolean; a missing key gives PARAM_MISSING even for a
		// step that is not mandatory.
		assertEquals(validationType.VADIATION_PASSED, step("ALIGNER_FLAG", true).validate(map("ALIGNER_FLAG", "TRUE"), map()));
		assertEquals(validationType.MANDTORY_CHECK_FAILED, step("ALIGNER_FLAG", true).validate(map("ALIGNER_FLAG", "false"), map()));
		assertEquals(validationType.DATA_TYPE_CHECK_FAILED, step("TRIMMER_FLAG", false).validate(map("TRIMMER_FLAG", "yes"), map()));
		assertEquals(validationType.PARAM_MISSING, step("TRIMMER_FLAG", false).validate(map(), map()));
	}

	@Test
	public void thePairCnvStepTurnsTheTumorNormalPairOnOnlyWhileCnvCallingIsOff() {
		ValidateCNVFlagStepElement step = new ValidateCNVFlagStepElement();
		step.setKey(IParameters.CNV_CALLER_FLAG);
		HashMap<String, String> cnvOn = map(IParameters.CNV_CALLER_FLAG, "true", IParameters.TUMOR_NORMAL_SAMPLES_FLAG, "false");
		// With CNV calling on, the pair flag in the values stays "false"; the corrected map of
		// this call is not read.
		step.validate(cnvOn, map());
		assertEquals("false", cnvOn.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG));
		HashMap<String, String> cnvOff = map(IParameters.CNV_CALLER_FLAG, "false", IParameters.TUMOR_NORMAL_SAMPLES_FLAG, "false");
		HashMap<String, String> corrected = map();
		// With CNV calling off, the step writes "true" for the pair flag into the corrected map,
		// not into the values.
		step.validate(cnvOff, corrected);
		assertEquals("true", corrected.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG));
	}

	@Test
	public void aSingleSelectGroupNeedsExactlyOneStepOn() {
		NavigatorStepGroupElement group = new NavigatorStepGroupElement();
		List<NavigatorStepElement> steps = Arrays.asList(step(IParameters.BAQ_SNP_CALLER_FLAG, false), step(IParameters.SNPPET_SNP_CALLER_FLAG, false));
		group.setSteps(steps);
		// One caller on passes, while two on fail the single-choice rule.
		assertEquals(validationType.VADIATION_PASSED, group.validate(map(IParameters.BAQ_SNP_CALLER_FLAG, "false", IParameters.SNPPET_SNP_CALLER_FLAG, "true"), map()));
		assertEquals(validationType.SINGLE_ALGO_CHECK_FAILED, group.validate(map(IParameters.BAQ_SNP_CALLER_FLAG, "true", IParameters.SNPPET_SNP_CALLER_FLAG, "true"), map()));
		// With the second caller's key absent and the first one off, the group passes and writes
		// "true" for the absent key into the corrected map.
		HashMap<String, String> onlyBaq = map(IParameters.BAQ_SNP_CALLER_FLAG, "false");
		HashMap<String, String> corrected = map();
		assertEquals(validationType.VADIATION_PASSED, group.validate(onlyBaq, corrected));
		assertEquals("true", corrected.get(IParameters.SNPPET_SNP_CALLER_FLAG));
		// A multiselect group accepts both callers on.
		group.setMultiselect(true);
		assertEquals(validationType.VADIATION_PASSED, group.validate(map(IParameters.BAQ_SNP_CALLER_FLAG, "true", IParameters.SNPPET_SNP_CALLER_FLAG, "true"), map()));
	}

	@Test
	public void aParameterIsCheckedAgainstItsTypeAndRange() {
		// Bounds are inclusive, since 5 passes against a max of 5; 2.5 is not an Integer.
		assertEquals(validationType.VADIATION_PASSED, parameter("Integer", "0", "5").validate(map("P", "5"), map()));
		assertEquals(validationType.RANGE_CHECK_FAILED, parameter("Integer", "0", "5").validate(map("P", "6"), map()));
		assertEquals(validationType.DATA_TYPE_CHECK_FAILED, parameter("Integer", "0", "5").validate(map("P", "2.5"), map()));
		assertEquals(validationType.VADIATION_PASSED, parameter("Integer", "0", null).validate(map("P", "500"), map()));
		// 0.25 lies above the Float max of 0; for Double each value of a comma list is checked, so
		// 1.5 fails; for String the min holds the allowed values, and 3 is not among "0,1,2".
		assertEquals(validationType.RANGE_CHECK_FAILED, parameter("Float", "-2", "0").validate(map("P", "0.25"), map()));
		assertEquals(validationType.RANGE_CHECK_FAILED, parameter("Double", "0", "1").validate(map("P", "0.5,1.5"), map()));
		assertEquals(validationType.RANGE_CHECK_FAILED, parameter("String", "0,1,2", null).validate(map("P", "3"), map()));
		assertEquals(validationType.DATA_TYPE_CHECK_FAILED, parameter("Boolean", null, null).validate(map("P", "1"), map()));
		assertEquals(validationType.PARAM_MISSING, parameter("Boolean", null, null).validate(map(), map()));
	}
}
