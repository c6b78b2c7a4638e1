/*
 * Empty Serializable type with no fields or methods.
 */
package com.cyrarex.model;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
}
