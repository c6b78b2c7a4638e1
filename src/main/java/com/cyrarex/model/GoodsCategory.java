package com.cyrarex.model;

import java.io.Serializable;

/** 商品类目 */
public class GoodsCategory implements Serializable {
}
