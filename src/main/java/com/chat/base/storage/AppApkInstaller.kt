/*
 * Hands an APK file to the system installer after checking that the file exists and that
 * PackageManager can parse it as a package archive. The view intent comes from
 * AppFileUriResolver.viewIntent with the APK MIME type, and a launch failure is logged and
 * reported as false rather than thrown.
 */
package com.chat.base.storage

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import timber.log.Timber

/**
 * APK 安装入口。
 *
 * 仅提供安装动作与「是否为 APK MIME」判定。
 */
object AppApkInstaller {

    const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    @JvmStatic
    fun isApkMimeType(mimeType: String?): Boolean = mimeType == APK_MIME_TYPE

    /**
     * 启动系统安装流程。返回 `false` 表示源文件不存在/不可被 PackageManager 解析；
     * 返回 `true` 仅表示已成功交给系统，安装结果由系统异步展示。
     */
    @JvmStatic
    fun install(context: Context, source: File?): Boolean {
        if (source == null || !source.exists() || !source.isFile) return false
        // Parsing first rejects corrupt or non-APK files before any activity is launched.
        if (getPackageArchiveInfo(context, source) == null) return false
        return try {
            context.startActivity(
                AppFileUriResolver.viewIntent(context, source, APK_MIME_TYPE)
            )
            true
        } catch (ex: Exception) {
            Timber.e(ex, "Install APK failed: %s", source.absolutePath)
            false
        }
    }

    private fun getPackageArchiveInfo(context: Context, source: File): PackageInfo? {
        val flags = PackageManager.GET_ACTIVITIES
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageArchiveInfo(source.absolutePath, flags)
    }
}
