/*
 * Callback given a code, message, error map as text and string list.
 */
package com.chat.api.net.callback;

import java.util.List;

public interface IAddBlackLListListener {
    void onAddBlackListResult(int code, String msg, String errorMap, List<String> list);
}
