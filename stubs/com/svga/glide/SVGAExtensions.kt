// Stand-in for the SVGA Glide extension (com.svga.glide), which no registry serves: marks a Glide
// request as an SVGA load (the tag names the movie), so SVGAGlideEx's decoder takes it.
@file:JvmName("SVGAExtensions")

package com.svga.glide

import com.bumptech.glide.load.Option
import com.bumptech.glide.request.BaseRequestOptions

internal val SVGA_TAG: Option<String> = Option.memory("com.svga.glide.SVGATag")

fun <T : BaseRequestOptions<T>> BaseRequestOptions<T>.setSVGATag(tag: String): T = set(SVGA_TAG, tag)
