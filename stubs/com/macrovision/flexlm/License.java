// Stand-in for FlexLM's License (not served by any registry): the licence server. There is none, so checkout
// always throws a FlexlmException with a refusal message and no licence ever passes the check.
package com.macrovision.flexlm;

public class License {

	private final FeatureSpecifier featureSpecifier;

	/** The expiry data of a checked-out feature. */
	public interface Feature {
		int daysUntilExpiration();

		String getExpirationDate();
	}

	/** The fourth argument (the program passes null) is not used. */
	public License(FeatureSpecifier featureSpecifier, String licensePath, VendorInfo vendorInfo, Object options)
			throws FlexlmException {
		this.featureSpecifier = featureSpecifier;
	}

	/** Always refuses: no licence server serves the feature. */
	public void checkout(int count) throws FlexlmException {
		throw new FlexlmException("Checkout of " + featureSpecifier
				+ " refused: no license server is available for this feature");
	}

	/** Nothing was checked out, so nothing is returned. */
	public void checkin() {
	}

	/** Only a checked-out licence has a feature, and checkout always fails. */
	public Feature getFeature() throws FlexlmException {
		throw new FlexlmException("No feature of " + featureSpecifier + " is checked out");
	}
}
