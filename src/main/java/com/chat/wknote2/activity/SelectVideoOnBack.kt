/*
 * Turns each chosen video into a note content entry with its cover, size and duration, then on the
 * main dispatcher appends the entries to the activity's adapter, clears both loading states and
 * scrolls to the last item.
 */
package com.chat.wknote2.activity

import com.chat.base.glide.ChooseResult
import com.chat.base.util.WKMediaFileUtils
import com.chat.wknote2.entity.NoteContentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun selectVideoOnBack(activity: Note2CreateActivity, itemType: Int, paths: List<ChooseResult>) {
    val contentList = paths.map { mResult ->
        val videoCover = WKMediaFileUtils.getInstance().getVideoCover(mResult.path)
        // An itemType of 3 gives the type "video"; any other value gives "showVideo".
        NoteContentModel.Content(
            NoteContentModel.Content.ContentDetail(
                isOriginal = mResult.isOriginal,
                url = mResult.path,
                height = mResult.height,
                width = mResult.width,
                cover = videoCover,
                size = mResult.size,
                second = mResult.second
            ),
            if (itemType == 3) "video" else "showVideo"
        )
    }

    withContext(Dispatchers.Main) {
        activity.noteAdapter.addData(contentList)
        activity.hideLoading()
        activity.viewModel.setLoading(false)
        // Targets the last index after appending, so an empty adapter and empty paths would pass
        // -1.
        activity.scrollToBottom(activity.noteAdapter.data.size - 1)
    }
}
