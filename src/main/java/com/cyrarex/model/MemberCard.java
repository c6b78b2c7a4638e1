/*
 * Serializable bean for one card record with flat fields and no JSON annotations, so the JSON keys
 * must match the property names taken from the accessors.
 */
package com.cyrarex.model;

import java.io.Serializable;

/**
 * 抵扣卡
 */
public class MemberCard implements Serializable {
	/**
	 * acttime is kept as the received string and is never parsed here.
	 */
	private String acttime;
	private String usercard;
	/**
	 * The int fields default to 0 when absent, and nothing here restricts their ranges or ties
	 * them to each other.
	 */
	private int usercardgetytb;
	private int usercardid;
	private int usercardisuse;
	private int usercardlevel;
	private int usercardstoreid;
	private String username;
	/**
	 * Stored and returned exactly as given; this class does no hashing or masking of it.
	 */
	private String userpwd;

	public String getActtime() {
		return acttime;
	}

	public void setActtime(String acttime) {
		this.acttime = acttime;
	}

	public String getUsercard() {
		return usercard;
	}

	public void setUsercard(String usercard) {
		this.usercard = usercard;
	}

	public int getUsercardgetytb() {
		return usercardgetytb;
	}

	public void setUsercardgetytb(int usercardgetytb) {
		this.usercardgetytb = usercardgetytb;
	}

	public int getUsercardid() {
		return usercardid;
	}

	public void setUsercardid(int usercardid) {
		this.usercardid = usercardid;
	}

	public int getUsercardisuse() {
		return usercardisuse;
	}

	public void setUsercardisuse(int usercardisuse) {
		this.usercardisuse = usercardisuse;
	}

	public int getUsercardlevel() {
		return usercardlevel;
	}

	public void setUsercardlevel(int usercardlevel) {
		this.usercardlevel = usercardlevel;
	}

	public int getUsercardstoreid() {
		return usercardstoreid;
	}

	public void setUsercardstoreid(int usercardstoreid) {
		this.usercardstoreid = usercardstoreid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

}
