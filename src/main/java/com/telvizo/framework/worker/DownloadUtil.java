/*
 * Static helpers that connect the application to an external data-download utility and a software
 * updater. The helpers persist the list of DownloadData entries with Java serialization to a file
 * named from a version and genome build, and detect whether the download process is running by
 * probing a lock file beside its log. They read the log and status property files that process
 * writes, update entry statuses and save the list again, and they load settings and remote index
 * property files. They also launch the download or updater JVM through ProcessCreator. readLogFile
 * links probe, read and save, while startDownLoadProcess builds its command line with
 * getDownloadProcessArguments.
 */
package com.telvizo.framework.worker;

import com.telvizo.cgh.utility.Util;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dialog.SoftwareUpdatesDownLoadStatusDialog;
import com.telvizo.genepanel.ui.tables.DownloadData;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ProcessCreator;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class DownloadUtil
{
	/**
	 * Shared logger; nearly every failure in this class is printed and logged at debug level
	 * rather than rethrown.
	 */
	public static Logger objLogger = Logger.getLogger(DownloadUtil.class.getName());

	public static final String SOURCE = "SOURCE";
	public static final String DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY = "DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY";
	public static final String SHOW_ERROR_MESSAGE = "SHOW_ERROR_MESSAGE";
	public static final String TEMP_DIR = "tempDir";
	/**
	 * Keys from here down are looked up through ProcessCreator.getProcessProperty to build child
	 * JVM command lines and choose their working directories.
	 */
	public static final String DOWNLOAD_UTILITY_MAIN_CLASS = "DOWNLOAD_UTILITY_MAIN_CLASS";
	public static final String SOFTWARE_UPDATER_MAIN_CLASS = "SOFTWARE_UPDATER_MAIN_CLASS";
	public static final String CLASS_PATH_FOR_DOWNLOAD_UTILITY = "CLASS_PATH_FOR_DOWNLOAD_UTILITY";
	public static final String CLASS_PATH_FOR_SOFTWARE_UPDATE = "CLASS_PATH_FOR_SOFTWARE_UPDATE";
	public static final String DOWNLOAD_UTILITY_WORKING_DIR = "DOWNLOAD_UTILITY_WORKING_DIR";
	public static final String SOFTWARE_UPDATER_WORKING_DIR = "SOFTWARE_UPDATER_WORKING_DIR";


	/**
	 * Returns the deserialized list, or null when the file is absent or any read error occurs, so
	 * callers must handle null.
	 */
	public static ArrayList< DownloadData > getSerializedDownloadDataList( String strVersion, String sDefaultGenomeBuild )
	{
		// hg19 is the default build and uses the plain file name
		if( sDefaultGenomeBuild == null || "hg19".equalsIgnoreCase( sDefaultGenomeBuild ) )
		{
			// A null or "hg19" build is mapped to an empty string before naming the file;
			// saveDownloadDataList passes its build string to the same naming call without this
			// mapping.
			sDefaultGenomeBuild = "";
		}
		ArrayList< DownloadData> alDownloadData = null;
		FileInputStream fisTargetFile = null;
		ObjectInputStream oObjInputStream = null;
		String sOfflineCoreIndexFileName = GenePanelUtility.getSerializedFileName( strVersion, sDefaultGenomeBuild );
		File fSerialFile = new File( sOfflineCoreIndexFileName );
		try
		{
			// A missing file is not treated as an error: alDownloadData simply stays null.
			if( fSerialFile.exists() )
			{
				fisTargetFile = new FileInputStream( sOfflineCoreIndexFileName );
				oObjInputStream = new ObjectInputStream( fisTargetFile );
				// The unchecked cast expects the object written by saveDownloadDataList; a file
				// holding another type raises ClassCastException, which none of the catch blocks
				// below handle.
				alDownloadData = ( ArrayList< DownloadData> ) oObjInputStream.readObject();
			}
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
		}
		catch( ClassNotFoundException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
		}
		finally
		{
			// Closing the ObjectInputStream also closes the underlying file stream; closing the
			// already-closed FileInputStream again has no effect.
			try
			{
				if( fisTargetFile != null )
					fisTargetFile.close();
				if( oObjInputStream != null )
					oObjInputStream.close();
			}
			catch( IOException ee )
			{
				ee.printStackTrace();
			}
		}
		return alDownloadData;
	}


	/**
	 * Overwrites the serialized file for the given version and build with the whole list and
	 * returns false if opening or writing fails.
	 */
	public static boolean saveDownloadDataList( ArrayList< DownloadData> alDownloadData, String sDataIndexVersioning, String sDefaultGenomeBuildversion )
	{
		boolean bSuccess = true;
		ObjectOutputStream oObjectOutputStream = null;
		try
		{
			String sOfflineCoreIndexFileName = GenePanelUtility.getSerializedFileName( sDataIndexVersioning, sDefaultGenomeBuildversion );
			oObjectOutputStream = new ObjectOutputStream( new FileOutputStream( sOfflineCoreIndexFileName ) );
			oObjectOutputStream.writeObject( alDownloadData );
			// Closing inside the try makes flush errors count as failure; the second close in
			// finally is then a no-op.
			oObjectOutputStream.close();
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
			bSuccess = false;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
			bSuccess = false;
		}
		finally
		{
			try
			{
				if( oObjectOutputStream != null )
					oObjectOutputStream.close();
			}
			catch( IOException ee )
			{
				ee.printStackTrace();
			}
		}
		return bSuccess;
	}


	/**
	 * Returns true only when tryLock on the lock file fails because another process holds it; a
	 * null path or any IOException yields false.
	 */
	public static boolean isDataDownloadProcessUp( String sFileToCheckInUse, String sLockFileName )
	{
		if( null != sFileToCheckInUse )
		{
			FileOutputStream fos = null;
			FileLock fl = null;
			boolean bUp;
			try
			{
				// The lock file sits in the directory of the checked file, e.g. checking
				// "data/Log.properties" with "Start.lck" probes "data/Start.lck".
				String lockFile = new File( new File( sFileToCheckInUse ).getParentFile(), sLockFileName ).getAbsolutePath();
				// Append mode creates the lock file if it is missing without truncating an
				// existing one.
				fos = new FileOutputStream( lockFile, true );
				fl = fos.getChannel().tryLock();
				if( null == fl )
				{
					bUp = true;
				}
				else
				{
					bUp = false;
				}
			}
			catch( IOException e )
			{
				objLogger.debug( e.getMessage() );
				bUp = false;
			}
			finally
			{
				try
				{
					if( null != fl )
					{
						// The probe lock is released at once so this check never keeps the
						// download process from locking.
						fl.release();
						fl = null;
					}
					if( null != fos )
					{
						fos.close();
						fos = null;
					}
				}
				catch( IOException e )
				{
					objLogger.debug( e.getMessage() );
				}
			}

			return bUp;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Prefixes the build to the file name, e.g. ("/log.properties", "hg38") gives
	 * "hg38_log.properties"; a null or "hg19" build returns the name unchanged, and sFname must be
	 * non-null otherwise.
	 */
	public static String getGenomeSpecificLogFileName( String sFname, String sGenomeBuild )
	{
		String sGenomeSpecificLogFileName;
		if( null != sGenomeBuild && !"hg19".equalsIgnoreCase( sGenomeBuild ) )
		{
			// A single leading slash or backslash is dropped so the prefix joins a bare name.
			if( sFname.startsWith( "/" ) || sFname.startsWith( "\\" ) )
			{
				sFname = sFname.substring( 1 );
			}
			sGenomeSpecificLogFileName = sGenomeBuild + "_" + sFname;
		}
		else
		{
			sGenomeSpecificLogFileName = sFname;
		}
		return sGenomeSpecificLogFileName;
	}


	/*
	 * This method reads the log file and the status file created by the DownloadUtility and updates the download status of the entries to validate.
	 * Returns a message if the files are in use or could not be read, otherwise null.
	 */
	public static String readLogFile( String sLogFilePath, String sStatusFilePath, ArrayList< Integer > alValidationList, ArrayList< DownloadData> alDownloadData,
			String sDownloadSettingPropertyBeanName, String sGenomeBuild )
	{
		// The bean name selects which download configuration supplies paths, versioning and lock
		// file name.
		Properties pDownloadInfo = ( Properties ) MainApp.getSpringAppContext().getBean( sDownloadSettingPropertyBeanName );
		String sDataIndexVersioning = null;
		// Default used when the bean is empty; a present bean replaces it with its property, which
		// may be null.
		String sLockFileName = "Start.lck";

		if( null != pDownloadInfo && !pDownloadInfo.isEmpty() )
		{
			String sCommonStorageDir = PipelineUtil.getProperty( "COMMON_STORAGE_DIR" );
			// Paths supplied by the caller are kept; only null ones are resolved under
			// COMMON_STORAGE_DIR with genome-specific names.
			if( sLogFilePath == null )
			{
				String sFname = getGenomeSpecificLogFileName( pDownloadInfo.getProperty( Messages.getMessage( 150796 ) ), sGenomeBuild );
				sLogFilePath = new File( sCommonStorageDir, sFname ).getAbsolutePath();
			}

			if( sStatusFilePath == null )
			{
				String sFname = getGenomeSpecificLogFileName( pDownloadInfo.getProperty( Messages.getMessage( 150944 ) ), sGenomeBuild );
				sStatusFilePath = new File( sCommonStorageDir, sFname ).getAbsolutePath();
			}

			sDataIndexVersioning = pDownloadInfo.getProperty( Messages.getMessage( 151260 ) );
			sLockFileName = pDownloadInfo.getProperty( Messages.getMessage( 151261 ) );
		}
		// While the download process holds the lock, the busy message is returned and no entry is
		// touched.
		if( isDataDownloadProcessUp( sLogFilePath, sLockFileName ) )
		{
			String sMessage = Messages.getMessage( 150955 );
			objLogger.debug( sMessage );
			return sMessage;
		}
		String reason = null;
		FileInputStream fisLogFileStream = null;
		Properties logPropertyBean = new Properties();

		FileInputStream fisStatusFileStream = null;
		Properties statusPropertyBean = new Properties();
		if( sLogFilePath != null )
		{
			File fLogFile = new File( sLogFilePath );
			// An absent or unreadable log file leaves all entries unchanged and returns null.
			if( fLogFile.exists() && fLogFile.canRead() )
			{
				try
				{
					fisLogFileStream = new FileInputStream( sLogFilePath );
					logPropertyBean.load( fisLogFileStream );
					// An empty log is only logged; nothing is updated or saved and null is
					// returned.
					if( logPropertyBean.keySet().isEmpty() )
					{
						String mesage = Messages.getMessage( 150799 );
						objLogger.debug( mesage );
					}
					else
					{
						if( sStatusFilePath != null )
						{
							File fIndexStatusFile = new File( sStatusFilePath );
							// The status file is optional; if it is missing or fails to load,
							// statusPropertyBean stays empty and extractable entries stay at
							// "Downloaded but not extracted".
							if( fIndexStatusFile.exists() && fIndexStatusFile.canRead() )
							{
								try
								{
									fisStatusFileStream = new FileInputStream( sStatusFilePath );
									statusPropertyBean.load( fisStatusFileStream );
									// Closed here; the finally block's second close is harmless.
									fisStatusFileStream.close();
								}
								catch( IOException fe )
								{
									objLogger.debug( fe.getMessage() );
								}
							}
						}

						// When no list is given, one is built from the positions of entries still
						// "Not Downloaded" or "Downloaded but not extracted", compared
						// case-insensitively. A caller's non-empty list is changed in place below.
						if( alValidationList == null || alValidationList.isEmpty() )
						{
							alValidationList = new ArrayList< Integer>();
							for( int i = 0; i < alDownloadData.size(); i++ )
							{
								DownloadData objDownloadData = alDownloadData.get( i );
								if( objDownloadData.getDownloadStatus().compareToIgnoreCase( "Not Downloaded" ) == 0 || objDownloadData.getDownloadStatus().compareToIgnoreCase( "Downloaded but not extracted" ) == 0 )
								{
									alValidationList.add( i );
								}
							}
						}
						// Holds positions within alValidationList, not indices into
						// alDownloadData.
						ArrayList< Integer> alIndexValidated = new ArrayList< Integer>();
						for( int i = 0; i < alValidationList.size(); i++ )
						{
							DownloadData objDownloadData = alDownloadData.get( alValidationList.get( i ) );
							String sValue = objDownloadData.getDownloadDestination() + "=" + objDownloadData.getDownloadSource();
							String sValidation = objDownloadData.getDownloadSource();
							// An entry counts as downloaded when its destination is a key of the
							// log file; the null check and containsKey agree because Properties
							// stores no null values.
							if( logPropertyBean.get( objDownloadData.getDownloadDestination() ) != null && logPropertyBean.containsKey( objDownloadData.getDownloadDestination() ) )
							{
								objDownloadData.setDownloadStatus( "Downloaded" );
								// Entries whose "destination=source" string starts with the
								// configured prefix also need their destination in the status file
								// before they become "Extracted".
								if( sValue.startsWith( Messages.getMessage( 150957 ) ) )
								{
									objDownloadData.setDownloadStatus( "Downloaded but not extracted" );
									if( statusPropertyBean != null && statusPropertyBean.get( objDownloadData.getDownloadDestination() ) != null && statusPropertyBean.containsKey( objDownloadData.getDownloadDestination() ) )
									{
										objDownloadData.setDownloadStatus( "Extracted" );
										alIndexValidated.add( i );
									}
								}
								else
								{
									alIndexValidated.add( i );
								}
							}
						}
						// Removing from the end keeps earlier positions valid, and intValue()
						// selects remove(int) instead of remove(Object). Example: list [5,7,9]
						// with validated positions [0,2] removes position 2, then 0, leaving [7].
						for( int i = alIndexValidated.size() - 1; i >= 0; i-- )
						{
							alValidationList.remove( alIndexValidated.get( i ).intValue() );
						}
						// The list is saved even if no status changed; a failed save is only
						// logged and does not change the returned value.
						boolean bSave = saveDownloadDataList( alDownloadData, sDataIndexVersioning, sGenomeBuild );
						if( !bSave )
						{
							String message = Messages.getMessage( 150956 );
							objLogger.debug( message );
						}
					}
				}
				catch( IOException e )
				{
					e.printStackTrace();
					// The reason joins two messages, a newline and the log path; apart from the
					// busy message it is the only non-null result.
					reason = Messages.getMessage( 150800 ) + Messages.getMessage( 150801 );
					objLogger.debug( reason + sLogFilePath );
					reason += "\n" + sLogFilePath;
				}
				finally
				{
					try
					{
						if( fisLogFileStream != null )
						{
							fisLogFileStream.close();
							fisLogFileStream = null;
						}
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
					try
					{
						if( fisStatusFileStream != null )
						{
							fisStatusFileStream.close();
							fisStatusFileStream = null;
						}
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}
			}
		}
		return reason;
	}


	/**
	 * Merges the settings file into the given Properties, then reads the key formed from message
	 * 150797, "_" and Key; returns null when absent.
	 */
	public static String getDataLocation( Properties property, String Key )
	{
		String sSettingName = null;
		loadDownloadSettingsFile( property );
		sSettingName = Messages.getMessage( 150797 ) + "_" + Key;
		return property.getProperty( sSettingName, null );
	}

	/**
	 * Loads the resource "/config/<name>" into the same Properties, overwriting keys it shares;
	 * the name comes from the key given by message 151259, and nothing is loaded when it is null
	 * or empty.
	 */
	public static void loadDownloadSettingsFile( Properties srcPropertyBean )
	{
		String sConfigFile;
		String propFile;
		InputStream fisInputStream = null;
		try
		{
			propFile = srcPropertyBean.getProperty( Messages.getMessage( 151259 ) );
			if( null != propFile && !propFile.isEmpty() )
			{
				sConfigFile = "/config/" + propFile;
				fisInputStream = PropertyFileReaderWriter.getStream( sConfigFile );
				if( null != fisInputStream )
				{
					srcPropertyBean.load( fisInputStream );
				}
			}
		}
		catch( NullPointerException e1 )
		{
			e1.printStackTrace();
			objLogger.debug( e1.getMessage() );
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			objLogger.debug( e.getMessage() );
		}
		finally
		{
			try
			{
				if( fisInputStream != null )
				{
					fisInputStream.close();
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Holds both the DownloadUtil class monitor and the DownloadData.class monitor, so calls are
	 * serialized with any other code locking on DownloadData.class. In local mode, url is a path
	 * relative to localFilePath and read errors propagate; otherwise url is copied to
	 * workingDir/fileName (default "index") and that file is loaded.
	 */
	public static synchronized Properties getFileDataAsProperties( String url, String localFilePath, String fileName, String workingDir ) throws IOException
	{
		Properties oProperties = new Properties();
		synchronized( DownloadData.class )
		{
			if( localFilePath != null )
			{
				String filePath;
				String sSource = url;
				// A separator is inserted only when neither side supplies a slash, e.g. "dir" and
				// "idx.properties" give "dir" + File.separator + "idx.properties", while "dir/"
				// and "idx.properties" give "dir/idx.properties".
				if( !( localFilePath.endsWith( "\\" ) || localFilePath.endsWith( "/" ) || sSource.startsWith( "\\" ) || sSource.startsWith( "/" ) ) )
					filePath = localFilePath + File.separator + sSource;
				else
					filePath = localFilePath + sSource;
				File filetoOpen = new File( filePath );
				FileInputStream fileInputStream = new FileInputStream( filetoOpen );
				oProperties.load( fileInputStream );
				fileInputStream.close();
			}
			else
			{
				String fname = "index";
				if( fileName != null && !fileName.isEmpty() )
				{
					fname = fileName;
				}
				File downloadedFile = new File( workingDir, fname );
				// With a null url nothing is downloaded and any file already in workingDir under
				// that name is loaded.
				if( url != null )
				{
					URL libUrl;
					// Opening and connecting happen outside the try, so connection failures throw
					// IOException to the caller while copy failures are only printed.
					URLConnection urlConnection = new URL( url ).openConnection();
					urlConnection.connect();
					libUrl = urlConnection.getURL();
					try
					{
						FileUtils.copyURLToFile( libUrl, downloadedFile );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
				// A failed copy or load is swallowed, so the caller may receive an empty
				// Properties.
				try
				{
					FileInputStream fileInputStream = new FileInputStream( downloadedFile );
					oProperties.load( fileInputStream );
					fileInputStream.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		return oProperties;
	}

	/**
	 * Reads the main class and USE_COMMAND_PROCESS from the dataManagementProp bean; useCommand
	 * defaults to true, and Boolean.valueOf treats any text but "true" (case-insensitive) as
	 * false.
	 */
	public static boolean startDataDownLoadProcess( String genomeBuild )
	{
		boolean bSucsess = false;
		String mainClass = null;
		boolean useCommand = true;
		try
		{
			Properties props = ( Properties ) MainApp.getSpringAppContext().getBean( "dataManagementProp" );
			mainClass = props.getProperty("DOWNLOAD_MAIN_CLASS");
			String property = props.getProperty("USE_COMMAND_PROCESS");
			if(property!=null && !property.trim().isEmpty()) useCommand = Boolean.valueOf(property);
		}
		catch( Exception e )
		{
			// If the bean lookup fails, mainClass stays null and getDownloadProcessArguments falls
			// back to DOWNLOAD_UTILITY_MAIN_CLASS.
			e.printStackTrace();
		}
		bSucsess = startDownLoadProcess( false, PropertyFileReaderWriter.getApplicationProperty( "DATADOWNLOAD_PROP" ), mainClass, useCommand, genomeBuild );
		return bSucsess;
	}


	/**
	 * Returns the result of ProcessCreator.startProcess, or false if an exception is thrown in the
	 * command branch. A null build is replaced by the default build before the arguments are
	 * built.
	 */
	public static boolean startDownLoadProcess( boolean mandatoryUpdate, String sindexBeanName, String downloadMainClass, boolean useCommand, String genomeBuild )
	{

		boolean bSucsess = false;
		if(null==genomeBuild)
			genomeBuild = GenomeBuildUtil.getDefaultGenomeBuild();
		objLogger.debug( "startUpdateProcess() Started" );
		String dataStorageLoc = PipelineUtil.getProperty( "COMMON_STORAGE_DIR" );
		String classPath = ProcessCreator.getProcessProperty(CLASS_PATH_FOR_DOWNLOAD_UTILITY);
		if ( useCommand ) {
			try
			{
				Runtime runtime = Runtime.getRuntime();
				Properties dataManagementProp =  ( Properties ) MainApp.getSpringAppContext().getBean( "dataManagementProp" );
				String command = null;
				if (!Util.isMacOS ) {
					command = dataManagementProp.getProperty("dataDownloadCmd", "cmd /c start /min RunDataDownload.bat");
				}
				else {
					String scriptName = "RunDataDownload.sh";
					classPath.replaceAll(";", ":");
					command = "./" + scriptName;
				}
				String workingDir = ProcessCreator.getProcessProperty(DOWNLOAD_UTILITY_WORKING_DIR);
				if(workingDir==null) workingDir = ".";
				// The child's mandatory-update argument is always "false" here; the
				// mandatoryUpdate parameter reaches only ProcessCreator.startProcess.
				ArrayList<String> arguments = getDownloadProcessArguments(dataStorageLoc, sindexBeanName, downloadMainClass, false, genomeBuild);
				bSucsess = ProcessCreator.startProcess( arguments, workingDir, mandatoryUpdate );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		} else {
				// Uses the same working-directory default of "." and the same argument list as the
				// command branch.
				String fromDirectory = ProcessCreator.getProcessProperty(DOWNLOAD_UTILITY_WORKING_DIR);
				if(fromDirectory==null) fromDirectory = ".";
				ArrayList<String> arguments = getDownloadProcessArguments(dataStorageLoc, sindexBeanName, downloadMainClass, false, genomeBuild);
				bSucsess = ProcessCreator.startProcess( arguments, fromDirectory, mandatoryUpdate );
		}

		objLogger.debug( "startUpdateProcess() end: " + bSucsess );
		return bSucsess;
	}

	/**
	 * Starts the updater JVM, then shows a non-modal countdown dialog refreshed once per second
	 * for RESTART_DELAY seconds (default 5) before closing the application. It blocks the calling
	 * thread for that time; with a delay of zero the loop is skipped and the application closes at
	 * once.
	 */
	public static void startSoftwareUpdateProcess( )
	{
		objLogger.debug("startSoftwareUpdateProcess() Started");
		String workingDir = ProcessCreator.getProcessProperty(SOFTWARE_UPDATER_WORKING_DIR);
		if(workingDir==null) workingDir = ".";
		ArrayList<String> arguments = getSoftwareUpdaterProcessArguments();
		ProcessCreator.startProcess(arguments, workingDir, false);
		// Show message with a countdown before the application is closed
		int delay = PipelineUtil.getIntProperty( "RESTART_DELAY", 5 );
		String msg = Messages.applyPattern(151498, new Object[]{ delay });
		final JOptionPane optionPane = new JOptionPane(msg);
		final JDialog dialog = optionPane.createDialog(null, Messages.getMessage(151499));
	    dialog.setModal(false);
	    dialog.setVisible(true);
	    dialog.show();
	    try {
			while (delay != 0){
				 Thread.sleep(1000);
				 delay--;
				 optionPane.setMessage(Messages.applyPattern(151498, new Object[]{ delay }));
				 optionPane.repaint();
				 optionPane.updateUI();
				 dialog.repaint();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainApp.close();
		objLogger.debug( "startSoftwareUpdateProcess() end" );
	}

	/**
	 * Reads the software-updater bean, where useCommand defaults to false, and starts a mandatory
	 * download using the default genome build. On success it continues into the restart sequence,
	 * which closes the application; otherwise it shows the status dialog.
	 */
	public static void startDownloadAndSoftwareUpdateProcess()
	{
		objLogger.debug( "startDOwnloadAndSoftwareUpdateProcess() Started" );
		String downloadMainClass = null;
		boolean useCommand = false;
		try
		{
			Properties props = ( Properties ) MainApp.getSpringAppContext().getBean( "softwareUpdatorProp" );
			downloadMainClass = props.getProperty("DOWNLOAD_MAIN_CLASS");
			String property = props.getProperty("USE_COMMAND_PROCESS");
			if(property!=null && !property.trim().isEmpty()) useCommand = Boolean.valueOf(property);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		if(startDownLoadProcess( true, PropertyFileReaderWriter.getApplicationProperty( "SU_DOWNLOAD_PROP" ), downloadMainClass, useCommand, null ))
			informUserAboutRestart();
		else
		 new SoftwareUpdatesDownLoadStatusDialog().setVisible( true );
		objLogger.debug( "startDOwnloadAndSoftwareUpdateProcess() end" );
	}

	/**
	 * Generate arguments to be passed to create a new instance of JVM
	 * @param downloadDirPath - full path to the dir to download data files to
	 * @param sindexBeanName - Spring bean name (property file - dependency) for DownLoadUtility input properties
	 * @param downloadMainClass - the name of the class containing the main() method for DownLoad Utility
	 * @param mandatoryUpdate
	 * @param genomeBuild
	 * @return - arguments list
	 */
	public static ArrayList<String> getDownloadProcessArguments(String downloadDirPath, String sindexBeanName, String downloadMainClass, boolean mandatoryUpdate, String genomeBuild) {
		// Builds the argument list: java, any JVM arguments, the logging config, classpath switch,
		// classpath and main class, then the program arguments directory, build, bean name and
		// mandatory flag in that order.
		String command;
		ArrayList<String> arguments = new ArrayList<String>();
		command = ProcessCreator.getProcessProperty("JAVA");
		arguments.add(command);
		String jvmArguments = ProcessCreator.getProcessProperty("DOWNLOAD_PROCESS_JVM_ARGRUMENTS");
		// The configured JVM arguments are added as one list element.
		if(jvmArguments!=null && !jvmArguments.trim().isEmpty()) arguments.add(jvmArguments);
		String log4j = "-Dlog4j2.configuration=classpath:log4j2_DataDownload.properties";
		arguments.add(log4j);
		String switchStr = ProcessCreator.getProcessProperty("CLASSPATH_SWITCH");
		arguments.add(switchStr);
		String classpath = ProcessCreator.getProcessProperty(CLASS_PATH_FOR_DOWNLOAD_UTILITY);
		// On macOS, semicolon separators in the configured classpath become colons.
		if (Util.isMacOS) classpath = classpath.replaceAll(";", ":");
		arguments.add(classpath);
		// An empty or null main class falls back to the configured download utility class.
		if(downloadMainClass==null || downloadMainClass.trim().isEmpty())
			downloadMainClass = ProcessCreator.getProcessProperty(DOWNLOAD_UTILITY_MAIN_CLASS);
		arguments.add(downloadMainClass);
		arguments.add(downloadDirPath);
		arguments.add(genomeBuild);
		arguments.add(sindexBeanName);
		arguments.add(""+mandatoryUpdate);
		System.out.println(command+jvmArguments+switchStr+classpath+downloadMainClass+downloadDirPath+sindexBeanName+mandatoryUpdate);
		return arguments;
	}

	/**
	 * Generate arguments to be passed to create a new instance of JVM
	 * @return - arguments list
	 */
	public static ArrayList<String> getSoftwareUpdaterProcessArguments() {
		// Same layout as getDownloadProcessArguments using the updater's JVM arguments, log
		// config, classpath and main class, with no program arguments after the main class.
		String command;
		ArrayList<String> arguments = new ArrayList<String>();
		command = ProcessCreator.getProcessProperty("JAVA");
		arguments.add(command);
		String jvmArguments = ProcessCreator.getProcessProperty("UPDATE_PROCESS_JVM_ARGRUMENTS");
		if(jvmArguments!=null && !jvmArguments.trim().isEmpty()) arguments.add(jvmArguments);
		String log4j = "-Dlog4j2.configuration=classpath:log4j2_SoftUpdate.properties";
		arguments.add(log4j);
		String switchStr = ProcessCreator.getProcessProperty("CLASSPATH_SWITCH");
		arguments.add(switchStr);
		String classpath = ProcessCreator.getProcessProperty(CLASS_PATH_FOR_SOFTWARE_UPDATE);
		if (Util.isMacOS) classpath = classpath.replaceAll(";", ":");
		arguments.add(classpath);
		String updaterMainClass = ProcessCreator.getProcessProperty(SOFTWARE_UPDATER_MAIN_CLASS);
		arguments.add(updaterMainClass);
		System.out.println(command+jvmArguments+switchStr+classpath+updaterMainClass);
		return arguments;
	}

	/**
	 * Delegates to startSoftwareUpdateProcess, which does not return until the application has
	 * been told to close.
	 */
	public static void informUserAboutRestart()
	{
		startSoftwareUpdateProcess();
	}
}
