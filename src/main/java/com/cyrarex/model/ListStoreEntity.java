/*
 * BaseEntity response carrying the list of Store items that OtherShopAdapter takes.
 */
package com.cyrarex.model;

import java.util.List;

/** 合作商城列表 */
public class ListStoreEntity extends BaseEntity {
	private List<Store> stores;

	public List<Store> getStores() {
		return stores;
	}

	public void setStores(List<Store> stores) {
		this.stores = stores;
	}
}
