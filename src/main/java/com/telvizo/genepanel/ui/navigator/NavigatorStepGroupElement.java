/*
 * Groups steps under a name and, for single-select groups, checks that exactly one step's flag in
 * a string map reads true. If the count is wrong but some step's flag is absent, it fills in the
 * two SNP caller flags in both maps it receives so that they disagree, then passes instead of
 * failing. Multiselect groups and a null map always pass.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;

import java.util.HashMap;
import java.util.List;

public class NavigatorStepGroupElement implements IValidate {
	
	//Group attributes
	private boolean multiselect=false;
	private String name;
	private List<NavigatorStepElement> steps;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<NavigatorStepElement> getSteps() {
		return steps;
	}
	public void setSteps(List<NavigatorStepElement> steps) {
		this.steps = steps;
	}
	public boolean isMultiselect() {
		return multiselect;
	}
	public void setMultiselect(boolean multiselect) {
		this.multiselect = multiselect;
	}
	
	/*
	 * validate single select: exactly one step must be selected
	 */
	@Override
	public validationType validate(Object aObj, Object otherObj) {
		if(!isMultiselect()){
			if(aObj!=null){
				HashMap<String, String> refMap = (HashMap<String, String>)aObj;
				HashMap<String, String> refMapOrg = (HashMap<String, String>)otherObj;
				boolean isNullEx = false;
				 int count=0;
				 // Boolean.valueOf reads "true" in any case as selected and anything else as not
				 // selected. An absent key sets isNullEx and is not counted.
				 for (NavigatorStepElement element : getSteps()) {
					Object obj = refMap.get(element.getKey());
					if(obj!=null){						
						Boolean isSel;
						isSel = Boolean.valueOf(obj.toString());
						if(isSel.equals(Boolean.TRUE)){
							count =count+1;
						}
					}else{
						isNullEx=true;
					}
				}
				 // Example: with steps A and B, A=false and B absent give a count of 0 with
				 // isNullEx set, so the flags are reconciled and the check passes. A=true and
				 // B=true give a count of 2 and return SINGLE_ALGO_CHECK_FAILED.
				 if((count==0)||(count>1)){
					 if(isNullEx==true){//BAQ or SNPPET case
						 if(!refMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)&&refMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)){//missing BAQ: derive from SNPPET
							 // The derived flag is the negation of the flag that is present. It is
							 // written to both refMap and refMapOrg, so otherObj must be a map
							 // whenever this path runs.
							 refMap.put(IParameters.BAQ_SNP_CALLER_FLAG, String.valueOf(!Boolean.valueOf(refMap.get(IParameters.SNPPET_SNP_CALLER_FLAG).toString())));
							 refMapOrg.put(IParameters.BAQ_SNP_CALLER_FLAG, String.valueOf(!Boolean.valueOf(refMap.get(IParameters.SNPPET_SNP_CALLER_FLAG).toString())));
						 }else if(refMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)&&!refMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)){//missing SNPPET: derive from BAQ
							 refMap.put(IParameters.SNPPET_SNP_CALLER_FLAG, String.valueOf(!Boolean.valueOf(refMap.get(IParameters.BAQ_SNP_CALLER_FLAG).toString())));
							 refMapOrg.put(IParameters.SNPPET_SNP_CALLER_FLAG, String.valueOf(!Boolean.valueOf(refMap.get(IParameters.BAQ_SNP_CALLER_FLAG).toString())));
						 }else if(refMap.containsKey(IParameters.BAQ_SNP_CALLER_FLAG)&&refMap.containsKey(IParameters.SNPPET_SNP_CALLER_FLAG)){//both present: default to SNPPET
							 refMap.put(IParameters.BAQ_SNP_CALLER_FLAG, "false");
							 refMap.put(IParameters.SNPPET_SNP_CALLER_FLAG, "true");
							 refMapOrg.put(IParameters.BAQ_SNP_CALLER_FLAG, "false");
							 refMapOrg.put(IParameters.SNPPET_SNP_CALLER_FLAG, "true");
						 }
						 
						 // Passes even when neither flag is present and nothing was changed.
						 return validationType.VADIATION_PASSED;
					 }
					 return validationType.SINGLE_ALGO_CHECK_FAILED;
				 }
				
			
			}
		}
		return validationType.VADIATION_PASSED;
	}
}
