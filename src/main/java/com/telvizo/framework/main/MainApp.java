/*
 * Starts the desktop program and shuts it down. main may replace the Spring context file with its
 * first argument before launching. startup adds an exit veto and runs a background thread that
 * loads the context, runs the start-up component and checks the database, then signals waiters on
 * lock, waits for any login thread and opens the main window on the Swing thread, restoring the
 * last tabs chosen. shutdown runs the closing component, stops the pipeline and writes the
 * per-user settings back to disk. All state is static and shared across threads.
 */
package com.telvizo.framework.main;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.genepanel.app.GenePanelApp;
import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.component.IShutDown;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.UpdateNotificationDialog;
import com.telvizo.genepanel.ui.license.LicenseDialog;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.utility.PipelineProcessUtil;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EventObject;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The application: loads the Spring context, checks the database, and opens the
 * main frame once the login thread has admitted the user.
 */
public class MainApp extends SingleFrameApplication {

	private static Logger objLogger = Logger.getLogger(MainApp.class.getName());

	/**
	 * Assigned in showMainFrame from the application's frame; it is public so other code can set
	 * it directly.
	 */
	public static JFrame mainFrame;

	/**
	 * isTriageOpen counts this frame as open only while it is non-null and still displayable, so a
	 * disposed frame reads as closed.
	 */
	public static JFrame triageFrame;

	public static boolean oneSeqTriageFrames;

	/**
	 * When non-null, the startup thread joins it before opening the main window, and initDB
	 * interrupts it when the database cannot be reached.
	 */
	public static Thread loginThread;

	/**
	 * Monitor for contextLoaded: the startup thread sets the flag and calls notifyAll while
	 * holding it, so a thread that checks the flag under the same lock cannot miss the wake-up.
	 */
	public static final Object lock = new Object();

	/**
	 * Becomes true once the context is loaded and initDB has run; volatile so threads reading it
	 * outside the lock still see the change.
	 */
	public static volatile boolean contextLoaded;

	/**
	 * Built lazily by getSpringAppContext; reSetSpringContext closes it and builds a new one.
	 */
	private static ApplicationContext springAppContext;

	/**
	 * Classpath resource for the context; main must replace it before the first
	 * getSpringAppContext call, or the default file is used.
	 */
	private static String contextFile = "GenePanel-context.xml";

	/**
	 * Written by the startup thread and by reSetSpringContext, and read from other threads, hence
	 * volatile.
	 */
	private static volatile boolean dbConnectionAvailable;

	private static boolean validLicense;

	/**
	 * Null until getSpringAppContext's sibling getLocalUserSetting first loads it; shutdown writes
	 * it back.
	 */
	private static Properties localUserSetting;

	public static void main(String[] args) {
		// Only the first argument is taken as the context file, but every argument still goes to
		// launch.
		if (args.length > 0) {
			contextFile = args[0];
		}
		Application.launch(MainApp.class, args);
	}

	/**
	 * Synchronized, so the startup thread and the Swing thread calling at the same time still
	 * build only one context.
	 */
	public static synchronized ApplicationContext getSpringAppContext() {
		if (springAppContext == null) {
			springAppContext = new ClassPathXmlApplicationContext(contextFile);
		}
		return springAppContext;
	}

	/**
	 * Closes the old context so its beans are released, builds a new one and rechecks the
	 * database; unlike initDB it neither runs the start-up component nor interrupts the login
	 * thread.
	 */
	public static synchronized void reSetSpringContext() {
		if (springAppContext != null) {
			((ConfigurableApplicationContext) springAppContext).close();
			springAppContext = null;
		}
		getSpringAppContext();
		dbConnectionAvailable = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao").checkConnection();
	}

	@Override
	protected void startup() {
		// canExit asks each IShutDown bean in turn; the first one that returns false vetoes the
		// exit, and the beans after it are not asked.
		addExitListener(new ExitListener() {
			@Override
			public boolean canExit(EventObject event) {
				for (IShutDown component : getSpringAppContext().getBeansOfType(IShutDown.class).values()) {
					if (!component.shutDown()) {
						return false;
					}
				}
				return true;
			}

			@Override
			public void willExit(EventObject event) {
			}
		});
		// Loading the context and checking the database run off the Swing thread, so startup
		// returns at once.
		new Thread("Startup thread") {
			@Override
			public void run() {
				getSpringAppContext();
				initDB();
				synchronized (lock) {
					contextLoaded = true;
					lock.notifyAll();
				}
				// The main window opens only after the login thread ends; if this wait is
				// interrupted, the error is logged and the window still opens.
				try {
					if (loginThread != null) {
						loginThread.join();
					}
				} catch (InterruptedException e) {
					objLogger.error(e);
				}
				// Swing components must be built on the event thread, so the frame is opened
				// through invokeLater.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showMainFrame();
					}
				});
			}
		}.start();
	}

	/**
	 * Runs the start-up component (database scripts, storage checks), then checks the
	 * database connection; when it fails the login thread is interrupted, which asks
	 * the user for other connection settings.
	 */
	public static void initDB() {
		((IComponent) getSpringAppContext().getBean("SureCallStartUp")).init();
		dbConnectionAvailable = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao").checkConnection();
		if (!dbConnectionAvailable) {
			objLogger.error("Database connection not available");
			if (loginThread != null) {
				loginThread.interrupt();
			}
		}
	}

	private void showMainFrame() {
		MainMenuPanel mainMenu = (MainMenuPanel) getSpringAppContext().getBean("mainMenu");
		// the review tab has marked the jobs that the last run left unfinished; now this run's pipeline starts
		PipelineProcessUtil.startProcess();
		GenePanelApp app = new GenePanelApp();
		app.setContentPane(mainMenu);
		app.launch();
		mainFrame = getMainFrame();
		mainFrame.setPreferredSize(new Dimension(1280, 900));
		show(app);
		// Each tab's last sub-tab index is stored under the tab's name; a stored index that is not
		// below the number of sub-panels is ignored, e.g. "3" with 3 sub-panels.
		for (TabPanel tab : mainMenu.getTabs()) {
			String lastSubTab = (String) getLocalUserSetting().get(tab.getTabName());
			if (lastSubTab != null && tab.getSubMenuPanel() != null
					&& Integer.parseInt(lastSubTab) < tab.getSubMenuPanel().getPanelComponents().size()) {
				tab.getSubMenuPanel().setSelectedTab(Integer.parseInt(lastSubTab));
			}
		}
		String lastTab = (String) getLocalUserSetting().get("LAST_SELECTED_TAB");
		// For example, a stored "2" selects the third tab, but only when the menu has at least
		// three tabs.
		if (lastTab != null && Integer.parseInt(lastTab) < mainMenu.getTabCount()) {
			mainMenu.setSelectedIndex(Integer.parseInt(lastTab));
		}
		new LicenseDialog().init();
		// A failed update check is only logged, so the window stays open.
		try {
			new UpdateNotificationDialog().init();
		} catch (IOException e) {
			objLogger.error("Can't check for updates", e);
		}
	}

	public static boolean isDBConnectionAvailable() {
		return dbConnectionAvailable;
	}

	public static void setValidLicense(boolean valid) {
		validLicense = valid;
	}

	public static boolean isValidLicense() {
		return validLicense;
	}

	public static boolean isTriageOpen() {
		return triageFrame != null && triageFrame.isDisplayable();
	}

	public static boolean isOneSeqTriageFrames() {
		return oneSeqTriageFrames;
	}

	private static File getLocalUserSettingFile() {
		return new File(System.getProperty("user.home"), ".surecall/localUserSetting.properties");
	}

	/**
	 * @return the settings of this user on this computer, kept between runs
	 */
	public static synchronized Properties getLocalUserSetting() {
		// Loaded once. A missing file gives empty settings, and a read error is logged and leaves
		// whatever was read.
		if (localUserSetting == null) {
			localUserSetting = new Properties();
			File file = getLocalUserSettingFile();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					localUserSetting.load(in);
				} catch (IOException e) {
					objLogger.error(e);
				}
			}
		}
		return localUserSetting;
	}

	@Override
	protected void shutdown() {
		((IComponent) getSpringAppContext().getBean("applicationClose")).init();
		PipelineProcessUtil.stopProcess();
		File file = getLocalUserSettingFile();
		// Creates the settings folder, which does not exist on a first run, so the settings can be
		// written.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			getLocalUserSetting().store(out, null);
		} catch (IOException e) {
			objLogger.error(e);
		}
		// The settings are written before the framework's own shutdown; a write error is only
		// logged.
		super.shutdown();
	}

	/**
	 * Closes the application: the shut-down components save their state first.
	 */
	public static void close() {
		// exit goes through the exit listener, so a shut-down bean that returns false keeps the
		// program open.
		Application.getInstance().exit();
	}
}
