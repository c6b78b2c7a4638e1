package com.cyrarex.model;

/** 按id查询到的店铺 */
public class FindStore extends SearchStore {
}
