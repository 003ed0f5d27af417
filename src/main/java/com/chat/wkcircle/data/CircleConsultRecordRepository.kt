/*
 * Suspending source of one page of consult records for a moment, bounded by an end time in seconds
 * and a size limit.
 */
package com.chat.wkcircle.data

import com.chat.api.entity.circle.CircleMomentConsultPageModel

interface CircleConsultRecordRepository {

    suspend fun getPage(
        momentNo: String,
        endTimeSeconds: Long,
        limit: Int
    ): CircleMomentConsultPageModel
}
