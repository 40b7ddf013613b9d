package com.telvizo.framework.command;

import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;

/**
 * The context a command runs with: the parameters given by its caller, and what its work puts back.
 */
public class CommandContext extends ContextBase {

	private static final long serialVersionUID = 1L;

	public CommandContext(Map<?, ?> parameters) {
		// A null map gives an empty context; the caller's map itself is not kept.
		if (parameters != null) {
			putAll(parameters);
		}
	}
}
