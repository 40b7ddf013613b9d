/*
 * Checks that the genome reference files needed by analysis types 2 and 3 exist, and shows the
 * user the missing ones. The injected validation map gives each genome build a map from file-path
 * pattern to flag. `updateGenomeReferenceFilesMap` copies one build's entry, using "hg19" when the
 * build is blank. It resolves the "COMMON_STORAGE_DIR" placeholder from `PipelineUtil` and flags
 * each path whose file does not exist. `getErrorMessage` turns the flagged paths into text, and
 * `getMessagePanel` shows it. `setFileValidationMap` must run before any check.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class FileValidator {
    /**
     * The outer key is a genome build name. Inner flags are only ever set to true, so an inner
     * value already true is reported as missing whatever is on disk.
     */
    private HashMap<String, HashMap<String, Boolean>> fileValidationMap;

    public boolean checkGenomeReferenceFiles(int sampleAnalysisReportSelected, String genomeBuild) {

        boolean filesDoesnotExists = false;
        String errorMsg = null;
        // Only analysis types 2 and 3 need the genome reference files
        if (sampleAnalysisReportSelected != 2 && sampleAnalysisReportSelected != 3) {
            return true;
        }
        HashMap<String, Boolean> designNameFileExistmap = updateGenomeReferenceFilesMap(genomeBuild);
        errorMsg = getErrorMessage(designNameFileExistmap);
        // An empty message means no path was flagged.
        if (errorMsg.isEmpty()) {
            return true;
        }
        // The call blocks on the error dialog, then returns false.
        getMessagePanel(errorMsg);
        return filesDoesnotExists;
    }

    public void getMessagePanel(String errorMsg) {
        // Messages under 500 characters go in a plain dialog. Longer ones show one missing path
        // per row in a scroll pane.
        if (errorMsg.length() < 500) {
            JOptionPane.showMessageDialog(null, errorMsg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
        } else {
            JList designNameList = new JList(errorMsg.split("\n"));
            JScrollPane scrollPane = new JScrollPane(designNameList);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            JOptionPane.showMessageDialog(null, scrollPane, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
        }
    }

    public HashMap<String, Boolean> updateGenomeReferenceFilesMap(String genomeBuild) {
        HashMap<String, Boolean> designNameFileExistmap = null;
        designNameFileExistmap = new HashMap<String, Boolean>();
        // The map is copied, so flagging never changes the injected data. The map must contain
        // "hg19", since `putAll(null)` throws.
        designNameFileExistmap.putAll(this.fileValidationMap.get("hg19"));

        // A non-blank build replaces the default. That build must be a key in the map for the same
        // reason.
        if ((genomeBuild != null) && !genomeBuild.trim().isEmpty()) {
            designNameFileExistmap.clear();
            designNameFileExistmap.putAll(this.fileValidationMap.get(genomeBuild));
        }
        // Mark every file that cannot be found
        for (String str : designNameFileExistmap.keySet()) {
            String filePath = str;
            // Example: with the property set to "/data", "COMMON_STORAGE_DIR/ref/a.fa" is checked
            // as "/data/ref/a.fa". Without the property, the literal path is checked.
            if (str.contains("COMMON_STORAGE_DIR")) {
                String commonStorageDirValue = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
                if (commonStorageDirValue != null) {
                    filePath = str.replace("COMMON_STORAGE_DIR", commonStorageDirValue);
                }
            }
            File file = new File(filePath);
            if (!file.exists()) {
                // The key keeps its placeholder. Writing to an existing key does not change the
                // map's structure, so iterating its key set stays valid.
                designNameFileExistmap.put(str, true);
            }
        }
        return designNameFileExistmap;
    }

    public String getErrorMessage(HashMap<String, Boolean> designNameFileExistmap) {
        String errorMsg = "";
        if (designNameFileExistmap.containsValue(true)) {

            for (String str : designNameFileExistmap.keySet()) {
                // Each flagged path adds one line, "path message". The order follows `HashMap`
                // iteration, which is unspecified.
                if (designNameFileExistmap.get(str).equals(true))
                    errorMsg += str + " " + Messages.getMessage(151254) + "\n";
            }
        }
        // The placeholder is resolved again here, so the user sees the real directory.
        if (errorMsg.contains("COMMON_STORAGE_DIR")) {
            String commonStorageDirValue = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
            if (commonStorageDirValue != null) {
                errorMsg = errorMsg.replace("COMMON_STORAGE_DIR", commonStorageDirValue);
            }
        }
        return errorMsg;
    }

    public HashMap<String, HashMap<String, Boolean>> getFileValidationMap() {
        return fileValidationMap;
    }

    public void setFileValidationMap(HashMap<String, HashMap<String, Boolean>> fileValidationMap) {
        this.fileValidationMap = fileValidationMap;
    }
}
