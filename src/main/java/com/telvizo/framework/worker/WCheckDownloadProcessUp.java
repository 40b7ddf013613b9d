package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.chain.Context;

/**
 * This worker is used to check whether a db download process is up or not.
 */
public class WCheckDownloadProcessUp extends Work {
	@Override
	public boolean doJob(Context context) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", context.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY"));
		// True means none of the listed downloads is running.
		return isUpdateProcessUp(map);
	}

	/**
	 * Goes through the db property beans listed under DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY
	 * and checks whether a download process is running for any of them.
	 *
	 * @param map holds the list of db property bean names under DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY
	 * @return <li>true: no download process is running <li>false: a download process is running
	 */
	public boolean isUpdateProcessUp(HashMap<String, Object> map) {
		ArrayList<String> dbBeanNames = (ArrayList<String>) map
				.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY");
		Properties dbProperties;
		// A null or empty list counts as no download running.
		if (null != dbBeanNames && !dbBeanNames.isEmpty()) {
			String dbFolder = PipelineUtil
					.getProperty("COMMON_STORAGE_DIR");
			// if any listed db is downloading, return false; otherwise, return true
			for (String beanName : dbBeanNames) {
				// Each name must resolve to a Properties bean. Its folder entry is resolved under
				// COMMON_STORAGE_DIR, e.g. "db1" becomes "COMMON_STORAGE_DIR/db1". The loop stops
				// at the first running download.
				dbProperties = (Properties) MainApp.getSpringAppContext()
						.getBean(beanName);
				if (DownloadUtil.isDataDownloadProcessUp(
						new File(dbFolder, dbProperties
								.getProperty(Messages
										.getMessage(150796)))
								.getAbsolutePath(),
						(String) dbProperties
								.getProperty(Messages
										.getMessage(151261)))) {
					return false;
				}

			}
		}

		return true;
	}

}
