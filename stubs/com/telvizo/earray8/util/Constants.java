/*
 * Part of the stand-in for the client of Agilent's SureDesign web service (com.telvizo.earray8), which can't be had:
 * the versions of the service's API and its application types, as the callers name them.
 */
package com.telvizo.earray8.util;

public class Constants {

	public enum SD_APIVERSION {
		V1, V2, V3
	}

	/** Application types of the designs. */
	public static final class SD_APPLICATIONTYPE {
		public static final String HaloPlex = "HaloPlex";

		public static final String TargetEnrichment = "TargetEnrichment";

		private SD_APPLICATIONTYPE() {
		}
	}
}
