package com.telvizo.framework.worker;

import com.telvizo.auth.DomainUserDetails;
import com.telvizo.auth.user.UserInfo;
import com.telvizo.auth.user.domain.DomainUsersList;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;

import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 *Class is used to Add New User.
 */
public class AddUserWorker extends Work {

	private DomainUserDetails checkDomainUser;
	private static Logger objLogger = Logger.getLogger(AddUserWorker.class.getName());
	private IGPRFactory gprFactory;

	/**
	 * This method will Add the user.
	 */
	@Override
	public boolean doJob(Context context) {
		
		String userName = (String) context.get("text");
		JTextField searchUserText = (JTextField) context.get("search");
			
		// An empty name fails immediately, before the confirmation dialog.
		if (userName.length() == 0) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150286),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int confirmDialog = JOptionPane.showOptionDialog(null, Messages.getMessage(150288),Messages.getMessage(150260), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,null, null);
		
		// Any answer other than Yes skips everything and still returns true.
		if (confirmDialog == JOptionPane.YES_OPTION) {

			String userDomain = null, user = null;
			// For a name such as "LAB\Jdoe", the domain becomes "LAB" and the user becomes "jdoe".
			// Names given with a domain skip the directory check.
			if (userName.contains("\\")) {
				String[] userNameDomainList = userName.split("\\\\");
				userDomain = userNameDomainList[0].toUpperCase();
				user = userNameDomainList[1].toLowerCase();
			} else {
				
				userDomain = AuthUtility.getUserDomain().toUpperCase();
				user = userName.toLowerCase();

				if (!checkUser(user.trim())) {
					JOptionPane.showMessageDialog(new JPanel(), Messages.getMessage(150261),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			IGPREntityDao userDao = gprFactory.getGPREntityDao("UserDao");
			HashMap<String, Object> parameterHashMap = new HashMap<String, Object>();
			// The maximum id is read before the existence check, even though it is used only when
			// adding.
			String maxUserId = (String) userDao.getEntityData(null,"USER_MAX_ID", null);
			parameterHashMap.put("user.name",user);
			parameterHashMap.put("USER_DOMAIN",userDomain);
			String[] userIdList = (String[]) userDao.getEntityData(null,"USER_ID", parameterHashMap);
			
			// A non-null id list means the user already exists in that domain. An error is shown,
			// but the method still returns true.
			if (userIdList != null) {
				objLogger.error("User present");
				JOptionPane.showMessageDialog(new JPanel(),Messages.getMessage(150263),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
			} else {
			
				// Worked example: "U000041" parses to 41, increments to 42, has length 2 and so
				// gets 4 zeros, giving "U000042". An empty table starts from "U000000" and gives
				// "U000001". Numbers longer than six digits get no padding.
				if(maxUserId == null) {
					maxUserId="U000000";
				}
				int newUserid = Integer.parseInt(maxUserId.split("U")[1]);
				Integer newUserId = ++newUserid;
				int idLength = newUserId.toString().length();
				int zeroLeadingLen = 6 - idLength;
				String userId = "U";
				String zero = "0";
				for (int i = 0; i < zeroLeadingLen; i++) {
					userId = userId.concat(zero);
				}

				userId = userId + newUserId.toString();
				UserInfo infoUser = new UserInfo();
				infoUser.setId(userId);
				infoUser.setUserName(user);
				infoUser.setDomain(userDomain);
				userDao.saveEntity(infoUser);
				JOptionPane.showMessageDialog(new JPanel(), Messages.getMessage(150262),Messages.getMessage(150260),JOptionPane.INFORMATION_MESSAGE);
				searchUserText.setText("");
				searchUserText.requestFocusInWindow();
			}
		}
		return true;
	}

	/**
	 * Checks that exactly one domain user matches the given name.
	 * @param user
	 * @return
	 */
	boolean checkUser(String user) {
		// A name with a space is split into first word and remainder, so "john smith" looks up
		// ("john", "smith"). A single word is passed as both arguments. The result is kept in the
		// checkDomainUser field.
		if (user.contains(" "))
			checkDomainUser = DomainUsersList.getDomainUsers(user.substring(0, user.indexOf(' ')).trim(), user.substring(user.indexOf(' '), user.length()).trim());
		else
			checkDomainUser = DomainUsersList.getDomainUsers(user, user);
		if (checkDomainUser.getUserTableDetail().size() == 1)
			return true;
		return false;
	}

	/**
	 * Getter Method.
	 * @return
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * Setter Method.	
	 * @param gprFactory
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory=gprFactory;
	}

}
