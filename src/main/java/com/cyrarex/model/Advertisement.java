/*
 * Serializable bean for an advertisement: a title, a picture URL and a link, each read and written
 * through its own getter and setter.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class Advertisement implements Serializable {
	private String title;
	private String picurl;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
