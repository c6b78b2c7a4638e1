package com.cyrarex.model;

import java.io.Serializable;

/** 接口返回的公共部分: code 0 为成功, text 为提示 */
public class BaseEntity implements Serializable {
	/**
	 * Response types such as MediaEntity extend this class and inherit these two fields.
	 */
	public int code;
	public String text;

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
