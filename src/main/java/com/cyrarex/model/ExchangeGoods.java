/*
 * Serializable item offered for exchange: a title, an image string, an int jifen value and an
 * edate string, each kept exactly as set.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 积分兑换商品/优惠券 */
public class ExchangeGoods implements Serializable {
	private String title;
	private String img;
	private int jifen;
	private String edate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}
}
