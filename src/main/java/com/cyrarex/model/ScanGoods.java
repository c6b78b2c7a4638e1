/*
 * Serializable holder for one scanned product: id, name, image URL, two prices, a count, a shop
 * name and a postage flag. Every value except the flag is a String, so prices and counts are kept
 * as text and must be parsed before arithmetic. For example, setgNPrice("498") stores the text
 * "498", not a number.
 */
package com.cyrarex.model;

import java.io.Serializable;

/**
 * 描述：扫描商品
 */

public class ScanGoods implements Serializable {
    private String gId;
    private String gName;
    private String gUrl;
    /**
     * gNPrice and gOPrice are separate strings; nothing here checks that either parses as a
     * number.
     */
    private String gNPrice;
    private String gOPrice;
    private String gSCount;
    private String gShopName;
    /**
     * Defaults to false until setIsNeedPostage is called; it is read through isNeedPostage().
     */
    private boolean isNeedPostage;

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgUrl() {
        return gUrl;
    }

    public void setgUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public String getgNPrice() {
        return gNPrice;
    }

    public void setgNPrice(String gNPrice) {
        this.gNPrice = gNPrice;
    }

    public String getgOPrice() {
        return gOPrice;
    }

    public void setgOPrice(String gOPrice) {
        this.gOPrice = gOPrice;
    }

    public String getgSCount() {
        return gSCount;
    }

    public void setgSCount(String gSCount) {
        this.gSCount = gSCount;
    }

    public boolean isNeedPostage() {
        return isNeedPostage;
    }

    public void setIsNeedPostage(boolean isNeedPostage) {
        this.isNeedPostage = isNeedPostage;
    }

    public String getgShopName() {
        return gShopName;
    }

    public void setgShopName(String gShopName) {
        this.gShopName = gShopName;
    }
}
