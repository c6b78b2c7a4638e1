/*
 * Response entity holding the list found under JSON key "ad_list"; it can serve as a TaskUtils
 * result class because it extends BaseEntity.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdvertisementEntity extends BaseEntity{
	
	@JSONField(name="ad_list")
	private List<Advertisement> mAdList;
	
	public List<Advertisement> getmAdList() {
		return mAdList;
	}

	public void setmAdList(List<Advertisement> mAdList) {
		this.mAdList = mAdList;
	}

}
