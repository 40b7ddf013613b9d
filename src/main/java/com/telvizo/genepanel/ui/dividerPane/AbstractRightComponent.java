package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;

public abstract class AbstractRightComponent extends TabPanel {

	private static final long serialVersionUID = 1L;
}
