package com.chat.api.sign

import com.chat.api.entity.UserSignV2Asset
import java.io.File

/**
 * 一条缓存的会话签名 + 其本地签名文件。
 *
 * @property config 会话签名配置
 * @property localFile 本地签名文件，可为 null
 */
data class CachedSignV2(val config:UserSignV2Asset, val localFile:File?)
