/*
 * Serializable record of one comment, linked through relid and reltable to the item it concerns,
 * with a list of strings read from JSON key "descrel".
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		评论数据
 * </pre>
 */
public class Descrel implements Serializable {
	/**
	 * The primitive ints here default to 0 when the JSON omits them, so a 0 cannot be told apart
	 * from an absent value.
	 */
	private int id;
	
	private int type;
	
	/**被评论商品或者口袋的id*/
	private int relid;
	
	private String reltable;
	
	@JSONField(name="descrel")
	private List<String> descrel;
	


	public List<String> getDescrel() {
		return descrel;
	}

	public void setDescrel(List<String> descrel) {
		this.descrel = descrel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	

	public int getRelid() {
		return relid;
	}

	public void setRelid(int relid) {
		this.relid = relid;
	}

	public String getReltable() {
		return reltable;
	}

	public void setReltable(String reltable) {
		this.reltable = reltable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	
}
