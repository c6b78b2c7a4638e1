/*
 * Serializable cart group made of a parent id, a selection flag and its child goods list, with no
 * JSON annotations.
 */
package com.cyrarex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * <pre>
 * 说明
 * 	订单人购物车二级相关商品
 * </pre>
 */
public class GroupGoods implements Serializable {
	/**父级相关商家的id*/
	private int group_id;
	/** 标记是否选 中**/
	private boolean isChecked;
	/**记录子级相关商品信息*/
	private List<ChildGoods> mChildGoods;
	
	 /**
	  * The field is named isChecked, but the accessors isChecked and setChecked give a bean
	  * property named checked.
	  */
	 public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public List<ChildGoods> getmChildGoods() {
		return mChildGoods;
	}

	public void setmChildGoods(List<ChildGoods> mChildGoods) {
		this.mChildGoods = mChildGoods;
	}

	

}
