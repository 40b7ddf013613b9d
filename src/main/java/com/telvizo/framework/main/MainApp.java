package com.telvizo.framework.main;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The application: loads the Spring context the program runs on.
 */
public class MainApp {

	private static ApplicationContext springAppContext;

	private static String contextFile = "GenePanel-context.xml";

	public static synchronized ApplicationContext getSpringAppContext() {
		if (springAppContext == null) {
			springAppContext = new ClassPathXmlApplicationContext(contextFile);
		}
		return springAppContext;
	}
}
