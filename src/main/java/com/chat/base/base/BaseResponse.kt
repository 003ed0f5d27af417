/*
 * Shared reply envelope with a status code and message.
 */
package com.chat.base.base

open class BaseResponse(
    var status: Int? = null,
    var msg: String? = null
) {
    /**
     * A null status counts as failure.
     */
    fun isSuccess(): Boolean = status == 200

    override fun toString(): String {
        return "BaseResponse(status=$status, msg=$msg)"
    }
}
