/*
 * Serializable holder for one item's title and content strings, with plain getters and setters.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 头条 */
public class CategoryECList implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
