/*
 * A Robolectric test calls CircleNoticeViewModel.changeCircleConfig against a fake server whose
 * status the test can change. It checks the request sent, the view model's state and the stored
 * user setting. An accepted change is saved, while a refused change leaves the state and the
 * setting as they were.
 */
package com.chat.wkcircle.notify

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleNoticeViewModelTest {

    /**
     * The status is read for every reply, so setting it to 400 makes later replies refusals.
     */
    private var status = 200
    @get:Rule
    val server = LocalApiServer { """{"status":$status,"msg":"refused"}""" }

    @Test
    fun circlePushOffIsSentAndSavedWhileARefusedChangeIsUndone() {
        val viewModel = CircleNoticeViewModel()

        viewModel.changeCircleConfig(CircleConfigItem.CIRCLE_PUSH, 0)
        server.settle { UserSpUtils.userInfo.setting.circle_push == 0 }
        // Turning circle push off sends exactly one PUT whose body holds only circle_push.
        assertEquals("PUT /v1/user/my/setting {\"circle_push\":0}", server.calls.single())
        // After the change all three state fields are 0, and the stored circle_shock is also 0.
        assertEquals(CircleNoticeUiState(0, 0, 0), viewModel.uiState.value)
        assertEquals(0, UserSpUtils.userInfo.setting.circle_shock)

        status = 400
        viewModel.changeCircleConfig(CircleConfigItem.CIRCLE_PUSH, 1)
        // The test waits for the second call and for the state to settle back at all zeros, which
        // is how an undone change shows.
        server.settle { server.calls.size == 2 && viewModel.uiState.value == CircleNoticeUiState(0, 0, 0) }
        assertEquals(CircleNoticeUiState(0, 0, 0), viewModel.uiState.value)
        // The refused change is never written to the stored setting.
        assertEquals(0, UserSpUtils.userInfo.setting.circle_push)
    }
}
