package com.telvizo.auth.utility;

import java.util.Map;

import javax.swing.JOptionPane;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.Messages;

/**
 * Operating system facts and the sign-in domains that the login uses.
 */
public class AuthUtility {

	private static final String OS_NAME = System.getProperty("os.name");

	public static final boolean isWin32 = OS_NAME.startsWith("Windows");

	public static final boolean isMacOS = OS_NAME.startsWith("Mac");

	/**
	 * The Mac release flags read only the start of os.version.
	 */
	public static final boolean isMacLeopard = isMacOS && System.getProperty("os.version").startsWith("10.5");

	public static final boolean isMacSnowLeopard = isMacOS && System.getProperty("os.version").startsWith("10.6");

	/**
	 * @return the domains offered at login: the computer's own domain first
	 */
	public static String[] getDomainList() {
		Map<String, String> env = System.getenv();
		String domain = env.get("USERDOMAIN");
		String computer = env.get("COMPUTERNAME");
		// Without USERDOMAIN, or when it is just the computer's name, only one entry is offered; a
		// missing computer name becomes "".
		if (domain == null || domain.equalsIgnoreCase(computer)) {
			return new String[] {computer == null ? "" : computer};
		}
		return new String[] {domain, computer};
	}

	/**
	 * @return true on the Unix-like systems (Mac OS, and Linux here), whose paths and files the callers handle alike;
	 *         false on Windows
	 */
	public static boolean isMac() {
		// True on every system that is not Windows, not only on Mac OS.
		return !isWin32;
	}

	/**
	 * @return the domain of the user running the program, as offered first at login
	 */
	public static String getUserDomain() {
		// getDomainList never returns an empty array, so the first entry always exists.
		return getDomainList()[0];
	}

	/**
	 * Checks, before a change is made, that the logged-in user is still enabled in the database and has a role; tells
	 * the user otherwise.
	 *
	 * @return true when the user may go on
	 */
	public static boolean isValidUser() {
		UserInfo user = MostUsedBeans.getUserInfo();
		// Element 1 of the stored domain data is the enabled flag; a user without id is treated as
		// unknown.
		String[] domainAndEnabled = user.getId() == null ? null : (String[]) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("UserDao").getEntityData(user.getId(), "USER_DOMAIN", null);
		// parseBoolean is true only for "true" in any case, so a missing or other value counts as
		// disabled.
		if (domainAndEnabled == null || !Boolean.parseBoolean(domainAndEnabled[1])) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150224), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Checked only after the user is known to be enabled, so each case gets its own message.
		if (user.getRole() == null) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150223), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
