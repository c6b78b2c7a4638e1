/*
 * Plain bean for one media item that maps the snake_case keys media_id, access_url and created_at
 * onto camelCase fields. Unlike the entities, it neither extends BaseEntity nor is Serializable.
 */
package com.cyrarex.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Media {
	
	@JSONField(name = "media_id")
	private String mediaId;
	
	@JSONField(name = "access_url")
	private String accessUrl;
	
	@JSONField(name = "created_at")
	private String createdAt;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	
	
}
