/*
 * Writes one width and height into the layout params of the image, blur and progress layers, and
 * into the content container's params when these are given. It only changes the fields and does
 * not request a new layout itself.
 */
package com.chat.base.msgitem

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * 同步 ImageView / Blur / ProgressLayout 三层 LayoutParams，可选同步内容容器参数。
 */
object MediaLayoutParamsHelper {

    fun apply(
        imageParams: FrameLayout.LayoutParams,
        blurParams: FrameLayout.LayoutParams,
        progressParams: LinearLayout.LayoutParams,
        width: Int,
        height: Int,
        contentParams: ViewGroup.LayoutParams? = null
    ) {
        imageParams.width = width
        imageParams.height = height
        blurParams.width = width
        blurParams.height = height
        progressParams.width = width
        progressParams.height = height
        contentParams?.width = width
        contentParams?.height = height
    }
}
