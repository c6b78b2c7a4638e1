/*
 * BaseEntity response whose goods list fastjson fills from the goods_recommended_list key instead
 * of from the field name data.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class SearchGoodsEntity extends BaseEntity {
	@JSONField(name = "goods_recommended_list")
	private List<SearchGoods> data;

	public List<SearchGoods> getData() {
		return data;
	}

	public void setData(List<SearchGoods> data) {
		this.data = data;
	}
}
