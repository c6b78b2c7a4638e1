/*
 * Response entity carrying the list under JSON key "collectvo_list", exposed through accessors of
 * the same name; the field stays null when the key is missing.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 	      收藏列表
 * </pre>
 */
public class CollectvoListEntity extends BaseEntity {
	@JSONField(name = "collectvo_list")
    private List<Collectvo> collectvo_list;

	public List<Collectvo> getCollectvo_list() {
		return collectvo_list;
	}

	public void setCollectvo_list(List<Collectvo> collectvo_list) {
		this.collectvo_list = collectvo_list;
	}

	

	
}
