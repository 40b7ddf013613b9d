// Stand-in for FlexLM's VendorInfo (not served by any registry): the vendor's name, keys and seeds, which the
// program's subclass supplies. The licence server stand-in checks nothing with them.
package com.macrovision.flexlm;

import java.security.PublicKey;

public abstract class VendorInfo {

	public VendorInfo() throws FlexlmException {
	}

	public abstract String getVendorName();

	public abstract PublicKey getPublicKey(int alg);

	public abstract int[] getEncryptionSeeds();

	public abstract int[] getVendorKeys();

	public abstract int[] getCroKeys();

	public abstract int getDefaultStrength();
}
