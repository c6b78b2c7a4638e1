/*
 * Wraps response code zero as SUCCESS, exposed through public codeValue.
 */
package com.cyrarex.types;

public enum ResponseCode {
    SUCCESS(0);//返回码 0为成功 其他为错误

    public int codeValue;

    private ResponseCode(int codeValue) {
        this.codeValue = codeValue;
    }

}
