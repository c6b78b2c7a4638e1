package com.cyrarex.model;

/** 上传返回 */
public class MediaEntity extends BaseEntity {
}
