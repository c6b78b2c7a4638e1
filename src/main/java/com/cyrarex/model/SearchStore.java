/*
 * Serializable store search result: int storeid and sgrade, with name, logo, address and tel as
 * strings. The grade here is numeric, while Collectvo keeps its grade as a String, so code that
 * moves values between the two must convert.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class SearchStore implements Serializable {
	private int storeid;
	private String storename;
	private String storelogo;
	private int sgrade;
	private String address;
	private String tel;

	public int getStoreid() {
		return storeid;
	}

	public void setStoreid(int storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getStorelogo() {
		return storelogo;
	}

	public void setStorelogo(String storelogo) {
		this.storelogo = storelogo;
	}

	public int getSgrade() {
		return sgrade;
	}

	public void setSgrade(int sgrade) {
		this.sgrade = sgrade;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
