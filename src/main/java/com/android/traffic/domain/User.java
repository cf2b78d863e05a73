/*
 * Holds one user's account details as seven plain strings, each with a getter and a setter. No
 * setter checks or converts its value, so dates such as birthday and registerDate keep whatever
 * text the caller supplies. The fields match the seven columns of the user table built by
 * DatabaseHelper.
 */
package com.android.traffic.domain;

public class User {
	private String username;
	private String password;
	private String sex;
	private String birthday;
	private String phone;
	private String mail;
	/**
	 * Text, not a date type; its format is whatever the caller sets.
	 */
	private String registerDate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
}
