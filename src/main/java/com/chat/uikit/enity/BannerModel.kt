/*
 * Carries a banner's image, url and scroll time, plus two mutable intercept flags.
 */
package com.chat.uikit.enity

data class BannerModel(
     val scrollTime: Int,
     val image: String,
     val url: String,
    var interceptDownload: Boolean,  // 是否拦截app下载
    var interceptLinkJump: Boolean,  // 是否拦截链接跳转
)
