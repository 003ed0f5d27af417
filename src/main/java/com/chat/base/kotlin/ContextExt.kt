/*
 * Helpers for passing Bundle extras between screens: withArgs and startActivity build a Bundle
 * through a receiver lambda, and the extra delegates read it back lazily on first access.
 */
package com.chat.base.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import wkim.message.MessageErrors

/**
 * A missing key, or a value of a type other than T that fails the as? cast, yields default.
 */
inline fun <reified T> Fragment.extra(key: String, default: T? = null) = lazy {
    arguments?.get(key) as? T ?: default
}

/**
 * With neither a usable value nor a default, the key is passed to MessageErrors.failWithString on
 * first access.
 */
inline fun <reified T> Fragment.extraNotNull(key: String, default: T? = null) = lazy {
    arguments?.get(key) as? T ?: default ?: MessageErrors.failWithString(key)
}

fun startActivity(context: Context,c: Class<*>, integer: Int? = null,function: ( Bundle.()->Unit)? = null){
    val intent = Intent(context, c)
    if (function!=null){
        val bundle = Bundle()
        bundle.function()
        intent.putExtras(bundle)
    }
    integer?.let {
        intent.flags = it
    }
    context.startActivity(intent)
}

/**
 * Replaces any arguments already set on the fragment.
 */
inline fun <T : Fragment> T.withArgs(function: Bundle.() -> Unit): T {
    val bundle = Bundle()
    bundle.function()
    this.arguments = bundle
    return this
}


inline fun <reified T> Activity.extra(key: String, default: T? = null) = lazy {
    intent?.extras?.get(key) as? T ?: default
}

inline fun <reified T> Activity.extraNotNull(key: String, default: T? = null) = lazy {
    intent?.extras?.get(key) as? T ?: default ?: MessageErrors.failWithString(key)
}
