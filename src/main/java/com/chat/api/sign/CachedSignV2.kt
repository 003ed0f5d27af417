package com.chat.api.sign

import com.chat.api.entity.UserSignV2Asset
import java.io.File

/**
 * 一条缓存的会话签名 + 其本地签名文件。
 *
 * @property assetConfig 会话签名配置
 * @property localFilePath 本地签名文件，可为 null
 */
data class CachedSignV2(val assetConfig:UserSignV2Asset, val localFilePath:File?)
