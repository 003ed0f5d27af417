package com.chat.api.sign

import com.chat.api.entity.chanel.ChannelSignV2

/**
 * 解析后的频道 sign：频道签名 [sign] + 对应的签名缓存 [asset]。
 *
 * @property sign 频道签名
 * @property asset 签名配置 + 本地文件，可为 null
 */
data class ResolvedChannelSignV2(val sign:ChannelSignV2, val asset:CachedSignV2?)
