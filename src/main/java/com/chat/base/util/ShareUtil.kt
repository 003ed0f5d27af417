/*
 * Launches the system share chooser for a URI or plain text. share, shareImage and shareVideo
 * differ only in the MIME type they pass to shareStream. That method builds an ACTION_SEND intent,
 * grants read and write access on the URI to each package that can handle it, and wraps the intent
 * in a chooser. shareText sets no URI permissions.
 */
package com.chat.base.util

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object ShareUtil {

    /**
     * 通用分享
     * @param context Activity 或 Context
     * @param uri 已经准备好的 Uri
     * @param mimeType 使用类型
     * @param title 分享标题
     */
    fun share(context: Context, uri: Uri, mimeType: String, title: String = "分享") {
        shareStream(context, uri, mimeType, title)
    }

    /**
     * 分享图片
     */
    fun shareImage(context: Context, uri: Uri, title: String = "分享") {
        shareStream(context, uri, "image/*", title)
    }

    /**
     * 分享视频
     */
    fun shareVideo(context: Context, uri: Uri, title: String = "分享") {
        shareStream(context, uri, "video/*", title)
    }

    /**
     * 真正的分享逻辑，只管发，不管文件来路
     */
    private fun shareStream(context: Context, uri: Uri, mimeType: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // 授予临时读写权限
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // 同时设置 ClipData
            clipData = ClipData.newRawUri("shared_uri", uri)
        }

        // 1. 遍历所有处理该 Intent 的应用，给它们逐一单独赋权
        try {
            // Explicit grants go to each package found for the intent; a failed lookup or grant is
            // only logged, and the chooser is still started.
            val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                // Entries without activity info are skipped.
                val packageName = resolveInfo.activityInfo?.packageName ?: continue
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2. 封装 Chooser（选择器）
        val chooser = Intent.createChooser(intent, title).apply {
            // 再次确保 Flag 传递
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // 非 Activity 的 Context 启动页面需要加 NEW_TASK
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires NEW_TASK, otherwise
                // Android throws at startActivity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(chooser)
    }

    fun shareText(context: Context, text: String, title: String = "分享") {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        val chooser = Intent.createChooser(intent, title)
        // Same NEW_TASK rule as in shareStream for non-Activity callers.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
