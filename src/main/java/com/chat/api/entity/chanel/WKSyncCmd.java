/*
 * One sync command: a command name plus a raw, untyped parameter map.
 */
package com.chat.api.entity.chanel;

import java.util.Map;

public class WKSyncCmd {
    public String cmd;
    public Map param;
}
