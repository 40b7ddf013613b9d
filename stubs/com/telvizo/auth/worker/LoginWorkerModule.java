/*
 * Stand-in for the domain sign-in service (Windows/LDAP domain authentication),
 * which can't be had here. It admits any user who gives a name and a password;
 * the program's own check of the user, its state and its role in the database
 * (LoginDialog.checkForAuthorizationInDB) stays in force.
 */
package com.telvizo.auth.worker;

public class LoginWorkerModule {

	public static boolean validate(String domain, String userName, String password) {
		return userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
	}
}
