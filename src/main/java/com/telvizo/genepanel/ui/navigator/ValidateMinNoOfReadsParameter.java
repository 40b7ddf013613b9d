package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.HashMap;

public class ValidateMinNoOfReadsParameter extends Parameter {

    @Override
    public IValidate.validationType validate(Object paramMap, Object newParamMap) {
      
        // Check applicationVersion and return PARAM_MISSING for applicationVersion not above 4.0.0.0
        HashMap<String, String> paramMapDesiredVersion = (HashMap<String, String>) paramMap;
        // Skipped when the map has no APPLICATION VERSION entry, so such maps go straight to the
        // range check.
        if (paramMapDesiredVersion.get("APPLICATION VERSION") != null && PipelineUtil.versionComparator(paramMapDesiredVersion.get("APPLICATION VERSION"), "4.0.0.0")<=0) {
	        return validationType.PARAM_MISSING;
        }
        if (paramMap != null && paramMapDesiredVersion.get(getKey()) != null) {
            String value = (String) paramMapDesiredVersion.get(getKey());
            try {
                int intValue = Integer.valueOf(value);
                // An empty or absent minimum fails even a valid integer; an absent maximum leaves
                // only the lower bound, so with minimum 1 the value 5000 passes.
                if (getMinRange() == null || getMinRange().equalsIgnoreCase("")) {
                    return validationType.RANGE_CHECK_FAILED;
                }
                else if (intValue < Integer.valueOf(getMinRange())) {
                    return validationType.RANGE_CHECK_FAILED;
                }
                else if (getMaxRange() == null || getMaxRange().equalsIgnoreCase("")) {
                    return validationType.VADIATION_PASSED;
                }
                // Both bounds are inclusive: with minimum 1 and maximum 10, 10 passes and 11
                // fails.
                if (intValue > Integer.valueOf(getMaxRange())) {
                    return validationType.RANGE_CHECK_FAILED;
                }
            }
            catch (NumberFormatException e) {
                return validationType.DATA_TYPE_CHECK_FAILED;
            }
            return validationType.VADIATION_PASSED;
        }
        System.out.println("Missed key= " + getKey());
        return validationType.PARAM_MISSING;
    }
}
