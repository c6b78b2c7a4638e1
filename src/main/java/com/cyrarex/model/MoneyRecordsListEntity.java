/*
 * Response entity for the list under JSON key "money_records_list"; it is declared as ArrayList,
 * so the setter accepts only that list type.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MoneyRecordsListEntity extends BaseEntity {
	
	@JSONField(name = "money_records_list")
	private ArrayList<MoneyRecords> money_records_list;

	public ArrayList<MoneyRecords> getMoney_records_list() {
		return money_records_list;
	}

	public void setMoney_records_list(ArrayList<MoneyRecords> money_records_list) {
		this.money_records_list = money_records_list;
	}
	
	

}
