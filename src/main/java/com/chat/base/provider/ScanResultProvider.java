/*
 * Takes a scan result as a string-keyed HashMap of objects and returns a boolean.
 */
package com.chat.base.provider;

import java.util.HashMap;

public interface ScanResultProvider {
   boolean handle(HashMap<String, Object> resMap);
}
