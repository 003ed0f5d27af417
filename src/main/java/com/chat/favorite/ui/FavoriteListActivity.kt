/*
 * Shows the user's saved favorites as a paged list with pull-to-refresh and load-more, and lets
 * items be opened, forwarded, or shared and deleted in bulk in multi-select mode. Each page of 20
 * comes from FavoriteService.list, has author avatar and name filled from the local channel cache,
 * and goes to setList, which replaces or appends rows depending on the page field. The page field
 * is shared state: refresh, resume, the note-refresh event and a successful delete reset it to 1,
 * load-more increments it, and a failed load rolls it back. Multi-select state lives in the
 * adapter's isMultiSelect and each entity's isChecked. Opening or forwarding an item first stores
 * it in FavoriteDetailState, which those paths read.
 */
package com.chat.favorite.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.global.WKMsgContentType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.net.RetrofitUtils
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.base.WKBaseActivity
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.ext.click
import com.chat.base.ui.Theme
import com.chat.base.util.NavigationUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKReader
import com.chat.base.util.WKToastUtils
import com.chat.favorite.FavoriteCoordinator
import com.chat.favorite.FavoriteDetailState
import com.chat.favorite.R
import com.chat.favorite.databinding.ActFavoriteListLayoutBinding
import com.chat.favorite.entity.FavoriteEntity
import com.chat.favorite.service.FavoriteService
import com.chat.map.ui.MapActivity
import com.chat.wknote2.activity.Note2PreviewActivity
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteListActivity : WKBaseActivity<ActFavoriteListLayoutBinding>() {
    /**
     * Next page to request, starting at 1; loadFavorites and setList both read it to decide
     * between replacing and appending rows.
     */
    private var page = 1
    private var friendlist = false
    /**
     * Assigned in initView, which must run before initListener or onResume touch it, or the
     * lateinit access throws.
     */
    private lateinit var adapter: FavoriteAdapter

    override fun getViewBinding(): ActFavoriteListLayoutBinding {
        return ActFavoriteListLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Returning true opts this screen into the base activity's screenshot blocking.
     */
    override fun getDisableScreenshot(): Boolean {
        return true
    }


    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.my_favorite)
    }

    /**
     * Zero means no right-hand icon resource is supplied.
     */
    override fun getRightIvResourceId(rightIv: ImageView?): Int {
        return 0
    }

    override fun initListener() {
        // Any post on favorite_note_refresh, whatever its payload, reloads from page 1; observing
        // with this activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get<Any>("favorite_note_refresh").observe(this) {
            page = 1
            loadFavorites(page)
        }
        wkVBinding.spinKit.setColor(Theme.colorAccount)
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; the error branch of loadFavorites steps it back
                // if that page fails.
                page++
                loadFavorites(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadFavorites(page)
            }
        })
        // Both the content container and its text view route taps to the same child-click handler
        // below.
        adapter.addChildClickViewIds(R.id.contentLayout)
        adapter.addChildClickViewIds(R.id.contentTv)
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (adapter.isMultiSelect) {
                // In multi-select a tap only toggles the check and redraws that row with a
                // payload; no detail screen opens.
                adapter.data[i].isChecked = !adapter.data[i].isChecked
                adapter.notifyItemChanged(i,adapter.data[i])
                // Icons are switched on first, then back off if no item remains checked, so the
                // bar shows whether any selection exists.
                wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_on)
                wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_on)
                if (!adapter.data.any { it.isChecked }){
                    wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_off)
                    wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_off)
                }
            } else {
                // Stored before branching because the detail screens and the note branch read the
                // tapped entity from FavoriteDetailState.
                FavoriteDetailState.setDetailFavorite(adapter.data[i])
                val type = FavoriteDetailState.requireDetailFavorite().type
                // Text, image and location open a detail screen; a note is handled separately below; any
                // other type does nothing.
                if (type == WKMsgContentType.WK_TEXT || type == WKMsgContentType.WK_IMAGE || type == WKMsgContentType.WK_LOCATION){
                    val intent = when(type){
                        WKMsgContentType.WK_IMAGE -> {
                            Intent(this, DetailImgActivity::class.java)
                        }

                        WKMsgContentType.WK_LOCATION -> {
                            Intent(this, MapActivity::class.java).apply {
                                // Coordinates are read as Number, so integer or floating JSON
                                // values both become Double; missing keys give null extras. The
                                // address is passed under the name key.
                                adapter.data[i].payload?.let { payload ->
                                    putExtra("lat", (payload["lat"] as? Number)?.toDouble())
                                    putExtra("lng", (payload["lng"] as? Number)?.toDouble())
                                    putExtra("title", payload["title"] as? String)
                                    putExtra("name", payload["address"] as? String)
                                    putExtra("img", payload["img"] as? String)
                                }
                            }
                        }
                        else ->{
                            Intent(this, DetailTextActivity::class.java)
                        }
                    }
                    startActivity(intent)
                }
                // A note opens a preview built from a memo snapshot; its payload must hold memo_no
                // and uid as strings and version as a numeric string, or the casts throw.
                if (FavoriteDetailState.requireDetailFavorite().type == WKMsgContentType.WK_NOTE) {
                    adapter.data[i].payload?.let { payload ->
                        val memoNo = payload["memo_no"] as String
                        val uid = payload["uid"] as String
                        val version = (payload["version"] as String).toLong()
                        Note2PreviewActivity.startPreviewFromSnapshot(
                            context = this,
                            getMemoSnapshotReq = GetMemoSnapshotReq(null, memoNo, uid, version, false, false, true)
                        )
                    }
                }
            }
        }


        adapter.onitemClickClick = object : FavoriteAdapter.OnitemClickClick {
            override fun onItemClick(i: Int) {
               // The first use enters multi-select and shows the share/delete bar; later uses only
               // redraw every row.
               if (adapter.isMultiSelect == false) {
                   adapter.isMultiSelect = true
                   wkVBinding.llShareanddelete.visibility = View.VISIBLE
               }
                adapter.notifyDataSetChanged()
            }
        }
        adapter.onitemshareClickClick = object : FavoriteAdapter.OnitemshareClickClick {
            override fun onItemShareClick(i: Int) {
                FavoriteDetailState.setDetailFavorite(adapter.data[i])
                // Single-item forward: the entity is placed in FavoriteDetailState before
                // FavoriteCoordinator handles it.
                FavoriteCoordinator.forwardFavorite(adapter.data[i], this@FavoriteListActivity)
            }
        }
        wkVBinding.favoriteShare.click {
            friendlist = false
            // Checked items are passed in adapter order, and selection is cleared right away,
            // before the chat picker returns.
            val selected = adapter.data.filter { it.isChecked }
            sendMultiFavorites(selected)
            cancelMultiSelect()
        }
        wkVBinding.favoriteDelete.click {
            val list = arrayListOf<String>()
            adapter.data.forEach {
                if (it.isChecked) {
                    // Keys are sent as strings; with nothing checked the tap does nothing.
                    list.add(it.unique_key.toString())
                }
            }
            if (list.isNotEmpty()) deleteFavorites(list)
        }
    }

    /**
     * Clears the flags without notifying the adapter; callers that need a redraw, such as
     * backListener, call notifyDataSetChanged themselves.
     */
    private fun cancelMultiSelect() {
        adapter.isMultiSelect = false
        wkVBinding.llShareanddelete.visibility = View.GONE
        adapter.data.forEach {
            it.isChecked = false
        }
    }

    /**
     * Back first leaves multi-select; only a second back closes the screen.
     */
    override fun backListener(leftView: Int) {
        if (adapter.isMultiSelect) {
            cancelMultiSelect()
            adapter.notifyDataSetChanged()
        } else {
            finish()
        }
    }

    /**
     * 发送合并转发的收藏项
     *
     * @param favList 所有要转发的收藏条目列表
     */
    fun sendMultiFavorites(favList: List<FavoriteEntity>) {

        // Every selected favorite becomes message content for the picker, while the classification
        // picks out otherFavorites, which are what get sent once chats are chosen.
        val convertedMsgs = FavoriteMessageConverter.toMessageContents(favList)
        val classification = FavoriteMessageConverter.buildClassification(favList)
        val merge = classification.otherFavorites
        // FavoriteDetailState gets the first merged entry, or the first selected one when none is
        // merged; an empty selection returns before the picker shows.
        if (merge.isNullOrEmpty()) {
            val detailFavorite = favList.firstOrNull() ?: return
            FavoriteDetailState.setDetailFavorite(detailFavorite)
        } else {
            FavoriteDetailState.setDetailFavorite(merge.firstOrNull() ?: return)
        }


        val request = ChooseChatRequest().apply {
            messageContents = convertedMsgs
        }

        ChooseChatCapabilityManager.showForward(
            request,
            ChooseChatCallback { result ->
                result
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        FavoriteCoordinator.sendFavoritesToChannels(merge,it)
                    }
            },
        )
    }



    private fun deleteFavorites(uniqueKeys: List<String>) {
        val token = UserSpUtils.getToken()
        // Without a stored token no request is made and no message is shown.
        if (token.isNullOrEmpty()) return
        lifecycleScope.launch {
            val jsonObject = JsonObject().apply {
                // Body is a JSON object with a unique_keys array, built through the shared Gson
                // instance.
                add("unique_keys", WKGsonUtils.getInstance().toJsonTree(uniqueKeys))
            }
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(FavoriteService::class.java)
                    .deleteMore(jsonObject)
            }

            when (result) {
                is ApiResult.Success -> {
                    // A successful call is not enough: the body status must be 200, otherwise its
                    // msg is toasted and the selection stays.
                    if (result.data.status == 200) {
                        page = 1
                        // The reload runs asynchronously; selection is cleared right after, and
                        // the reloaded page replaces the old rows.
                        loadFavorites(page)
                        cancelMultiSelect()
                    } else {
                        WKToastUtils.getInstance().showToastNormal(result.data.msg)
                    }
                }
                is ApiResult.Error ->  WKToastUtils.getInstance().showToastNormal(result.exception.message)
            }
        }
    }

    fun showError(msg: String?) {
    }

    override fun initPresenter() {
    }

    /**
     * The parameter shadows the page field; the error branch uses the parameter to roll the field
     * back.
     */
    private fun loadFavorites(page: Int) {
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                // Requests a fixed page size of 20.
                RetrofitUtils.createService(FavoriteService::class.java).list(page, 20)
            }
            when (result) {
                is ApiResult.Success -> {
                    // Fill author avatar and name from the local channel cache
                    val list = withContext(Dispatchers.Default) {
                        // Runs on Dispatchers.Default because each entity needs a channel lookup;
                        // onEach mutates and returns the same entities. A blank remark falls back
                        // to the channel name, and authors with no cached channel keep the server
                        // values.
                        result.data.onEach {entity ->
                            val friendUid = entity.author_uid.orEmpty()
                            val cachedChannel = ChannelRepository.getChannel(friendUid, WKChannelType.PERSONAL)
                            if (cachedChannel != null) {
                                entity.author_avatar = cachedChannel.avatarCacheKey
                                entity.author_name = cachedChannel.channelRemark.takeIf {
                                    it.isNotBlank()
                                } ?: cachedChannel.channelName
                            }
                        }
                    }
                    setList(list)
                }
                is ApiResult.Error -> {
                    wkVBinding.refreshLayout.finishRefresh()
                    // Example: load-more to page 3 fails, so page returns to 2 and the next
                    // load-more asks for 3 again; a failed page 1 only ends the refresh.
                    if (page > 1) {
                        wkVBinding.refreshLayout.finishLoadMore(false)
                        this@FavoriteListActivity.page = page - 1
                    }
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }
            }
        }
    }


    fun setList(list: List<FavoriteEntity>?) {
        wkVBinding.refreshLayout.finishRefresh()
        // Page 1 replaces all rows; an empty first page still leaves one default FavoriteEntity in
        // the adapter.
        if (page == 1) {
            adapter.setList(list)
            if (WKReader.isEmpty(list)) {
                adapter.addData(FavoriteEntity())
            }
        } else if (WKReader.isEmpty(list)) {
            // On later pages an empty result marks the end of data, so load-more is no longer
            // offered.
            wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            wkVBinding.refreshLayout.finishLoadMore()
            adapter.addData(list!!)
        }
    }

    override fun initView() {
        // The adapter fires this callback, which repeats the share/delete icon switching used in
        // the child-click handler.
        adapter = FavoriteAdapter(arrayListOf(),lifecycleScope) {
            if (adapter.isMultiSelect) {
                wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_on)
                wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_on)
                if (adapter.data.none { it.isChecked }) {
                    wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_off)
                    wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_off)
                }
            }
        }
        initAdapter(wkVBinding.recyclerView, adapter)
        val navigationUtil = NavigationUtil()
        // Pads the root view by the navigation bar height.
        navigationUtil.paddingByNavBar(wkVBinding.root)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen drops any selection and reloads from page 1.
        page = 1
        cancelMultiSelect()
        loadFavorites(page)
    }

    fun hideLoading() {
    }

}
