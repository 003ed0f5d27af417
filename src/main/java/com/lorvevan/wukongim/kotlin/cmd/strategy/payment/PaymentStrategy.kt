/*
 * Handles "subPay" commands. An "orderUpdate" payload is turned back into a JSON string, parsed by
 * Gson into OrderUpdateParam and posted as that object on the "orderUpdate" event bus channel.
 * Other types are ignored.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.payment

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.PayBaseStrategy
import org.json.JSONObject

/**
 * 支付指令处理策略
 */
class PaymentStrategy() : PayBaseStrategy("subPay") {
    val gson = WKGsonUtils.instance
    override val cmdTypes = listOf(
            "orderUpdate"
    )

    override suspend fun execute(
            cmdType: String,
            header: JSONObject,
            payload: JSONObject,
            cmd: WKBaseCMDKt?
    ) {
        when (cmdType) {
            "orderUpdate" -> handleOrderUpdate(payload)
        }
    }

    private fun handleOrderUpdate(payload: JSONObject) {
        try {
            val jsonStr = payload.toString()
            // The !! turns a null parse result into an exception. The catch below logs that
            // exception under the "PaymentStrategy" tag and swallows it, so no event is posted for
            // that command.
            val orderDetail: OrderUpdateParam = gson.fromJson(jsonStr, OrderUpdateParam::class.java)!!
            LiveEventBus.get<Any>("orderUpdate").post(orderDetail)
        } catch (e: Exception) {
            WKLoggerUtils.instance.tag("PaymentStrategy").e("handleOrderUpdate error: ${e.message}")
        }
    }
}
