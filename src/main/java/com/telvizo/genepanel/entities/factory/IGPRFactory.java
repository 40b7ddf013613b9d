package com.telvizo.genepanel.entities.factory;

import com.telvizo.genepanel.entities.dao.IGPREntityDao;

/**
 * Hands out the DAO of each entity kind by name ("DesignDao", "UserDao", ...).
 */
public interface IGPRFactory {

	/**
	 * This is the raw type, so the results of the DAO come back as Object.
	 */
	IGPREntityDao getGPREntityDao(String daoName);
}
