/*
 * Serializable money record: an stype code, a name, a double amount, a creation time string and a
 * double remainder. MyAssetsCurrencyAdapter takes this same type for currency records.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 现金流水 stype: 1 奖励, 2 提现, 3 淘宝订单 */
public class MoneyRecords implements Serializable {
	private int stype;
	private String sname;
	private double amount;
	private String createtime;
	private double remainder;

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public double getRemainder() {
		return remainder;
	}

	public void setRemainder(double remainder) {
		this.remainder = remainder;
	}
}
