package com.telvizo.framework.component;

/**
 * A component started by the application framework; init() builds it.
 */
public interface IComponent {

	/**
	 * MainApp calls it for the beans SureCallStartUp and applicationClose.
	 */
	void init();
}
