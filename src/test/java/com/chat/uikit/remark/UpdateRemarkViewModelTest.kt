/*
 * Gives UpdateRemarkViewModel a stub that records the group id and the body's remark field. The
 * stub always answers BusinessFailure(4001, "remark too long"). With the type set to GroupRemark
 * for g1, one updateRemark call must send the text once. It must also publish false with the
 * server's message in upDateState and leave isUpdating false.
 */
package com.chat.uikit.remark

import android.app.Application
import android.os.Looper
import com.chat.api.repository.ChannelSettingResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A group remark goes to the group settings; the server's refusal reaches the screen and the save button is freed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateRemarkViewModelTest {

    @Test
    fun groupRemarkSendsTheTextAndReportsTheServersRefusal() {
        val sent = mutableListOf<Pair<String, String>>()
        val viewModel = UpdateRemarkViewModel { groupId, body ->
            sent += groupId to body.get("remark").asString
            ChannelSettingResult.BusinessFailure(4001, "remark too long")
        }
        // The type must be set before updateRemark is called. The GroupRemark type is what sends
        // the text through the group-settings stub.
        viewModel.updateRemarkType = UpdateRemarkType.GroupRemark("g1", "")

        viewModel.updateRemark("new name")
        // Idling runs the view model's coroutine, so the stub has been called and both states are
        // set before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("g1" to "new name"), sent)
        assertEquals(false to "remark too long", viewModel.upDateState.value)
        assertEquals(false, viewModel.isUpdating.value)
    }
}
