/*
 * Shows the outcome of a software update download as a dialog that offers the newest matching
 * download log when one has content. The constructor calls init and then createUI. init finds the
 * newest log in the working directory and copies its lines into a text area. It sets
 * isLogFilePresent only when the file has at least one line. createUI reads that flag to choose
 * one of two layouts: the alert with a show/hide details toggle over a hidden scrollable log, or
 * the alert with an OK button. addListeners wires both buttons.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * SoftwareUpdatesDownLoadStatusDialog shows the status of the software update download.
 * When a download log file is present its content can be shown via the details button.
 */
public class SoftwareUpdatesDownLoadStatusDialog extends GPRDialog {

	/**
	 * Created only in the log-present layout, so it stays null otherwise; only the details
	 * button's listener uses it, and that button is placed on the panel only in the same layout.
	 */
	public JScrollPane detailsPane = null;
	public GPRButton showDetailsButton = new GPRButton(Messages.getMessage(151334));
	public GPRButton okButton = new GPRButton(Messages.getMessage(150071));
	/**
	 * Set by init only when the newest log file yields a first line; createUI reads it to choose
	 * its layout, so it must be set before createUI runs.
	 */
	public boolean isLogFilePresent = false;
	private JTextArea jTextArea = null;
	private JPanel panel = null;

	
	public SoftwareUpdatesDownLoadStatusDialog(){
		// init must run first, because createUI branches on isLogFilePresent and wraps the text
		// area that init has already filled.
		init();
		createUI();
	}

	/**
	 * reads soft ware updates log file and shows
	 * in text area.
	 * if log file is not found shows proper message to the user
	 */
	public void init(){		
		jTextArea = new JTextArea();		
		
		Properties properties = (Properties) MainApp.getSpringAppContext()
				  .getBean("softwareUpdatorProp");
		// The property value is used as a file-name prefix; when the key is absent, the default
		// message text is used instead.
		String logFileName = properties.getProperty(Messages.getMessage(151336), Messages.getMessage(151337));	

		File currentFolder = new File(".");
		// Scans the current working directory and keeps every entry whose name begins with that
		// prefix.
		File[] filesList = currentFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(logFileName)) {
					return true;
				}
				return false;
			}
		});

		//logic to find the latest log file
		String latestLogFile = PipelineUtil.getLatestFileName(filesList, GenePanelDateUtil.getDateFormat("MM_dd_yyyy_hh_mm_ss"), logFileName, null);
		
		// A null result means no suitable file, so the flag stays false and the plain OK layout is
		// built.
		if(latestLogFile != null){
			File logFile = new File(latestLogFile);		

			if (logFile.exists()) {

				BufferedReader br = null;
				try {
					String line;

					br = new BufferedReader(new FileReader(logFile));
					line = br.readLine();
					// An empty file returns null on the first read and is treated the same as a
					// missing log, so no details button appears.
					if (line != null) {
						
						//file is found, show details button.
						isLogFilePresent = true;
						// Each line is re-terminated with the platform separator because readLine
						// strips line endings.
						jTextArea.append(line + System.lineSeparator());
						
						while ((line = br.readLine()) != null) {
							jTextArea.append(line + System.lineSeparator());

						}

					}

				} catch (IOException e) {
					// Read failures are only printed; lines appended before the failure remain,
					// and the flag may already be true.
					e.printStackTrace();
				} finally {

					// Closing in finally releases the file handle whether reading succeeded or
					// threw.
					try {
						if (br != null)
							br.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				
			}
		}

	}

	/**
	 * UI orientation.
	 */
	public void createUI(){
		panel = new JPanel(new GridBagLayout());		
		JLabel softwareUpdatesAlert = new JLabel(Messages.getMessage(151338));
		
		//we will always show this alert message.
		if(isLogFilePresent){
			
			panel.add(softwareUpdatesAlert, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(15,5,15,5),0,0));			
			
			panel.add(showDetailsButton, new GridBagConstraints(1,0,1,1,1.0,0.0, GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(15,5,15,5),0,0));
			detailsPane = new JScrollPane(jTextArea);			
			detailsPane.setPreferredSize(new Dimension(450, 120));
			detailsPane.setMinimumSize(new Dimension(450, 120));
			// Spans both columns under the alert and button; weighty 1.0 gives it all extra height
			// when the dialog is enlarged, and it starts hidden.
			panel.add(detailsPane, new GridBagConstraints(0,1,2,1,1.0,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
			detailsPane.setVisible(false);
			// Collapsed size; the toggle listener switches between this and 650x500.
			setSize(new Dimension(650, 100));
		} else{
			
			panel.add(softwareUpdatesAlert, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));
		
			panel.add(okButton, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
			// Without a log there is no details row, so a smaller window fits the alert and OK
			// button.
			setSize(new Dimension(450, 130));
		}
		addListeners();
		add(panel);
		setTitle(Messages.getMessage(151339));
	}

	/**
	 * add listeners
	 */
	public void addListeners(){
		showDetailsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Visibility is read before flipping it so the same value chooses the new button
				// text and window size.
				boolean isVisible = detailsPane.isVisible();
				detailsPane.setVisible(!isVisible);
				
				
				if(!isVisible){
					showDetailsButton.setText(Messages.getMessage(151335));
					setSize(new Dimension(650, 500));		
				}
				else{
					showDetailsButton.setText(Messages.getMessage(151334));					
					setSize(new Dimension(650, 100));				
				}
				// Revalidate forces GridBagLayout to recompute after the pane's visibility and the
				// window size change; repaint redraws the result.
				revalidate();
				repaint();
			}
		});

		okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
								
				// Disposes the window first and then runs the inherited close handling.
				dispose();
				close();
			}
		});
	}

}
