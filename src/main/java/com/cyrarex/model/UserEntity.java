/*
 * BaseEntity response pairing a User object with an int store_id.
 */
package com.cyrarex.model;

/** 登录返回: 用户及其店铺id(-1 没有店铺) */
public class UserEntity extends BaseEntity {
	private User user;
	private int store_id;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
}
