/*
 * Runs the client's startup checks through init, in a fixed order. It deletes temp files older
 * than two days, loads the database settings into static fields and applies pending scripts
 * through the injected connection helper. When a local common storage directory is configured, it
 * writes a one-line psql wrapper script and feeds each SQL file not yet marked as run through it.
 * It then compares the supported server version with the server's; on a mismatch, or when access
 * fails, it asks the user for a new host and port, tests them and saves them. An unreadable
 * configuration, a missing storage directory or a refused prompt ends the process with exit status
 * 1.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IConnectionUtil;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.SystemTrayIcon;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.IntegerConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;

/**
 * Startup component: cleans old temp files, checks database access,
 * runs pending database scripts and checks the server version.
 */

public class SureCallStartup implements IComponent {

    private static final String SCRIPT_RUN = "1";

    private static Logger objLogger = Logger.getLogger(SureCallStartup.class.getName());

    /**
     * Returned by isStandAloneSystem only when true; while it is false, that method recomputes the
     * answer from host names on every call.
     */
    private boolean isStandAloneSystem;

    /**
     * Injected through setTestConnection and dereferenced by init, so it must be set before init
     * runs; it also supplies the script-run properties and the host/port test.
     */
    private IConnectionUtil testConnection;

    /**
     * Full path of the psql executable, derived in init and embedded in the wrapper script by
     * writepsqlBat.
     */
    private String psqlPath;

    /**
     * Holds the configured wrapper file name until writepsqlBat replaces it with the written
     * file's absolute path, which runDBScript then executes.
     */
    private String psqlBatFile;

    /**
     * Database settings shared by the static and instance methods; setDBProperties loads them, and
     * a successful retry in handleDatabaseConnectionFailure replaces dbhost and dbport.
     */
    static String dbport;
    static String dbhost;
    static String dbUser;
    static String dbName;

    /**
     * Pushes the database properties from the Spring context into PipelineUtil and returns true;
     * init calls it before deciding whether to try starting the database service.
     */
    private static boolean checkForAccess() {
        PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
        return true;
    }

    /**
     * Reloads the four static connection fields from DB_CONFIG_FILE, and a key absent from the
     * file leaves its field null. An IOException while loading logs a fatal entry and ends the
     * process with exit status 1.
     */
    public static void setDBProperties() {
        Properties dbProperties = new Properties();
        try {
            dbProperties.load(PropertyFileReaderWriter.getStream("DB_CONFIG_FILE"));
        } catch (IOException e) {
            objLogger.fatal("Cannot read database configuration parameters");
            Runtime.getRuntime().exit(1);
        }
        dbport = dbProperties.getProperty(DBUtil.databasePort);
        dbhost = dbProperties.getProperty(DBUtil.databaseHost);
        dbUser = dbProperties.getProperty(DBUtil.databaseUserName);
        dbName = dbProperties.getProperty(DBUtil.databaseName);
    }

    /**
     * Prompts for a replacement database host and port until one passes the connection test or the
     * user gives up. The first dialog appears only when showDialog is true and offers Yes, No and
     * a cancel button relabelled Proceed: Proceed keeps the current settings and returns, No or
     * closing exits, and Yes opens the entry form. With showDialog false, choice stays 0, which
     * equals YES_OPTION, so the form opens straight away.
     */
    public void handleDatabaseConnectionFailure(boolean showDialog) {
        // Snapshot of the settings before any change, written back to the file whenever the user
        // abandons the prompt.
        String defaultHost = dbhost;
        String defaultPort = dbport;

        UIManager.put("OptionPane.cancelButtonText", "Proceed");
        JFrame loginSettingsFrame = new JFrame();
        loginSettingsFrame.setAlwaysOnTop(true);
        loginSettingsFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Showing and then hiding the frame makes it displayable, so it can serve as an invisible,
        // always-on-top owner for the dialogs below.
        loginSettingsFrame.setVisible(true);
        loginSettingsFrame.setVisible(false);
        int choice = 0;
        if (showDialog == true) {
            choice = JOptionPane.showOptionDialog(loginSettingsFrame,
                    Messages.applyPattern(
                            150595,
                            new String[] {
                                    Messages.getMessage("DATABASE"),
                                    dbhost,
                                    dbport,
                                    Messages.getMessage(150598), dbhost }),
                    Messages.getMessage(151069),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null, null, null);
        }
        // Restores the default label so later dialogs show Cancel again.
        UIManager.put("OptionPane.cancelButtonText", "Cancel");
        boolean isLoginSuccessfull = false;
        JPanel panel = null;
        JTextField txtDBHost = null;
        JTextField txtDBPort = null;
        // CANCEL_OPTION is the relabelled Proceed button; marking success here skips both the loop
        // and the exit below.
        if (choice == JOptionPane.CANCEL_OPTION) {
            isLoginSuccessfull = true;
        }
        // The loop runs while the last answer was Yes or OK (both 0) and no entered settings have
        // passed; invalid input re-enters it through continue with choice still OK.
        while (choice != JOptionPane.NO_OPTION && choice != JOptionPane.CLOSED_OPTION
                && isLoginSuccessfull == false) {

            // The form is built once and reused across retries; only the contents of its fields
            // are reset on each pass.
            if (panel == null) {
                panel = new JPanel();
                final GridLayout gridLayout = new GridLayout(2, 2, 2, 2);
                panel.setLayout(gridLayout);
                panel.setBackground(Color.WHITE);

                JLabel label = new JLabel(
                        Messages.getMessage(150433));
                txtDBHost = new JTextField();
                txtDBHost.setColumns(10);

                panel.add(label);
                panel.add(txtDBHost);

                label = new JLabel(
                        Messages.getMessage(150434));
                txtDBPort = new JTextField();
                txtDBPort.setColumns(5);
                panel.add(label);
                panel.add(txtDBPort);
            }
            // Each pass refills the fields with the stored settings, which stay unchanged until a
            // test succeeds, so a rejected entry is replaced by the previous values.
            if (txtDBHost != null) {
                txtDBHost.setText(dbhost);
            }
            if (txtDBPort != null) {
                txtDBPort.setText(dbport);
            }
            panel.addNotify();
            panel.requestFocusInWindow();
            panel.requestFocus();
            choice = JOptionPane.showConfirmDialog(loginSettingsFrame, panel,
                    Messages.getMessage(150596),
                    JOptionPane.OK_CANCEL_OPTION);
            String dbHost = null;
            String dbPort = null;
            if (choice != JOptionPane.CANCEL_OPTION
                    && choice != JOptionPane.CLOSED_OPTION) {
                dbHost = txtDBHost.getText();
                dbPort = txtDBPort.getText();
                if (dbHost == null || dbHost.isEmpty() || dbPort == null
                        || dbPort.isEmpty()) {
                    JOptionPane.showMessageDialog(loginSettingsFrame,
                            Messages.getMessage(151484));
                    continue;
                }
                dbHost = dbHost.trim();
                dbPort = dbPort.trim();

                try {
                    // The port must parse as an integer from 0 to 65535; for example "5432"
                    // passes, while "70000" or "54a" both end at the same invalid-input message
                    // and another pass.
                    Integer port = Integer.valueOf(dbPort);
                    if (port < 0 || port > 65535) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(loginSettingsFrame,
                            Messages.getMessage(151484));
                    continue;
                }

                {
                    // Tests the entered host and port, passing the current stored values alongside
                    // them; on failure the form is shown again.
                    if (!getTestConnection().testDBConnection(dbHost, dbPort, dbhost, dbport)) {
                        isLoginSuccessfull = false;
                        objLogger.fatal("Attempt to connect to database failed");
                        continue;
                    }
                }
                isLoginSuccessfull = true;
                // Only after a successful test are the shared fields, the configuration file, the
                // cached beans and the Spring context updated, in that order.
                dbhost = dbHost;
                dbport = dbPort;
                saveToDBFile(dbhost, dbport);
                MostUsedBeans.resetAllBeans();
                MainApp.reSetSpringContext();
            } else {
                // Cancel or close on the form writes the original settings back to the file and
                // exits with status 1.
                saveToDBFile(defaultHost, defaultPort);
                Runtime.getRuntime().exit(1);
            }
        }
        // Reached without success only after No or closing the first dialog; the original settings
        // are written back before exiting.
        if (isLoginSuccessfull == false) {
            saveToDBFile(defaultHost, defaultPort);
            Runtime.getRuntime().exit(1);
        }
    }

    /**
     * Stores the host under both the database host and hornetQHost keys together with the port,
     * then persists the configuration through DBUtil.
     */
    private static void saveToDBFile(String dbHost, String dbPort) {
        DBUtil.setProperty(DBUtil.databaseHost, dbHost);
        DBUtil.setProperty(DBUtil.databasePort, dbPort);
        DBUtil.setProperty(DBUtil.hornetQHost, dbHost);
        DBUtil.saveDBConfigSettings();
    }

    /**
     * setTestConnection must have been called first, because applyPendingScripts is invoked on the
     * injected helper before any database check.
     */
    public void init() {
        objLogger.info("Initalizing sureCall context......");

        // Remove vcf, txt, bed and idx files older than two days
        String folderPath = PipelineUtil
                .getProperty("APPLICATION_TEMP_DIR");
        if (folderPath != null) {
            File tmpFolder = new File(folderPath);
            // Names ending in .vcf or .bed match, and so does any name ending in idx or txt even
            // without a dot, such as data.vcf.idx.
            File[] listOfVcfFiles = tmpFolder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".vcf") || name.endsWith("idx") || name.endsWith(".bed") || name.endsWith("txt")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (listOfVcfFiles != null) {
                for (File child : listOfVcfFiles) {
                    long mod = child.lastModified();
                    long age = System.currentTimeMillis() - mod;
                    // The threshold is 2000 × 24 × 60 × 60 = 172,800,000 ms, which is two days; a
                    // file exactly that old is deleted, and a failed delete is ignored.
                    if (age >= 2000L * 24L * 60L * 60L) {
                        child.delete();
                    }
                }
            }
        }
        // Must run before writepsqlBat, which reads dbport, dbUser and dbName from these fields.
        setDBProperties();
        testConnection.applyPendingScripts();

        // First check for the database access
        if (!SureCallStartup.checkForAccess()) {
            // try to start up the database service
            try {
                // The service start script is tried only when the configured database host names
                // this machine, and it runs to completion before access is checked again.
                if (isStandAloneSystem()) {
                    // try to run the database script first
                    File databaseStateRunScriptFile = new File(PipelineUtil.getProperty("DATABASE_SERVICE_START_SCRIPT"));
                    if (databaseStateRunScriptFile.exists()) {
                        Runtime.getRuntime().exec(databaseStateRunScriptFile.getAbsolutePath()).waitFor();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //again check for access
            if (!SureCallStartup.checkForAccess()) {
                // With access still failing, a tray notification carrying the application name
                // appears first, and then the user is asked for new settings.
                String applicationName = Application.getInstance().getContext()
                        .getResourceManager().getResourceMap(MainApp.class)
                        .getString("Application.name");
                SystemTrayIcon demo = new SystemTrayIcon();
                demo.displaySytemTray(applicationName,
                        Messages.getMessage(150600));
                handleDatabaseConnectionFailure(true);
            }

        }

        // If we have come to this point with credentials being correctly
        // entered, carry out this startup setting activity
        boolean result = false;

        String commonStorageDirLocal = PipelineUtil
                .getProperty("COMMON_STORAGE_DIR_LOCAL");
        File dbTmpScriptFile = new File(
                PipelineUtil.getProperty("APPLICATION_TEMP_DIR"),
                "runscripts.bat");
        // With a local common storage directory, psql is located and scripts run through the
        // wrapper; without one, a runscripts.bat left in the temp directory is executed instead.
        // In both cases the temp script is deleted afterwards.
        if (commonStorageDirLocal != null
                && !(commonStorageDirLocal.isEmpty())) {
            try {
                String serverDir = PipelineUtil
                        .getProperty("SERVER_DIR");
                if (serverDir != null && !(serverDir.isEmpty())) {
                    psqlPath = serverDir + "/";
                } else {
                    // Without SERVER_DIR, the install root is the storage path cut before the last
                    // occurrence of COMMONSTORAGE_DIR_NAME; for example, /opt/app/CommonStorage
                    // with name CommonStorage gives /opt/app/, so psql is /opt/app/pgsql/bin/psql.
                    // If the name is absent, lastIndexOf returns -1, substring throws, and the
                    // catch below skips script running.
                    psqlPath = commonStorageDirLocal.substring(0,
                            commonStorageDirLocal.lastIndexOf(PipelineUtil
                                    .getProperty("COMMONSTORAGE_DIR_NAME")));
                }
                psqlPath = psqlPath + "pgsql/bin/psql";

                writepsqlBat(PipelineUtil
                        .getProperty("APPLICATION_TEMP_DIR"));
                result = checkAndRunDBScripts();

            } catch (Exception e) {
                System.out.println("Unable to get pgsql path");
            }
        } else if (dbTmpScriptFile.exists()) {
            try {
                // Runs the leftover script and waits for it to finish.
                String[] cmd = {dbTmpScriptFile.getCanonicalPath()};
                Process proc = Runtime.getRuntime().exec(cmd);
                proc.waitFor();
                proc.exitValue();
            } catch (InterruptedException e) {
                System.out.println("InterruptedException while launching : "
                        + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (dbTmpScriptFile.exists()) {
            // delete this temp script file
            dbTmpScriptFile.delete();
        }

        if (result) {
            SureCallStartup.objLogger
                    .debug("The data base scripts are successfully run.");
        }
        // Reloads the properties from the Spring context, which handleDatabaseConnectionFailure
        // may have rebuilt, before the version keys are read.
        PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
        String supportedVersion = PipelineUtil
                .getProperty("SURECALL_SUPPORTED_SERVER_VERSION");
        String serverVersion = PipelineUtil
                .getProperty("SERVER_VERSION");
        // For example, a supported version of 3.2.1 against server version 3.1 differs, so the
        // prompt shows 3.2; an empty or missing supported version skips the check.
        if (supportedVersion != null && !supportedVersion.isEmpty()
                && !supportedVersion.trim().equals(serverVersion.trim())) {
            // only the first two components of the supported version are shown
            String[] versionComponents = supportedVersion.trim().split("\\.");
            handleLoginIfServerNotSupportdeVersion(versionComponents[0] + "."
                    + versionComponents[1]);

        }
        String storageDir = PipelineUtil
                .getProperty("COMMON_STORAGE_DIR");
        // Checked only when PipelineUtil does not report a cross-platform setup; a missing
        // directory shows an error and exits with status 1.
        if (storageDir != null && !PipelineUtil.isCrossPlatForm()) {
            File file = new File(storageDir);
            if (!file.exists()) {
                SureCallStartup.objLogger.info("Commonstorage does not exist "
                        + storageDir);
                JFrame fram = new JFrame();
                fram.setAlwaysOnTop(true);
                fram.setLocation(700, 700);
                fram.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                fram.setVisible(false);
                JOptionPane.showMessageDialog(fram, Messages.applyPattern(
                                150992,
                                new String[]{storageDir}),
                        Messages.getMessage(150993),
                        JOptionPane.ERROR_MESSAGE);

                Runtime.getRuntime().exit(1);

            }
        }
        // display Integer values without grouping separators
        setupObjectConverterManager();

    }

    /**
     * Tells the user that the server version is unsupported and offers to change the connection.
     * Yes reloads the stored settings, opens the host/port form directly and then calls
     * MainApp.initDB; No disposes the owner frame and exits with status 1.
     */
    private void handleLoginIfServerNotSupportdeVersion(String supportedVersion) {

        JFrame loginSettingsFrame = new JFrame();
        loginSettingsFrame.setAlwaysOnTop(true);
        loginSettingsFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        loginSettingsFrame.setVisible(true);
        loginSettingsFrame.setVisible(false);
        SureCallStartup.objLogger
                .debug("Not a supported version.");
        int choice = JOptionPane.showOptionDialog(loginSettingsFrame, Messages
                        .applyPattern(
                                152480,
                                new String[]{supportedVersion})
                        + Messages
                        .getMessage(152175), Messages
                        .getMessage(152479), JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null, null, null);
        if (choice == JOptionPane.YES_OPTION) {
            setDBProperties();
            loginSettingsFrame.dispose();
            handleDatabaseConnectionFailure(false);
            MainApp.initDB();
        } else {
            loginSettingsFrame.dispose();
            Runtime.getRuntime().exit(1);
        }
    }

    /**
     * Writes a one-line script that runs psql against localhost with the stored port, user and
     * database name, feeding it the file given as the first argument (%1 on Windows, $1
     * elsewhere), e.g. /opt/app/pgsql/bin/psql -h localhost -p 5432 -U user -d db < $1. An
     * exception is printed, and psqlBatFile keeps whatever value it had reached.
     */
    private void writepsqlBat(String tempPath) {
        try {

            psqlBatFile = PipelineUtil.getProperty("PSQL_BAT_FILE_NAME");
            File f = new File(tempPath, psqlBatFile);
            FileWriter fstream = new FileWriter(f);

            if (AuthUtility.isWin32) {

                fstream.write(psqlPath + " -h localhost" + " -p " + dbport
                        + " -U " + dbUser + " -d " + dbName + " < %1");

            } else {
                fstream.write(psqlPath + " -h localhost" + " -p " + dbport
                        + " -U " + dbUser + " -d " + dbName + " < $1");
            }
            fstream.close();

            // on non-Windows systems make the script executable for the owner only

            if (AuthUtility.isMacOS || AuthUtility.isMacLeopard
                    || AuthUtility.isMacSnowLeopard || !AuthUtility.isWin32) {
                f.setExecutable(true, true);
                f.setReadable(true, true);
                f.setWritable(true, true);
                Runtime.getRuntime().exec(
                        "chmod 700 " + f.getAbsoluteFile().getAbsolutePath());

            }

            // From here on, psqlBatFile holds the absolute path that runDBScript executes.
            psqlBatFile = f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an Integer converter with pattern ####, which has no grouping, so 12345 renders as
     * 12345 instead of 12,345.
     */
    private void setupObjectConverterManager() {
        ObjectConverterManager.initDefaultConverter();
        IntegerConverter converter = new IntegerConverter();
        converter.setNumberFormat(new DecimalFormat("####"));
        ConverterContext context = new ConverterContext("");
        ObjectConverterManager.registerConverter(Integer.class, converter,
                context);
    }

    /**
     * This Method will be used to check for the availability of DB-Scripts and
     * execute when needed
     *
     * @return the combined result of the executed scripts
     */
    public boolean checkAndRunDBScripts() {
        boolean result = false;
        if (isStandAloneSystem()) {
            File file = null;

            String loc = PipelineUtil.getProperty("DB_SCRIPT_LOC");
            file = new File(loc);

            if (file.isDirectory() == true) {
                Map<?, ?> propMap = testConnection
                        .getScriptProperties();
                String[] fileNames = file.list();
                // Scripts are sorted case-insensitively so they run in name order, e.g.
                // 001_init.sql before 002_add.sql.
                Arrays.sort(fileNames, String.CASE_INSENSITIVE_ORDER);
                for (String name : fileNames) {

                    // A script runs unless its name without .sql maps to "1" in the script
                    // properties, and a missing entry counts as not run. The path is loc + name,
                    // so DB_SCRIPT_LOC must end with a separator.
                    String fileName = name.replace(".sql", "");
                    if (propMap.get(fileName) == null
                            || !((String) propMap.get(fileName)).equals("1")) {
                        result &= runDBScript(loc + name);
                    }
                }
            } else {
                SureCallStartup.objLogger
                        .warn("The directory for DB Scripts is not present");
            }
        }
        return result;
    }

    /**
     * Runs the wrapper with the SQL file as its argument and reports false on a non-zero exit code
     * or on any exception.
     */
    private boolean runDBScript(String dbFile) {
        boolean result = true;
        try {
            try {
                String[] cmd = {psqlBatFile, dbFile};
                Process proc = Runtime.getRuntime().exec(cmd);
                // Gobbler threads drain both streams while the process runs so that it does not
                // stall on a full output pipe; leftover bytes are printed after it exits.
                PipelineUtil.StreamGobbler errorGobbler = PipelineUtil
                        .getStreamGobblerInstance(proc.getErrorStream(),
                                "ERROR");
                PipelineUtil.StreamGobbler outGobbler = PipelineUtil
                        .getStreamGobblerInstance(proc.getInputStream(),
                                "OUTPUT");
                errorGobbler.start();
                outGobbler.start();
                proc.waitFor();
                int errorCount = proc.getErrorStream().available();
                if (errorCount > 0) {
                    byte[] dataBuff = new byte[errorCount];
                    proc.getErrorStream().read(dataBuff);
                    System.err.println("Command error:\t\""
                            + new String(dataBuff) + "\"");
                }
                if (proc.exitValue() != 0)
                    result = false;
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        proc.getInputStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    System.out.println(inputLine);

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Treats this machine as the database server when the configured host equals its host name,
     * localhost or its IP address, each compared ignoring case. If the local host cannot be
     * resolved, the field's value is returned instead.
     */
    public boolean isStandAloneSystem() {
        if (!isStandAloneSystem) {
            try {
                String localHostName = InetAddress.getLocalHost().getHostName();
                String serverHostName = String.valueOf(DBUtil
                        .getProperty(DBUtil.databaseHost));

                objLogger
                        .debug("Checking the equality of database host " + serverHostName + " with the computer name " + localHostName + " to check if the computer is server to attempt starting db service");
                return (serverHostName.equalsIgnoreCase(localHostName)
                        || serverHostName.equalsIgnoreCase("localhost") || serverHostName.equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

        }
        return isStandAloneSystem;
    }

    public IConnectionUtil getTestConnection() {
        return testConnection;
    }

    public void setTestConnection(IConnectionUtil testConnection) {
        this.testConnection = testConnection;
    }

}
