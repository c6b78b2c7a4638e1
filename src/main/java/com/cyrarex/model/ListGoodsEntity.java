/*
 * Response entity that adds a list_goods list of Goods to the BaseEntity fields.
 */
package com.cyrarex.model;

import java.util.List;

/** 店铺商品列表 */
public class ListGoodsEntity extends BaseEntity {
	private List<Goods> list_goods;

	public List<Goods> getList_goods() {
		return list_goods;
	}

	public void setList_goods(List<Goods> list_goods) {
		this.list_goods = list_goods;
	}
}
