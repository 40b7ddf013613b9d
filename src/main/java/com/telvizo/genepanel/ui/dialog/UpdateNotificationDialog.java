/*
 * Builds and drives a dialog that offers annotation data updates, one genome build at a time, plus
 * an application update, based on download status data gathered in the background. The constructor
 * first shows and deletes any status file a finished update left behind, then lays out one
 * checkbox per supported build, a software checkbox with a link, and a startup-check option.
 * init() either closes at once or resets the boxes and, only while the static count is zero,
 * starts a thread that runs three download workers in order and passes their shared map to
 * initData. initData sets the availability flags, calls init() again to apply them, and the thread
 * shows the dialog only if something is available. OK runs startUpdates, which reads the build
 * recorded in the static field by isAnyAnnotationUpdateBoxSelected and invokes the "startUpdate"
 * action through the application framework.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.updater.UpdateApplication;
import com.telvizo.cgh.utility.Util;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.worker.DownloadUtil;
import com.telvizo.framework.worker.WCheckDownloadProcessUp;
import com.telvizo.framework.worker.WGetDownloadDataDest;
import com.telvizo.framework.worker.WGetDownloadDataSource;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.tables.DownloadData;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Update Notification screen
 *
 */
public class UpdateNotificationDialog extends GPRDialog implements IComponent
{
	// Get the list of supported genome builds
	static final String[] SUPPORTED_GENOME_BUILDS = GenomeBuildUtil.getSupportedGenomeBuilds();
	private static final long serialVersionUID = 1L;
	static Logger objLogger = Logger.getLogger(UpdateNotificationDialog.class.getName());
    /**
     * One flag per supported build, at the same index as the build and its checkbox. Boolean
     * elements start as null, so the constructor sets each to false before init() unboxes them
     * into setEnabled.
     */
    Boolean[] isAnnotationUpdateAvaiable = new Boolean[SUPPORTED_GENOME_BUILDS.length];
    boolean isSoftwareUpdateAvaiable=false;
    /**
     * Decides whether the software checkbox and link are enabled in init(). initData sets it from
     * the downloaded package statuses, the cloud version check or UpdateApplication.
     */
    boolean isSoftwareUpdateAvailableOnCloud=false;
    boolean pushingToDBFailed=false;
    /**
     * Build chosen by the last call to isAnyAnnotationUpdateBoxSelected; startUpdates passes it to
     * the download process. It is static, so all instances share it.
     */
    private static String updateAnnoattaionGenomeBuild = null;
    /**
     * Static guard: only the first init() call that reaches the check starts the background status
     * thread. Later calls, including the one made from initData, only reset the boxes.
     */
    static int count=0;
    private JButton ok = new JButton();
    private JButton cancel = new JButton(Messages.getMessage(150119));

    JCheckBox softwareUpdateCheckBox = new JCheckBox(Messages.getMessage(151265));

     JEditorPane updatesLinkPane = null;

    JCheckBox[] annotationUpdateCheckBox = new JCheckBox[SUPPORTED_GENOME_BUILDS.length];

    JCheckBox checkUpdatesOnApplicationLaunchCheckBox = new JCheckBox(
            Messages.getMessage(151285));
    
    /**
     * Comma-separated builds whose data could not be found in the push-to-database log. It is
     * static and only appended to and trimmed here, so entries from earlier initData calls stay in
     * it.
     */
    private static String pushingToDBFailedGenomes="";

	public UpdateNotificationDialog() throws IOException {
		 
            // Labels each build's checkbox with the build name followed by message 151266.
            // Checkbox i maps to SUPPORTED_GENOME_BUILDS[i] and to isAnnotationUpdateAvaiable[i].
            for (int i = 0; i < SUPPORTED_GENOME_BUILDS.length; i++) {
                isAnnotationUpdateAvaiable[i]=false;
            	annotationUpdateCheckBox[i] = new JCheckBox(SUPPORTED_GENOME_BUILDS[i] + " " + Messages.getMessage(151266));
             }

		    objLogger.debug("checkifAppUpdated() started");
		    // Runs before any layout, so the result of a previously applied update is reported
		    // even if this dialog is never shown.
		    this.checkifAppUpdated();
                        objLogger.debug("checkifAppUpdated() ended");
		JPanel panel = new JPanel(new GridBagLayout());

		                panel.add(new JLabel(Messages.getMessage(151267)), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 5, 5), 0, 0));                
                for(int i=0;i<SUPPORTED_GENOME_BUILDS.length;i++) {
            	   // Row i+1 puts build rows right under the heading label in row 0. With two
            	   // builds they take rows 1 and 2.
            	   panel.add(annotationUpdateCheckBox[i], new GridBagConstraints(0, i+1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 5), 0, 0));
                 }

		String updatesLink = PipelineUtil.getProperty("SEE_UPDATES_LINK");
		updatesLinkPane = new JEditorPane("text/html", "");
		updatesLinkPane.setEditable(false);
		updatesLinkPane.setOpaque(false);

		    // Wraps the SEE_UPDATES_LINK property in an anchor so the pane raises hyperlink
		    // events. A null or empty property gives no usable URL, and the listener below then
		    // does nothing.
		    updatesLinkPane.setText("<html><a href="+updatesLink+">"+Messages.getMessage(151907)+"</a></html>");
		updatesLinkPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Reacts only to clicks (ACTIVATED), not hover events. Any failure while opening
				// the page is printed and reported with an error dialog instead of being thrown.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						URL url = e.getURL();
						if (url != null && !url.toString().isEmpty()) {
							GenePanelUtility.openWebpage(url);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(null,Messages.getMessage(150780),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		updatesLinkPane.setSize(100, 30);

                            JPanel softwareUpdatePanel = new JPanel(new GridBagLayout());

                            softwareUpdatePanel.add(softwareUpdateCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                            softwareUpdatePanel.add(updatesLinkPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// Places the software row right after the last build row. For two builds that is row
			// 3.
			panel.add(softwareUpdatePanel, new GridBagConstraints(0, 1+SUPPORTED_GENOME_BUILDS.length, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5), 0, 0));

			panel.add(checkUpdatesOnApplicationLaunchCheckBox, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 5), 0, 0));

		this.setSize(new Dimension(350, 220));
		this.setResizable(true);

                cancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Cancel still saves the startup-check choice before closing, just as OK
                        // does.
                        PipelineUtil.setCheckUpdatesOnAppStart(checkUpdatesOnApplicationLaunchCheckBox.isSelected());
                        close();
                    }
                });
                
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		buttonsPanel.add(ok);

		buttonsPanel.add(cancel);

		 // Asks the application framework for the action map of this dialog's @Action methods.
		 // startUpdates later looks up "startUpdate" in the same map.
		 Application.getInstance().getContext().getActionMap(this);
         
                ok.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Saves the startup-check preference before starting any update, so it is
                        // kept even if the update is later declined.
                        PipelineUtil.setCheckUpdatesOnAppStart(checkUpdatesOnApplicationLaunchCheckBox.isSelected());
                        startUpdates();
                    }
                });
		ok.setText(Messages.getMessage(152049));
		

		JPanel borderLayoutPanel = new JPanel(new BorderLayout());
		borderLayoutPanel.add(panel, BorderLayout.CENTER);
		borderLayoutPanel.add(buttonsPanel, BorderLayout.SOUTH);

		this.add(borderLayoutPanel);

		ActionListener selectionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// OK is enabled only when the software box is ticked or exactly one annotation box
				// is ticked. isAnyAnnotationUpdateBoxSelected returns false when two or more are
				// ticked, and also shows a message and records the first ticked build.
				boolean atleastOneOptionSelected = true;

				if (!softwareUpdateCheckBox.isSelected() && !isAnyAnnotationUpdateBoxSelected()) {
                                    atleastOneOptionSelected=false;
					
				}

				ok.setEnabled(atleastOneOptionSelected);
			}                    
		};

		softwareUpdateCheckBox.addActionListener(selectionListener);

		for (int i = 0; i < SUPPORTED_GENOME_BUILDS.length; i++) {
                     annotationUpdateCheckBox[i].addActionListener(selectionListener);
                 }
	}
        
        /**
         * Scans the boxes in build order. On the first ticked box it records that build in the
         * static field. On a second ticked box it shows an information message and returns false
         * at once, leaving the first build recorded. Example: with boxes 0 and 2 ticked, build 0
         * is stored, box 2 triggers the message, and the result is false. It returns true only
         * when exactly one box is ticked.
         */
        private boolean isAnyAnnotationUpdateBoxSelected () {
            boolean isOneAnnotationSelected = false;
            
            for (int i = 0; i < SUPPORTED_GENOME_BUILDS.length; i++) {
                     if (annotationUpdateCheckBox[i].isSelected())
                     {
                         if(isOneAnnotationSelected) {
                             System.out.println("Only one annotation can be updated at a time");
                             JOptionPane.showMessageDialog(null, Messages.getMessage(152607),Messages.getErrorMessage(151499),JOptionPane.INFORMATION_MESSAGE);
                             return false;
                         }
                         else {
                             updateAnnoattaionGenomeBuild = SUPPORTED_GENOME_BUILDS[i];
                             isOneAnnotationSelected = true;
                         }
                     }
            }
             
            return isOneAnnotationSelected;            
        }

	public void init() {
	   objLogger.debug("init() started");
           
            // When the user has turned off checks on startup, the dialog is closed and no
            // background check is started.
            if (!PipelineUtil.getCheckForAnnotationUpdatesOnAppStartup()) {
                this.close();
                
                objLogger.debug("init() end with no UI");
                
                return;
            }
            
            // Resets the dialog to a neutral state each time. Nothing is ticked, so OK starts
            // disabled, and each box is enabled only if initData found an update for it.
            checkUpdatesOnApplicationLaunchCheckBox.setSelected(true);
            
            ok.setEnabled(false);

            softwareUpdateCheckBox.setSelected(false);
            softwareUpdateCheckBox.setVisible(true);
            softwareUpdateCheckBox.setEnabled(isSoftwareUpdateAvailableOnCloud);
            updatesLinkPane.setEnabled(isSoftwareUpdateAvailableOnCloud);

            for (int i = 0; i < SUPPORTED_GENOME_BUILDS.length; i++) {
                annotationUpdateCheckBox[i].setSelected(false);
                annotationUpdateCheckBox[i].setVisible(true);
                annotationUpdateCheckBox[i].setEnabled(isAnnotationUpdateAvaiable[i]);
            }

            this.validate();
            this.repaint();
                // The count test-and-increment makes the thread run only once. Because initData
                // calls init() again, this guard also keeps that nested call from starting a
                // second thread.
                if (UpdateNotificationDialog.count == 0) {
                    UpdateNotificationDialog.count = UpdateNotificationDialog.count + 1;
                    Thread th = new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<String> propertyFields = new ArrayList<String>();
                                    propertyFields.add("dataManagementProp");
                                    propertyFields.add("softwareUpdatorProp");

                                    // One map is shared by the three workers and initData in turn.
                                    // SHOW_ERROR_MESSAGE false and SOURCE tag the request, and the
                                    // property-bean names list which Spring property beans the
                                    // download manager uses.
                                    HashMap dummyHashMap = new HashMap();
                                    dummyHashMap.put("SHOW_ERROR_MESSAGE", false);
                                    dummyHashMap.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", propertyFields);
                                    dummyHashMap.put("SOURCE", "updatenotificationdialog");
                                    // Check for update process is stared
                                    WCheckDownloadProcessUp objCDownloadPr = new WCheckDownloadProcessUp();
                                    // Each step runs only if the one before it returned true:
                                    // process check, then source data, then destination status,
                                    // then initData. If any step fails, the dialog stays hidden.
                                    boolean isUpdateProcessStarted = objCDownloadPr.isUpdateProcessUp(dummyHashMap);
                                    if (isUpdateProcessStarted) {

                                        // Get the download source data
                                        WGetDownloadDataSource objGDDS = new WGetDownloadDataSource();
                                        boolean isDownloadSrcRetrEd = objGDDS.getDataFromAmazonURL(dummyHashMap);

                                        if (isDownloadSrcRetrEd) {
                                            WGetDownloadDataDest objGDDD = new WGetDownloadDataDest();
                                            boolean isDownloadDestRetr = objGDDD.updateStatus(dummyHashMap);

                                            if (isDownloadDestRetr) {
                                                boolean isInited = initData(dummyHashMap);

                                                if (isInited) {
                                                    // Shown only when initData found at least one
                                                    // annotation update or a software update.
                                                    setVisible(true);
                                                }

                                            }
                                        }
                                    }
                                }
                            });
                    th.start();
                }
                objLogger.debug("init() end");
        
	}

	/**
	 * Copies the entry stored under message key 150791 from the command-chain context into a fresh
	 * map, so the same initData path used by the startup thread can read it.
	 */
	public boolean loadData(Context context) {

		HashMap<String, Object> tempWrkFlDataMap = new HashMap<String, Object>();

		Object sigObj = context.get(Messages.getMessage(150791));
		tempWrkFlDataMap.put(Messages.getMessage(150791), sigObj);

		return this.initData(tempWrkFlDataMap);

	}

	/**
	 * Expects the map to hold, under message key 150791, a list of package lists. Index i holds
	 * the packages for SUPPORTED_GENOME_BUILDS[i], and the index equal to the number of builds
	 * holds the application packages. All flags are cleared first, so each call recomputes them
	 * from this data alone.
	 */
	private boolean initData(HashMap<String, Object> workFlowDatMap) {
	
		objLogger.debug("initData() Started");
            for(int i=0;i<SUPPORTED_GENOME_BUILDS.length;i++) {
	        this.isAnnotationUpdateAvaiable[i]=false;
	    }
		this.isSoftwareUpdateAvaiable = false;
                this.isSoftwareUpdateAvailableOnCloud = false;

                String version = null;
                ArrayList<ArrayList<DownloadData>> downloadDataList = (ArrayList<ArrayList<DownloadData>>) workFlowDatMap
				.get(Messages.getMessage(150791));

                ArrayList<DownloadData> dataApp = null;
                // A null or empty list skips both the annotation and application sections, so no
                // update is flagged.
                if (downloadDataList != null && !downloadDataList.isEmpty()) {

                for(int i=0;i<SUPPORTED_GENOME_BUILDS.length;i++) {
                    ArrayList<DownloadData> pack = downloadDataList.get(i);
                    // The name of the push-to-database log file is read from the
                    // dataManagementProp bean once per build, on the first package that needs the
                    // check.
                    String packCount = null;
                    String genome = Messages.getMessage(151566);
                    if (pack!=null && !pack.isEmpty()) {
                    for (Iterator<DownloadData> iterator = pack.iterator(); iterator.hasNext();) {
                        DownloadData downloadData = iterator.next();

                        String downloadStatus = downloadData.getDownloadStatus();
				String downloadDestination = downloadData.getDownloadDestination();
				                        boolean pushingFailed = false;
				                        boolean downloadStatCond = false;
				                        // Only packages whose destination contains the message
				                        // 151566 text are checked against the log. A package
				                        // counts when its destination starts with that text and
				                        // its status is "Downloaded", or when its status is
				                        // "Extracted".
				                        if (downloadDestination.contains(genome) && !pushingFailed)
				                        {
				                        if (downloadDestination.startsWith(genome) && downloadStatus.equals("Downloaded")) { 
				                        downloadStatCond = true;
				                }
				                else if (downloadStatCond == false) {
				                    downloadStatCond = (downloadStatus.equals("Extracted")) ? true : false; 
				                }
				                if(downloadStatCond) {
				        if(packCount==null) {
					               Properties props = (Properties) MainApp.getSpringAppContext().getBean("dataManagementProp");
					               packCount=(String) props.get("pushtodbLogfile");
				        }                 
				        try {
				                      // The log is a properties file in COMMON_STORAGE_DIR, and a
				                      // package is treated as pushed when its destination path is
				                      // a key in it. A missing file marks the package as failed.
				                      // Other read errors are logged and leave it as not failed.
				                      File pushToDBCountFile = new File(PipelineUtil.getProperty("COMMON_STORAGE_DIR"), packCount);
				                              FileInputStream pushToDBCountFileIn = new FileInputStream(pushToDBCountFile);          
				                              Properties pushToDBCountProp = new Properties();
				                              pushToDBCountProp.load(pushToDBCountFileIn);
				                              pushToDBCountFileIn.close();
				                              if(pushToDBCountProp!=null) {
				                                    if(!pushToDBCountProp.containsKey(downloadDestination)) {
					                                      pushingFailed = true;
					                          }
				                              }
				                              
				                }catch(FileNotFoundException fe){
				                        fe.printStackTrace();
				                        pushingFailed = true;
			                            objLogger.debug(fe.getMessage());
				                }catch(IOException ie) {
				                    ie.printStackTrace();
			                            objLogger.debug(ie.getMessage());
				                }
				                catch(Exception e) {
				                    e.printStackTrace();
			                            objLogger.debug(e.getMessage());
				                }
				        } 
				 }
                       
                        // These three statuses mean the package still needs work, so the build is
                        // offered as an update. Any other status, such as "Extracted", does not
                        // offer it.
                        if (downloadStatus.equals("Not Downloaded") || downloadStatus.equals("Downloaded but not extracted")
                            ||  downloadStatus.equals("Failed")) {
                                this.isAnnotationUpdateAvaiable[i] = true;
                        } 
                        if(pushingFailed) {
                                pushingToDBFailed = true;
                            UpdateNotificationDialog.pushingToDBFailedGenomes+=SUPPORTED_GENOME_BUILDS[i] + ",";
                        }

                    }                    
                }
                }
                
                    // Drops the trailing comma. For "A,B," the trimmed length is 4, so
                    // substring(0, 3) gives "A,B". A single comma has length 1 and is left as is.
                    if(UpdateNotificationDialog.pushingToDBFailedGenomes.trim().length()>1){
                                UpdateNotificationDialog.pushingToDBFailedGenomes = UpdateNotificationDialog.pushingToDBFailedGenomes.substring(0,UpdateNotificationDialog.pushingToDBFailedGenomes.trim().length()-1);
                    }

                // application update part
                if (downloadDataList.size()>SUPPORTED_GENOME_BUILDS.length) {
                  // The application packages sit just past the last build index and are read only
                  // when the list is long enough to hold them.
                  dataApp = (ArrayList<DownloadData>) downloadDataList.get(SUPPORTED_GENOME_BUILDS.length);
                }

                   if (dataApp != null && !dataApp.isEmpty()) {
                        for (Iterator<DownloadData> iterator = dataApp.iterator(); iterator.hasNext();) {
                            DownloadData downloadData = iterator.next();
                            String downloadStatus = downloadData.getDownloadStatus();
                            String downloadDestination = downloadData.getDownloadDestination();
                        System.out.println("downloadDestination: " + downloadDestination);
                        String appReadText = Messages.getMessage(151288);
                        // The destination is lowercased before matching, so the message 151288
                        // text must also be lowercase to match. For a matching package, its source
                        // file is fetched as properties and the same key gives the cloud version.
                        if(downloadDestination.toLowerCase().contains(appReadText)) {
                            try {
                                Properties cloudFileProperties = DownloadUtil.getFileDataAsProperties(downloadData.getDownloadSource(),null,null,"temp");
                                if(cloudFileProperties!=null)
                                    version = cloudFileProperties.getProperty(appReadText);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                            
                               // Uses the same three "needs work" statuses as the annotation
                               // packages to decide that the application has a pending download.
                               if (downloadStatus.equals("Not Downloaded") || downloadStatus.equals("Downloaded but not extracted")
                                   ||  downloadStatus.equals("Failed")) {
                                    this.isSoftwareUpdateAvaiable = true;
                               } 
                        }
                   }
                }

		this.isSoftwareUpdateAvailableOnCloud = this.isSoftwareUpdateAvaiable;

                String currentVersion = getCurrentVersion();
                
                boolean checkForSoftwareUpdates = true;
                if (version != null) {
                    // When the comparator returns zero or more for (current, cloud), the installed
                    // version is treated as up to date and every software flag is cleared. With no
                    // cloud version, the software update is never offered.
                    if (Util.versionComparator(currentVersion, version) >= 0) {
                        this.isSoftwareUpdateAvaiable = false;
                        this.isSoftwareUpdateAvailableOnCloud = false;
                        checkForSoftwareUpdates = false;
                    }                     
                } else {
                    this.isSoftwareUpdateAvaiable = false;
                    this.isSoftwareUpdateAvailableOnCloud = false;
                    checkForSoftwareUpdates = false;
                }
                
                if (checkForSoftwareUpdates)
                {
                    // When the package statuses show nothing pending but the cloud version
                    // differs, UpdateApplication is asked, using a Properties object backed by the
                    // app properties as defaults. A positive answer also enables the software
                    // checkbox.
                    if (!isSoftwareUpdateAvaiable)
                    {
                        UpdateApplication updateApplication = new UpdateApplication();
                        Properties appVer = PipelineUtil.getAppProperties();
                        isSoftwareUpdateAvaiable = updateApplication.isThereApplicationUpdateAvailable(new Properties(appVer), currentVersion);
                    }
                    if (isSoftwareUpdateAvaiable && (!isSoftwareUpdateAvailableOnCloud))
                        isSoftwareUpdateAvailableOnCloud = isSoftwareUpdateAvaiable;
                }

                // notify about annotation data that could not be pushed to the database
                String showNotification = PipelineUtil.getProperty("SHOW_INSERTION_FAIL_NOTIFICATION");
                boolean showInsertionNotification = false;
            	if(showNotification!=null) {
            		showInsertionNotification=Boolean.valueOf(showNotification);
            	}
        
         // The popup naming the builds whose push failed is shown only when
         // SHOW_INSERTION_FAIL_NOTIFICATION parses as true and no annotation update is on offer.
         // The debug log line below does not depend on that property.
         if(showInsertionNotification && !this.isAnyAnnotationUpdateAvilable() && pushingToDBFailed)
         {    
        	 JOptionPane.showMessageDialog(null,Messages.applyPattern(151565, new String[]{UpdateNotificationDialog.pushingToDBFailedGenomes}),Messages.getErrorMessage(151499),JOptionPane.INFORMATION_MESSAGE);
         }
         if(!this.isAnyAnnotationUpdateAvilable() && pushingToDBFailed){
        	 objLogger.debug(Messages.applyPattern(151565, new String[]{UpdateNotificationDialog.pushingToDBFailedGenomes}));
         }

               boolean displayNotificationDialog = false; 
               if (isAnyAnnotationUpdateAvilable() || isSoftwareUpdateAvailableOnCloud) {
                    displayNotificationDialog = true;
               }

                if (displayNotificationDialog) {
                    // Applies the new flags to the checkboxes. Once count is nonzero, this nested
                    // init() call does not start another thread.
                    init();
                
                }
                
		// Adds the cloud version to the software label only if the box is ticked at this point.
		if(version!=null && softwareUpdateCheckBox.isSelected()){
			softwareUpdateCheckBox.setText(Messages.getMessage(151265) + "(" + version + ")");
		}

		objLogger.debug("initData() end");

		return displayNotificationDialog;
	}
        
        /**
         * Starts from the default in message 150000. Only when USE_UPDATE_VERSION_FILE parses as
         * true (Boolean.valueOf, so "TRUE" counts but "yes" does not) is UPDATE_VERSION_FILE read,
         * and its message 151289 entry replaces the default. An empty or null file keeps the
         * default.
         */
        public String getCurrentVersion() {

                    String availableVersion = null;
                    availableVersion = Messages.getMessage(150000);  //default value

                    String useUpdateVerStr = PipelineUtil.getProperty("USE_UPDATE_VERSION_FILE");

                    boolean useSuperVersionFile =false;
                    if(useUpdateVerStr!=null && useUpdateVerStr.trim().length()>0) {
                            try
                            {
                            useSuperVersionFile = Boolean.valueOf(useUpdateVerStr);
                            System.out.println("useVersionFile:"+ useSuperVersionFile);
                            }
                            catch(Exception e ) {
                                    e.printStackTrace();
                            }
                    }

                    if(useSuperVersionFile) {
                            // read the version from the update version file
                                      Properties versionProp = PropertyFileReaderWriter.readFile("UPDATE_VERSION_FILE");

                         if(versionProp!=null && !versionProp.isEmpty()) {
                             availableVersion = versionProp.getProperty(Messages.getMessage(151289));
                         } 

                    }

                    return availableVersion;
        }


	@Override
	public String getTitle() {
		return Messages.getMessage(151263);
	}


	/**
	 * Framework action that just starts the updates. It returns null, so there is no background
	 * task for the framework to run.
	 */
	@Action
	public Task startUpdateProcess() {
		objLogger.debug("startUpdateProcess() started");
		this.startUpdates();
		objLogger.debug("startUpdateProcess() end");

		return null;
	}
	
	/**
	 * Disposes the dialog first, then starts the annotation download on its own thread. That
	 * thread re-checks that an update is available and that exactly one box is ticked, and the
	 * check also refreshes the static build field.
	 */
	private void startUpdates() {
		this.dispose();
		Thread th = new Thread(
				new Runnable() {
					public void run() {
                                            if (isAnyAnnotationUpdateAvilable())
                                            {
                                                if (isAnyAnnotationUpdateBoxSelected()) {
                                                    DownloadUtil.startDataDownLoadProcess(UpdateNotificationDialog.updateAnnoattaionGenomeBuild);
                                                }
                                            }
					}
				});
		th.start();
		boolean startUpdate = softwareUpdateCheckBox.isSelected();
                if(startUpdate) {
                    startUpdate=true;
                    //confirm the popup about the same.
                    int confirmUser = JOptionPane.showConfirmDialog(
            			    MainApp.mainFrame,
            			    Messages.getMessage(151500),
            			    Messages.getMessage(151501),
            			    JOptionPane.OK_CANCEL_OPTION);                
                    // Closing the confirmation window counts as cancelling. Only OK lets the
                    // software update go on.
                    if(confirmUser==JOptionPane.CANCEL_OPTION || confirmUser ==JOptionPane.CLOSED_OPTION) {
                        startUpdate=false;  
                        DownloadUtil.objLogger.warn("User cancelled the update");
                    }
                    else   if(confirmUser==JOptionPane.OK_OPTION) {
                     startUpdate=true;   
                    }                  
        
                }
                
                if(startUpdate) {
                    // Runs the framework's "startUpdate" action through a throwaway button's
                    // doClick, so startUpdate() runs as a framework action and its returned Task
                    // is handled there.
                    GPRButton startUpdatebutton = new GPRButton("");

                    ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);

                    javax.swing.Action runUpdateAction = actionMap.get("startUpdate");
                    startUpdatebutton.setAction(runUpdateAction);
                    startUpdatebutton.doClick();
                }
        }


        /**
         * True as soon as any build's flag is set. It reads the flags initData computed, not the
         * checkboxes.
         */
        private boolean isAnyAnnotationUpdateAvilable() {

        for (int i = 0; i < SUPPORTED_GENOME_BUILDS.length; i++) {
                if (this.isAnnotationUpdateAvaiable[i]) {
                    return true;
                }
            }
            return false;
        }

	@Action
	public Task checkUpdates() {
                List<String> propertyFields = new ArrayList<String>();
                propertyFields.add("dataManagementProp");
                propertyFields.add("softwareUpdatorProp");
                HashMap<String, Serializable> dummyHashMap = new HashMap<String, Serializable>();
                dummyHashMap.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY",(ArrayList) propertyFields);
                dummyHashMap.put("SHOW_ERROR_MESSAGE", false);
                dummyHashMap.put("SOURCE", "updatenotificationdialog");
                CommandManager rootCM = (CommandManager) MainApp.getSpringAppContext().getBean("CommandMannager");
                Task worker = (Task) rootCM.getCommandTask("checkForUpdates", dummyHashMap);
		return worker;
	}

	@Action
	public Task startUpdate() {
	
		// With a database connection, the update is refused while any job is running or waiting,
		// and null is returned so nothing runs. A null job count is treated as no jobs. Without a
		// connection, the job check is skipped.
		if (MainApp.isDBConnectionAvailable()) {
			Integer jobcount = JobUtil.getRunningORWaitingJobCount();
			if (jobcount != null) {
				if (jobcount > 0) {
					JOptionPane.showMessageDialog(MainApp.mainFrame,Messages.getMessage(152015),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
		}
		String commandChainName = "runSoftwareUpdates";
		CommandManager rootCM = MostUsedBeans.getCommandManager();
		HashMap<String, Serializable> dummyHashMap = new HashMap<String, Serializable>();

		// The flag is passed as the string "true" rather than a Boolean, and the
		// "runSoftwareUpdates" chain receives it in its map.
		dummyHashMap.put("START_UPDATE", Boolean.TRUE.toString());
		
		Task worker = (Task) rootCM.getCommandTask(commandChainName, dummyHashMap);

		return worker;
	}


        /**
         * Searches the working directory for a file whose name matches UPDATE_STATUS_FILE,
         * ignoring case. It shows that file's text in an information dialog and then deletes the
         * file, so each message appears once. If the property is not set, nothing happens.
         */
        public void checkifAppUpdated() {
		objLogger.debug("Checking if any updates were applied");

		String currentDir = ".";
		String fileToRead = PipelineUtil.getProperty("UPDATE_STATUS_FILE");
		if (fileToRead == null)
			return;

		File folder = new File(currentDir);
		File[] listOfFiles = folder.listFiles();
		File aFile = null;
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				String file = listOfFiles[i].getName();
				// The match ignores case, but the file is then opened under the name it actually
				// has on disk, so the read and delete work on that file.
				if (file.equalsIgnoreCase(fileToRead)) {
					objLogger.debug("Reading Update status file");
					System.out.println("Upgrade Status File:  " + file);
					aFile = new File(currentDir + "/" + file) ;
					BufferedReader inputStream = null;
					try {
						if (aFile == null || aFile.exists() == false) {
							return;
						}
						inputStream = new BufferedReader(new FileReader(
								currentDir + "/" + file));

						String c;
                        String line = null;
						while ((c = inputStream.readLine()) != null) {

							System.out.println(c);

                                                        // Lines are joined with no separator. A file with
                                                        // lines "a" and "b" shows "ab". An empty file shows
                                                        // no dialog but is still deleted.
                                                        if (line == null) {
                                                            line = c;
                                                        } else {
                                                            line += c;
                                                        }
						}
                                                if (line != null) {
                                                    objLogger.debug("Displaying update message");
                                                    JOptionPane.showMessageDialog(  null, line, Messages.getMessage(151499),JOptionPane.INFORMATION_MESSAGE);
                                                }
					} catch (IOException e) {
						e.printStackTrace();
						objLogger.debug(e.getMessage());
						
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Stops after the first matching file, so only one status file is read and
					// deleted.
					break;

				}
			}
		}

		if (aFile != null && aFile.exists()) {
			try {
				aFile.delete();
			} catch (Exception e) {
				objLogger.debug("Unable to delete the status file");
				objLogger.debug(e.getMessage());
				e.printStackTrace();
			}
		}
		return;

	}

}
