/*
 * Serializable user profile: an int userid plus nine strings for account name, real name, email,
 * phone, imqq, portrait, payee, bank name and bank account. Because it is Serializable, a User can
 * be put into an Intent or a Bundle as a Serializable extra. Each field is a plain property with a
 * getter and a setter and no checks, so empty or null values pass through unchanged.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class User implements Serializable {
	private int userid;
	private String username;
	private String realname;
	private String email;
	private String phonetel;
	private String imqq;
	private String portrait;
	private String payee;
	private String bankname;
	private String bankacc;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhonetel() {
		return phonetel;
	}

	public void setPhonetel(String phonetel) {
		this.phonetel = phonetel;
	}

	public String getImqq() {
		return imqq;
	}

	public void setImqq(String imqq) {
		this.imqq = imqq;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankacc() {
		return bankacc;
	}

	public void setBankacc(String bankacc) {
		this.bankacc = bankacc;
	}
}
