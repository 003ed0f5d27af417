/*
 * A badge icon comes either from a bundled drawable resource or from a local file.
 */
package com.chat.base.ui.components

import androidx.annotation.DrawableRes
import java.io.File

sealed interface IdentityBadgeIcon {
    data class Static(@param:DrawableRes val resource: Int) : IdentityBadgeIcon
    data class LocalFile(val file: File) : IdentityBadgeIcon
}
