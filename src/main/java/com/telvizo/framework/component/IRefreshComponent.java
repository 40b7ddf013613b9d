package com.telvizo.framework.component;

import org.apache.commons.chain.Context;

/**
 * A component that shows again the data of the given context.
 */
public interface IRefreshComponent {

	/**
	 * CommandTask calls this on the event thread, and the step always counts as done.
	 */
	void refresh(Context context);
}
