/*
 * Serializable bean holding one product's fields. fastjson fills it from keys that match the
 * property names, since no field carries a JSONField annotation. It holds plain values only, with
 * no validation or derived data, and every accessor reads or writes a single field.
 */
package com.cyrarex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field makes previously serialized Goods unreadable.
 */
public class Goods implements Serializable {
	/**
	 * Times are stored as the raw strings received; nothing here parses or compares them, and
	 * lastupdate is handled the same way.
	 */
	private String addtime;
	private String brand;
	/**
	 * Five separate category ids; absent keys leave them 0, and nothing here checks that they
	 * agree with each other or with catename.
	 */
	private int cateid;
	private int cateid1;
	private int cateid2;
	private int cateid3;
	private int cateid4;
	private String catename;
	private String clickurl;
	/**
	 * The boolean fields default to false and are exposed through is-getters, giving bean
	 * properties named closed, ifshow and recommended.
	 */
	private boolean closed;
	private String defaultimage;
	private int defaultspec;
	private String description;
	private String goodsname;
	private int id;
	private boolean ifshow;
	private String lastupdate;
	private int markid;
	/**
	 * A double, so a decimal amount such as 0.1 is held only approximately, and summing prices can
	 * show rounding error.
	 */
	private double price;
	private boolean recommended;
	private String shopclickurl;
	private String specname1;
	private String specname2;
	private int specqty;
	/**
	 * 0 when the JSON omits it, as for every int field here.
	 */
	private int storeid;
	private String tags;
	private String type;
	
	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getCateid() {
		return cateid;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public int getCateid1() {
		return cateid1;
	}

	public void setCateid1(int cateid1) {
		this.cateid1 = cateid1;
	}

	public int getCateid2() {
		return cateid2;
	}

	public void setCateid2(int cateid2) {
		this.cateid2 = cateid2;
	}

	public int getCateid3() {
		return cateid3;
	}

	public void setCateid3(int cateid3) {
		this.cateid3 = cateid3;
	}

	public int getCateid4() {
		return cateid4;
	}

	public void setCateid4(int cateid4) {
		this.cateid4 = cateid4;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public String getDefaultimage() {
		return defaultimage;
	}

	public void setDefaultimage(String defaultimage) {
		this.defaultimage = defaultimage;
	}

	public int getDefaultspec() {
		return defaultspec;
	}

	public void setDefaultspec(int defaultspec) {
		this.defaultspec = defaultspec;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isIfshow() {
		return ifshow;
	}

	public void setIfshow(boolean ifshow) {
		this.ifshow = ifshow;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public int getMarkid() {
		return markid;
	}

	public void setMarkid(int markid) {
		this.markid = markid;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public String getShopclickurl() {
		return shopclickurl;
	}

	public void setShopclickurl(String shopclickurl) {
		this.shopclickurl = shopclickurl;
	}

	public String getSpecname1() {
		return specname1;
	}

	public void setSpecname1(String specname1) {
		this.specname1 = specname1;
	}

	public String getSpecname2() {
		return specname2;
	}

	public void setSpecname2(String specname2) {
		this.specname2 = specname2;
	}

	public int getSpecqty() {
		return specqty;
	}

	public void setSpecqty(int specqty) {
		this.specqty = specqty;
	}

	public int getStoreid() {
		return storeid;
	}

	public void setStoreid(int storeid) {
		this.storeid = storeid;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
}
