/*
 * Holds a named navigator as an ordered list of step groups. Both fields come from the constructor
 * or the setters, and the list is stored and returned as the same reference, with no copy made.
 */
package com.telvizo.genepanel.ui.navigator;

import java.util.List;

public class Navigator {

	String name;
	List<NavigatorStepGroupElement> groupElements; // Steps

	public Navigator() {
		super();
	}

	public Navigator(String name, List<NavigatorStepGroupElement> groupElements) {
		super();
		this.name = name;
		this.groupElements = groupElements;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NavigatorStepGroupElement> getGroupElements() {
		return groupElements;
	}

	public void setGroupElements(List<NavigatorStepGroupElement> groupElements) {
		this.groupElements = groupElements;
	}

}
