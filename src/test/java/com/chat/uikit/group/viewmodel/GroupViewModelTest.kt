/*
 * Builds a GroupViewModel with a stub sender that records each call and always returns
 * BusinessFailure(403, "only admins"). It collects the view model's actionFlow and sends the same
 * setting twice. Both calls reaching the stub shows that the failed first call left the field free
 * for a retry. The first collected action must carry the field, the value and the server's
 * message.
 */
package com.chat.uikit.group.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.chat.api.repository.ChannelSettingResult
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A group setting the server refuses reports the server's reason, and the field can be tried again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupViewModelTest {

    @Test
    fun refusedSettingReportsTheReasonAndFreesTheField() {
        val sent = mutableListOf<String>()
        val viewModel = GroupViewModel { groupNo, field, value ->
            sent += "$groupNo:$field=$value"
            ChannelSettingResult.BusinessFailure(403, "only admins")
        }
        val actions = mutableListOf<GroupAction>()
        // The collector starts in viewModelScope, and the looper is idled before any update. This
        // subscribes the collector before the first action is emitted.
        val collector = viewModel.viewModelScope.launch { viewModel.actionFlow.collect { actions += it } }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.updateGroupSetting("g1", "mute", 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is idled after the first call so that it completes before the second one
        // starts. A second call made while the first was still pending would not show that the
        // field was freed.
        viewModel.updateGroupSetting("g1", "mute", 1)
        shadowOf(Looper.getMainLooper()).idle()
        collector.cancel()

        assertEquals(listOf("g1:mute=1", "g1:mute=1"), sent)
        assertEquals(GroupAction.GroupSettingUpdateFailed("mute", 1, "only admins"), actions.first())
    }
}
