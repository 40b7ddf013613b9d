package com.telvizo.auth.utility;

import java.util.Map;

/**
 * Operating system facts and the sign-in domains that the login uses.
 */
public class AuthUtility {

	private static final String OS_NAME = System.getProperty("os.name");

	public static final boolean isWin32 = OS_NAME.startsWith("Windows");

	public static final boolean isMacOS = OS_NAME.startsWith("Mac");

	public static final boolean isMacLeopard = isMacOS && System.getProperty("os.version").startsWith("10.5");

	public static final boolean isMacSnowLeopard = isMacOS && System.getProperty("os.version").startsWith("10.6");

	/**
	 * @return the domains offered at login: the computer's own domain first
	 */
	public static String[] getDomainList() {
		Map<String, String> env = System.getenv();
		String domain = env.get("USERDOMAIN");
		String computer = env.get("COMPUTERNAME");
		if (domain == null || domain.equalsIgnoreCase(computer)) {
			return new String[] {computer == null ? "" : computer};
		}
		return new String[] {domain, computer};
	}
}
