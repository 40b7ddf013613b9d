package com.telvizo.genepanel.ui.wfpanel.component;

import javax.swing.JComponent;

/**
 * Interface to create panels.
 * 
 * 
 */
public interface IBasicPanel
{
    /**
     * Creates the UI.
     * 
     * @return the j component
     */
    JComponent createUI();

    /**
     * Creates the UI.
     * 
     * @param eventListeners
     *            the event listeners
     * @return the j component
     */
    JComponent createUI(String eventListeners);

    /**
     * Creates the UI.
     * 
     * @param label
     *            the label
     * @param isHeader
     *            the is header
     * @param isNumber
     *            the is number
     * @return the j component
     */
    JComponent createUI(String label, boolean isHeader, boolean isNumber);
}
