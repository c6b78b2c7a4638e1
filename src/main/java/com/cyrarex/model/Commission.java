package com.cyrarex.model;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 说明
 * 		裂变佣金
 * </pre>
 */

public class Commission implements Serializable {
}
