/*
 * Response entity for a single MemberCard under JSON key "member_card", exposed as data.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 抵扣卡对象
 */
public class MemberCardEntity extends BaseEntity {
	@JSONField(name="member_card")
	private MemberCard data;

	public MemberCard getData() {
		return data;
	}

	public void setData(MemberCard data) {
		this.data = data;
	}

}
