/*
 * Stand-in for the domain (LDAP) sign-in that checks a user of the proxy server, which can't be had here. Like the
 * login's stand-in (LoginWorkerModule) it admits a user who gives a name and a password.
 */
package com.telvizo.auth.utility;

import com.telvizo.auth.worker.LoginWorkerModule;

public class AuthenticationUtil {
	private final String domain;
	private final String userName;
	private final String password;

	public AuthenticationUtil(String domain, String userName, String password) {
		this.domain = domain;
		this.userName = userName;
		this.password = password;
	}

	public boolean authenticate() {
		return LoginWorkerModule.validate(domain, userName, password);
	}
}
