/*
 * Stand-in for the domain directory of the sign-in service (Windows/LDAP), which can't be had here:
 * it searches the user accounts of this machine (/etc/passwd), in the domain that the login offers first
 * (AuthUtility.getUserDomain(), empty on Linux).
 */
package com.telvizo.auth.user.domain;

import com.telvizo.auth.DomainUserDetails;
import com.telvizo.auth.utility.AuthUtility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class DomainUsersList {

	private static Logger objLogger = Logger.getLogger(DomainUsersList.class.getName());

	/**
	 * Finds the users whose login name or a word of whose name starts with the first name given, or, when the
	 * last name differs, whose name has words starting with both. Empty names find every user.
	 */
	public static DomainUserDetails getDomainUsers(String firstName, String lastName) {
		DomainUserDetails found = new DomainUserDetails();
		String domain = AuthUtility.getUserDomain();
		List<String> accounts;
		try {
			accounts = Files.readAllLines(Paths.get("/etc/passwd"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			objLogger.warn("No user accounts to read: " + e.getMessage());
			accounts = Collections.singletonList(System.getProperty("user.name") + ":::::" + System.getProperty("user.home"));
		}
		for (String account : accounts) {
			String[] fields = account.split(":", -1);
			if (fields.length < 6 || account.startsWith("#")) {
				continue;
			}
			String login = fields[0];
			String name = fields[4].split(",")[0].trim();
			if (name.isEmpty()) {
				name = login;
			}
			boolean matches = firstName.equalsIgnoreCase(lastName)
					? startsWith(login, firstName) || hasWordStarting(name, firstName)
					: hasWordStarting(name, firstName) && hasWordStarting(name, lastName);
			if (matches) {
				found.getUserTableDetail().add(new String[] {
						String.valueOf(found.getUserTableDetail().size() + 1), domain, name, login, fields[5]});
			}
		}
		return found;
	}

	private static boolean hasWordStarting(String name, String start) {
		for (String word : name.split("\\s+")) {
			if (startsWith(word, start)) {
				return true;
			}
		}
		return false;
	}

	private static boolean startsWith(String text, String start) {
		return text.regionMatches(true, 0, start, 0, start.length());
	}
}
