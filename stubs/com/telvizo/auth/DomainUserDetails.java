/*
 * Stand-in for the domain directory of the sign-in service (Windows/LDAP), which can't be had here:
 * the users that a search of the directory found (DomainUsersList), one row each.
 */
package com.telvizo.auth;

import java.util.ArrayList;
import java.util.List;

public class DomainUserDetails {

	private final List<String[]> userTableDetail = new ArrayList<String[]>();

	/**
	 * @return the rows found: number, domain, name, login name, home folder
	 */
	public List<String[]> getUserTableDetail() {
		return userTableDetail;
	}
}
