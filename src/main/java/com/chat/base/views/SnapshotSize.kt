/*
 * Reads the file's image dimensions and scales them through scaleImageSizeArray.
 */
package com.chat.base.views

import com.lxj.xpopup.util.XPopupUtils
import java.io.File

internal fun MediaLoaderKt.readSnapshotSize(resource: File): IntArray =
    scaleImageSizeArray(XPopupUtils.getImageSize(resource))
