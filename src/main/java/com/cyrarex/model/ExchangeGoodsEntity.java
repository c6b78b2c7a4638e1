/*
 * Response entity for the list under JSON key "exchange_goods_list"; it can be passed to TaskUtils
 * as a result class because it extends BaseEntity.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		商品兑换list
 * </pre>
 */
public class ExchangeGoodsEntity extends BaseEntity {
	@JSONField(name = "exchange_goods_list")
	private List<ExchangeGoods> exchange_goods_list;

	public List<ExchangeGoods> getExchange_goods_list() {
		return exchange_goods_list;
	}

	public void setExchange_goods_list(List<ExchangeGoods> exchange_goods_list) {
		this.exchange_goods_list = exchange_goods_list;
	}

	
}
