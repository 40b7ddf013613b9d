/*
 * Builds a left-aligned flow panel from a map of components to their event listeners. It wires
 * each listener onto its component and, for combo boxes, preselects the analysis method stored in
 * the sample properties of the data file. Callers set the map and the data file through the
 * setters, then call createUI(), which registers every listener first and then adds each
 * component. The map is shared state read by both createUI() and addListeners(), so it must be set
 * before createUI() runs.
 */
package com.telvizo.genepanel.ui.wfpanel.component;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The Class WizardAnalysisPanel.
 * This is a common panel for Tumor,AIO or Trio analysis data
 * 
 *
 */
public class WizardAnalysisPanel extends GPRPanel implements IBasicPanel {

    private static final long serialVersionUID = 4900797091997894632L;

    /** The component with listeners. */
    private HashMap<JComponent, ArrayList<EventListener>> componentWithListeners;

    /** The data file. */
    private AbstractSureCallDataFile dataFile;

    /**
     * Create UI.
     *
     * @return the j component
     */
    @Override
    public JComponent createUI() {
        // Gaps are 5 pixels horizontally and vertically; components are added in the map's key
        // iteration order, which a HashMap does not tie to insertion order.
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        this.addListeners();
        for (JComponent component : componentWithListeners.keySet()) {
			String analysisMethod = null;
			// Only combo boxes get a preselected value, read from the property key that matches
			// the data file's subtype (Tumor, AIO or Trio).
			if (component instanceof JComboBox<?>) {
				// Selects the analysis method for the selected sample
				if (dataFile instanceof TumorSureCallDataFile) {
					analysisMethod = (String) ((TumorSureCallDataFile) dataFile).getSampleProperties().get(
							"TUMOR_NORMAL_ANALYSIS_METHOD");
				} else if (dataFile instanceof AIOSureCallDataFile) {
					analysisMethod = (String) ((AIOSureCallDataFile) dataFile).getSampleProperties().get(
							"AIO_ANALYSIS_METHOD");

				} else if (dataFile instanceof TrioSureCallDataFile) {
					analysisMethod = (String) ((TrioSureCallDataFile) dataFile).getSampleProperties().get(
							"TRIO_ANALYSIS_METHOD");
				}
				((JComboBox<String>) component).setSelectedItem(analysisMethod);
			}
			this.add(component);
		}
        // Returns the panel itself, so the caller gets back the same instance it configured.
        return this;
    }

    /**
     * Adds the listeners.
     */
    private void addListeners() {
        for (Map.Entry<JComponent, ArrayList<EventListener>> component : componentWithListeners
                .entrySet()) {
            JComponent key = component.getKey();
            ArrayList<EventListener> value = component.getValue();
            // A component mapped to a null list gets no listeners but is still added by
            // createUI().
            if (value != null) {
                for (EventListener listener : value) {
                   // Each listener is handled by the first listener type it implements and is
                   // registered only if the component supports it: action listeners on buttons,
                   // item listeners on combo boxes, focus listeners on any component; any other
                   // pairing is skipped.
                   if (listener instanceof ActionListener) {
                        if (key instanceof AbstractButton) {
                            ((AbstractButton) key)
                                    .addActionListener((ActionListener) listener);
                        }
                    } else if (listener instanceof ItemListener) {
                        if (key instanceof JComboBox<?>) {
                            ((JComboBox<?>) key)
                                    .addItemListener((ItemListener) listener);
                        }
                    } else if (listener instanceof FocusListener) {
                        key.addFocusListener((FocusListener) listener);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent createUI(String eventListeners) {
        return null;
    }

    /**
     * Gets the component with listeners.
     * 
     * @return the component with listeners
     */
    public HashMap<JComponent, ArrayList<EventListener>> getComponentWithListeners() {
        return componentWithListeners;
    }

    /**
     * Sets the component with listeners.
     * 
     * @param componentWithListeners
     *            the new component with listeners
     */
    public void setComponentWithListeners(
            HashMap<JComponent, ArrayList<EventListener>> componentWithListeners) {
        // The map is kept by reference, so changes the caller makes to it are seen by the next
        // createUI() call.
        this.componentWithListeners = componentWithListeners;
    }

    /**
     * Gets the data file.
     * 
     * @return the data file
     */
    public AbstractSureCallDataFile getDataFile() {
        return dataFile;
    }

    /**
     * Sets the data file.
     * 
     * @param dataFile
     *            the new data file
     */
    public void setDataFile(AbstractSureCallDataFile dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent createUI(String label, boolean isHeader, boolean isNumber) {
        return null;
    }

}
