/*
 * Holds a mutable static debug flag, false by default.
 */
package com.chat.base.util;

public class WKBinder {

    public static   boolean isDebug;
}
