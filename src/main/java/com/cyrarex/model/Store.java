/*
 * Serializable partner store: a title and logo, which OtherShopAdapter shows, kept with a
 * yiqifaurl string.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 合作商城 */
public class Store implements Serializable {
	private String title;
	private String logo;
	private String yiqifaurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getYiqifaurl() {
		return yiqifaurl;
	}

	public void setYiqifaurl(String yiqifaurl) {
		this.yiqifaurl = yiqifaurl;
	}
}
