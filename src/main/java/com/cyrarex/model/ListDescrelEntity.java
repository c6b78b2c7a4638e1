/*
 * Response entity holding Descrel records read from JSON key "user_rel_desc_list" and exposed as
 * data.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		封装查询某个用户发的所有评论的信息表
 * </pre>
 */
public class ListDescrelEntity extends BaseEntity {
	@JSONField(name="user_rel_desc_list")
	private List<Descrel> data;

	public List<Descrel> getData() {
		return data;
	}

	public void setData(List<Descrel> data) {
		this.data = data;
	}

	
}
