/*
 * One specification option, whose sname TagAdapter shows as the tag text.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class Specifications implements Serializable {
	private int sId;
	private String sname;

	public void setsId(int sId) {
		this.sId = sId;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
