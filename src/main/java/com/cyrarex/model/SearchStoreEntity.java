/*
 * Holds a response's store list; fastjson fills data from the store_list JSON key through setData.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SearchStoreEntity extends BaseEntity {

    @JSONField(name = "store_list")
    private List<SearchStore> data;

    public List<SearchStore> getData() {
        return data;
    }

    public void setData(List<SearchStore> data) {
        this.data = data;
    }

}
