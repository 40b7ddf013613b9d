package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;

import java.util.HashMap;

/**
 * Class used for validating the cnv call flag for tumor normal pair samples.
 *  When the tumor normal samples flag and the CNV flag both resolve to "false",
 *  the tumor normal samples flag is set to "true".
 *
 */
public class ValidateCNVFlagStepElement extends NavigatorStepElement{
    @Override
    public IValidate.validationType validate(Object params, Object newparams) {
        HashMap<String,String> paramMap = (HashMap<String, String>) params;
        HashMap<String,String> newParamMap = (HashMap<String, String>) newparams;
        // This only acts when the step key is present. A missing flag is read as "false", and when
        // both flags are "false" the tumor normal flag is forced to "true". The result always
        // passes.
        if(paramMap != null && paramMap.containsKey(getKey())) {
            String isTumorNormalPaired = paramMap.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG)==null?"false":
                    paramMap.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
            String isCNVVariantCalled = paramMap.get(IParameters.CNV_CALLER_FLAG)==null?"false":paramMap.get(IParameters.CNV_CALLER_FLAG);
            if(isTumorNormalPaired.equals("false") && isCNVVariantCalled.equals("false")){
                paramMap.put(IParameters.TUMOR_NORMAL_SAMPLES_FLAG, "true");
                newParamMap.put(IParameters.TUMOR_NORMAL_SAMPLES_FLAG, "true");
            }
        }
        return IValidate.validationType.VADIATION_PASSED;
    }
}
