/*
 * Shows the job console view for the currently selected reference, but only when that reference's
 * job folder contains jobInput.json. refresh(Context) stores the selected entity and rebuilds the
 * tab, or clears it and marks it uninitialized after a deletion. The no-argument refresh, bound to
 * the refresh button, rebuilds the tab with the stored reference.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.ui.viewer.JobConsoleViewer;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;

public class JobConsoleViewerTabPanel extends TabPanel{
    private static final long serialVersionUID = 1L;
    private ReferenceFile reference;
    private GPRButton refreshButton;
    
    public JobConsoleViewerTabPanel(String name, String title, String toolTip) {
        super(name, title, toolTip);
    }
    
    @Override
    @Action
    public void refresh(){
        this.removeAll();
        init();
        this.updateUI();
    }
    
    /**
     * Puts the viewer in row 0, filling the width, and the refresh button at the bottom right in
     * row 1. If the folder cannot be read, the error is printed and the tab stays empty.
     */
    public void init() {
        try {
            if(isJsonAvailable()){
                setLayout(new GridBagLayout());
                refreshButton = new GPRButton();
                ApplicationContext context = Application.getInstance().getContext();
                refreshButton.setAction(context.getActionMap(this).get("refresh"));
                refreshButton.setText(Messages.getMessage(150135));
                this.add(new JobConsoleViewer().getTabPanel(reference), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 0), 0, 0));
                this.add(refreshButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            }
        } catch (SCDataNotAccessibleException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void callSaveOnDirty() {

    }

    /**
     * Ready when no reference is set or its jobInput.json exists; an access error makes it not
     * ready.
     */
    public boolean isTabReady() {
        try {
            return (reference == null || isJsonAvailable());
        } catch (SCDataNotAccessibleException e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    private boolean isJsonAvailable() throws SCDataNotAccessibleException{
        if(reference != null){
            File json = new File(ReferenceUtil.getReferenceJobFolderPath(reference), "jobInput.json");
            if(json.exists())
                return true;
        }
        
        return false;
    }
    
    /**
     * A null context is ignored. The stored reference is replaced even by null; when the reference
     * is null and no deletion is flagged, the existing contents stay on screen.
     */
    public void refresh(Context context) {
        if(context == null)
            return;
        ReferenceFile ref = (ReferenceFile) context.get("CURRENT_ENTITY");
        Boolean deleted = (Boolean) context.get("REFERENCE_DELETE_SUUCCESSFULLY"); 
                
        reference = ref;
        
        if(ref != null){
            removeAll();
            init();
            updateUI();
        }
        else if(deleted != null && deleted.booleanValue()){
            removeAll();
            updateUI();
            setTabInitilized(false);
        }
    }

}
