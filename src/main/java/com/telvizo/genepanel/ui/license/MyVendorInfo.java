/*
 * Supplies the licensing library with vendor details: a fixed vendor name, a public key chosen by
 * signature algorithm number, seed and key arrays, and a default strength of 2. LicenseValidator
 * passes a new instance each time it builds a License.
 */
package com.telvizo.genepanel.ui.license;

import com.macrovision.flexlm.FlexlmConstants;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;
import com.macrovision.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

class MyVendorInfo extends VendorInfo implements FlexlmConstants {

	/** Creates a new instance of MyVendorInfo */
	public MyVendorInfo() throws FlexlmException {
		super();
	}

	@Override
	public String getVendorName() {
		return "agilent";
	}

	@Override
	public PublicKey getPublicKey(final int alg) {
		// Algorithms 2, 3 and 4 each pair the vendor name with their own fixed key string; any
		// other number returns null.
		switch (alg) {
		case 2:
			return new FlexlmPublicKey(
					getVendorName(),
					"649971221A72EBE00C9E7F1C1AC9E2F4");
		case 3:
			return new FlexlmPublicKey(
					getVendorName(),
					"63998C31A896D098C4B880F3043E1ADDE7CFE3C15AAF");
		case 4:
			return new FlexlmPublicKey(
					getVendorName(),
					"6310D92AFE33B9B288C2EBA78F5B406306D4E0C78FB1E011D1F410CE59813D");
		}
		return null;
	}

	@Override
	public int[] getEncryptionSeeds() {
		return new int[] { 0x00000000, 0x00000000 };
	}

	@Override
	public int[] getVendorKeys() {
		return new int[] { 0x00000000, 0x00000000, 0x00000000, 0x00000000 };
	}

	@Override
	public int[] getCroKeys() {
		return new int[] { 0x00000000, 0x00000000 };
	}

	@Override
	public int getDefaultStrength() {
		return 2;
	}
}
