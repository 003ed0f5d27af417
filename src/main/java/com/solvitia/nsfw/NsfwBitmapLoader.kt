package com.solvitia.nsfw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Decodes the image behind a content or file uri into an ARGB_8888 bitmap owned by the
 * caller.
 */
internal object NsfwBitmapLoader {
    fun loadBitmap(context: Context, uri: Uri): Bitmap {
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
        val bitmap = context.contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input, null, options)
        }
        return requireNotNull(bitmap) { "Unable to decode image: $uri" }
    }
}
