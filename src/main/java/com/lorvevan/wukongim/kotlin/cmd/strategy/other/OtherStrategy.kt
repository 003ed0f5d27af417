/*
 * Routes "subOther" commands: "uploadClientLog" becomes a signal on the event bus, while
 * "orgInviter" and any unlisted type are accepted with no effect.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.other

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKGsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.OtherBaseStrategy
import org.json.JSONObject

class OtherStrategy(): OtherBaseStrategy("subOther") {
    val gson = WKGsonUtils.instance

    override val cmdTypes = listOf(
        "uploadClientLog",
        "orgInviter"
    )
    override suspend fun execute(
        cmdType: String,
        header: JSONObject,
        payload: JSONObject,
        cmd: WKBaseCMDKt?
    ) {
        when (cmdType) {
            "uploadClientLog" -> handleChannelUpdate()
            // no handling for organisation invitations
            "orgInviter" -> {}
        }
    }

    fun handleChannelUpdate() {
        // Only a fixed true is posted, and header, payload and cmd are dropped, so subscribers
        // learn just that an upload was asked for.
        LiveEventBus.get<Any>("uploadClientLog").post(true)
    }

}
