/*
 * Response entity for the MemberCard list under JSON key "member_card_list", exposed as data.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MemberCardListEntity extends BaseEntity {
	@JSONField(name = "member_card_list")
	private List<MemberCard> data;

	public List<MemberCard> getData() {
		return data;
	}

	public void setData(List<MemberCard> data) {
		this.data = data;
	}

}
