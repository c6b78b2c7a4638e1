/*
 * Serializable recommended-goods bean with six fields: id, name, double price, picture URL, mall
 * name and click URL. MainGoodsAdapter reads the name, price, picture and mall. SearchGoods
 * extends this class and parcels all six fields.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class GoodsRecommended implements Serializable {
	private int id;
	private String goodsname;
	private double price;
	private String picurl;
	private String mallname;
	private String clickurl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getMallname() {
		return mallname;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
}
