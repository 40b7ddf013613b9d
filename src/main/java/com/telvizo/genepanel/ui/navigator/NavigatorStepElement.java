/*
 * Holds one selectable step: its display name, the key under which its on/off flag is stored,
 * whether it is mandatory, and the parameter panels whose parameters belong to it. getParamKeys
 * gathers those parameters from the panels on first use and caches them, and
 * getParamStringArrayKeys maps them to their keys. validate checks the step's own flag in a string
 * map: the flag must be present, must read as a boolean when the step type check property is on,
 * and must be true if the step is mandatory.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/*
 * Class will have all elements related to one step like parameters
 */

public class NavigatorStepElement implements IValidate {
	private String name; // Step name
	private String key;
	private AbstractParameterPanel paramUICLass;
	private boolean mandatory;
	private ArrayList<Parameter> paramKeys;
	private HashMap<String, IAnalysisMethodComponent> paramPanelList;

	public HashMap<String, IAnalysisMethodComponent> getParamPanelList() {
		return paramPanelList;
	}

	public void setParamPanelList(HashMap<String, IAnalysisMethodComponent> paramPanelList) {
		this.paramPanelList = paramPanelList;
	}

	/**
	 * @return the paramKeys, collected lazily from the parameter panels
	 */
	public ArrayList<Parameter> getParamKeys() {
		// The list is built only once. paramPanelList must be set before the first call unless
		// setParamKeys supplied a list, and later changes to the panels are not seen. The order
		// follows HashMap iteration, not insertion order, and duplicate parameters are kept.
		if (paramKeys == null) {
			paramKeys = new ArrayList<Parameter>();
			Collection<String> keySet = paramPanelList.keySet();
			for (String string : keySet) {
				paramKeys.addAll(paramPanelList.get(string).getParams());
			}
		}
		return paramKeys;
	}

	/**
	 * @param paramKeys the paramKeys to set
	 */
	public void setParamKeys(ArrayList<Parameter> paramKeys) {
		this.paramKeys = paramKeys;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public AbstractParameterPanel getParamUICLass() {
		return paramUICLass;
	}

	public void setParamUICLass(AbstractParameterPanel paramUICLass) {
		this.paramUICLass = paramUICLass;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * Returns array list of all param keys of this step
	 * 
	 * @return
	 */
	public ArrayList<String> getParamStringArrayKeys() {
		ArrayList<String> arrStr = new ArrayList<String>();
		// Goes through getParamKeys so the cached list is built if it does not exist yet.
		ArrayList<Parameter> paramKeys = getParamKeys();
		for (Parameter parameter : paramKeys) {
			arrStr.add(parameter.getKey());
		}
		return arrStr;
	}

	/**
	 * Check mandatory and correct Datatype for isTobeRun
	 */
	@Override
	public validationType validate(Object aObj, Object otherObj) {

		// aObj must be a map from step key to flag; otherObj is not used here.
		HashMap<String, String> refStepMap = (HashMap<String, String>) aObj;
		if (null == refStepMap || null == refStepMap.get(getKey())) {
			System.out.println("Missed step:: " + getKey());
			return validationType.PARAM_MISSING;
		}
		String aString = refStepMap.get(getKey()).toString();
		// With the check on, a value of "yes" returns DATA_TYPE_CHECK_FAILED. With the check off,
		// a mandatory step given "yes" reaches Boolean.valueOf, which reads it as false, so it
		// fails with MANDTORY_CHECK_FAILED.
		if (PipelineUtil.getBooleanProperty("CHECK_STEP_NODE_BOOL_DATA_TYPE", true)) {
			if (!(aString.toLowerCase().equalsIgnoreCase("true")) && !(aString.toLowerCase().equalsIgnoreCase("false"))) {
				return validationType.DATA_TYPE_CHECK_FAILED;
			}
		}
		if (isMandatory()) {
			if (!Boolean.valueOf(aString)) {
				return validationType.MANDTORY_CHECK_FAILED;
			}
		}
		return validationType.VADIATION_PASSED;
	}
}
