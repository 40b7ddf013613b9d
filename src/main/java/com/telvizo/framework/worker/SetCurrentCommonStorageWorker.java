/*
 * Stores the common-storage path taken from the context as the current one, through the
 * "CommonStorageDao" update "UPDATE_CURRENT_COMMON_STORAGE".
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.entities.jdbcDao.JDBCCommonStorageDao;

import org.apache.commons.chain.Context;

public class SetCurrentCommonStorageWorker extends Work {

	private IGPRFactory gprFactory;

	@Override
	public boolean doJob(Context context) {
		String currentStoragePath = (String) context
				.get("CURRENT_COMMONSTORAGE_PATH");
		IGPREntityDao gprEntityDao = gprFactory
				.getGPREntityDao("CommonStorageDao");
		try {
			// The path is wrapped in a one-element Object array as the update's data argument,
			// with no entity ID.
			gprEntityDao.updateEntityData(null,
					"UPDATE_CURRENT_COMMON_STORAGE",
					new Object[] { currentStoragePath }, null);
		} catch (Exception e) {
			// Any exception is logged through that DAO's logger and reported as false instead of
			// being propagated.
			JDBCCommonStorageDao.logger
					.error("Error occurred while updating entry in db", e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
