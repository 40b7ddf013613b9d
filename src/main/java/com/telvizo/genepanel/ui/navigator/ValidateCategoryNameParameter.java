/*
 * Looks up the categorization template named by this parameter's value and copies its category
 * names into both parameter maps, optionally along with each category's attribute names. If no
 * template or category list is found, or the key is missing, resetKeys restores a fixed list of
 * five categories.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.Category;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Class used for validating the category name parameter
 *  for Categorization step element.
 *
 */
public class ValidateCategoryNameParameter extends Parameter {
    /**
     * Assigned by each validate call and reused by resetKeys, which needs validate to have run
     * first.
     */
    private HashMap<String, String> paramMap = null;
    private HashMap<String, String> newParamMap = null;

    @Override
    public IValidate.validationType validate(Object params, Object newparams) {
        paramMap = (HashMap<String, String>) params;
        newParamMap = (HashMap<String, String>) newparams;

        if (paramMap != null && paramMap.get(getKey()) != null) {
            // A null or empty name yields null without a database query, which leads to a reset.
            CategorizationTemplate categoryTemp = checkCategoryTemplateInDatabase(paramMap.get(getKey()));
            if (categoryTemp != null && categoryTemp.getCategoryList() != null) {
                String paramStr = "";
                // LinkedHashMap keeps the template's order; a repeated name is written twice into
                // the joined list but holds only one map entry.
                LinkedHashMap<String, String> categoryNamesAndAttrMap = new LinkedHashMap<String, String>();
                for (int i = 0; i < categoryTemp.getCategoryList().size(); i++) {
                    String categoryName = ((Category) categoryTemp.getCategoryList().get(i)).getCategoryName();
                    // For example, categories A then B give "A,B".
                    if (paramStr.isEmpty()) paramStr = categoryName;
                    else paramStr = paramStr + "," + categoryName;
                    Category category = categoryTemp.getCatagoryByName(categoryName);
                    if (category != null) {
                        ArrayList<String> attributeList = category.getAttributeNameList();
                        // A category with a null attribute list is still named in
                        // SELECTED_CATEGORIES but is left out of this map.
                        if (attributeList != null) {
                            String selectedAttr = PipelineUtil.convertListToString(attributeList);
                            categoryNamesAndAttrMap.put(categoryName, selectedAttr);
                        }
                    }
                }
                paramMap.put(IParameters.SELECTED_CATEGORIES, paramStr);
                newParamMap.put(IParameters.SELECTED_CATEGORIES, paramStr);
                if (paramMap.get(IParameters.MUTATION_IMPACT_FLAG).equals("true")) {
                    // The attribute map string is stored only if its key already exists; it is
                    // never added here.
                    if (paramMap.containsKey(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING)) {
                        paramMap.put(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING, PipelineUtil.convertMapToString(categoryNamesAndAttrMap));
                        newParamMap.put(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING, PipelineUtil.convertMapToString(categoryNamesAndAttrMap));
                    }
                }
            } else {
                // A name with no matching template, or a template without a category list, resets
                // and reports not found.
                return resetKeys();
            }
        } else {
            return resetKeys();
        }
        return IValidate.validationType.VADIATION_PASSED;
    }

    /**
     * Fetches the template through the CategorizationTemplateDao, matching the value on a column
     * whose name comes from the message table, and casts the result.
     */
    public static CategorizationTemplate checkCategoryTemplateInDatabase(String categoryFile) {

        if (categoryFile == null || categoryFile.isEmpty())
            return null;
        IGPREntityDao<CategorizationTemplate, String> igprDao = (IGPREntityDao) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");
        HashMap<String, String> columndata = new HashMap<String, String>();
        columndata.put(Messages.getMessage(150383), categoryFile);
        Object categoryTemp = igprDao.getEntityByColumn(columndata);
        return (CategorizationTemplate) categoryTemp;
    }

    public IValidate.validationType resetKeys() {
        paramMap.put(getKey(), getDefaultValue());
        // Fixed fallback used whenever no template applies.
        String paramStr = "Category I,Category II,Category III," +
                "Category IV,Category V";
        paramMap.put(IParameters.SELECTED_CATEGORIES, paramStr);
        newParamMap.put(getKey(), getDefaultValue());
        newParamMap.put(IParameters.SELECTED_CATEGORIES, paramStr);
        // Blanked only if the key is already present, as in validate.
        if (paramMap.containsKey(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING)) {
            paramMap.put(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING, "");
            newParamMap.put(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING, "");
        }
        // A reset here always reports not found, even when the key was simply absent.
        return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
    }
}
