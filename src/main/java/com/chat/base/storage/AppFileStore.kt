/*
 * Resolves app-specific storage directories, preferring the external app-specific files area and
 * falling back to internal filesDir, and creates each directory on demand. Every dir, path and
 * file overload ends in dir(context, relativePath), and every path variant adds a trailing
 * separator. The user-scoped variants place wkIM plus the uid from UserSpUtils under the given
 * path, so their result depends on the login state at call time.
 */
package com.chat.base.storage

import android.content.Context
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import java.io.File

/**
 * 应用私有存储目录入口。
 *
 * 默认目录位于外部应用专属 files 区域；外部不可用时回落到内部 files 区域，
 * 调用方无须感知实际挂载介质。
 */
object AppFileStore {

    /**
     * 业务目录枚举。每个条目直接由 [relativePath] 唯一确定，无任何运行时拼接。
     */
    enum class Directory(val relativePath: String) {
        IM_FILE_ROOT("wkIM"),
        AVATAR_CACHE("wkAvatars"),
        CHAT_IMAGE("wkImages"),
        CHAT_VIDEO("wkVideos"),
        CHAT_VOICE("wkVoices"),
        CHAT_BG("wkChatBg"),
        MESSAGE_BACKUP("messageBackup"),
        CHAT_DOWNLOAD("chatDownloadFile"),
        STICKER("wkStickers"),

        /** 保存音频文件的目录。 */
        SAVED_AUDIO("wukong/audio")
    }

    /**
     * 返回 [dir] 直接指定根目录下的子目录（自动创建）。
     */
    @JvmStatic
    fun dir(dir: Directory): File = dir(dir.relativePath)

    /**
     * 返回基于应用外部专属目录、由 [relativePath] 指定的子目录（自动创建）。
     */
    @JvmStatic
    fun dir(relativePath: String): File = dir(BaseApp.context, relativePath)

    @JvmStatic
    fun dir(context: Context, dir: Directory): File = dir(context, dir.relativePath)

    @JvmStatic
    fun dir(context: Context, relativePath: String): File {
        // Falls back to the given context when applicationContext is null.
        val appContext = context.applicationContext ?: context
        // An empty path returns the files root itself rather than a subdirectory.
        if (relativePath.isEmpty()) {
            return externalFilesRoot(appContext)
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the same
        // relative path is rebuilt under internal filesDir.
        val directory = appContext.getExternalFilesDir(relativePath)
            ?: File(appContext.filesDir, relativePath)
        ensureDirectory(directory)
        return directory
    }

    @JvmStatic
    fun path(dir: Directory): String = dir(dir).absolutePath.addTrailingSeparator()
    @JvmStatic
    fun path(relativePath: String): String = dir(relativePath).absolutePath.addTrailingSeparator()
    @JvmStatic
    fun path(context: Context, relativePath: String): String =
        dir(context, relativePath).absolutePath.addTrailingSeparator()

    @JvmStatic
    fun path(context: Context, dir: Directory): String =
        dir(context, dir).absolutePath.addTrailingSeparator()

    @JvmStatic
    fun file(dir: Directory, fileName: String): File = File(dir(dir), fileName)

    private fun externalFilesRoot(context: Context): File {
        val directory = context.getExternalFilesDir(null) ?: context.filesDir
        ensureDirectory(directory)
        return directory
    }

    private fun ensureDirectory(dir: File) {
        if (dir.exists()) {
            // Throws IllegalStateException when a regular file occupies the path, so callers never
            // receive a file where a directory is expected.
            check(dir.isDirectory) { "Storage path exists but is not a directory: ${dir.absolutePath}" }
            return
        }
        // mkdirs also returns false when another thread created the directory first, so
        // isDirectory is checked again before failing.
        if (!dir.mkdirs() && !dir.isDirectory) {
            error("Unable to create storage directory: ${dir.absolutePath}")
        }
    }

    /**
     * Turns ".../wkImages" into ".../wkImages/", so callers can append a file name directly.
     */
    private fun String.addTrailingSeparator(): String {
        return if (endsWith(File.separator)) this else this + File.separator
    }

    /**
     * 用户作用域工厂入口：在 [relativePath] 下拼接 IM 用户作用域子路径（见 [imUserRelativePath]）。
     *
     * - `uid` 为空时自动回落到不带 uid 子目录的布局，保证未登录场景兜底可用。
     * - 目录不存在时由 [dir] 自动创建完整路径。
     */
    @JvmStatic
    fun userScopedDir(context: Context, relativePath: String): File =
        dir(context, relativePath + "/" + imUserRelativePath())

    @JvmStatic
    fun userScopedPath(context: Context, relativePath: String): String =
        userScopedDir(context, relativePath).absolutePath.addTrailingSeparator()

    /**
     * 返回统一使用的"用户作用域子路径"：`wkIM/{uid}`。
     */
    @JvmStatic
    fun imUserRelativePath(): String = userScopedRelativePath(Directory.IM_FILE_ROOT.relativePath)

    @JvmStatic
    fun userScopedRelativePath(relativePath: String): String {
        val uid = UserSpUtils.getUid()
        // For "wkIM" and uid "42" this yields "wkIM/42", so userScopedDir with "wkVoices" resolves
        // "wkVoices/wkIM/42". A null or empty uid drops the last segment.
        return if (uid.isNullOrEmpty()) relativePath else "$relativePath/$uid"
    }
}
