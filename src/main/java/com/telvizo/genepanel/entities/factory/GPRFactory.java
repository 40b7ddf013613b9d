package com.telvizo.genepanel.entities.factory;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import com.telvizo.genepanel.entities.dao.IGPREntityDao;

/**
 * Hands out the DAOs: the beans of the Spring context under the names the code asks for.
 */
public class GPRFactory implements IGPRFactory, ApplicationContextAware {
	private static Logger objLogger = Logger.getLogger(GPRFactory.class.getName());

	private ApplicationContext applicationContext;

	/** The DAO bean of that name, or null when the context has none. */
	@Override
	public IGPREntityDao getGPREntityDao(String daoName) {
		// Checking first makes an unknown name log and return null instead of getBean throwing
		// NoSuchBeanDefinitionException.
		if (!applicationContext.containsBean(daoName)) {
			objLogger.error("No DAO named " + daoName);
			return null;
		}
		return applicationContext.getBean(daoName, IGPREntityDao.class);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this on creating the bean; until then getGPREntityDao has no context.
		this.applicationContext = applicationContext;
	}
}
