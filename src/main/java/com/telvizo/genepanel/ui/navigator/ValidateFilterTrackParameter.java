/*
 * Checks the filter track name under this parameter's key against the Track records and rewrites
 * the folder-path entry and FILTER_TRACK_FLAG in both the current and the new map. A value with as
 * many comma slots as the default is checked per genome build. A three-slot value with a different
 * slot count takes its first slot as the hg19 name. Anything else is looked up whole as one track.
 * Unknown names are cleared to the default and reported as not found; blank or default values
 * reset and pass.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Validate the filter track to be applied.
 *
 */
public class ValidateFilterTrackParameter extends Parameter{
    /**
     * Assigned by each validate call and read by resetKeys, which needs validate to have run
     * first.
     */
    private HashMap<String, String> paramMap = null;
    private HashMap<String,String> newParamMap = null;

    @Override
    public IValidate.validationType validate(Object params, Object newparams) {
        paramMap = (HashMap<String, String>) params;
        newParamMap = (HashMap<String, String>) newparams;
        if (paramMap != null && paramMap.get(getKey()) != null) {
            // The folder-path key is rewritten while the track name is checked, so an instance
            // bound to that key passes unchanged.
            if(getKey().equals(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER))
                return IValidate.validationType.VADIATION_PASSED;
            String[] values = paramMap.get(getKey()).split(",");
            String[] defaults = getDefaultValue().split(",");

            // For example, with a two-slot default, "A,B" is checked here, while the default
            // itself goes to the reset branch below.
            if (values != null && values.length > 0 && values.length == defaults.length && !paramMap.get(getKey()).trim().equals(getDefaultValue().trim())) {
                boolean not_found = false;
                String genomeBuild = "hg19";
                for (int i = 0; i < values.length; i++) {
                    // Slot 1 and later use hg38; the name is re-read from paramMap, which earlier
                    // iterations may have rewritten.
                    if (i == 1) genomeBuild = "hg38";
                    String trackName = GenomeBuildUtil.getValueForGenomeBuild(paramMap.get(getKey()), genomeBuild);
                    String f = "";

                    // This branch makes no owner or folder check, so any track found for the build
                    // is accepted.
                    Track t = Track.getTrackByName(trackName,genomeBuild);
                    if (t == null) {
                            // The same slot is blanked in the name and folder-path entries; only a
                            // non-blank name marks the result as not found.
                            String newStrName = updateCommaSeparatedValue(paramMap.get(getKey()), i, "", getDefaultValue());
                            String newStrFilePath = updateCommaSeparatedValue(paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER), i, "", getDefaultValue());
                            paramMap.put(getKey(), newStrName);
                            newParamMap.put(getKey(), newStrName);
                            paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                            newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                            if (!trackName.trim().equals("")) not_found = true;
                    } else {
                        paramMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                        newParamMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                        if (t != null) {
                            // The slot receives the track's saved file path, not the folder path
                            // used in the single-name branch.
                            String newStrFilePath = updateCommaSeparatedValue(paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER), i, t.getSavedTrackFilePath(), getDefaultValue());
                            paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                            newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                        }
                    }

                }
                // Returning here skips the recomputation below, so the flag keeps whatever the
                // loop set.
                if (not_found) return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
                paramMap.put(IParameters.FILTER_TRACK_FLAG, "false");
                // The flag ends true only when verifyMultiValuedColumns rejects the final name
                // value against the default.
                if (!GenomeBuildUtil.verifyMultiValuedColumns(paramMap.get(getKey()).trim(), getDefaultValue())) {
                    paramMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                    newParamMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                }
                return IValidate.validationType.VADIATION_PASSED;
            } else if (paramMap.get(getKey()).contains(",") && paramMap.get(getKey()).trim().equals(getDefaultValue().trim())) {
                // The result of resetKeys is ignored; execution continues to the final
                // VADIATION_PASSED.
                resetKeys();
            } else if (paramMap.get(getKey()).contains(",") && paramMap.get(getKey()).split(",").length == 3) {
                // Only the first slot is used, read for hg19; if it yields nothing, the entries
                // are reset and the call passes.
                String genomeBuiild = GenomeBuildUtil.getValueForGenomeBuild(paramMap.get(getKey()).split(",")[0], "hg19");
                if (genomeBuiild == null || genomeBuiild.trim().isEmpty()) {
                    paramMap.put(getKey(), getDefaultValue());
                    newParamMap.put(getKey(), getDefaultValue());
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    paramMap.put(IParameters.FILTER_TRACK_FLAG, "false");
                    newParamMap.put(IParameters.FILTER_TRACK_FLAG, "false");
                    return IValidate.validationType.VADIATION_PASSED;
                }

                // The track is looked up with a null build; when found, its name and file path are
                // written at index 0 over the default value and the flag is set true.
                Track tr = Track.getTrackByName(genomeBuiild, null);
                if (tr != null) {
                    String newStrName = updateCommaSeparatedValue(getDefaultValue(), 0, genomeBuiild, getDefaultValue());
                    String newStrFilePath = updateCommaSeparatedValue(getDefaultValue(), 0, tr.getSavedTrackFilePath(), getDefaultValue());
                    paramMap.put(getKey(), newStrName);
                    newParamMap.put(getKey(), newStrName);
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrFilePath);
                    paramMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                    newParamMap.put(IParameters.FILTER_TRACK_FLAG, "true");
                } else {
                    paramMap.put(getKey(), getDefaultValue());
                    newParamMap.put(getKey(), getDefaultValue());
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    paramMap.put(IParameters.FILTER_TRACK_FLAG, "false");
                    newParamMap.put(IParameters.FILTER_TRACK_FLAG, "false");
                    return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
                }
            } else {
                // Reached for a value without a comma, or for a comma list whose slot count
                // matches neither the default nor three; the value is then looked up whole.
                String genomeBuiild = "hg19";
                Track tr = Track.getTrackByName(paramMap.get(getKey()), null);
                // A non-global track is accepted only if the raw folder-path entry equals its
                // saved folder. The name and absolute folder path are then set for hg19 starting
                // from the default value, and the flag is left unchanged.
                if (tr != null && (tr.getOwnerID().equals("GLOBAL") ||
                        (!tr.getOwnerID().equals("GLOBAL") && paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER).equals(tr.getSavedFolderPath())))) {
                    String newStrName = GenomeBuildUtil.addUpdateValueForGenomeBuild(getDefaultValue(),paramMap.get(getKey()).trim(),genomeBuiild);
                    paramMap.put(getKey(), newStrName);
                    newParamMap.put(getKey(), newStrName);

                    //store the folder name to aid in downstream
                    newStrName = GenomeBuildUtil.addUpdateValueForGenomeBuild(getDefaultValue(),new File(tr.getSavedFolderPath()).getAbsolutePath(),genomeBuiild);
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrName);
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, newStrName);
                } else {
                    // Whether the value is blank is captured before the reset, so an empty
                    // selection passes while an unknown name reports not found.
                    boolean empty = paramMap.get(getKey()).trim().equals("");
                    paramMap.put(getKey(), getDefaultValue());
                    newParamMap.put(getKey(), getDefaultValue());
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
                    if (empty) return IValidate.validationType.VADIATION_PASSED;
                    return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
                }
            }
        } else {
            return resetKeys();
        }
        return IValidate.validationType.VADIATION_PASSED;
    }

    /**
     * Sets the name and folder path to the default and the flag to false in both maps, then
     * passes.
     */
    private IValidate.validationType resetKeys() {
        paramMap.put(getKey(), getDefaultValue());
        newParamMap.put(getKey(), getDefaultValue());
        paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
        newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, getDefaultValue());
        paramMap.put(IParameters.FILTER_TRACK_FLAG, "false");
        newParamMap.put(IParameters.FILTER_TRACK_FLAG, "false");
        return IValidate.validationType.VADIATION_PASSED;
    }

}
