/*
 * Checks the annotation track names under this parameter's key against the Track records, then
 * rewrites the track-name, folder-path and column-header entries to match. A comma-separated value
 * is handled per genome build: slot 0 is hg19 and later slots are hg38. A value without a comma is
 * treated as one hg19 track. Every write goes to both the current and the new map so the two stay
 * in step. Blank, missing or default values clear all these entries through resetKeys.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Validate the annotation track to be applied.
 *
 */
public class ValidateAnnotationTrackParameter extends Parameter {
    /**
     * Assigned by each validate call and read by resetKeys, so resetKeys only works after validate
     * has set them.
     */
    private HashMap<String,String> paramMap = null;
    private HashMap<String,String> newParamMap = null;

    /**
     * Returns TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND when a named track was rejected and
     * VADIATION_PASSED otherwise, including after resets; either way the maps are changed in
     * place.
     */
    @Override
    public IValidate.validationType validate(Object params, Object newparams) {

        paramMap = (HashMap<String, String>) params;
        newParamMap = (HashMap<String, String>) newparams;
        boolean not_found = false;
        if(paramMap != null && paramMap.get(getKey()) !=null ) {
            String annotationTracks = paramMap.get(getKey());
            if(annotationTracks != null && annotationTracks.contains(",")) {
                // A bare comma or the default names no track, so everything is reset.
                if(annotationTracks.trim().equals(",") || annotationTracks.trim().equals(getDefaultValue()))
                    return resetKeys();
                // String.split drops trailing empty strings, so "A," yields one entry and only
                // hg19 is checked, while ",B" yields two.
                String[] allAnnoTracks = annotationTracks.split(",");
                String genomeBuild = "hg19";
                for (int index=0;index<allAnnoTracks.length;index++) {
                    String currentAnnot = "";
                   currentAnnot = getDefaultValue();
                    currentAnnot = getDefaultValue();
                    currentAnnot = getDefaultValue();

                   // genomeBuild is never set back, so slot 1 and any later slot use hg38.
                   if(index == 1) genomeBuild = "hg38";
                   // The name is pulled from the full original value for this build, and the
                   // folder from the folder-path entry for the same build.
                   currentAnnot = GenomeBuildUtil.getValueForGenomeBuild(annotationTracks,genomeBuild);
                   Track trackObj = Track.getTrackByName(currentAnnot,genomeBuild);
                   String trackfoldernName = "";
                   trackfoldernName = GenomeBuildUtil.getValueForGenomeBuild( paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS),genomeBuild);

                   // A track is kept only if it exists for this build and is either owned by
                   // GLOBAL or saved in the selected folder for the build; otherwise this slot is
                   // blanked.
                   if (trackObj == null || !(trackObj.getSavedFolderPath().equals(trackfoldernName) ||
                           trackObj.getOwnerID().equals("GLOBAL"))){
                       String nonFoundAnnotation = currentAnnot;
                       // Only a non-blank name that failed the check marks the result as not
                       // found; an empty slot is just cleared.
                       if(!nonFoundAnnotation.trim().equals("")) not_found = true;

                       String newAnnotationValue = "";
                       // The entries are read back from paramMap, which earlier iterations have
                       // already rewritten, so slot updates accumulate. The same index is blanked
                       // in all three entries to keep them aligned.
                       newAnnotationValue = updateCommaSeparatedValue(paramMap.get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS),index,"",getDefaultValue());

                       String newOwnerTrackValue = "";
                       newOwnerTrackValue = updateCommaSeparatedValue( paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS),index,"",getDefaultValue());

                       String newTrackColHeaderValue = "";
                       newTrackColHeaderValue = updateCommaSeparatedValue( paramMap.get(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS),index,"",getDefaultValue());

                       paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);
                       paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,newOwnerTrackValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,newOwnerTrackValue);
                       paramMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,newTrackColHeaderValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,newTrackColHeaderValue);

                  } else {
                       String newAnnotationValue = "";
                       // An accepted track fills the slot with its name, its saved folder path and
                       // its column names.
                       newAnnotationValue = updateCommaSeparatedValue( paramMap.get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS),index,currentAnnot,getDefaultValue());

                       String newOwnerTrackValue = "";
                       newOwnerTrackValue = updateCommaSeparatedValue( paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS),index,trackObj.getSavedFolderPath(),getDefaultValue());

                       String newTrackColHeaderValue = "";
                       newTrackColHeaderValue = updateCommaSeparatedValue( paramMap.get(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS),index,trackObj.getColumnNames(),getDefaultValue());

                       paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);
                       paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,newOwnerTrackValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,newOwnerTrackValue);
                       paramMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,newTrackColHeaderValue);
                       newParamMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,newTrackColHeaderValue);

                    }
                }
                // The flag becomes true only when verifyMultiValuedColumns rejects the final name
                // value against the default.
                paramMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"false");
                newParamMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"false");
                if (!GenomeBuildUtil.verifyMultiValuedColumns(paramMap.get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS),getDefaultValue())){
                    paramMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"true");
                    newParamMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"true");
                }
                // All slots are processed before returning, so a rejected hg19 track still lets
                // hg38 be checked and written.
                if(not_found) return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
                else  return IValidate.validationType.VADIATION_PASSED;
            } else if(annotationTracks != null && !annotationTracks.trim().equals("") && !annotationTracks.contains(",")) {
                // A non-global track must also have a saved folder equal to the hg19 entry of the
                // selected folder path.
                Track thisTrack = Track.getTrackByName(annotationTracks.trim(),"hg19");
                if(thisTrack != null && (thisTrack.getOwnerID().equals("GLOBAL") ||
                        (!thisTrack.getOwnerID().equals("GLOBAL") &&
                                GenomeBuildUtil.getValueForGenomeBuild( paramMap.get(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS),"hg19").equals(thisTrack.getSavedFolderPath())))) {
                    // Each entry is rebuilt from an empty string rather than from its current
                    // value, with only the hg19 build given. The flag is left unchanged in this
                    // branch.
                    String newAnnotationValue = GenomeBuildUtil.addUpdateValueForGenomeBuild("",annotationTracks.trim(),"hg19");
                    paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);
                    newParamMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,newAnnotationValue);

                   //store the folder name to aid in downstream
                   newAnnotationValue = GenomeBuildUtil.addUpdateValueForGenomeBuild("",new File(thisTrack.getSavedFolderPath()).getAbsolutePath(),"hg19");
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, newAnnotationValue);
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, newAnnotationValue);

                   //store the ordered column header names
                   newAnnotationValue = GenomeBuildUtil.addUpdateValueForGenomeBuild("",thisTrack.getColumnNames(),"hg19");
                    paramMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, newAnnotationValue);
                    newParamMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, newAnnotationValue);
                } else {
                    // A rejected single name falls back to the default and reports not found,
                    // without touching the flag.
                    paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,getDefaultValue());
                    paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, getDefaultValue());
                    paramMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, getDefaultValue());
                    newParamMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, getDefaultValue());
                    return IValidate.validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;

                }
            } else{
                 return resetKeys();

            }
        }else{
            // A missing key resets and passes rather than reporting a missing track.
            return resetKeys();

        }
        return IValidate.validationType.VADIATION_PASSED;
    }
    /**
     * Clears the flag and sets all three entries to the default in both maps, then passes. By
     * result alone, a reset cannot be told apart from a real pass.
     */
    private IValidate.validationType resetKeys(){
        paramMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"false");
        newParamMap.put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG,"false");
        paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,getDefaultValue());
        newParamMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,getDefaultValue());
        paramMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,getDefaultValue());
        newParamMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,getDefaultValue());
        paramMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,getDefaultValue());
        newParamMap.put(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,getDefaultValue());
        return IValidate.validationType.VADIATION_PASSED;
    }
}
