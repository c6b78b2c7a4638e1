/*
 * Serializable delivery address record: an int addr_id plus consig, address, zipcode and phone_mob
 * strings. The zip code and the phone are kept as text, so leading zeros survive.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {
	private int addr_id;
	private String consig;
	private String address;
	private String zipcode;
	private String phone_mob;

	public int getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(int addr_id) {
		this.addr_id = addr_id;
	}

	public String getConsig() {
		return consig;
	}

	public void setConsig(String consig) {
		this.consig = consig;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public void setPhone_mob(String phone_mob) {
		this.phone_mob = phone_mob;
	}
}
