package com.chat.base.util

import android.content.Context
import androidx.annotation.StringRes

/** Shows a short toast from any thread. */
fun Context.toastOnUi(message: CharSequence?) {
    WKToastUtils.getInstance().showToast(message?.toString())
}

/** Shows a short toast of a string resource from any thread. */
fun Context.toastOnUi(@StringRes message: Int) {
    WKToastUtils.getInstance().showToast(getString(message))
}

@JvmName("toastOnUiWith")
fun toastOnUi(context: Context, message: CharSequence?) = context.toastOnUi(message)

@JvmName("toastOnUiWithRes")
fun toastOnUi(context: Context, @StringRes message: Int) = context.toastOnUi(message)

/** The same toast, for the older call sites. */
fun Context.toastOnUiLegacy(message: CharSequence?) = toastOnUi(message)
