/*
 * Hands the list, its saved scroll state (which may be null) and the save result to the activity's
 * finishing routine.
 */
package com.chat.wknote2.activity

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * 最终收尾与状态恢复的步骤。
 */
class CaptureFinishStep(
    private val activity: Note2PreviewActivity,
    private val recyclerView: RecyclerView,
    private val savedState: Parcelable?,
    private val saveSuccess: Ref.BooleanRef
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // saveSuccess is a shared box that is read only when invoke runs, so it reflects whatever
        // an earlier step stored, not its value at construction.
        activity.finishCaptureFlow(recyclerView, savedState, saveSuccess.element)
    }
}
