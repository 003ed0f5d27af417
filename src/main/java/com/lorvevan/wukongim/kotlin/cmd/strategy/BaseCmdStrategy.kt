package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.api.entity.cmd.WKBaseCMDKt
import org.json.JSONObject

/**
 * Command handler; cmdTypes lists the cmd strings it accepts.
 */
interface BaseCmdStrategy {
    val cmdTypes: List<String>

    /**
     * cmdEntity may be null.
     */
    suspend fun execute(
        cmd: String,
        json: JSONObject,
        data: JSONObject,
        cmdEntity: WKBaseCMDKt?
    )
}
