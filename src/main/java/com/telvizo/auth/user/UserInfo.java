package com.telvizo.auth.user;

/**
 * The signed-in user (Spring bean USER_INFO) and a row of the users table (UserDao saves it).
 */
public class UserInfo {

	private String id;
	private String userName;
	private String domain;
	/**
	 * Transient: left out when the object is serialized with Java serialization.
	 */
	private transient String password;
	private String role;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
