/*
 * BaseEntity response holding a user_id typed as a String, unlike the int userid in User.
 */
package com.cyrarex.model;

/** 找回密码: 用户id */
public class ResetPwdEntity extends BaseEntity {
	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
