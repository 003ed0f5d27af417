/*
 * Callback handed a whole CommonResponse rather than separate code and message.
 */
package com.chat.api.net.callback;

import com.chat.base.base.CommonResponse;

public interface VipCommonListener {
    void onVipResponse(CommonResponse commonResponse);
}
