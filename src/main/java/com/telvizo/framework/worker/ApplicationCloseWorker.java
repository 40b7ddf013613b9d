package com.telvizo.framework.worker;

import com.telvizo.framework.component.IComponent;
import com.telvizo.genepanel.utility.DBUtil;

/**
 *Class is used to close the Application.
 */
public class ApplicationCloseWorker implements IComponent {

	/**
	 * Saves the DB config settings.
	 */
	@Override
	public void init() {
		// Persists the DB config settings when the application is closing.
		DBUtil.saveDBConfigSettings();
	}

}
