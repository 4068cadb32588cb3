/*
 * The error and message strings of a server answer, with a data payload of type T.
 */
package com.dorronor.common.utils;

public class BaseResponse<T> {

    public String error;
    public String message;
    public T data;
}
