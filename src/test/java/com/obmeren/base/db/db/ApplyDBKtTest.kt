package com.obmeren.base.db.db

import com.chat.api.entity.friend.NewFriendEntity
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ApplyDBKtTest {
    @After
    fun closeDb() = DBManager.close()

    @Test
    fun aFriendRequestIsKeptInTheUsersDatabaseAndUpdatedInPlace() {
        DBManager.init(RuntimeEnvironment.getApplication())
        // opening the user's database creates its tables from the asset scripts
        DBManager.openDb("u1001")
        ApplyDBKt.insert(NewFriendEntity().apply { uid = "u2"; name = "Ann"; status = 0; token = "t1" })
        val stored = ApplyDBKt.queryWithUid("u2")!!
        stored.status = 1
        ApplyDBKt.update(stored)
        val again = ApplyDBKt.queryWithUid("u2")!!
        assertEquals(1, again.status)
        assertEquals("t1", again.token)
        assertNull(ApplyDBKt.queryWithUid("u3"))
    }
}
