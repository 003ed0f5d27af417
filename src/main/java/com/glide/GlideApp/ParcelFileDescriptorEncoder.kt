/*
 * Writes the full contents of a ParcelFileDescriptor into the target file. The
 * AutoCloseInputStream closes the descriptor once copying ends, and any failure is logged and
 * reported as false.
 */
package com.glide.GlideApp

import android.os.ParcelFileDescriptor
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import java.io.File
import timber.log.Timber

class ParcelFileDescriptorEncoder : Encoder<ParcelFileDescriptor> {
    override fun encode(data: ParcelFileDescriptor, file: File, options: Options): Boolean {
        return try {
            file.outputStream().use { output ->
                ParcelFileDescriptor.AutoCloseInputStream(data).use { input ->
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to encode ParcelFileDescriptor")
            false
        }
    }
}
