package com.chat.base.ext

import androidx.fragment.app.Fragment

/**
 * True only while the fragment is attached, not being removed, and its activity is neither
 * finishing nor destroyed. A null activity counts as finishing and destroyed, so the result is
 * false.
 */
fun Fragment.isContextValid(): Boolean {
    if (!isDetached && !isRemoving && activity != null) {
        val isFinishing = activity?.isFinishing ?: true
        val isDestroyed = activity?.isDestroyed ?: true
        if (!isFinishing && !isDestroyed) {
            return true
        }
    }
    return false
}
