/*
 * BaseEntity response carrying a single int uid.
 */
package com.cyrarex.model;

/** 会员卡对应的会员id */
public class UidEntity extends BaseEntity {
	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
