/*
 * Holds one call: the MessageType that selects the URL, the body to send, and an opaque tag handed
 * back to the handler.
 */
package com.cyrarex.http;

import com.cyrarex.types.MessageType;

public class Request {
	private MessageType messageType;
	
	/**
	 * AsyncPostTask accepts a MultipartEntity or a String here.
	 */
	private Object body;
	
	private Object tag;

	/**
	 * Leaves tag null.
	 */
	public Request(MessageType messageType, Object body) {
		super();
		this.messageType = messageType;
		this.body = body;
	}

	public Request(MessageType messageType, Object body, Object tag) {
		super();
		this.messageType = messageType;
		this.body = body;
		this.tag = tag;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public Object getBody() {
		return body;
	}
	
	public Object getTag() {
		return tag;
	}
		
}
