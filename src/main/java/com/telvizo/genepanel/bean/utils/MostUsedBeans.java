package com.telvizo.genepanel.bean.utils;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.factory.IGPRFactory;

/**
 * Static accessors of the Spring beans that the screens use most. The beans are looked up once in the context of
 * {@link MainApp} and kept until {@link #resetAllBeans()}, which SureCallStartup calls before it reloads the context
 * (for example after the database settings changed).
 */
public class MostUsedBeans {
	private static Logger objLogger = Logger.getLogger(MostUsedBeans.class.getName());

	private static CommandManager commandManager;
	private static IGPRFactory igprFactory;
	private static UserInfo userInfo;

	/**
	 * Each getter is synchronized, so only one thread looks up the bean, and later calls get the
	 * same instance until resetAllBeans.
	 */
	public static synchronized CommandManager getCommandManager() {
		if (commandManager == null) {
			// The bean name must match the context's spelling exactly.
			commandManager = (CommandManager) context().getBean("CommandMannager");
		}
		return commandManager;
	}

	public static synchronized IGPRFactory getIgprFactoryInstance() {
		if (igprFactory == null) {
			igprFactory = (IGPRFactory) context().getBean("IGPRFactory");
		}
		return igprFactory;
	}

	public static synchronized UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = (UserInfo) context().getBean("USER_INFO");
		}
		return userInfo;
	}

	/**
	 * The settings bean of this name (a java.util.Properties in the context), or null when the context has none.
	 */
	public static Properties getConfigurationProperties(String name) {
		ApplicationContext context = context();
		if (name == null || !context.containsBean(name)) {
			objLogger.debug("No configuration properties named " + name);
			return null;
		}
		Object bean = context.getBean(name);
		return bean instanceof Properties ? (Properties) bean : null;
	}

	/**
	 * Only clears the cache. The next getter call looks the bean up again in whatever context
	 * MainApp then holds.
	 */
	public static synchronized void resetAllBeans() {
		commandManager = null;
		igprFactory = null;
		userInfo = null;
	}

	private static ApplicationContext context() {
		return MainApp.getSpringAppContext();
	}
}
