/*
 * Decides whether a single circle-moment report may be made, and marks it done the first time a
 * released message matches. Every operation is gated by canReport, which stays false for good once
 * markReportedIfMatch succeeds, because that call sets attempted and clears the pending client
 * message numbers.
 */
package com.chat.uikit.chat

internal class CircleConsultReportTracker(
    private val source: String,
    private val momentNo: String,
    private val shouldReport: Boolean,
    private var attempted: Boolean = false,
    pendingClientMsgNos: Collection<String> = emptyList(),
) {
    /**
     * Blank entries are dropped, and duplicates collapse because this is a set.
     */
    private val pendingClientMsgNos = pendingClientMsgNos.filter { it.isNotBlank() }.toMutableSet()

    fun isAttempted(): Boolean {
        return attempted
    }

    fun isShouldReport(): Boolean {
        return shouldReport
    }

    fun getSource(): String {
        return source
    }

    fun getMomentNo(): String {
        return momentNo
    }

    fun markReportedIfMatch(
        releasedClientMsgNo: String?,
        offSetMsgId: String?,
        momentNo: String,
        createUid: Int,
        receiverUId: Int,
        loginUid: Int,
    ): Boolean {
        if (!canReport()) return false
        if (releasedClientMsgNo.isNullOrBlank() || releasedClientMsgNo !in pendingClientMsgNos) return false
        // Compares against the momentNo argument, which shadows the property of the same name.
        if (offSetMsgId != momentNo) return false
        // Passes only when the logged-in user received the message and did not create it.
        if (createUid == loginUid) return false
        if (receiverUId != loginUid) return false

        attempted = true
        pendingClientMsgNos.clear()
        return true
    }

    fun canReport(): Boolean {
        return shouldReport && source == SOURCE_CIRCLE_MOMENT && momentNo.isNotBlank() && !attempted
    }

    fun getPendingClientMsgNoList(): ArrayList<String> {
        return ArrayList(pendingClientMsgNos)
    }

    fun addPendingClientMsgNo(clientMsgNo: String?) {
        if (!canReport() || clientMsgNo.isNullOrBlank()) return
        pendingClientMsgNos.add(clientMsgNo)
    }

    fun isReportErrorCode(errorCode: Int?): Boolean {
        return canReport() && errorCode == 20001
    }

    companion object {
        const val SOURCE_CIRCLE_MOMENT = "circle_moment"
    }
}
