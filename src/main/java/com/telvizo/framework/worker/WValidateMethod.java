/*
 * Loads an analysis method from the JSON file named in the chain context, checks its workflow type
 * and fills in its method type, asking the user through a dialog when it is absent. It then
 * validates the parameters against a Navigator bean, loaded from a Spring context, for that method
 * type. doJob drives the flow: checkParameterValidations builds newparamMap from validated steps
 * and parameter keys, validateParameter records failures into missingparamMap, and
 * checkMissingParameters merges those into newparamMap and installs it on the method. The maps are
 * instance fields shared by these methods, so the helpers rely on doJob having loaded
 * analysisMethod first. On success the method gets an owner, annotation versions, an id and
 * timestamps, and is put into the context.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.navigator.IValidate.validationType;
import com.telvizo.genepanel.ui.navigator.Navigator;
import com.telvizo.genepanel.ui.navigator.NavigatorStepElement;
import com.telvizo.genepanel.ui.navigator.NavigatorStepGroupElement;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.utils.ElasticSearchAnnotationUtil;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.commons.chain.Context;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class WValidateMethod extends Work {

	Navigator			navigator;
	AnalysisMethod		analysisMethod;
	ApplicationContext	springAppContext;

	/**
	 * Parameters as read from the JSON; newparamMap collects what is kept, and missingparamMap
	 * holds failed or absent keys with the value to fill in.
	 */
	HashMap<String, String>								paramMap							= new HashMap<String, String>();
	HashMap<String, String>								missingparamMap						= new HashMap<String, String>();
	HashMap<String, String>								newparamMap							= new HashMap<String, String>();
	/**
	 * Group names whose validation failed, grouped by failure type, used to build the error
	 * message.
	 */
	HashMap<validationType, ArrayList<String>>			validationFailedmap					= new HashMap<validationType, ArrayList<String>>();
	HashMap<String, String>								invalidParamMap						= new HashMap<String, String>();

	@Override
	public boolean doJob(Context contxt) {
		// Reset on every run so a reused worker carries no keys over from an earlier method.
		paramMap = new HashMap<String, String>();
		missingparamMap = new HashMap<String, String>();
		validationFailedmap = new HashMap<validationType, ArrayList<String>>();
		newparamMap = new HashMap<String, String>();
		invalidParamMap = new HashMap<String, String>();

		String templateJsonPath = (String) contxt.get("ANALYSIS_METHOD_JSON_PATH");
		String sampleName = (String) contxt.get("ANALYSIS_METHOD_NAME");
		String wfType = null;

		// Any exception from reading, parsing or the dialog inside this block is reported with the
		// same generic load error message.
		try (InputStreamReader jsonReader = new InputStreamReader(new FileInputStream(templateJsonPath), "UTF-8")) {
			Map typeAdapters = new HashMap<>();
			// The adapter lets PipelineUtil build AbstractSureCallDataFile fields, which are
			// abstract, from the JSON.
			typeAdapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
			analysisMethod = (AnalysisMethod) PipelineUtil.createObjectFromJSON(jsonReader, typeAdapters, AnalysisMethod.class);
			if (analysisMethod.getWfType() != null)
				wfType = analysisMethod.getWfType();
			// Rejects a method with no parameter map or with a workflow type outside the five
			// accepted values.
			if (analysisMethod.getParamMap() == null || wfType == null
					|| (!wfType.equals("SINGLE_SAMPLE_ANALYSIS_METHOD") && !wfType.equals("TUMOR_NORMAL_ANALYSIS_METHOD")
					&& !wfType.equals("TRIO_ANALYSIS_METHOD") && !wfType.equals("CNV_ANALYSIS_METHOD") && 
					!wfType.equals("AIO_ANALYSIS_METHOD"))){
				setErrorMsg(Messages.getMessage(150069));
				return false;
			}
			if (analysisMethod.getMetohdType() == null) {
				// CNV methods get CYTO without asking the user.
				if (wfType.equals("CNV_ANALYSIS_METHOD")) {
					analysisMethod.setMetohdType(AnalysisMethodType.CYTO);
				} else {
					// Ask the user which chemistry the method was built for; the first option maps to HALO
					Object[] options = new Object[2];
					options[0] = new JRadioButton(Messages.getMessage(150194));
					options[1] = new JRadioButton(Messages.getMessage(150195));
					((JRadioButton) options[0]).setSelected(true);
					ButtonGroup group = new ButtonGroup();
					group.add((JRadioButton) options[0]);
					group.add((JRadioButton) options[1]);
					// Cancel or closing the dialog falls through to return false at the else
					// below, with no error message set.
					int result = JOptionPane.showConfirmDialog(null, options, Messages.getMessage(152403),
							JOptionPane.OK_CANCEL_OPTION);
					if (result == JOptionPane.OK_OPTION) {
						if (wfType.equals("SINGLE_SAMPLE_ANALYSIS_METHOD")) {
							if (((JRadioButton) options[0]).isSelected())
								analysisMethod.setMetohdType(AnalysisMethodType.SINGLE_HALO);
							else
								analysisMethod.setMetohdType(AnalysisMethodType.SINGLE_SURE);
						} else {
							if (wfType.equals("TUMOR_NORMAL_ANALYSIS_METHOD")) {
								if (((JRadioButton) options[0]).isSelected())
									analysisMethod.setMetohdType(AnalysisMethodType.PAIR_HALO);
								else
									analysisMethod.setMetohdType(AnalysisMethodType.PAIR_SURE);
							} else {
								if (wfType.equals("TRIO_ANALYSIS_METHOD")) {
									if (((JRadioButton) options[0]).isSelected())
										analysisMethod.setMetohdType(AnalysisMethodType.TRIO_HALO);
									else
										analysisMethod.setMetohdType(AnalysisMethodType.TRIO_SURE);
								} else if (wfType.equals("AIO_ANALYSIS_METHOD")) {
									// AIO methods get AIO_ANALYSIS whichever button was chosen.
									analysisMethod.setMetohdType(AnalysisMethodType.AIO_ANALYSIS);
								}
							}
						}
					} else {
						return false;
					}
				}

			}
			// The name from the context replaces any name stored in the JSON.
			analysisMethod.setName(sampleName);
		} catch (Exception ex) {
			setErrorMsg(Messages.getMessage(150069));
			return false;
		}

		// checkParameterValidations sets its own error text when it fails.
		if (!checkParameterValidations())
			return false;

		if (!checkMissingParameters()) {
			setErrorMsg(Messages.getMessage(151652));
			return false;
		}

		UserInfo userInfo = MostUsedBeans.getUserInfo();
		analysisMethod.setOwnerID(userInfo.getId());

		// Removes from the method's own parameter map every key read from the JSON that validation
		// did not carry into newparamMap.
		for (String key : paramMap.keySet()) {
			if (!newparamMap.containsKey(key)) {
				analysisMethod.getParamMap().remove(key);
			}
		}

		// A default entry naming both builds is stored first when absent, then setParameter writes
		// each build's latest annotation version into it.
		if (analysisMethod.getParamMap().get(IParameters.SELECTED_VERSION_OF_ANNOTATIONS) == null) {
			analysisMethod.getParamMap().put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, "hg19::,hg38::");
		}
		analysisMethod.setParameter(IParameters.SELECTED_VERSION_OF_ANNOTATIONS,
				"hg19", ElasticSearchAnnotationUtil.getLatestAnnotationVersion("hg19"));
		analysisMethod.setParameter(IParameters.SELECTED_VERSION_OF_ANNOTATIONS,
				"hg38", ElasticSearchAnnotationUtil.getLatestAnnotationVersion("hg38"));
		analysisMethod.getParamMap().put(IParameters.VERSION_OF_ANNOTATIONS_FLAG, String.valueOf(true));

		// The id is "AnalysisMethod" followed by the current time in milliseconds.
		analysisMethod.setId("AnalysisMethod" + (new Date()).getTime());
		analysisMethod.setCreateTime(new Date());
		analysisMethod.setLastModifiedTime(new Date());
		// Results are published under context keys for later steps in the chain.
		contxt.put("MISSING_ANALYSIS_METHOD_PARAMETERS", missingparamMap.keySet());
		contxt.put("invalidParamList", invalidParamMap.keySet());
		contxt.put(Messages.getMessage(150296), analysisMethod);
		return true;
	}

	public boolean checkParameterValidations() {
		boolean versionUpdate = false;

		paramMap = analysisMethod.getParamHashMap();
		if (paramMap == null) {
			setErrorMsg(Messages.getMessage(150069));
			return false;
		}

		if (paramMap.containsKey("APPLICATION VERSION")) {
			if (PipelineUtil.versionComparator(paramMap.get("APPLICATION VERSION"),
					"4.0.1.46") == 1) {
				versionUpdate = true;
			} else
				versionUpdate = false;
		}

		// A new Spring context is built on each call; the bean id comes from the method type.
		springAppContext = new ClassPathXmlApplicationContext(Messages.getMessage(150202));
		navigator = (Navigator) springAppContext.getBean(analysisMethod.getMetohdType().getAnalysisMethodType());

		for (NavigatorStepGroupElement element : navigator.getGroupElements()) {
			// A failing group records its name under the failure type; a passing group copies each
			// step's non-null value into newparamMap.
			validationType type = element.validate(paramMap, newparamMap);
			if (type.getCode() != validationType.VADIATION_PASSED.getCode()) {
				updateValidationFailedMap(validationFailedmap, type, element.getName());
			} else {
				for (NavigatorStepElement subStep : element.getSteps()) {
					String result = paramMap.get(subStep.getKey());
					if (result != null) {
						newparamMap.put(subStep.getKey(), result);
					}
				}
			}
			// Runs whatever the group result: a failing parameter gets its default
			// (validateParameter also records it as missing), MIN_AF_LOW_FREQ gets its default for
			// older methods other than AIO, and any other parameter keeps its read value, even
			// null.
			for (NavigatorStepElement subStep : element.getSteps()) {
				for (Parameter parm : subStep.getParamKeys()) {
					if (validateParameter(parm).getCode() > validationType.VADIATION_PASSED.getCode()) {
						newparamMap.put(parm.getKey(), parm.getDefaultValue());
					} else if (!versionUpdate && parm.getKey().equals(IParameters.MIN_AF_LOW_FREQ)
							&& !analysisMethod.getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS))
						newparamMap.put(parm.getKey(), parm.getDefaultValue());
					else
						newparamMap.put(parm.getKey(), paramMap.get(parm.getKey()));
				}
			}
		}

		boolean result = false;

		// Only group failures fail the check; parameter failures were already replaced by
		// defaults.
		if (validationFailedmap.size() == 0) {
			result = true;
		} else {
			formatErrorString();
		}

		return result;
	}

	private void formatErrorString() {
		// Builds one block per failure type: its message line, then the group names joined by
		// commas, e.g. [A, B, C] gives "A,B,C", cut to 250 characters plus "..." when longer.
		Set entrySet = validationFailedmap.entrySet();
		StringBuffer sb = new StringBuffer();

		for (Iterator ite = entrySet.iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			validationType type = (validationType) entry.getKey();
			ArrayList list = (ArrayList) entry.getValue();
			sb.append(type.getMessage() + "\n");
			StringBuffer paramStringBuffer = new StringBuffer();
			if (list != null) {
				for (int i = 0; i < list.size() - 1; i++) {
					paramStringBuffer.append((String) list.get(i) + ",");
				}
				paramStringBuffer.append((String) list.get(list.size() - 1));
				String paramString = paramStringBuffer.toString();

				if (paramString.length() > 250)
					paramString = paramString.substring(0, 250) + "...";

				sb.append(paramString + "\n");
			}
		}
		setErrorMsg(sb.toString());
	}

	/**
	 * Creates the list for a failure type on first use, so the same type gathers every group that
	 * failed with it.
	 */
	private static void updateValidationFailedMap(HashMap<validationType, ArrayList<String>> map, validationType val,
			String param) {
		ArrayList<String> paramList = map.get(val);
		if (paramList == null) {
			paramList = new ArrayList<String>();
			map.put(val, paramList);
		}
		paramList.add(param);
	}

	public boolean checkMissingParameters() {
		// When exactly one of the two caller flags is missing, it is set to the opposite of the
		// other's read value; e.g. BAQ read as "true" gives SNPPET "false". An absent read value
		// parses as false, giving "true". When both are missing, BAQ is set on and SNPPET off.
		if (!missingparamMap.isEmpty()) {
			if (!missingparamMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)
					&& missingparamMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)) {
				missingparamMap.put(IParameters.SNPPET_SNP_CALLER_FLAG,
						String.valueOf(!Boolean.valueOf(paramMap.get(IParameters.BAQ_SNP_CALLER_FLAG))));
			} else if (missingparamMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)
					&& !missingparamMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)) {
				missingparamMap.put(IParameters.BAQ_SNP_CALLER_FLAG,
						String.valueOf((!Boolean.valueOf(paramMap.get(IParameters.SNPPET_SNP_CALLER_FLAG)))));
			} else if (missingparamMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)
					&& missingparamMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)) {
				missingparamMap.put(IParameters.BAQ_SNP_CALLER_FLAG, "true");
				missingparamMap.put(IParameters.SNPPET_SNP_CALLER_FLAG, "false");
			}
			System.out.println("Missing keys....");
			// Missing entries overwrite newparamMap, so these fill-in values win over what the
			// validation loop stored.
			for (String key : missingparamMap.keySet()) {
				System.out.println(key);
				newparamMap.put(key, missingparamMap.get(key));
			}
		}
		if (!paramMap.containsKey(IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING))
			paramMap.put(IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING, "true");
		if (!paramMap.containsKey(IParameters.REPORT_MULTIPLE_ALLELES))
			paramMap.put(IParameters.REPORT_MULTIPLE_ALLELES, "true");

		// newparamMap becomes the method's parameter map from here on.
		analysisMethod.setParamHashMap(newparamMap);

		return true;
	}

	/**
	 * An absent value or a PARAM_MISSING result records the key with its mandatory flag as the
	 * value and returns PARAM_MISSING; otherwise the element's own result is returned.
	 */
	public validationType validateStepElement(NavigatorStepElement ele) {
		String value = paramMap.get(ele.getKey());
		validationType result = ele.validate(paramMap, newparamMap);
		if (value != null && result != validationType.PARAM_MISSING) {
			return result;
		} else {
			missingparamMap.put(ele.getKey(), String.valueOf(ele.isMandatory()));
			return validationType.PARAM_MISSING;
		}
	}

	/**
	 * Codes above VADIATION_PASSED count as failures: the key is recorded with its default value
	 * and the specific failure type is returned, while any other result is reported as
	 * VADIATION_PASSED.
	 */
	public validationType validateParameter(Parameter parm) {
		String value = paramMap.get(parm.getKey());
		System.out.println();
		validationType result = parm.validate(paramMap, newparamMap);
		if (result.getCode() > validationType.VADIATION_PASSED.getCode()) {
			missingparamMap.put(parm.getKey(), parm.getDefaultValue());
		} else {
			return validationType.VADIATION_PASSED;
		}
		return result;
	}
}
