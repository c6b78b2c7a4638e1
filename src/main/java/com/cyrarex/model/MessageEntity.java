/*
 * BaseEntity response whose data list holds the Message items for the message adapters.
 */
package com.cyrarex.model;

import java.util.List;

public class MessageEntity extends BaseEntity {
	private List<Message> data;

	public List<Message> getData() {
		return data;
	}

	public void setData(List<Message> data) {
		this.data = data;
	}
}
