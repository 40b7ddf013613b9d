/*
 * Reacts to selection changes in an overlay combo box and records the chosen value for a parameter
 * key. A null or placeholder selection is flagged through the overlay and the dirty set. A real
 * choice is stored either in the analysis method's per-sample or per-build parameters, picked by
 * workflow type and sampleType, or in the panel's plain parameter map. For the filter track,
 * annotation track and annotation version keys, a second pass derives flags, track folder paths
 * and column names for the hg19 and hg38 builds from the selected Track. Every event ends by
 * enabling the save button.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/** Validates the select of non-null value in combobox.
 *
 *
 */
public class NotNullValidationListener implements ItemListener
{
    private AbstractParameterPanel panel;
    private String key;
    private GPROverlayable overlay;
    /**
     * Null when built with the three-argument constructor; it decides where values are stored and
     * which build, hg19 or hg38, a track path is written to.
     */
    private String sampleType;

    public NotNullValidationListener( AbstractParameterPanel panel, String key,
                                      GPROverlayable overlay )
    {
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
    }

    public NotNullValidationListener( AbstractParameterPanel panel, String key,
                                      GPROverlayable overlay, String sampleType )
    {
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
        this.sampleType = sampleType;
    }

    @Override
    public void itemStateChanged( ItemEvent event )
    {
        // These three locals are filled only when a non-placeholder item is selected, and the
        // key-specific blocks below read them; for a cleared selection fullName and selValue stay
        // empty and selTrack stays null.
        String fullName = "";
        Track selTrack = null;
        String selValue = "";
        Object src = event.getSource();

        if( src instanceof OverlayComboBox )
        {
            OverlayComboBox combo = ( OverlayComboBox )src;

            if( combo.getSelectedItem() != null )
            {

                // Items must be Strings, otherwise this cast throws ClassCastException.
                selValue = ( String )combo.getSelectedItem();

                // Message 150160 is the placeholder entry; the selection is trimmed before the
                // comparison, so the placeholder padded with spaces still counts as no choice.
                if( !selValue.trim().equals( Messages.getMessage( 150160 ) ) )
                {
                    overlay.setOverlayVisible( 1,
                                               Messages.getMessage( 150160 ) );

                    if( key.equals( IParameters.SELECTED_TRACK_TO_FILTER ) ||
                            key.equals( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) )
                    {
                        // GenomeBuildUtil splits the name and both parts are used to look up the
                        // track. fullName is the track's folder, the platform separator, its name
                        // and .bed; for example, folder /data/t and name X give /data/t/X.bed
                        // where the separator is /.
                        String nameSplit[] = GenomeBuildUtil.getSplittedEntityName( selValue );

                        selTrack = Track.getTrackByName( nameSplit[0], nameSplit[1] );

                        if( null != selTrack )
                        {
                            fullName = selTrack.getSavedFolderPath() + File.separator +
                                       selTrack.getTrackName() + ".bed";
                        }
                        // <NA> in any letter case is emptied only after the path is built, so
                        // later writes of selValue store an empty string.
                        if( selValue.equalsIgnoreCase( "<NA>" ) )
                        {
                            selValue = "";
                        }
                    }

                    //Add track name to the Easy GUI Parameter Map using the sample type.
                    if( panel.getAnalysisMethod().getWfType().equals( "TUMOR_NORMAL_ANALYSIS_METHOD" ) )
                    {

                        if( key.equals( IParameters.SELECTED_TRACK_TO_FILTER ) ||
                                key.equals( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) ||
                                key.equals( IParameters.SELECTED_VERSION_OF_ANNOTATIONS ) )
                        {
                            String nameSplit[] = GenomeBuildUtil.getSplittedEntityName( selValue );
                            // Sample or hg19 in any case map to hg19 and every other sampleType
                            // maps to hg38; only the first name part is stored.
                            String hgBuild = ( sampleType.equalsIgnoreCase( "Sample" ) || sampleType.equalsIgnoreCase( "hg19" ) ) ?
                                             "hg19" : "hg38";

                            panel.getAnalysisMethod().setParameter( key, hgBuild,
                                                                    nameSplit[0] );
                        }
                        else
                        {
                            // Other keys are stored under the sample type itself, and this branch
                            // leaves the dirty set unchanged.
                            panel.getAnalysisMethod().setParameter( key, sampleType, selValue );
                        }
                    }
                    //Add track name to the Trio Easy GUI Parameter Map using the sample type.
                    else if( panel.getAnalysisMethod().getWfType().equals( "TRIO_ANALYSIS_METHOD" ) )
                    {
                        String param2Key = "";
                        String param3Key = "";

                        // With no sampleType nothing is stored here and the key is simply marked
                        // clean.
                        if( sampleType != null )
                        {
                            if( key.equals( IParameters.SELECTED_TRACK_TO_FILTER ) ||
                                    key.equals( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) ||
                                    key.equals( IParameters.SELECTED_VERSION_OF_ANNOTATIONS ) )
                            {
                                String nameSplit[] = GenomeBuildUtil.getSplittedEntityName( selValue );

                                // Child or hg19 go to hg19 and Mother or hg38 go to hg38; any
                                // other sample type, such as Father, stores nothing in this
                                // branch.
                                if( sampleType.equals( "Child" ) || sampleType.equals( "hg19" ) )
                                {
                                    panel.getAnalysisMethod().setParameter( key, "hg19",
                                                                            nameSplit[0] );
                                }
                                else if( sampleType.equals( "Mother" ) || sampleType.equals( "hg38" ) )
                                {
                                    panel.getAnalysisMethod().setParameter( key, "hg38",
                                                                            nameSplit[0] );
                                }

                            }
                            else
                            {
                                // The key stays dirty until all three trio members have non-blank
                                // values; for example, setting Child while Mother holds A and
                                // Father is blank leaves it dirty.
                                panel.getAnalysisMethod().setParameter( key, sampleType, selValue );

                                if( sampleType.equals( "Child" ) )
                                {
                                    param2Key = panel.getAnalysisMethod().getParameter( key, "Mother" );
                                    param3Key = panel.getAnalysisMethod().getParameter( key, "Father" );
                                }
                                else if( sampleType.equals( "Mother" ) )
                                {
                                    param2Key = panel.getAnalysisMethod().getParameter( key, "Child" );
                                    param3Key = panel.getAnalysisMethod().getParameter( key, "Father" );
                                }
                                else if( sampleType.equals( "Father" ) )
                                {
                                    param2Key = panel.getAnalysisMethod().getParameter( key, "Child" );
                                    param3Key = panel.getAnalysisMethod().getParameter( key, "Mother" );
                                }

                                //Check if the other two samples have values as well
                                if( !param2Key.trim().equals( "" ) && !param3Key.trim().equals( "" ) )
                                {
                                    panel.getDirtyParams().remove( key );
                                }
                            }
                        }
                        else
                        {
                            panel.getDirtyParams().remove( key );
                        }
                    }
                    else if( panel.getAnalysisMethod().getWfType().equals( "CNV_ANALYSIS_METHOD" ) )
                    {
                        //Add track name to the CNV Easy GUI Parameter Map using the sample type.
                        panel.getAnalysisMethod().setParameter( key, sampleType, selValue );
                        // In CNV workflows the value is stored per sample type and the key is
                        // cleared at once, with no cross-sample check.
                        panel.getDirtyParams().remove( key );
                    }
                    else if( !key.equals( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) &&
                             !key.equals( IParameters.SELECTED_VERSION_OF_ANNOTATIONS ) )
                    {
                        // Other workflows keep plain values in the param map. The two annotation
                        // keys are skipped here because the blocks below store them through
                        // setParameter.
                        panel.getParamMap().put( key, ( selValue ) );
                        panel.getDirtyParams().remove( key );
                    }
                }
                else
                {
                    // A placeholder choice sets the parameter to a single space, which trims to
                    // empty, so the blank checks below treat it as unset; the key is marked dirty.
                    overlay.setOverlayVisible( 4,
                                               Messages.getMessage( 150397 ) );
                    panel.getAnalysisMethod().setParameter( key, sampleType, " " );

                    if( !panel.getDirtyParams().contains( key ) )
                    {
                        panel.getDirtyParams().add( key );
                    }
                }
            }
            else
            {
                // A null selection gets the same treatment as the placeholder.
                overlay.setOverlayVisible( 4,
                                           Messages.getMessage( 150397 ) );
                panel.getAnalysisMethod().setParameter( key, sampleType, " " );

                if( !panel.getDirtyParams().contains( key ) )
                {
                    panel.getDirtyParams().add( key );
                }
            }
        }

        // These key-specific steps run for any event source, after the branch above, and each
        // resets the overlay to state 0, replacing the state set above.
        if( key.equals( IParameters.SELECTED_TRACK_TO_FILTER ) )
        {
            overlay.setOverlayVisible( 0, "" );

            // If both build entries trim to empty, the filter flag is false and both folder paths
            // are cleared. Otherwise the flag is true and fullName goes to the build mapped from
            // sampleType: Sample, Child or hg19 to hg19; Reference, Mother or hg38 to hg38; any
            // other value stores no path. getParameter must not return null here, or trim throws.
            String param1Key = panel.getAnalysisMethod().getParameter( key, "hg19" );
            String param2Key = panel.getAnalysisMethod().getParameter( key, "hg38" );

            //Set the boolean flag for filter parameters
            if( param1Key.trim().equals( "" ) && param2Key.trim().equals( "" ) )
            {
                panel.getParamMap().put( IParameters.FILTER_TRACK_FLAG, false );
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                                                        "hg19", "" );
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                                                        "hg38", "" );
            }
            else
            {
                panel.getParamMap().put( IParameters.FILTER_TRACK_FLAG, true );

                //Add Selected track Folder path in map
                if( "Sample".equals( sampleType ) || "Child".equals( sampleType ) ||
                        "hg19".equals( sampleType ) )
                {
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                                                            "hg19", fullName );
                }
                else if( "Reference".equals( sampleType ) || "Mother".equals( sampleType ) ||
                         "hg38".equals( sampleType ) )
                {
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
                                                            "hg38", fullName );
                }
            }

            //Remove param from dirty list.
            panel.getDirtyParams().remove( IParameters.FILTER_TRACK_FLAG );
            // The three filter keys leave the dirty set in every outcome, unlike the annotation
            // block below, which marks its key dirty again when nothing is selected.
            panel.getDirtyParams().remove( IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER );
            panel.getDirtyParams().remove( IParameters.SELECTED_TRACK_TO_FILTER );
        }
        else if( key.equals( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) )
        {
            overlay.setOverlayVisible( 0, "" );

            String nameSplit[] = GenomeBuildUtil.getSplittedEntityName( selValue );

            // The first name part is written under sampleType itself before both build entries are
            // read back.
            panel.getAnalysisMethod().setParameter(
                IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, sampleType, nameSplit[0] );

            String param1Key = panel.getAnalysisMethod().getParameter( key, "hg19" );
            String param2Key = panel.getAnalysisMethod().getParameter( key, "hg38" );

            //Clear the annotation track paths and columns when no track is selected
            if( param1Key.trim().equals( "" ) && param2Key.trim().equals( "" ) )
            {
                // With no annotation track on either build, paths and columns for both builds are
                // emptied so no stale track data remains.
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,
                                                        "hg19", "" );
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,
                                                        "hg38", "" );
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,
                                                        "hg19", "" );
                panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,
                                                        "hg38", "" );

                //Adding flag to dirty parameter list
                if( !panel.getDirtyParams().contains( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS ) )
                {
                    panel.getDirtyParams().add( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS );
                }
            }
            else
            {
                String colName4Track = "";
                String trackFilePath = "";

                if( selTrack != null )
                {
                    // The stored path is the track's folder, not its .bed file; when no track was
                    // found, both path and columns stay empty strings.
                    File trackFile = new File( selTrack.getSavedFolderPath() );
                    trackFilePath = trackFile.getAbsolutePath();
                    colName4Track = selTrack.getColumnNames();
                }

                //Add the column header of annotation file in easy GUI map
                if( "hg19".equals( sampleType ) || "Sample".equals( sampleType ) ||
                        "Child".equals( sampleType ) )
                {
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,
                                                            "hg19", trackFilePath );
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,
                                                            "hg19", colName4Track );
                }
                else if( "hg38".equals( sampleType ) || "Reference".equals( sampleType ) ||
                         "Mother".equals( sampleType ) )
                {
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS,
                                                            "hg38", trackFilePath );
                    panel.getAnalysisMethod().setParameter( IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS,
                                                            "hg38", colName4Track );
                }

                //Remove key from dirty list
                panel.getDirtyParams().remove( IParameters.SELECTED_TRACK_FOR_ANNOTATIONS );
            }
        }
        else if( key.equals( IParameters.SELECTED_VERSION_OF_ANNOTATIONS ) )
        {
            // The version is stored under sampleType as selected, with no name splitting.
            overlay.setOverlayVisible( 0, "" );

            //Add selected version of annotation track in param map.
            panel.getAnalysisMethod().setParameter(
                IParameters.SELECTED_VERSION_OF_ANNOTATIONS, sampleType, selValue );

            //Remove key from dirty list
            panel.getDirtyParams().remove( IParameters.SELECTED_VERSION_OF_ANNOTATIONS );
        }
        // Save is enabled after every item event, whatever the validation outcome.
        GPRAnalysisMethodDisplayView.enableSaveButton( true );
    }
}
