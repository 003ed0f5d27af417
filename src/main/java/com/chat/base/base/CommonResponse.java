/*
 * Plain response holder with public status, msg and guide fields.
 */
package com.chat.base.base;

public class CommonResponse {
    public int status;
    public String msg;
    public int guide;
}
