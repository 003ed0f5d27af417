/*
 * Gson type token carrying List<? extends SyncMsg> so the generic type survives erasure.
 */
package com.chat.api.entity.cmd;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SyncMsgListTypeToken extends TypeToken<List<? extends SyncMsg>> {

}
