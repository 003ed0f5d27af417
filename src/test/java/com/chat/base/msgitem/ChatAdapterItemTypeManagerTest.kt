/*
 * Registers the system item types on the shared INSTANCE and checks getItem: type -5 yields a
 * WKRevokeProvider, and each call yields a new instance. A provider reports the view type it was
 * asked for, and a type may lack a provider when the second argument is false.
 */
package com.chat.base.msgitem

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatAdapterItemTypeManagerTest {

    @Test
    fun eachChatGetsItsOwnProviderForEveryRegisteredType() {
        val manager = ChatAdapterItemTypeManager.INSTANCE
        manager.addChatSystemItem()

        val first = manager.getItem(-5, true)
        val second = manager.getItem(-5, true)
        assertTrue(first is WKRevokeProvider)
        assertNotSame(first, second)
        assertEquals(1003, manager.getItem(1003, true)!!.itemViewType)
        // Typing has no pinned-list provider.
        assertNull(manager.getItem(-4, false))
    }
}
