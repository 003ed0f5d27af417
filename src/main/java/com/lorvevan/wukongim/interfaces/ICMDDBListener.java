/*
 * Single-method callback that is handed a command object.
 */
package com.lorvevan.wukongim.interfaces;

import com.chat.api.entity.cmd.WKBaseCMDKt;

public interface ICMDDBListener {
    void onCmd(WKBaseCMDKt WKCMD);
}
