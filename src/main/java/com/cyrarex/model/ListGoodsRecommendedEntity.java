/*
 * Response entity for the list under JSON key "goods_recommended_list", exposed through getmData
 * and setmData; it stays null when the key is missing.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		商品推荐接口的List类
 * </pre>
 */
public class ListGoodsRecommendedEntity extends BaseEntity {
	@JSONField(name="goods_recommended_list")
	private List<GoodsRecommended> mData;

	public List<GoodsRecommended> getmData() {
		return mData;
	}

	public void setmData(List<GoodsRecommended> mData) {
		this.mData = mData;
	}


}
