/*
 * Lays the RecyclerView out at the given capture size, below an optional top offset. It then
 * paints the list onto the supplied bitmap over a white background. Metrics are logged once after
 * layout and once after drawing. The bitmap is drawn into in place, and nothing is returned.
 */
package com.chat.wknote2.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.util.WKLoggerUtils
import com.chat.wknote2.R
import com.brarelia.spannablex.utils.dp
import kotlinx.coroutines.CoroutineScope

/**
 * 布局并绘制长图的步骤。
 */
class CaptureDrawStep(
    private val activity: Note2PreviewActivity,
    private val recyclerView: RecyclerView,
    private val captureWidth: Int,
    private val captureHeight: Int,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The offset is topCl's current height plus 24.dp(). For example, a 120 px topCl with
        // 24.dp() equal to 72 px places the list from y=192 down to 192 plus captureHeight.
        val topOffset = if (activity.binding.topCl.visibility == View.VISIBLE) {
            // 顶部区域可见时，长图从其高度再加 24 的偏移处开始布局。
            activity.binding.topCl.height + 24.dp()
        } else {
            0
        }
        // Layout must run before draw so the children sit at the capture size rather than their
        // on-screen size.
        recyclerView.layout(0, topOffset, captureWidth, topOffset + captureHeight)
        WKLoggerUtils.getInstance()
            .i(
                "Note2PreviewActivity",
                "capture after layout topY=$topOffset ${activity.buildRecyclerMetrics(recyclerView)} ${activity.notePreviewAdapter.describeCaptureState()}"
            )
        // Filling with white first means any region the views leave unpainted comes out white
        // instead of keeping the bitmap's earlier pixels.
        val canvas = Canvas(bitmap).apply {
            // 先铺白色底色。
            drawColor(ContextCompat.getColor(activity, R.color.white))
        }
        // 将 RecyclerView 绘制到 bitmap 上。
        recyclerView.draw(canvas)
        WKLoggerUtils.getInstance()
            .i(
                "Note2PreviewActivity",
                "capture draw done bitmap=${bitmap.width}x${bitmap.height} ${activity.buildRecyclerMetrics(recyclerView)}"
            )
    }
}
