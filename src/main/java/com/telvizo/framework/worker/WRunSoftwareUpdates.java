/*
 * Starts the download and software-update process when the context's START_UPDATE text parses as
 * true.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;

import org.apache.commons.chain.Context;

public class WRunSoftwareUpdates extends Work {

	@Override
	public boolean doJob(Context context) {
		String option = (String)context.get("START_UPDATE");
		// A missing flag returns false; any other text, even "false", returns true.
		if(option != null) {
			Boolean opt = Boolean.valueOf((Boolean.parseBoolean(option)));
			if(opt) {
				DownloadUtil.startDownloadAndSoftwareUpdateProcess();
			}
		}else {
			return false;
		}
		return true;
	}

}
