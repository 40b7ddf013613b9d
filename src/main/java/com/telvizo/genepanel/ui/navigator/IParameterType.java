/*
 * String names for parameter value types, the same words that Parameter.validate compares its type
 * against.
 */
package com.telvizo.genepanel.ui.navigator;

public interface IParameterType {

	String INTEGER = "Integer";

	String FLOAT = "Float";

	String BOOLEAN = "Boolean";

	String STRING = "String";

	String DOUBLE = "Double";
}
