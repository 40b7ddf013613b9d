package com.telvizo.framework.component;

import java.util.Map;

/**
 * A settings page that keeps, for each setting, its saved value and its value in the page
 * ({old, new}), to tell whether the page holds unsaved changes.
 */
public interface IOldNewValuesValidate {

	/**
	 * @return setting key → {old value, new value}
	 */
	Map<String, String[]> getValues();

	/**
	 * @return {value, value}: a setting whose page value is still the saved one
	 */
	default String[] createOldNewValues(String value) {
		return new String[] {value, value};
	}

	/**
	 * Records the page value of a setting.
	 */
	default void setValues(String key, String newValue) {
		String[] oldNew = getValues().get(key);
		if (oldNew == null) {
			// A key with no saved value gets a null old value, so it counts as a change unless the
			// new value is empty.
			getValues().put(key, new String[] {null, newValue});
		} else {
			// The array is changed in place, and the saved value stays.
			oldNew[1] = newValue;
		}
	}

	/**
	 * @return true when a page value differs from its saved value
	 */
	default boolean isPageDirty() {
		for (String[] oldNew : getValues().values()) {
			// Null and "" count as equal, so a null saved value and an empty field are not a
			// change.
			String oldValue = oldNew[0] == null ? "" : oldNew[0];
			String newValue = oldNew[1] == null ? "" : oldNew[1];
			if (!oldValue.equals(newValue)) {
				return true;
			}
		}
		return false;
	}
}
