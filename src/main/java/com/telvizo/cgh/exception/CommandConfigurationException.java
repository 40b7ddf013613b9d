/*
 * Checked exception that carries only a caller-supplied detail message, with no error code or
 * wrapped source.
 */
package com.telvizo.cgh.exception;

public class CommandConfigurationException extends Exception {

    private static final long serialVersionUID = -5086829641268969339L;

    /**
     * @param message the detail message
     */
    public CommandConfigurationException(String message) {
        super(message);
    }

}
