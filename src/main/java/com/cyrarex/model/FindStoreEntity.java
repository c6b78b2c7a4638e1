/*
 * Response entity exposing the list under JSON key "store_list" as data.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FindStoreEntity extends BaseEntity{
	@JSONField(name="store_list")
	private List<FindStore> data;

	public List<FindStore> getData() {
		return data;
	}

	public void setData(List<FindStore> data) {
		this.data = data;
	}

}
