/*
 * Response entity whose only payload is the list under JSON key "category_ec_list"; the field
 * stays null when the key is absent.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 		ec分类
 * </pre>
 */
public class CategoryECListEntity extends BaseEntity {
	@JSONField(name = "category_ec_list")
	private List<CategoryECList> mEcList;

	public List<CategoryECList> getmEcList() {
		return mEcList;
	}

	public void setmEcList(List<CategoryECList> mEcList) {
		this.mEcList = mEcList;
	}

}
