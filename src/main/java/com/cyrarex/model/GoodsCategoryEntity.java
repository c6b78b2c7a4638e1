/*
 * Response entity for the list under JSON key "goods_category_list"; the field is null when the
 * key is missing, so callers must check before iterating.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		类目实体
 * </pre>
 */
public class GoodsCategoryEntity extends BaseEntity {
	@JSONField(name = "goods_category_list")
	private List<GoodsCategory> goods_category_list;
	
	public List<GoodsCategory> getGoods_category_list() {
		return goods_category_list;
	}
	
	public void setGoods_category_list(List<GoodsCategory> goods_category_list) {
		this.goods_category_list = goods_category_list;
	}
}
