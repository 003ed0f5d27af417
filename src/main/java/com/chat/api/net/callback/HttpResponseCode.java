/*
 * Short constants for the error (400) and success (200) response codes.
 */
package com.chat.api.net.callback;

public class HttpResponseCode {
    public static final short error = 400;
    public static final short success = 200;
}
