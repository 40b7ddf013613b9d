// Stand-in for FlexLM's FlexlmException (not served by any registry): the refusal that the licence server
// stand-in throws on every checkout.
package com.macrovision.flexlm;

public class FlexlmException extends Exception {

	private static final long serialVersionUID = 1L;

	public FlexlmException(String message) {
		super(message);
	}
}
