/*
 * Saves a new categorization template record built from the template in the context, owned and
 * last updated by the current user.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;

import java.util.Date;

import org.apache.commons.chain.Context;

public class WSaveTemplateToDB extends Work {
	/**
	 * Context key read once per instance when the instance is created.
	 */
	private final String NEW_CATEGORIZATION_TEMPLATE = Messages.getMessage(150270);	
	private IGPRFactory gprFactory;	
	@Override
	public boolean doJob(Context context) {

		// A missing template makes the first getter call throw NullPointerException.
		CategorizationTemplate categorizationTemplate= (CategorizationTemplate) context.get(NEW_CATEGORIZATION_TEMPLATE);

		// Only the name, category count and category list are taken from the source; owner and
		// updater are the current user's ID, and create and modified times are set now.
		CategorizationTemplate newCategorizationTemplate = new CategorizationTemplate();

		newCategorizationTemplate.setName(categorizationTemplate.getName());
		newCategorizationTemplate.setNoOfCategories(categorizationTemplate.getNoOfCategories());
		final UserInfo userInfo = MostUsedBeans.getUserInfo();
		newCategorizationTemplate.setOwnerID(userInfo.getId());
		newCategorizationTemplate.setCreateTime(new Date());
		newCategorizationTemplate.setLastModifiedTime(new Date());
		newCategorizationTemplate.setUpdatedBy(userInfo.getId());
		newCategorizationTemplate.setCategoryList(categorizationTemplate.getCategoryList());		

		gprFactory.getGPREntityDao("CategorizationTemplateDao").saveEntity(newCategorizationTemplate);
		
		// Returns true whenever saveEntity returns without throwing.
		return true;

	}
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
