/*
 * Applies an enable flag and a role to one user through the UserDao from the injected factory: it
 * stores the context's enable value as USER_STATUS, looks up the ROLE_ID for the context's role,
 * then saves that result as USER_ROLE, keyed by the context's id.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;

import java.util.HashMap;

import org.apache.commons.chain.Context;

public class UpdateUserWorker extends Work {

	private IGPRFactory gprFactory;
	
	@Override
	public boolean doJob(Context context) {
		IGPREntityDao iGPREntityDao = gprFactory.getGPREntityDao("UserDao");
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("ROLE_ID", context.get("role"));
		iGPREntityDao.updateEntityData((String) context.get("id"), "USER_STATUS", context.get("enable"),null);
		String role = (String)iGPREntityDao.getEntityData(null, "ROLE_ID", values);
		iGPREntityDao.updateEntityData(context.get("id").toString(), "USER_ROLE", role,null);
		
		return true;
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}

}
