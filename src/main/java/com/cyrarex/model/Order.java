/*
 * Plain serializable record of one order, holding identifiers, amounts, times, item and shop
 * details and several integer fields. Each field has a matching getter and setter that only read
 * or assign it, so no value is checked, converted or derived from another. Fields start at Java
 * defaults (0, 0.0 or null) until set. OrderEntity carries lists of these as its order list.
 */
package com.cyrarex.model;

import java.io.Serializable;

/**
 * 订单model
 */
public class Order implements Serializable {
    /**
     * Integer row identifier. It differs from tradeid, which is a String, and from the long-typed
     * tradeidformer and minitradeid, so none of these converts to another without parsing.
     */
    private int id;
    private String tradeid;
    private int uid;
    private int status;
    private int checked;
    /**
     * payprice, commission, commissionrate and realpayfee are binary doubles, so an amount like
     * 0.1 is not stored exactly; round before showing or comparing. None is computed from the
     * others here. For example, setting payprice to 100 and commissionrate to 0.05 leaves
     * commission at 0.0 until setCommission is called.
     */
    private double payprice;
    private String ddjt;
    private int itemnum;
    private double commission;
    private double commissionrate;
    private double realpayfee;
    /**
     * paytime, createtime and addtime are kept as raw Strings and never parsed here. Their format
     * is whatever the producer supplied, and sorting them compares text, not time.
     */
    private String paytime;
    private String createtime;
    private int del;
    private String outercode;
    private int shareid;
    private int sendid;
    /**
     * numiid is a long, so item identifiers beyond the int range fit here, unlike the int-typed id
     * and uid.
     */
    private long numiid;
    private long tradeidformer;
    private String itemtitle;
    /**
     * picurl is stored as given, with no check that it is a well-formed URL.
     */
    private String picurl;
    private int categoryid;
    private String categoryname;
    private String shoptitle;
    private String sellernick;
    private String addtime;
    private int qrsj;
    private int ucardid;
    private int tgyj;
    private int appkey;
    private long minitradeid;
    private String mwsource;
    private int fxje;
    private int platform;
    private String guanlian;
    private int jifen;
    private int jifenbao;

    /**
     * Accessors follow the getX/setX bean pattern named after each field. fastjson relies on this
     * to fill fields by name when OrderEntity deserializes its order list, so renaming a setter
     * changes the JSON key it binds to.
     */
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getAppkey() {
        return appkey;
    }

    public void setAppkey(int appkey) {
        this.appkey = appkey;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getCommissionrate() {
        return commissionrate;
    }

    public void setCommissionrate(double commissionrate) {
        this.commissionrate = commissionrate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDdjt() {
        return ddjt;
    }

    public void setDdjt(String ddjt) {
        this.ddjt = ddjt;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getFxje() {
        return fxje;
    }

    public void setFxje(int fxje) {
        this.fxje = fxje;
    }

    public String getGuanlian() {
        return guanlian;
    }

    public void setGuanlian(String guanlian) {
        this.guanlian = guanlian;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemnum() {
        return itemnum;
    }

    public void setItemnum(int itemnum) {
        this.itemnum = itemnum;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public int getJifenbao() {
        return jifenbao;
    }

    public void setJifenbao(int jifenbao) {
        this.jifenbao = jifenbao;
    }

    public long getMinitradeid() {
        return minitradeid;
    }

    public void setMinitradeid(long minitradeid) {
        this.minitradeid = minitradeid;
    }

    public String getMwsource() {
        return mwsource;
    }

    public void setMwsource(String mwsource) {
        this.mwsource = mwsource;
    }

    public long getNumiid() {
        return numiid;
    }

    public void setNumiid(long numiid) {
        this.numiid = numiid;
    }

    public String getOutercode() {
        return outercode;
    }

    public void setOutercode(String outercode) {
        this.outercode = outercode;
    }

    public double getPayprice() {
        return payprice;
    }

    public void setPayprice(double payprice) {
        this.payprice = payprice;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getQrsj() {
        return qrsj;
    }

    public void setQrsj(int qrsj) {
        this.qrsj = qrsj;
    }

    public double getRealpayfee() {
        return realpayfee;
    }

    public void setRealpayfee(double realpayfee) {
        this.realpayfee = realpayfee;
    }

    public String getSellernick() {
        return sellernick;
    }

    public void setSellernick(String sellernick) {
        this.sellernick = sellernick;
    }

    public int getSendid() {
        return sendid;
    }

    public void setSendid(int sendid) {
        this.sendid = sendid;
    }

    public int getShareid() {
        return shareid;
    }

    public void setShareid(int shareid) {
        this.shareid = shareid;
    }

    public String getShoptitle() {
        return shoptitle;
    }

    public void setShoptitle(String shoptitle) {
        this.shoptitle = shoptitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTgyj() {
        return tgyj;
    }

    public void setTgyj(int tgyj) {
        this.tgyj = tgyj;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public long getTradeidformer() {
        return tradeidformer;
    }

    public void setTradeidformer(long tradeidformer) {
        this.tradeidformer = tradeidformer;
    }

    public int getUcardid() {
        return ucardid;
    }

    public void setUcardid(int ucardid) {
        this.ucardid = ucardid;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Like every setter here, this accepts any value, including 0 or negatives, without
     * validation.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

}
