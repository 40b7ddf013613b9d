/*
 * Checks at startup that the common storage directories are writable, and stops or warns the user
 * when they are not. init first resolves the default storage path, trying the database attribute
 * and then the pipeline property. If neither path is writable, it shows an error dialog and exits.
 * It then collects the network paths from the DAO that are not writable and asks through a yes/no
 * dialog whether to continue; answering No exits. The paths found are kept in fields exposed by
 * getters, and those fields are filled only as a side effect of the check methods.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.component.IComponent;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <b>DESCRIPTION: </b>
 * <p>
 *     This class is used for common storage accessibility check 
 *    
 */

public class CommonStorageAccessibility implements IComponent {

    /**
     * Both fields are set when the object is built, so the factory must be ready before this
     * component is created.
     */
    private IGPRFactory instance = MostUsedBeans.getIgprFactoryInstance();
    private IGPREntityDao dao = instance.getGPREntityDao("CommonStorageDao");
    
    private String defaultCommonStorage;
    private String currentCommonStorage;
    /**
     * Holds only the network paths that failed the writable check, not every path.
     */
    private List<String> distributedCommonStorage;
    /**
     * Stays null unless the distributed check fails, which is why init tests for null before using
     * it.
     */
    private List<String> warningMessageList;
  
    @Override
    public void init() {
        if (!isDefaultCommonStorageAccessible()) {
            showMessageDialog(Messages.applyPattern(152214, new Object[]{getDefaultCommonStorage()}),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE, false);
            // The error dialog blocks until it is dismissed, so the process exits with status 1
            // only after the user has seen the message.
            Runtime.getRuntime().exit(1);
        }
       
        if(!isDistributedCommonStorageAccessible()){
            warningMessageList = new ArrayList<>();
            warningMessageList.add(Messages.applyPattern(152215, new Object[]{String.join("\n",
                            getDistributedCommonStorage())}));
        }
        
        if(warningMessageList != null && !warningMessageList.isEmpty()){
            // The closing message is appended after the path list, so it always shows last in the
            // dialog.
            warningMessageList.add(Messages.getMessage(152216));
            // Closing the dialog window returns CLOSED_OPTION rather than NO_OPTION, so only an
            // explicit No ends the process.
            if(showMessageDialog(String.join("\n\n",warningMessageList),Messages.getMessage(150594),
                    JOptionPane.YES_NO_OPTION, true) == JOptionPane.NO_OPTION){
                Runtime.getRuntime().exit(1);
            }
        }
    }
    
    /**
     * type is a message type when confirm is false and an option type when confirm is true;
     * without confirm the method returns -1.
     */
    public static int showMessageDialog(String msg, String title, int type, boolean confirm) {
        // A throwaway always-on-top frame, shown and then hidden, is used as the owner of the
        // dialog instead of passing no parent.
        JFrame frame = new JFrame();
        frame.setAlwaysOnTop(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        frame.setVisible(false);
        
        if (confirm) {
            return JOptionPane.showConfirmDialog(frame, msg, title, type);
        } else {
            JOptionPane.showMessageDialog(frame, msg, title, type);
        }
        
        return -1;
    }
    
    public boolean isDefaultCommonStorageAccessible() {
        boolean isAccessible = false;
        try {
            // The database value wins when it is non-empty and writable; otherwise the property
            // value below overwrites the field.
            defaultCommonStorage = (String) dao.getEntityData("COMMON_STORAGE_DIR", "GET_DB_ATTRI_VALUE", null);
            if(defaultCommonStorage != null && !defaultCommonStorage.isEmpty()){
                isAccessible = isCommonStorageAccessible(defaultCommonStorage);
            }
            
            if(!isAccessible){
                defaultCommonStorage = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
                // If the property is missing, Paths.get fails on null and the catch leaves the
                // result false.
                isAccessible = isCommonStorageAccessible(defaultCommonStorage);
            }
        } catch (Exception e) {
            // Any failure, from the DAO or the path lookup, makes the check report not accessible.
            e.printStackTrace();
        }

        return isAccessible;
    }
    
    @SuppressWarnings("unused")
    private boolean isCurrentCommonStorageAccessible(){
        try {
            // The current storage field is filled only by this method.
            currentCommonStorage = (String) dao.getEntityData(null, "SELECT_CURRENT_COMMON_STORAGE", null);
            if(currentCommonStorage != null && !currentCommonStorage.isEmpty()){
                return isCommonStorageAccessible(currentCommonStorage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    
    public boolean isDistributedCommonStorageAccessible() {
        try {
            @SuppressWarnings("unchecked")
            List<String> paths = (List<String>) dao.getEntityData(null, "SELECT_ALL_NETWORK_PATH", null);
            // Keeps only the paths that fail the check; for example, paths [A, B] with only B not
            // writable give [B] and a false result. A null result from the DAO throws here and is
            // handled by the catch.
            distributedCommonStorage = paths.parallelStream()
                    .filter(path -> !isCommonStorageAccessible(path))
                    .collect(Collectors.toList());
            
            // An empty list means every path was writable.
            if(distributedCommonStorage == null || distributedCommonStorage.isEmpty()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the list is empty, so the warning in init names no paths but is
            // still shown.
            distributedCommonStorage = new ArrayList<>();
        }

        return false;
    }
    
    public static boolean isCommonStorageAccessible(String commonStorage){
       // Files.isWritable is false for a path that does not exist as well as for one the JVM
       // cannot write to.
       return Files.isWritable(Paths.get(commonStorage));
    }

    public String getDefaultCommonStorage() {
        return defaultCommonStorage;
    }

    public String getCurrentCommonStorage() {
        return currentCommonStorage;
    }

    public List<String> getDistributedCommonStorage() {
        return distributedCommonStorage;
    }
    
    public List<String> getWarningMessageList(){
        return warningMessageList;
    }

   
}
