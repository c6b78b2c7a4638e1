/*
 * Serializable log entry: a name, an int jifen amount, the operation type and time as strings, and
 * an int remainder. The time stays a string, so any sorting or formatting is left to the caller.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class IntegralLog implements Serializable {
	private String iname;
	private int jifen;
	private String operatetype;
	private String operatetime;
	private int remainder;

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public String getOperatetype() {
		return operatetype;
	}

	public void setOperatetype(String operatetype) {
		this.operatetype = operatetype;
	}

	public String getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}

	public int getRemainder() {
		return remainder;
	}

	public void setRemainder(int remainder) {
		this.remainder = remainder;
	}
}
