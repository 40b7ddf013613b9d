package com.telvizo.genepanel.ui.license;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;

import org.apache.log4j.Logger;

/**
 * LicenseValidator class handles validation of license by using FlexLm Library
 * methods and logic to authenticate license
 */
public class LicenseValidator {

	final protected static Logger logger = Logger
			.getLogger(LicenseValidator.class);

	/**
	 * Error Message stating reason for failure of license authentication.
	 */
	private static String errMessage;

	/**
	 * getErrMessage will return the license authentication failure message
	 * 
	 * @return the errMessage
	 */
	public static String getErrMessage() {
		// Set only on failure, so a message from an earlier failure remains after a later success.
		return errMessage;
	}

	/**
	 * setErrMessage method sets error message if exception occurs during flex
	 * license reading.
	 * 
	 * @param errMessage
	 *            the errMessage to set
	 */
	private static void setErrMessage(final String errMessage) {
		LicenseValidator.errMessage = errMessage;
	}


	/**
	 * Builds the FlexLm license from the configured license file for the
	 * current feature specifier name.
	 * 
	 * @return
	 * @throws FlexlmException
	 */
	public static License getLicense() throws FlexlmException {

		// Message 150589 is the license file path, the same one the dialog writes.
		String name = Messages.getMessage(150589);
		logger.debug("License validation:" + name);

		FeatureSpecifier l_FeatureSpec = null;

		// The feature name depends on the IS_NOT_RELEASED_VERSION property.
		l_FeatureSpec = new FeatureSpecifier(
				getFeatureSpecifierName(), "2013.0920");

		// A new License is built on each call, so every validation rereads the file.
		final License license = new License(l_FeatureSpec, name,
				new MyVendorInfo(), null);
		return license;

	}

	/**
	 * Checks out and checks in the license to verify that it is valid; on
	 * failure the error message is set.
	 * 
	 * @return isValidLicense
	 * 
	 */
	public static boolean isLicenseisValid() {
		// Always false; used as the failure return value.
		final boolean isValidLicense = false;
		try {
			final License license = getLicense();
			// The license is checked out and at once checked in, so validity is tested without
			// keeping a seat.
			license.checkout(1);
			logger.debug("License checkout");
			license.checkin();
			logger.debug("License checkin");
		} catch (final FlexlmException e) {
			logger.error("Flexlm Exception");
			setErrMessage(getErrorMessageDescription(e.getMessage()));
			logger.error(getErrMessage());
			return isValidLicense;
		}
		logger.debug("License Verified");
		return true;
	}

	/**
	 * Returns the Error Message depending on the Flex LM exception message.
	 * 
	 * @param flexErrorCode
	 * @return errMsg
	 */
	private static String getErrorMessageDescription(final String flexErrorCode) {
		// Default text. A null or empty exception message keeps it. Message 150824 is appended to
		// every variant.
		String errMsg = Messages.getMessage(150817) +
				Messages.getMessage(150824);
		if ((flexErrorCode != null) && !flexErrorCode.isEmpty()) {
			// Matches substrings of the exception message against localized texts; the first match
			// wins.
			if (flexErrorCode.contains(Messages
					.getMessage(150818))) {
				errMsg = Messages
						.getMessage(150819) +
						Messages.getMessage(150824);
			} else if (flexErrorCode.contains(Messages
					.getMessage(150820))) {
				errMsg = Messages
						.getMessage(150821) +
						Messages.getMessage(150824);
			} else if (flexErrorCode.contains(Messages
					.getMessage(150822))) {
				errMsg = Messages
						.getMessage(150823) +
						Messages.getMessage(150824);
			} else {
				errMsg = Messages
						.getMessage(150817) +
						Messages.getMessage(150824);
			}
		}
		return errMsg;
	}

	public static String getFeatureSpecifierName() {
		String val = PipelineUtil.getProperty("IS_NOT_RELEASED_VERSION");
		// Only "true", trimmed and in any letter case, selects the eval feature. A missing or
		// other value selects the permanent one.
		if (val != null && val.trim().equalsIgnoreCase("true")) {
			return "SureCall_eval";
		}
		return "SureCall_permanent";
	}

}
