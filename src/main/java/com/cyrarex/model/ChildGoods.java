/*
 * Serializable cart item state: an id, a price, the quantity gNum and a checked flag. Only the
 * quantity and the checked flag have getters.
 */
package com.cyrarex.model;

import java.io.Serializable;

/** 购物车商品 */
public class ChildGoods implements Serializable {
	private int child_id;
	private double goodsPrice;
	private int gNum;
	private boolean checked;

	public void setChild_id(int child_id) {
		this.child_id = child_id;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getgNum() {
		return gNum;
	}

	public void setgNum(int gNum) {
		this.gNum = gNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
