// Stand-in for JIDE's commercial Lm (not served by any registry): JIDE's registration call. The stand-in
// components need no licence, so verifyLicense records nothing and makes no key.
package com.jidesoft.utils;

public class Lm {

	public static void verifyLicense(String companyName, String projectName, String licenseKey) {
	}
}
