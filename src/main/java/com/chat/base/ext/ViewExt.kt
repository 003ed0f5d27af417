/*
 * View extensions for enlarging a view's touch area, debouncing clicks, rendering a view into a
 * bitmap and setting bottom padding.
 */
package com.chat.base.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.TouchDelegate
import android.view.View
import androidx.annotation.ColorInt

/**
 * 扩大点击区域（10dp）
 */
fun View.expandTouchView(expand: Int = 10.dp) {
    val parent = parent as? View ?: return
    // Posted so the hit rect is read after the parent has laid out. The parent holds a single
    // touch delegate, so a later call on another child replaces this one.
    parent.post {
        expandHitArea(this, expand, parent)
    }
}

private fun expandHitArea(touchView: View, expandPx: Int, container: View) {
    val rect = Rect()
    touchView.getHitRect(rect)
    rect.left -= expandPx
    rect.top -= expandPx
    rect.right += expandPx
    rect.bottom += expandPx

    container.touchDelegate = TouchDelegate(rect, touchView)
}

fun click(view: View, debounceTime: Long = 1000L, action: (view: View) -> Unit) {
    // Each call keeps its own lastClickTime, so the first click always fires. With the default
    // 1000 ms, a click exactly 1000 ms later is dropped.
    var lastClickTime = 0L
    view.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > debounceTime) {
            lastClickTime = currentTime
            action(view)
        } else {
            if (isChangeSystemTime) {
                lastClickTime = System.currentTimeMillis()
                isChangeSystemTime = false
            }
            Log.d("ViewExt","点击过快，取消触发")
        }
    }
}

/**
 * 从当前的view控件生成位图
 *
 * @param backgroundColor 背景色
 * @param scale 缩放比例
 *
 * @return [Bitmap]
 */
fun View.toBitmap(@ColorInt backgroundColor: Int = Color.TRANSPARENT, scale: Float = 1f): Bitmap {
    // With width 200, height 100 and scale 0.5, the bitmap is 100x50. The scaled canvas lets the
    // background and draw use unscaled view coordinates.
    val bitmap = Bitmap.createBitmap(
        (width * scale).toInt(),
        (height * scale).toInt(),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    canvas.scale(scale, scale)
    val paint = Paint()
    paint.color = backgroundColor
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    draw(canvas)
    return bitmap
}

/** Sets the bottom padding (px), keeping the other sides. */
fun View.bottomPadding(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
