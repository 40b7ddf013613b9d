// Stand-in for FlexLM's FeatureSpecifier (not served by any registry): the name and version of the feature
// a License asks the licence server for.
package com.macrovision.flexlm;

public class FeatureSpecifier {

	private final String name;
	private final String version;

	public FeatureSpecifier(String name, String version) {
		this.name = name;
		this.version = version;
	}

	@Override
	public String toString() {
		return name + " " + version;
	}
}
