/*
 * Syncs note folders from a stubbed server and checks two results: the folder is written to the
 * memo database under the current uid, and it appears in the folder drag list. The reply's folder
 * takes its uid from UserSpUtils, so it matches the uid the repository is later queried with. The
 * manager state is set and the list observed before the sync, and the main looper is idled after
 * it so that list updates posted there arrive before the checks.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.MemoRepository
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class NoteFolderManagerViewModelTest {

    /**
     * The single reply holds one folder, Work, at version 3.
     */
    @get:Rule
    val server = LocalApiServer {
        """{"status":200,"folder_list":[{"folder_no":"f1","name":"Work","uid":"${UserSpUtils.getUid()}","version":3,"folder_index":1}]}"""
    }

    @Test
    fun syncedFolderIsStoredAndListedBetweenAllAndUngrouped() {
        val viewModel = NoteFolderManagerViewModel()
        viewModel.noteFolderManagerState = NoteFolderManagerState.NormalState
        // The list is observed before syncing, so the LiveData is active when the sync updates it.
        viewModel.noteFolderItemDragModelList.observeForever {}

        runBlocking { viewModel.syncMemoFolders() }
        shadowOf(Looper.getMainLooper()).idle()

        // The sync is the only call, and it asks from version 0.
        assertEquals("POST /v1/rpc/memo.Memo/SyncMemoFolder {\"version\":0}", server.calls.single())
        val stored = runBlocking { MemoRepository.getInstance(RuntimeEnvironment.getApplication()).getFoldersByUid(UserSpUtils.getUid()) }
        assertEquals(listOf("Work"), stored!!.map { it.name })
        // The synced custom folder sits between the fixed All and Ungrouped entries.
        assertEquals(
            listOf(NoteFolderItemType.All, NoteFolderItemType.Customize, NoteFolderItemType.Ungrouped),
            viewModel.noteFolderItemDragModelList.value!!.map { it.noteFolderItemType }
        )
    }
}
