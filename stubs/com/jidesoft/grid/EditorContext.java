// Stand-in for JIDE's commercial EditorContext (not served by any registry): names the kind of cell editor
// and renderer that JideTable.getEditorContextAt asks for.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {

	private static final long serialVersionUID = 1L;

	public EditorContext(String name) {
		super(name);
	}
}
