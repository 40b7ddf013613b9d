// Stand-in for FlexLM's FlexlmPublicKey (not served by any registry): the vendor's public key, which the
// licence server stand-in never uses: it verifies nothing with it and makes no key.
package com.macrovision.flexlm.misc;

import java.security.PublicKey;

public class FlexlmPublicKey implements PublicKey {

	private static final long serialVersionUID = 1L;

	public FlexlmPublicKey(String vendorName, String keyText) {
	}

	public String getAlgorithm() {
		return "FLEXlm";
	}

	/** No encoded form: the stand-in never uses the key. */
	public String getFormat() {
		return null;
	}

	public byte[] getEncoded() {
		return null;
	}
}
