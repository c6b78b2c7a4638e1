/*
 * Groups Specifications under one category name, csname. The setter stores the given list
 * reference, so the caller and this object share the same list.
 */
package com.cyrarex.model;

import java.io.Serializable;
import java.util.List;

/** 规格分类 */
public class ChoiceSpecifications implements Serializable {
	private int csid;
	private String csname;
	private List<Specifications> specifications;

	public void setCsid(int csid) {
		this.csid = csid;
	}

	public String getCsname() {
		return csname;
	}

	public void setCsname(String csname) {
		this.csname = csname;
	}

	public List<Specifications> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(List<Specifications> specifications) {
		this.specifications = specifications;
	}
}
