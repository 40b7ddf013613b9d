/*
 * Deprecated work step whose doJob does nothing and always returns false.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;

import org.apache.commons.chain.Context;

@Deprecated
public class WSubmitJobs extends Work {

	@Override
	public boolean doJob(Context context) {
		return false;
	}

}
