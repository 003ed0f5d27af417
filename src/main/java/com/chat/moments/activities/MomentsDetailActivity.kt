/*
 * Shows one moment, named by the "moment_no" extra, through a MomentsAdapter inside a Compose
 * screen. load() fetches the moment's detail and replaces the adapter's list with it. Likes and
 * comments go through reloadAfter, which sends the request and calls load() again once it has not
 * failed, so nothing is edited locally. Deleting the moment closes the screen, and while the
 * comment panel is open its height is kept free as bottom padding on the list.
 */
package com.chat.moments.activities

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.MomentService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.moments.R
import com.chat.moments.adapter.MomentsAdapter
import com.chat.moments.entity.Moments
import com.chat.moments.entity.MomentsReply
import com.chat.moments.views.FeedCommentDialog
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * 动态详情: the moment of the "moment_no" extra with its likes and comments, as the server has it;
 * it is read again after each like, comment or deletion.
 */
class MomentsDetailActivity : WKComposeActivity() {

    /**
     * Lazy, so the intent is read on first use after the activity exists. A missing extra becomes
     * an empty string.
     */
    private val momentNo by lazy { intent.getStringExtra("moment_no").orEmpty() }
    /**
     * Set by MomentsDetailRecycler once the list exists; the padding update skips while it is
     * null.
     */
    private var recyclerView: RecyclerView? = null

    private val adapter = MomentsAdapter(object : MomentsAdapter.IMomentsListener {
        // The position is ignored, because the whole list is reloaded afterwards.
        override fun onPraise(moments: Moments, position: Int, like: Boolean) =
            reloadAfter { if (like) requestLike(moments) else requestUnlike(moments) }

        override fun onComment(moments: Moments, position: Int, reply: MomentsReply?) {
            val hint = if (reply == null) getString(R.string.moments_comment_hint)
            else getString(R.string.moments_reply_hint, reply.name.orEmpty())
            FeedCommentDialog(this@MomentsDetailActivity, hint, object : FeedCommentDialog.OnDialogStatus {
                override fun onStatusChanged(visible: Boolean, panelHeightPx: Int) {
                    // The comment panel's height stays free below the moment, at most 80% of the list.
                    recyclerView?.let { it.setPadding(0, 0, 0, MomentsDetailActivityKt.limitToViewport(if (visible) panelHeightPx else 0, it.height)) }
                }
            }, object : FeedCommentDialog.CommentAction {
                override fun onCommentSubmitted(text: String) = reloadAfter {
                    // All four keys are always sent. For a top-level comment the three reply
                    // fields are empty strings.
                    requestComment(momentNo, JsonObject().apply {
                        addProperty("reply_comment_id", reply?.sid ?: "")
                        addProperty("reply_uid", reply?.uid ?: "")
                        addProperty("reply_name", reply?.name ?: "")
                        addProperty("content", text)
                    })
                }
            }).show()
        }

        override fun onDeleteMoment(moments: Moments, position: Int) {
            lifecycleScope.launch {
                val result = ApiCallExecutors.default.execute { NetworkRuntime.createService(MomentService::class.java).delete(moments.moment_no) }
                // A deleted moment cannot be shown again, so success closes the screen instead of
                // reloading.
                if (result is ApiResult.Error) showToastMessage(result.exception.message) else finish()
            }
        }

        override fun onDeleteReply(moments: Moments, reply: MomentsReply, result: MomentsAdapter.IDeleteReplyResult) {
            lifecycleScope.launch { deleteReply(result, moments.moment_no, reply.sid) }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MomentsComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                MomentsDetailScreen(onBackClick = { finish() }) {
                    MomentsDetailRecycler(adapter, onRecyclerView = { recyclerView = it })
                }
            }
        }
        // The adapter exists from construction, so setList can run even before the list is
        // attached.
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                // The single detail is wrapped in a one-item list so that mapMomentItems can map
                // it.
                listOf(NetworkRuntime.createService(MomentService::class.java).detail(momentNo))
            }
            if (result is ApiResult.Error) showToastMessage(result.exception.message) else adapter.setList(mapMomentItems(result))
        }
    }

    /** Runs [action] on the server, then shows the moment as the server now has it. */
    private fun reloadAfter(action: suspend () -> Any) {
        lifecycleScope.launch {
            // The action's own result is discarded; only whether it ended in an Error matters.
            val result = ApiCallExecutors.default.execute { action() }
            if (result is ApiResult.Error) showToastMessage(result.exception.message) else load()
        }
    }

    private fun showToastMessage(msg: String?) {
        // Null or empty messages show nothing.
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
