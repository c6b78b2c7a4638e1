/*
 * Response entity wrapping the list under JSON key "member_address_list", exposed through
 * getmAddress and setmAddress; it is null when the key is missing.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		配送地址列表
 * </pre>
 */
public class DeliveryAddressEntity extends BaseEntity {
	@JSONField(name = "member_address_list")
	private List<DeliveryAddress> mAddress;

	public List<DeliveryAddress> getmAddress() {
		return mAddress;
	}

	public void setmAddress(List<DeliveryAddress> mAddress) {
		this.mAddress = mAddress;
	}

}
