/*
 * Serializable bean for a favourite-store entry: a numeric user_id, with name, logo, grade and
 * address kept as strings. Unlike SearchStore, which keeps sgrade as an int, sgrade here is a
 * String.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 收藏的店铺, user_id 为店铺id */
public class Collectvo implements Serializable {
	private int user_id;
	private String store_name;
	private String store_loge;
	private String sgrade;
	private String address;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_loge() {
		return store_loge;
	}

	public void setStore_loge(String store_loge) {
		this.store_loge = store_loge;
	}

	public String getSgrade() {
		return sgrade;
	}

	public void setSgrade(String sgrade) {
		this.sgrade = sgrade;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
