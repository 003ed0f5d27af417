/*
 * Shows a moments feed in a Compose screen that hosts an older RecyclerView list. onCreate reads
 * the "uid" extra, fills the list header (avatar, name, cover, unread notice count) and sets the
 * Compose content. Once the list reports its views, bindLegacyHost attaches the adapter and the
 * refresh and load-more listeners, then starts the first load. Paging state (pageIndex,
 * lastVersion) is reset on refresh and advances only when a page returns items. Likes, comments
 * and deletions arrive through momentsListener; a comment keeps commentPosition and
 * commentPanelHeight so the new comment lands in the right row and the moment can be scrolled
 * above the panel.
 */
package com.chat.moments.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.ext.toFullUrl
import com.chat.api.help.MediaUrlHelp
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.MomentCoverUpdateRequest
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.global.OssFileType
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.net.ApiService
import com.chat.base.ui.Theme
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.moments.R
import com.chat.moments.adapter.MomentsAdapter
import com.chat.moments.databinding.ListHeadLayoutBinding
import com.chat.moments.entity.Moments
import com.chat.moments.entity.MomentsReply
import com.chat.moments.utils.MomentSpanUtils
import com.chat.moments.views.FeedCommentDialog
import com.chat.moments.views.FriendRefreshView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import java.io.File

/**
 * 朋友圈: the moments of the user's friends (or, with the "uid" extra, of one user), with the
 * cover header, likes, comments and the publish action.
 */
class MomentsActivity : WKComposeActivity() {

    /** Whose moments are shown; null or empty lists the friends' feed. */
    var uid: String? = null

    /**
     * The adapter is built with momentsListener, which is declared further down. Kotlin runs
     * property initializers in declaration order, so a non-lazy adapter would receive a listener
     * that is still null. With lazy, the adapter is first built in onCreate (addHeaderView), and
     * by then every initializer has run.
     */
    val adapter: MomentsAdapter by lazy { MomentsAdapter(momentsListener) }

    /** Set while a comment panel opens; cleared by ReserveCommentSpaceRunnable before it scrolls. */
    var commentScrollPending = false

    /**
     * Null until bindLegacyHost runs. Every use goes through a safe call, so a load that finishes
     * before the list exists simply skips the indicator calls.
     */
    private var smartRefresh: SmartRefreshLayout? = null
    /**
     * Also null until bindLegacyHost runs; scrollCommentIntoView returns early without it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Inflated in onCreate before bindHeader. updateCover also relies on it, so it must not run
     * before onCreate.
     */
    private lateinit var headBinding: ListHeadLayoutBinding
    /**
     * Compose state, so writing a new MomentsTopBarState recomposes the top bar (collapse state
     * and camera icon).
     */
    private var topBarState by mutableStateOf(MomentsTopBarState(collapsed = false, actionIconRes = null))
    /**
     * The next page to request, counted from 1.
     */
    private var pageIndex = 1
    /**
     * The version of the last loaded item, sent with the next page request. 0 means start from the
     * top.
     */
    private var lastVersion = 0L
    /**
     * The data index (without the header) of the moment being commented, or -1 when no moment is
     * being commented. Adding headerLayoutCount gives the RecyclerView position.
     */
    private var commentPosition = -1
    /**
     * The height in pixels of the open comment panel, or 0 when it is hidden.
     */
    private var commentPanelHeight = 0

    /** A moment the server accepted is shown at once: the feed reloads from its first page. */
    private val publishLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) loadMoments(refresh = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = intent.getStringExtra("uid")
        // The user's own feed is shown either when no uid was passed or when the uid equals the
        // logged-in user's.
        val isMine = uid.isNullOrEmpty() || uid == UserSpUtils.getUid()
        // Only the user's own feed gets the camera action; a null icon hides it.
        topBarState = MomentsTopBarState(collapsed = false, actionIconRes = if (isMine) R.mipmap.floating_camera else null)
        headBinding = ListHeadLayoutBinding.inflate(LayoutInflater.from(this))
        // The header becomes adapter position 0. Data positions are shifted by headerLayoutCount
        // everywhere else in this class.
        adapter.addHeaderView(headBinding.root)
        bindHeader(isMine)
        setContent {
            MomentsComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                MomentsScreen(
                    topBarState = topBarState,
                    onBack = FinishAction(this),
                    onActionClick = HandleTopBarAction(this),
                    onActionLongClick = PublishTextMomentAction(this),
                ) {
                    // The layout callback may pass nulls, so the host is bound only once both
                    // views exist.
                    MomentsLegacyFeed(onLayoutReady = { refreshLayout, contentView ->
                        if (refreshLayout != null && contentView != null) {
                            // Built with this activity and called immediately with the two views.
                            BindLegacyHostAction(this)(refreshLayout, contentView)
                        }
                    })
                }
            }
        }
    }

    private fun bindHeader(isMine: Boolean) {
        // An empty uid means the user's own feed, so the header shows the logged-in user.
        val headUid = if (uid.isNullOrEmpty()) UserSpUtils.getUid() else uid.orEmpty()
        headBinding.avatarView.renderPersonalAvatar(headUid, null)
        // Only the logged-in user's name is known here; for other users the name stays empty.
        headBinding.nameTv.text = if (headUid == UserSpUtils.getUid()) UserSpUtils.getName() else ""
        // The cover path is stored per logged-in user and written by updateCover after the server
        // accepts it. It is shown only on the user's own feed.
        val cover = SPUtils.getString("moment_bg_url_" + UserSpUtils.getUid())
        if (isMine && !cover.isNullOrEmpty()) {
            GlideUtils.getInstance().showImg(this, cover.toFullUrl(), headBinding.momentBgIv)
        }
        headBinding.updateBgTv.visibility = if (isMine) View.VISIBLE else View.GONE
        // The listener is set even when the button is hidden; a GONE view cannot be tapped.
        headBinding.updateBgTv.setOnClickListener { chooseCover() }
        // The notices on the user's moments that MomentsCommandTaskManager counted, with the last
        // sender's avatar; a tap clears the count and opens them.
        val countKey = UserSpUtils.getUid() + "_moments_msg_count"
        // SPUtils.getInt is expected to return 0 for a missing key, so the notice row stays
        // hidden.
        val count = SPUtils.getInt(countKey)
        // For example, a count of 3 on the user's own feed shows the row with "3". A count of 0,
        // or another user's feed, hides it.
        headBinding.newMomentsLayout.visibility = if (isMine && count > 0) View.VISIBLE else View.GONE
        headBinding.newMomentsCountTv.text = count.toString()
        if (isMine && count > 0) {
            // The avatar of the last user who acted on the user's moments, loaded only when the
            // row is visible.
            val actionUid = SPUtils.getString(UserSpUtils.getUid() + "_moments_msg_action_uid")
            GlideUtils.getInstance().showCircleCropAvatarImg(this, MediaUrlHelp.getAvatarUrl(actionUid, 1), null, headBinding.avatarIv)
        }
        // The count is zeroed and the row hidden right away, because bindHeader only runs once in
        // onCreate and will not hide it when the user comes back.
        headBinding.newMomentsLayout.setOnClickListener {
            SPUtils.putInt(countKey, 0)
            it.visibility = View.GONE
            startActivity(Intent(this, MomentsMsgListActivity::class.java))
        }
    }

    /**
     * Joins the legacy list, made by MomentsLegacyFeed, to this screen: pull to refresh, load
     * more, and the top bar collapsing once the cover has scrolled away.
     */
    fun bindLegacyHost(smartRefresh: SmartRefreshLayout, refreshHeader: FriendRefreshView) {
        this.smartRefresh = smartRefresh
        this.recyclerView = refreshHeader.recyclerView
        refreshHeader.recyclerView.adapter = adapter
        // Both listeners go through loadMoments; refresh restarts the paging at page 1.
        smartRefresh.setOnRefreshListener { loadMoments(refresh = true) }
        smartRefresh.setOnLoadMoreListener { loadMoments(refresh = false) }
        refreshHeader.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Any first visible position above 0 means the header (position 0) has scrolled
                // fully off screen.
                val collapsed = layoutManager.findFirstVisibleItemPosition() > 0
                // Compose state is written only when the value changes, not on every scrolled
                // pixel.
                if (collapsed != topBarState.collapsed) topBarState = topBarState.copy(collapsed = collapsed)
            }
        })
        // The first load starts only after the adapter and listeners are attached, so its result
        // has somewhere to go.
        loadMoments(refresh = true)
    }

    private fun loadMoments(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
            lastVersion = 0L
        }
        // The page is captured before the coroutine starts. pageIndex then advances from the page
        // that was actually requested, even if another load changes pageIndex in the meantime.
        val requestedPage = pageIndex
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute { fetchMomentsPage(requestedPage, lastVersion) }
            // Both indicators are finished whichever one started the load, and before the error
            // check, so neither keeps spinning after a failure.
            smartRefresh?.finishRefresh()
            smartRefresh?.finishLoadMore()
            if (result is ApiResult.Error) {
                showToastMessage(result.exception.message)
                return@launch
            }
            val list = mapMomentItems(result)
            // For example, a refresh returns 10 items: lastVersion becomes the 10th item's version
            // and pageIndex becomes 2, so load-more asks for page 2 after that version. An empty
            // page changes neither value.
            if (list.isNotEmpty()) {
                lastVersion = list.last().version
                pageIndex = requestedPage + 1
            }
            // A refresh replaces the list; load-more appends to it.
            if (refresh) adapter.setList(list) else adapter.addData(list)
            // An empty page turns off load-more until the next refresh resets it through this same
            // line.
            smartRefresh?.setNoMoreData(list.isEmpty())
        }
    }

    fun showToastMessage(msg: String?) {
        // Null or empty messages show nothing.
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun updatePraiseSpan(moments: Moments) {
        // The span is rebuilt from the current likes list, so callers must change likes before
        // calling this.
        moments.praiseSpan = MomentSpanUtils.getInstance().getPraiseSpan(this, moments.likes)
    }

    /**
     * Adds the comment the server accepted (id) to the moment being commented and rebinds it.
     */
    fun appendComment(content: String, id: String?, reply: MomentsReply?) {
        val position = commentPosition
        // getOrNull returns null for -1, or for an index that a refresh has removed; in that case
        // nothing is added.
        val moments = adapter.data.getOrNull(position) ?: return
        // The comment is built locally from the logged-in user's data. The reply fields stay null
        // for a top-level comment.
        val comment = MomentsReply().apply {
            sid = id
            this.uid = UserSpUtils.getUid()
            name = UserSpUtils.getName()
            this.content = content
            reply_uid = reply?.uid
            reply_name = reply?.name
        }
        // The comments are copied into a new mutable list and assigned back. This works whether
        // comments was null or read-only.
        val comments = moments.comments?.toMutableList() ?: mutableListOf()
        comments.add(comment)
        moments.comments = comments
        // The moment is passed as the payload, so the adapter can rebind the row without a full
        // redraw.
        adapter.notifyItemChanged(position + adapter.headerLayoutCount, moments)
    }

    /** The camera action publishes a moment with pictures or a video. */
    fun handleTopBarAction() {
        publishLauncher.launch(Intent(this, PublishMomentsActivity::class.java))
    }

    /** A long press on the camera action publishes a text-only moment. */
    fun publishTextMoment() {
        publishLauncher.launch(Intent(this, PublishMomentsActivity::class.java).putExtra("text_only", true))
    }

    private fun chooseCover() {
        GlideUtils.getInstance().chooseIMG(this, 1, 0, true, ChooseMimeType.img, false, false, object : GlideUtils.ISelectBackAdapter {
            override fun onBack(list: List<ChooseResult>) {
                // An empty pick does nothing; only the first chosen image is uploaded.
                val selected = list.firstOrNull() ?: return
                // The upload runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed. The callback is given the picked result.
                OssManager.uploadSingleFileByLifecycleScope(
                    this@MomentsActivity,
                    lifecycleScope,
                    type = OssFileType.momentcover,
                    file = File(selected.path),
                    callback = CoverPickerUploadCallback(this@MomentsActivity, selected)
                )
            }
        })
    }

    /**
     * Saves the uploaded cover (bucketPath) as the user's moment cover and shows the local file.
     */
    fun updateCover(bucketPath: String, localPath: String) {
        // The local file is shown at once. If the save fails, the stored cover path is unchanged,
        // so the next bindHeader shows the previous cover.
        GlideUtils.getInstance().showImg(this, localPath, headBinding.momentBgIv)
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(ApiService::class.java).updateMomentCover(MomentCoverUpdateRequest(bucketPath))
            }
            when (result) {
                is ApiResult.Success -> if (result.data?.status == 200) {
                    SPUtils.putString("moment_bg_url_" + UserSpUtils.getUid(), bucketPath)
                } else {
                    // Otherwise the server's own message is shown.
                    showToastMessage(result.data?.msg)
                }
                is ApiResult.Error -> showToastMessage(result.exception.message)
            }
        }
    }

    /**
     * Scrolls the commented moment up so its end stays above the comment panel.
     */
    fun scrollCommentIntoView() {
        val list = recyclerView ?: return
        // Nothing happens if the row is not laid out, for example after it has scrolled out of the
        // cache.
        val itemView = list.layoutManager?.findViewByPosition(commentPosition + adapter.headerLayoutCount) ?: return
        // For example, with a list height of 1600 and a panel of 600, the visible bottom is 1000.
        // A row ending at 1150 overlaps by 150 and is scrolled up by 150; a row ending at 900 does
        // not move.
        val visibleBottom = list.height - commentPanelHeight
        val overlap = itemView.bottom - visibleBottom
        if (overlap > 0) list.scrollBy(0, overlap)
    }

    private fun openComment(moments: Moments, position: Int, reply: MomentsReply?) {
        // Kept for appendComment and scrollCommentIntoView, which read it after the server
        // answers.
        commentPosition = position
        val hint = if (reply == null) getString(R.string.moments_comment_hint)
        else getString(R.string.moments_reply_hint, reply.name.orEmpty())
        FeedCommentDialog(this, hint, object : FeedCommentDialog.OnDialogStatus {
            override fun onStatusChanged(visible: Boolean, panelHeightPx: Int) {
                // Reset to 0 on hide, so a later scroll does not leave room for a closed panel.
                commentPanelHeight = if (visible) panelHeightPx else 0
                if (visible) {
                    commentScrollPending = true
                    // Posted to the list so it runs after the current message on the main thread,
                    // once the panel's height has been recorded.
                    recyclerView?.let { it.post(ReserveCommentSpaceRunnable(it, this@MomentsActivity)) }
                }
            }
        }, object : FeedCommentDialog.CommentAction {
            override fun onCommentSubmitted(text: String) {
                // The moment number and reply are captured when the dialog opens, not when the
                // text is sent.
                lifecycleScope.launch { sendComment(moments.moment_no, text, reply) }
            }
        }).show()
    }

    /**
     * Each network action runs in lifecycleScope and is cancelled when the activity is destroyed.
     */
    private val momentsListener = object : MomentsAdapter.IMomentsListener {
        override fun onPraise(moments: Moments, position: Int, like: Boolean) {
            lifecycleScope.launch {
                // Chooses the request from the new state the adapter reports, not from the
                // moment's current likes.
                if (like) likeMoment(moments, position) else unlikeMoment(moments, position)
            }
        }

        override fun onComment(moments: Moments, position: Int, reply: MomentsReply?) {
            openComment(moments, position, reply)
        }

        override fun onDeleteMoment(moments: Moments, position: Int) {
            lifecycleScope.launch { deleteMoment(position, moments) }
        }

        override fun onDeleteReply(moments: Moments, reply: MomentsReply, result: MomentsAdapter.IDeleteReplyResult) {
            // The adapter's result callback is handed on with the moment number and comment id.
            lifecycleScope.launch { deleteReply(result, moments.moment_no, reply.sid) }
        }
    }
}
