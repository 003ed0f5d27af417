/*
 * An immutable snapshot of the three switches, each stored as 1 for on or 0 for off, all on by
 * default.
 */
package com.chat.wkcircle.notify

//UI 状态
data class CircleNoticeUiState(
    val circlePush: Int = 1,
    val circleVoice: Int = 1,
    val circleShock: Int = 1
) {
    /**
     * A push change cascades: push 0 gives (0,0,0) and push 1 gives (1,1,1). A voice or shock
     * change alters only its own field.
     */
    fun withConfig(item: CircleConfigItem, value: Int): CircleNoticeUiState {
        return when (item) {
            CircleConfigItem.CIRCLE_PUSH -> {
                if (value == 1)
                    copy(circlePush = value, circleVoice = 1, circleShock = 1)
                else
                    copy(circlePush = value, circleVoice = 0, circleShock = 0)
            }

            CircleConfigItem.CIRCLE_VOICE -> copy(circleVoice = value)
            CircleConfigItem.CIRCLE_SHOCK -> copy(circleShock = value)
        }
    }
}
