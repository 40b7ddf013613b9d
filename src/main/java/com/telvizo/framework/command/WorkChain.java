package com.telvizo.framework.command;

import java.util.List;

import org.apache.commons.chain.Context;

/**
 * A command made of several Works that run one after the other on the same context, e.g. a design is created, its
 * annotation job submitted and the screen refreshed. The chain stops at the first Work that reports a failure.
 */
public class WorkChain extends Work {

	private List<Work> works;

	private CommandTask commandTask;

	@Override
	void setCommandTask(CommandTask commandTask) {
		super.setCommandTask(commandTask);
		this.commandTask = commandTask;
	}

	@Override
	public boolean doJob(Context context) {
		for (Work work : works) {
			work.setCommandTask(commandTask);
			work.setErrorMsg(null);
			try {
				if (!work.doJob(context) || work.getErrorMsg() != null) {
					setErrorMsg(work.getErrorMsg());
					return false;
				}
			} finally {
				work.setCommandTask(null);
			}
		}
		return true;
	}

	public void setWorks(List<Work> works) {
		this.works = works;
	}
}
