/*
 * Response entity for the list under JSON key "integral_log_list"; it extends BaseEntity, so it
 * can be passed to TaskUtils as the result class.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IntegralLogListEntity extends BaseEntity {
	@JSONField(name = "integral_log_list")
	private List<IntegralLog> integral_log_list;

	public List<IntegralLog> getIntegral_log_list() {
		return integral_log_list;
	}

	public void setIntegral_log_list(List<IntegralLog> integral_log_list) {
		this.integral_log_list = integral_log_list;
	}

}
