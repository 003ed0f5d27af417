/*
 * Reflective property reference to a ChatBackgroundItem's id; get casts the receiver, so other
 * types throw.
 */
package com.chat.advanced.ui

import kotlin.jvm.internal.PropertyReference1Impl

private object ChatBackgroundIdProperty : PropertyReference1Impl(
    ChatBackgroundItem::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any = (receiver as ChatBackgroundItem).id
}
