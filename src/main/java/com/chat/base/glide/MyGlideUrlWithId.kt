package com.chat.base.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 * A URL whose Glide cache key is the given id, so the cached image survives URL changes
 * (signed or refreshed URLs of the same avatar).
 */
class MyGlideUrlWithId(url: String, private val id: String) : GlideUrl(url) {
    override fun getCacheKey(): String = id
}
