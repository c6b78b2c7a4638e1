/*
 * Pairs the parsed reply entity with the tag of the Request that produced it, for BaseHandler to
 * unpack.
 */
package com.cyrarex.http;

import com.cyrarex.model.BaseEntity;

public class Response {
	private BaseEntity Body;
	private Object Tag;
	
	public Response(BaseEntity body, Object tag) {
		super();
		Body = body;
		Tag = tag;
	}
	
	public BaseEntity getBody() {
		return Body;
	}
	
	public Object getTag() {
		return Tag;
	}
	
}
