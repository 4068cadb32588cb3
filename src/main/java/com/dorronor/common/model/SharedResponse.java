/*
 * The error and message strings of a server answer, with no data payload.
 */
package com.dorronor.common.model;

public class SharedResponse {

    public String error;
    public String message;
}
