/*
 * Starts the desktop application. On macOS it first sets the dock icon, then registers the JIDE
 * license, installs the filter icons and look and feel, and starts the login dialog on its own
 * thread. That thread is published through MainApp.loginThread, and then MainApp.main loads the
 * Spring context file. Interrupting the login thread does not stop it: it looks up the
 * SureCallStartUp bean and runs database-failure handling.
 */
package com.telvizo.cgh;

import com.telvizo.cgh.ui.LoginDialog;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.worker.SureCallStartup;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.utils.Lm;

import java.awt.Taskbar;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class Main extends MainApp {

	public static void main(String[] args) {
		// The dock icon is set only when os.name starts with "mac", compared case-insensitively.
		if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
			URL fileURL = Main.class.getResource("/com/telvizo/cgh/ui/components/jideIcons/surecall_icon.png");
			Taskbar.getTaskbar().setIconImage(new ImageIcon(fileURL).getImage());
		}

		Lm.verifyLicense(Messages.getMessage(150758), Messages.getMessage(150757),
				"YOUR_JIDE_LICENSE_KEY");
		
		setlookAndFeel();
		// Piece of code to start Login Dialog under separate thread ...
		Thread loginThread = new Thread() {
			// Holds the dialog that run() creates, so it is null until the thread has started.
			LoginDialog ld = null;

			@Override
			public void run() {				
				ld = new LoginDialog();
				ld.init();
			}

			// This does not call super.interrupt(), so the thread's interrupt flag is never set.
			// It needs the Spring context from MainApp to be available when called.
			@Override
			public void interrupt() {
				
				SureCallStartup sureCallStartUp = MainApp.getSpringAppContext().getBean("SureCallStartUp",
						SureCallStartup.class);
				// The static database properties are set before the failure handler runs.
				SureCallStartup.setDBProperties();
				sureCallStartUp.handleDatabaseConnectionFailure(true);
			}
		};
		loginThread.start();
		// Managed Thread...
		MainApp.loginThread = loginThread;
		loginThread.setName("Login thread");

		// The Spring context file name and a message string are passed as MainApp's arguments.
		// This runs after the login thread has started, so the dialog and framework start
		// concurrently.
		MainApp.main(new String[] { "GenePanel-context.xml",
				Messages.getMessage(150000) });
	}

	public static void setlookAndFeel() {

		// The icon step and the look-and-feel step are in separate try blocks, so a failed icon
		// lookup does not skip the look-and-feel setup.
		try {

			UIManager.put("com.jidesoft.grid.AutoFilterTableHeader:icons/filterYes_over.png",
					new ImageIcon(GPRIcon.class.getResource("jideIcons/Filter+LEDLightOn-16x16.png")));

			UIManager.put("com.jidesoft.grid.AutoFilterTableHeader:icons/filterYes.png",
					new ImageIcon(GPRIcon.class.getResource("jideIcons/Filter+LEDLightOn-16x16.png")));

			UIManager.put("com.jidesoft.grid.AutoFilterTableHeader:icons/filterNo.png",
					new ImageIcon(GPRIcon.class.getResource("jideIcons/Filter+LEDLightOff-16x16.png")));

			UIManager.put("com.jidesoft.grid.AutoFilterTableHeader:icons/filterNo_over.png",
					new ImageIcon(GPRIcon.class.getResource("jideIcons/Filter+LEDLightOff-16x16.png")));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {

			// Set System Proxies to False 
			
			System.setProperty("java.net.useSystemProxies", "false");
			// The property defaults to true, so the custom look and feel is applied unless it is
			// turned off.
			if (PipelineUtil.getBooleanProperty("SET_AGILENT_LOOKNFEEL_FOR_LOGIN_DIALOG", true))
				UIManager.setLookAndFeel("de.centigrade.agilentlaf.AgilentLookAndFeel");
			// This runs only if nothing above in this try block threw.
			UIManager.put("FileChooserUI","javax.swing.plaf.metal.MetalFileChooserUI");


		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
