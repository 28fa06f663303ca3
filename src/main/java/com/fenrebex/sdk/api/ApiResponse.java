/*
 * Result holder whose parse fills code, message and data from JSON text.
 */
package com.fenrebex.sdk.api;

public abstract class ApiResponse {
    public int code;
    public String message;
    public String data;

    public abstract void parse(String json);

}
