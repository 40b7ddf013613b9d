package com.telvizo.genepanel.client;

/**
 * A machine that runs analysis jobs (a row of client_connection_info, ClientDao): whether it runs other users' jobs.
 */
public class ClientInfo {

	private String clientName;
	private boolean allowOthersText;

	/**
	 * False unless the stored row sets it.
	 */
	public boolean isAllowOthersText() {
		return allowOthersText;
	}
}
