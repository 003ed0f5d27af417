/*
 * Request body that sends notice numbers along with a list of actions; each action pairs one of
 * the codes below with a long value.
 */
package com.chat.uikit.kotlin.entity

data class NoticeStatisticsReq2(
    val notice_no: List<String>,
    val actions: List<Action>
){
    companion object{
        const val CLICK = 1
        const val JUMP = 2
        const val STAY_TIME = 3
        const val DOWNLOAD = 4
        const val LINK = 5
        const val CLOSE = 6
    }
    data class Action(
        val action: Int,
        val value: Long
    )
}
