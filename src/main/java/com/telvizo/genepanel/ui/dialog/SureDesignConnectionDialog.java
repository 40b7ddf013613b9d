/*
 * Edits the user name and password used to reach a SureDesign host. The host, user name and
 * password live in the shared static SureDesignConnectionPanel.properties, and the stored password
 * is decrypted for display and encrypted again on save. init builds and shows the window.
 * getConfigPanel fills the fields and snapshots the loaded values into the original* fields. It
 * also attaches listeners that swap gray "username"/"password" placeholders in and out, and that
 * enable Apply and Test and mark the dialog dirty on typing or clicking. Apply validates the
 * input, writes it back to the shared properties and persists them with saveSettings. Test hands
 * the entered values to a command task. close uses connectionSuccessful and the dirty flag to
 * decide whether the window may close.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.view.SureDesignConnectionPanel;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * The Class SureDesignConnectionDialog.
 */
public class SureDesignConnectionDialog extends GPRDialog {

	private static final long serialVersionUID = 1323162436408308795L;
	
	private JTextField urlText;
	
	private JTextField userNameText;
	
	private JPasswordField pwdText;
	
	/** The original user name. */
	private String originalUserName = "";

	/** The original URL. */
	private String originalURL = "";
	
	/** The original password. */
	private String originalPassword = "";
	
	/** The apply button. */
	JButton applyButton;
	
	/**
	 * Read by close to decide between a warning and an automatic Apply; this class changes it only
	 * through the public setter.
	 */
	boolean connectionSuccessful = false;
	/**
	 * @return the connectionSuccessful
	 */
	public boolean isConnectionSuccessful() {
		return connectionSuccessful;
	}

	/**
	 * @param connectionSuccessful the connectionSuccessful to set
	 */
	public void setConnectionSuccessful(boolean connectionSuccessful) {
		this.connectionSuccessful = connectionSuccessful;
	}
	/** The is dirty flag. */
	private boolean isDirty = false;	
	
	/**
	 * Builds and shows the dialog.
	 */
	public void init(){
		
		setTitle("Check SureDesign Settings");
		
		setLayout(new GridBagLayout());
		
		// The later minimum, maximum and final size calls override this width, so with resizing
		// disabled the window ends at 600x300.
		setSize(new Dimension(650, 300));
		setMaximumSize(new Dimension(600,300));
		setMinimumSize(new Dimension(600,300));
		setResizable(false);
		setSize(new Dimension( 600, 300));
				
		add(createDescriptionPanel(),new GridBagConstraints(0,0,1,1,1.0,0.0, GridBagConstraints.NORTH, 
				GridBagConstraints.HORIZONTAL, new Insets(10, 7, 6, 7), 5, 0));
		
		// The settings row gets weighty 1 so it takes any spare height, while the description row
		// above keeps its preferred height.
		add(createSureDesignSettingPanel(),new GridBagConstraints(0,1,1,1,1.0,1, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(0, 7, 2, 7), 0, 0));
							
		setVisible(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Creates the description panel.
	 *
	 * @return the j panel
	 */
	private JPanel createDescriptionPanel(){		
		return SureCallViewUtils.createDescriptionBoxes(""+Messages.getMessage(150568), 
				null);
	}
	
	/**
	 * Create a header panel. This panel contains the header text.
	 * Header should be a short summary of what the panel show.
	 *
	 * @param header the header string to be shown for the panel.
	 * @return The GPR panel containing the header text.
	 */
	public static GPRPanel createHeaderPanel(String header){
		// Static and independent of dialog state: it builds a read-only text area on a light blue
		// background inside a gray-bordered description panel.
		GPRPanel description = new GPRPanel();
		Color color = new Color(168, 203, 242);
		description.setStyle(GPRPanel.DESCRIPTION_BOX);	
		description.setBorder(new LineBorder(new Color(200,200,200)));	
		description.setLayout(new GridBagLayout());		
		JTextArea tArea = new JTextArea();
		// A null header yields an empty box; otherwise the text is indented by four spaces.
		tArea.setText(header!=null? "    "+header : "");
		tArea.setEditable(false);
		tArea.setWrapStyleWord(true);
		tArea.setBackground(color);
		tArea.setOpaque(true);	
		
		description.add(tArea, new GridBagConstraints(0,0,1,1,1.0,1.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		return description;
	}
	
	
	/**
	 * Creates the SureDesign setting panel.
	 *
	 * @return the GPR panel
	 */
	private GPRPanel createSureDesignSettingPanel(){
		return getConfigPanel();
	}
	
	/**
	 * Gets the config panel.
	 *
	 * @return the config panel
	 */
	private GPRPanel getConfigPanel(){
		GPRPanel configPanel = new GPRPanel(true, new GridBagLayout());		
		configPanel.setBorder(new TitledBorder(Messages.getMessage(150568)));
		JLabel urlLabel = new JLabel(Messages.getMessage(150570)+":");
		JLabel userNameLabel = new JLabel(Messages.getMessage(150571) + ":");
		JLabel passwordLabel = new JLabel(Messages.getMessage(150572) +":");
		urlText = new JTextField();
		// The setter also grays the field when the stored value is the literal placeholder
		// "username".
		setUserNameText(new JTextField(SureDesignConnectionPanel.properties.getProperty("USERNAME")));
		
		
		// The stored password is decrypted before display; if it equals "password", the setter
		// grays it as a placeholder.
		setPwdText(new JPasswordField(ProxyUtil.decryptPass(SureDesignConnectionPanel.properties.getProperty("PASSWORD"))));
		applyButton = new JButton("      " +Messages.getMessage(150078)+"      ");
		final GPRButton testConnection = new GPRButton(Messages.getMessage(150579));
				
		urlText.setText(SureDesignConnectionPanel.properties.getProperty("SUREDESIGN_HOST"));
		// The host is shown read-only, so only the user name and password can be changed here.
		urlText.setEditable(false);
		
		getPwdText().setEchoChar('*');
		applyButton.setEnabled(false);
		
		// Snapshot taken from the same properties as the fields, so restoreSavedSettings can
		// return to these values.
		setOriginalUserName(SureDesignConnectionPanel.properties.getProperty("USERNAME"));
		setOriginalPassword(ProxyUtil.decryptPass(SureDesignConnectionPanel.properties.getProperty("PASSWORD")));
		setOriginalURL(SureDesignConnectionPanel.properties.getProperty("SUREDESIGN_HOST"));

		
		getUserNameText().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicking or pressing in the user name field clears the placeholder before the
				// user types.
				isDefaultSetforUserName();
			}
			@Override
			public void mousePressed(MouseEvent e) {
				isDefaultSetforUserName();
			}	
			});
		
		getPwdText().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				isDefaultSetforUserPwd();						
			}
			@Override
			public void mousePressed(MouseEvent e) {
				isDefaultSetforUserPwd();						
			}	
			});
		
		getUserNameText().addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent e) {
				super.focusGained(e);
				isDefaultSetforUserName();
			}
			
			@Override
			public void focusLost(final FocusEvent e) {
				super.focusLost(e);
				// Leaving the field empty restores the gray placeholder, so the field never shows
				// blank.
				setDefaultForEmptyUserName();
			}
		});
		
		getPwdText().addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent e) {				
				isDefaultSetforUserPwd();						
			}
			
			@Override
			public void focusLost(final FocusEvent e) {
				super.focusLost(e);				
				setDefaultForEmptyPwd();
				
			}
		});
		
		getUserNameText().addKeyListener( new KeyAdapter(){
			@Override
			public void keyTyped(final KeyEvent e) {
				// Any keystroke marks the dialog dirty and enables both buttons, even if the text
				// ends up unchanged.
				applyButton.setEnabled(true);	
				testConnection.setEnabled(true);
				setDirty(true);
			}
		});
		
 		getPwdText().addKeyListener(  new KeyAdapter(){
 			@Override
			public void keyTyped(final KeyEvent e) {
 				applyButton.setEnabled(true);
 				testConnection.setEnabled(true);
				setDirty(true);
			}
		});
		
 		// A second mouse listener on the same field; a click both clears the placeholder and
 		// enables both buttons.
 		getUserNameText().addMouseListener(  new MouseAdapter(){
 			@Override
			public void mouseClicked(final MouseEvent e) {
 				applyButton.setEnabled(true);
 				testConnection.setEnabled(true);
 				setDirty(true);
			}
		});
 		 		
 		getPwdText().addMouseListener( new MouseAdapter(){
 			@Override
			public void mouseClicked(final MouseEvent e) {

 				// A click in the password field enables only Apply, not Test.
 				setDirty(true);
 				applyButton.setEnabled(true);
			}
		});
		
		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The boolean result is ignored here; failures already show their own message
				// dialogs.
				applyEarraySettings();
			}
		});
		
		// Binds the button to the @Action method testConnection below through the application
		// framework's action map, looked up by that method name.
		testConnection.setAction(Application.getInstance().getContext().getActionMap(this)
				.get("testConnection"));
		
		// setAction replaced the button text with the action's own text, so the label is applied
		// again afterwards.
		testConnection.setText(Messages.getMessage(150579));
	
		urlText.setPreferredSize(new Dimension(350, 25));
		userNameText.setPreferredSize(new Dimension(250, 25));
		pwdText.setPreferredSize(new Dimension(250, 25));
		
		// Labels sit right-aligned in column 0, and each field spans columns 1 and 2; the Apply
		// and Test buttons share row 3 in columns 1 and 2.
		configPanel.add(urlLabel, getConstraints(0, 0, 1, 1, .0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		configPanel.add(urlText,  getConstraints(1, 0, 2, 1, 0.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		
		configPanel.add(userNameLabel,  getConstraints(0, 1, 1, 1, .0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		configPanel.add(getUserNameText(),  getConstraints(1, 1, 2, 1, 0.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
		
		configPanel.add(passwordLabel,  getConstraints(0, 2, 1, 1, .0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		configPanel.add(getPwdText(),  getConstraints(1, 2, 2, 1, 0.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
				
		configPanel.add(applyButton,  getConstraints(1, 3, 1, 1, .0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
		configPanel.add(testConnection,  getConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
		return configPanel;
	}
	
	
	/**
	 * Checks if is dirty.
	 *
	 * @return true, if is dirty
	 */
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Sets the dirty.
	 *
	 * @param isDirty the new dirty
	 */
	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	/**
	 * Gets the constraints.
	 *
	 * @param gridx the gridx
	 * @param gridy the gridy
	 * @param gridwidth the gridwidth
	 * @param gridheight the gridheight
	 * @param weightx the weightx
	 * @param weighty the weighty
	 * @param anchor the anchor
	 * @param fill the fill
	 * @param insets the insets
	 * @param ipadx the ipadx
	 * @param ipady the ipady
	 * @return the constraints
	 */
	private static GridBagConstraints getConstraints(int gridx, int gridy,
			int gridwidth, int gridheight, double weightx, double weighty,
			int anchor, int fill, Insets insets, int ipadx, int ipady) {
		// Passes the arguments straight to the full GridBagConstraints constructor.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx,
				weighty, anchor, fill, insets, ipadx, ipady);
	}
	
	
	
	/**
	 * Clears the user name placeholder text.
	 */
	void isDefaultSetforUserName(){
		// The comparison ignores case and surrounding spaces, so "Username" or " USERNAME " is
		// also treated as the placeholder and cleared.
		if( getUserNameText().getText().trim().equalsIgnoreCase("username") ){
			getUserNameText().setText("");
			getUserNameText().setForeground(Color.BLACK);
		}
	}
	
	/**
	 * Sets the default for empty user name.
	 */
	void setDefaultForEmptyUserName(){
		// Text that is empty or only spaces is replaced by the gray placeholder.
		if( getUserNameText().getText().trim().length() ==0 ){
			getUserNameText().setText("username");
			getUserNameText().setForeground(Color.GRAY);
		}
	}
	
	/**
	 * Clears the password placeholder text.
	 */
	void isDefaultSetforUserPwd(){
		// Same rule as for the user name, applied to the password text rebuilt from its char
		// array.
		if( new String(getPwdText().getPassword()).trim().equalsIgnoreCase("password") ){
			getPwdText().setText("");	
			getPwdText().setForeground(Color.BLACK);
			getPwdText().setEchoChar('*');					
		}
	}
	
	/**
	 * Sets the default for empty pwd.
	 */
	void setDefaultForEmptyPwd(){
		if( (new String(getPwdText().getPassword())).trim().length() ==0 ){
			getPwdText().setText("password");	
			getPwdText().setForeground(Color.GRAY);
			// The echo char stays '*', so the gray placeholder appears as eight asterisks, not as
			// readable text.
			getPwdText().setEchoChar('*');
		}
	}
	
	/**
	 * Apply earray settings.
	 *
	 * @return true, if successful
	 */
	boolean applyEarraySettings(){
		// Update this Panel property file with the values typed in.
		
		String name = getUserNameText().getText().trim();		
		// Rejects a blank user name or the placeholder text in any letter case; for example, "  "
		// or "USERNAME" both go to the warning in the else branch.
		if (name != null && name.trim().length() != 0 && !name.equalsIgnoreCase("username")){			
			char ch[] = getPwdText().getPassword();
            String sPassword = new String(ch);
            
			// A blank password or the "password" placeholder stops the save before anything is
			// written.
			if( sPassword.trim().length() == 0 || sPassword.trim().equalsIgnoreCase("password") ){
				JOptionPane.showMessageDialog(this, Messages.getMessage(150575),
					Messages.getMessage(150576),
					JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// Apply is disabled before writing; it is enabled again only if persisting fails.
			applyButton.setEnabled(false);
			// The user name is stored as the field text without trimming, while the password is
			// trimmed and then encrypted.
			SureDesignConnectionPanel.properties.put("USERNAME", userNameText.getText());
			SureDesignConnectionPanel.properties.put("PASSWORD", ProxyUtil.encryptPass(sPassword.trim()));
			// The shared properties are updated before the save, so after a failed save they
			// already hold the new values in memory.
			if (!saveSettings()) {
				JOptionPane.showMessageDialog(this, Messages.getMessage("SUREDESIGN_SETTINGS_NOT_SAVED"),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				applyButton.setEnabled(true);
				return false;
			}
			// On success the new values become the originals, and the dirty flag is cleared, which
			// lets close proceed.
			setDirty(false);
			setOriginalPassword(sPassword.trim());
			setOriginalUserName(userNameText.getText());
			setOriginalURL(urlText.getText());
			return true;
		}else{
			JOptionPane.showMessageDialog(this, Messages.getMessage(150573),
					Messages.getMessage(150574),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
	}
	
	/**
	 * Restore saved settings.
	 */
	private void restoreSavedSettings(){
		// Puts back the values from the last load or successful apply and disables Apply again.
		userNameText.setText(getOriginalUserName());
		pwdText.setText(getOriginalPassword());
		urlText.setText(getOriginalURL());
		applyButton.setEnabled(false);
	}
	
	/**
	 * Save settings.
	 */
	public static boolean saveSettings() {
		try {
			// Resolves the configured file name as a classpath resource next to DBUtil and turns
			// its URL path into a file path by replacing each "%20" with a space.
			FileOutputStream fos = new FileOutputStream(new File(DBUtil.class.getResource(
					PropertyFileReaderWriter.getApplicationProperty("SUREDESIGN_CONFIG_FILE")).getPath().replaceAll("%20", " ")));
			// Writes the whole shared property set with no header comment, so it includes every
			// key the other classes put there, not just this dialog's.
			SureDesignConnectionPanel.properties.store(fos, null);
			fos.flush(); fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Any I/O failure is printed and reported as false; the caller then shows its own
			// error message.
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Gets the original user name.
	 *
	 * @return the originalUserName
	 */
	private String getOriginalUserName() {
		return originalUserName;
	}

	/**
	 * Sets the original user name.
	 *
	 * @param originalUserName the originalUserName to set
	 */
	private void setOriginalUserName(String originalUserName) {
		this.originalUserName = originalUserName;
	}

	/**
	 * Gets the original url.
	 *
	 * @return the originalURL
	 */
	private String getOriginalURL() {
		return originalURL;
	}

	/**
	 * Sets the original url.
	 *
	 * @param originalURL the originalURL to set
	 */
	public void setOriginalURL(String originalURL) {
		this.originalURL = originalURL;
	}

	/**
	 * @return the originalPassword
	 */
	private String getOriginalPassword() {
		return originalPassword;
	}

	/**
	 * @param originalPassword the originalPassword to set
	 */
	private void setOriginalPassword(String originalPassword) {
		this.originalPassword = originalPassword;
	}

	
	/**
	 * @return the pwdText
	 */
	public JPasswordField getPwdText() {
		return pwdText;
	}

	/**
	 * @param pwdText the pwdText to set
	 */
	public void setPwdText(JPasswordField pwdText) {
		this.pwdText = pwdText;
		// Grays the field only on an exact "password" match after trimming, unlike the focus
		// handlers, which ignore case.
		if(new String(this.pwdText.getPassword()).trim().equals("password")){
			this.pwdText.setForeground(Color.GRAY);
		}
	}

	/**
	 * @return the userNameText
	 */
	public JTextField getUserNameText() {
		return userNameText;
	}

	/**
	 * @param userNameText the userNameText to set
	 */
	public void setUserNameText(JTextField userNameText) {
		this.userNameText = userNameText;
		if(this.userNameText.getText().trim().equals("username")){
			this.userNameText.setForeground(Color.GRAY);
		}
	}
	
	/**
	 * Test connection.
	 *
	 * @return the task
	 */
	@Action
	public Task<Object, Object> testConnection() {
		
		// Runs when the Test button fires; the framework executes the Task returned by an @Action
		// method, and a null return means nothing runs.
		char ch[] = getPwdText().getPassword();
        String password = new String(ch);
        String userName = userNameText.getText();
        
		// Only empty input is rejected here; the check does not trim the text or test for the
		// placeholders.
		if (userName == null || userName.isEmpty()){
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150286),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (password.isEmpty()){
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150681),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
        CommandManager commandManager = MostUsedBeans
				.getCommandManager();
        // Keys match the property names in the shared settings; PARENT passes this dialog to the
        // command.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("USERNAME",userName);
        params.put("PASSWORD",password);
        params.put("SUREDESIGN_HOST",urlText.getText());
        params.put("PARENT", this);

		return (Task<Object, Object>) commandManager.getCommandTask(
				"testConnection", params);
	}
	
	public void callSaveOnDirty(){
		// Shows a fixed error message on the main application frame; nothing is saved here.
		JOptionPane.showMessageDialog(
				MainApp.mainFrame,
				Messages.getMessage(150761),
				Messages.getMessage(150198),
				JOptionPane.ERROR_MESSAGE);
		
	}
	@Override
	public void close() {
		// Without a successful connection only a warning is shown; otherwise Apply is clicked
		// programmatically, which validates and saves and clears the dirty flag on success.
		if (!isConnectionSuccessful()){
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150680),
					Messages.getMessage(150682),
					JOptionPane.ERROR_MESSAGE);
		} else {
			applyButton.doClick();
		}
		
		
		// A failed or skipped apply leaves the flag set. For example, after edits whose test did
		// not succeed, the warning appears, the flag is still true, and the window stays open.
		if (isDirty()){
			JOptionPane.showMessageDialog(
					MainApp.mainFrame,
					Messages.getMessage(151705),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			super.close();
		}
	}

}
