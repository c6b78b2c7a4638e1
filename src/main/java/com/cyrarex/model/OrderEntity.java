/*
 * Holds a response's order list; fastjson fills mData from the order_list JSON key.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 订单列表
 */

public class OrderEntity extends BaseEntity {

    @JSONField(name = "order_list")
    private List<Order> mData;


    public List<Order> getmData() {
        return mData;
    }

    public void setmData(List<Order> mData) {
        this.mData = mData;
    }
}
