/*
 * Maps integer operate types to phone and email bind or rebind operations, each tied to a title
 * string resource.
 */
package com.chat.security.ui

import androidx.annotation.StringRes
import com.chat.security.R

enum class AccountBindOperation(val operateType: Int, @StringRes val titleRes: Int) {
    BindPhone(0, R.string.bind_phone),
    BindEmail(1, R.string.bind_email),
    RebindPhone(2, R.string.rebind_phone),
    RebindEmail(3, R.string.rebind_email),
    /**
     * Sits at -1, outside the 0..3 range of the others.
     */
    VerifyPassword(-1, R.string.vertify_loginpwd);

    companion object {
        // Unknown operate types fall back to password verification.
        fun findByOperateType(operateType: Int): AccountBindOperation {
            // For example, 2 yields RebindPhone while 7 yields VerifyPassword.
            return entries.firstOrNull { it.operateType == operateType } ?: VerifyPassword
        }
    }
}
