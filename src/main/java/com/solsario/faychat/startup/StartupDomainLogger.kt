/*
 * Builds the one-line log text for a domain API step, with keys in a fixed order and traceId last
 * so all lines of one startup can be grouped.
 */
package com.solsario.faychat.startup

object StartupDomainLogger {

    /** 域名接口流程日志 Tag */
    const val TAG = "启动域名流程"

    /**
     * 生成单条域名接口流程日志文本，便于按 traceId 串联。
     */
    fun formatDomainLog(
        traceId: String,
        scene: String,
        step: String,
        api: String,
        result: String,
        code: String? = null,
        msg: String? = null
    ): String {
        val safeApi = api.ifBlank { "-" }
        return buildString {
            append("DOMAIN")
            append(" scene=$scene")
            append(" step=$step")
            append(" result=$result")
            append(" api=$safeApi")
            // code and msg are left out when null or exactly "-". For example, traceId "t1", scene
            // "boot", step "fetch", api "", result "ok" and code "-" give "DOMAIN scene=boot
            // step=fetch result=ok api=- traceId=t1".
            val safeCode = code?.takeIf { it != "-" }
            if (safeCode != null) {
                append(" code=$safeCode")
            }
            val safeMsg = msg?.takeIf { it != "-" }
            if (safeMsg != null) {
                append(" msg=$safeMsg")
            }
            append(" traceId=$traceId")
        }
    }

}
