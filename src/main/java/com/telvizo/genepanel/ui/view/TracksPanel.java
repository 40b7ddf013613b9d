/*
 * Tab panel that only passes its key, name and title to TabPanel; its init, refresh and save hooks
 * do nothing.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;

public class TracksPanel extends TabPanel {

    private static final long serialVersionUID = 1L;

    public TracksPanel(String key, String name, String title) {
	super(key, name, title);

    }

    public void init() {


    }

    @Override
    public void refresh() {

    }

    @Override
    public void callSaveOnDirty() {


    }

}
