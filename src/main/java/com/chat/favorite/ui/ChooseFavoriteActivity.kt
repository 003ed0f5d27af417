/*
 * Shows the user's saved favorites, fetched 20 per page from FavoriteService, and lets them send
 * one item or several checked items to the current chat, or delete checked items. Each loaded page
 * has its authors' names and avatars filled in from ChannelRepository on the IO dispatcher before
 * it reaches the adapter. The field page, the adapter's isMultiSelect flag and each entity's
 * isChecked flag are shared by the refresh, click and multi-select handlers. The adapter is
 * created in initView, and getRightTvText and the listeners read it, so they need initView to have
 * run first.
 */
package com.chat.favorite.ui

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.Theme
import com.chat.base.util.NavigationUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKReader
import com.chat.base.util.WKToastUtils
import com.chat.favorite.ConversationManager
import com.chat.favorite.FavoriteCoordinator
import com.chat.favorite.FavoriteDetailState
import com.chat.favorite.R
import com.chat.favorite.databinding.ActFavoriteListLayoutBinding
import com.chat.favorite.entity.FavoriteEntity
import com.chat.favorite.service.FavoriteService
import com.chat.favorite.ui.dialog.FavoriteDialogHelper
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 收藏列表页面，支持单条/多选发送到会话。
 */
class ChooseFavoriteActivity : WKBaseActivity<ActFavoriteListLayoutBinding>() {

    private lateinit var adapter: FavoriteAdapter
    /**
     * Page number starting at 1: pull-to-refresh resets it, load-more raises it before the
     * request, and loadFavorites lowers it again when a later page fails.
     */
    private var page = 1
    private var channelId: String? = null
    /**
     * Filled from the intent in initPresenter; it becomes 1 when the extra is missing.
     */
    private var channelType: Byte = 0
    /**
     * Holds at most one send dialog; it is dismissed before a new one replaces it and again in
     * onDestroy.
     */
    private var favoriteDialogHelper: FavoriteDialogHelper? = null

    override fun getViewBinding(): ActFavoriteListLayoutBinding {
        return ActFavoriteListLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Returns true to the base activity's screenshot-disabling hook for this screen.
     */
    override fun getDisableScreenshot(): Boolean = true

    fun showError(msg: String?) {}

    fun hideLoading() {}

    override fun initPresenter() {
        channelId = intent.getStringExtra("channelId")
        channelType = intent.getByteExtra("channelType", 1)
    }

    /**
     * In multi-select mode the label joins two strings, the cancel text followed by the
     * multiple-choice text; reads adapter, so it must run after initView.
     */
    override fun getRightTvText(textView: TextView?): String {
        return if (adapter.isMultiSelect) {
            getString(R.string.cancel) + getString(R.string.multiple_choice)
        } else {
            getString(R.string.multiple_choice)
        }
    }

    override fun setTitle(titleTv: TextView) {
        val titleTvLp = titleTv.layoutParams as LinearLayout.LayoutParams
        titleTvLp.gravity = Gravity.CENTER
        titleTv.layoutParams = titleTvLp
        titleTv.setText(R.string.my_favorite)
    }

    override fun initView() {
        // The adapter's selection callback goes to updateActionButtons, which ignores the flag it
        // is given and checks the entities' isChecked values itself.
        adapter = FavoriteAdapter(arrayListOf(), lifecycleScope) { visibleEnable ->
            updateActionButtons(visibleEnable)
        }
        adapter.canClick = false
        initAdapter(wkVBinding.recyclerView, adapter)

        // The first page is requested as soon as the list is set up.
        loadFavorites(page)

        val navigationUtil = NavigationUtil()
        navigationUtil.paddingByNavBar(wkVBinding.root)
    }

    override fun initListener() {
        wkVBinding.spinKit.setColor(Theme.colorAccount)
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadFavorites(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The field is raised before loading; if the request fails, loadFavorites restores
                // it, so the same page is tried again next time.
                page++
                loadFavorites(page)
            }
        })

        // Taps on either view go to onItemChildClick.
        adapter.addChildClickViewIds(R.id.contentLayout)
        adapter.addChildClickViewIds(R.id.contentTv)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        wkVBinding.favoriteShare.setOnClickListener(::onShareClick)
        wkVBinding.favoriteDelete.setOnClickListener(::onDeleteClick)
    }

    /**
     * 加载收藏列表，并补齐作者头像与名称。
     * @param page 页码。
     */
    private fun loadFavorites(page: Int) {
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(FavoriteService::class.java).list(page, 20)
            }) {
                is ApiResult.Success -> {
                    // The lookup runs off the main thread and changes the returned entities in
                    // place, since apply returns the same list. A missing author_uid is looked up
                    // as an empty id. A non-blank remark wins over the channel name; a remark of
                    // spaces falls back to channelName.
                    val models = withContext(Dispatchers.IO) {
                        result.data.apply {
                            forEach {
                                val uid = it.author_uid ?: ""
                                val wkChannel = ChannelRepository.getChannel(uid, WKChannelType.PERSONAL)
                                if (wkChannel != null) {
                                    val name = wkChannel.channelRemark.takeIf { it.isNotBlank() }
                                        ?: wkChannel.channelName
                                    it.author_avatar = wkChannel.avatarCacheKey
                                    it.author_name = name
                                }
                            }
                        }
                    }
                    // Back on the coroutine's original dispatcher, so the adapter is updated from
                    // there.
                    setList(models)
                }

                is ApiResult.Error -> {
                    wkVBinding.refreshLayout.finishRefresh()
                    // The parameter page shadows the field, hence the qualified assignment; for
                    // example, a failed page 3 sets the field back to 2.
                    if (page > 1) {
                        this@ChooseFavoriteActivity.page = page - 1
                        wkVBinding.refreshLayout.finishLoadMore(false)
                    }
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }
            }
        }
    }

    /**
     * Decides by the field page rather than the requested page: page 1 replaces the list, and an
     * empty result adds one default FavoriteEntity; later pages append or mark that there is no
     * more data.
     */
    fun setList(models: List<FavoriteEntity>?) {
        wkVBinding.refreshLayout.finishRefresh()
        if (page == 1) {
            adapter.setList(models)
            if (WKReader.isEmpty(models)) {
                adapter.addData(FavoriteEntity())
            }
        } else {
            if (WKReader.isEmpty(models)) {
                wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                wkVBinding.refreshLayout.finishLoadMore()
                adapter.addData(models!!)
            }
        }
    }

    /**
     * Toggles multi-select; leaving it clears every check. All rows are rebound so the check state
     * shows, and the right title text is reset.
     */
    override fun rightLayoutClick() {
        if (!adapter.isMultiSelect) {
            adapter.isMultiSelect = true
            wkVBinding.llShareanddelete.visibility = View.VISIBLE
        } else {
            cancelMultiSelect()
        }
        adapter.notifyDataSetChanged()
        // Looks up the base layout's right title view; the !! throws if that view is absent.
        val rightTv = findViewById<TextView>(com.chat.base.R.id.titleRightTv)!!
        rightTv.text = getRightTvText(rightTv)
    }

    /**
     * 根据选中状态更新多选操作按钮图标。
     */
    private fun updateActionButtons(visibleEnable: Boolean) {
        if (!adapter.isMultiSelect) return
        // Icons are set to on first and switched to off only when no entity is checked.
        wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_on)
        wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_on)
        val hasChecked = adapter.data.any { it.isChecked }
        if (!hasChecked) {
            wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_off)
            wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_off)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes adapter.data. In multi-select mode a tap flips the check, passes the
        // entity as the payload for a partial rebind, and sets the icons the same way
        // updateActionButtons does.
        val favoriteEntity = this.adapter.data[position]
        if (this.adapter.isMultiSelect) {
            favoriteEntity.isChecked = !favoriteEntity.isChecked
            this.adapter.notifyItemChanged(position, favoriteEntity)
            wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_on)
            wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_on)
            val hasChecked = this.adapter.data.any { it.isChecked }
            if (!hasChecked) {
                wkVBinding.favoriteShare.setImageResource(R.mipmap.icon_favorite_share_off)
                wkVBinding.favoriteDelete.setImageResource(R.mipmap.icon_favorite_delete_off)
            }
            return
        }

        // Outside multi-select the tapped entity is stored in FavoriteDetailState, then opened in
        // the send dialog.
        FavoriteDetailState.setDetailFavorite(favoriteEntity)
        sendFavorate(favoriteEntity)
    }

    private fun onShareClick(view: View) {
        // Checked entities are collected in list order.
        val checkedList = ArrayList<FavoriteEntity>()
        adapter.data.forEach {
            if (it.isChecked) checkedList.add(it)
        }
        sendMultiFavorites(checkedList)
    }

    private fun onDeleteClick(view: View) {
        val deleteKeys = ArrayList<String>()
        adapter.data.forEach {
            if (it.isChecked) {
                deleteKeys.add(it.unique_key.toString())
            }
        }
        // No request is made when nothing is checked.
        if (deleteKeys.isNotEmpty()) {
            deleteFavorites(deleteKeys)
        }
    }

    /**
     * 删除收藏列表中的项目。
     * @param uniqueKeys 收藏唯一标识集合。
     */
    private fun deleteFavorites(uniqueKeys: List<String>) {
        // Without a stored token nothing is sent.
        if (UserSpUtils.token.isNullOrEmpty()) return
        lifecycleScope.launch {
            // Request body is an object whose unique_keys field is the array of keys.
            val jsonObject = JsonObject().apply {
                add("unique_keys", WKGsonUtils.getInstance().toJsonTree(uniqueKeys))
            }
            when (val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(FavoriteService::class.java).deleteMore(jsonObject)
            }) {
                is ApiResult.Success -> {
                    // A successful call still needs status 200 in the body; any other status shows
                    // the server's msg.
                    if (result.data.status == 200) {
                        onfresh()
                    } else {
                        WKToastUtils.getInstance().showToastNormal(result.data.msg)
                    }
                }

                is ApiResult.Error -> {
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }
            }
        }
    }

    /**
     * 刷新列表并重置多选状态。
     */
    private fun onfresh() {
        // The page is reset before loading so setList replaces the list instead of appending;
        // checks on the current rows are cleared while the reload is in flight.
        page = 1
        loadFavorites(1)
        cancelMultiSelect()
        val rightTv = findViewById<TextView>(com.chat.base.R.id.titleRightTv)!!
        rightTv.text = getRightTvText(rightTv)
    }

    /**
     * 取消多选状态，隐藏底部操作栏并清除选中项。
     */
    private fun cancelMultiSelect() {
        adapter.isMultiSelect = false
        wkVBinding.llShareanddelete.visibility = View.GONE
        adapter.data.forEach { it.isChecked = false }
    }

    /**
     * 发送单条收藏到当前会话。
     * @param entity 收藏实体。
     */
    fun sendFavorate(entity: FavoriteEntity) {
        // Returns without showing anything when there is no current chat channel or the entity
        // cannot be converted to message content.
        val channel = FavoriteCoordinator.getCurrentChatChannel() ?: return
        val channels = arrayListOf(channel)
        val messageContent = FavoriteMessageConverter.toMessageContent(entity) ?: return
        sendFavorites(channel, messageContent)
    }

    /**
     * 批量发送收藏到当前会话。
     * @param entities 收藏实体列表。
     */
    fun sendMultiFavorites(entities: List<FavoriteEntity>) {
        val channel = FavoriteCoordinator.getCurrentChatChannel() ?: return
        val channels = listOf(channel)
        // The dialog gets the current channel and every converted content; on confirm, one content
        // goes through sendToCurrentChat and several through sendAllToCurrentChat, and the
        // activity then finishes.
        val messageContents = FavoriteMessageConverter.toMessageContents(entities)
        favoriteDialogHelper?.dismissDialog()
        favoriteDialogHelper = FavoriteDialogHelper().apply {
            show(this@ChooseFavoriteActivity, channels, messageContents) { selectedChannels, contents ->
                if (contents.size == 1) {
                    FavoriteCoordinator.sendToCurrentChat(contents[0])
                } else {
                    FavoriteCoordinator.sendAllToCurrentChat(contents)
                }
                finish()
            }
        }
    }

    /**
     * 显示发送收藏弹窗。
     * @param channel 当前会话。
     * @param favoriteContent 消息内容。
     */
    private fun sendFavorites(channel: WKChannel, favoriteContent: WKMessageContent) {
        favoriteDialogHelper?.dismissDialog()
        val dialogHelper = FavoriteDialogHelper()
        // On confirm the content is sent only when exactly one content comes back, and the
        // activity finishes in either case.
        dialogHelper.show(this, listOf(channel), listOf(favoriteContent)) { selectedChannels, contents ->
            if (contents.size == 1) {
                FavoriteCoordinator.sendToCurrentChat(contents[0])
            }
            finish()
        }
        favoriteDialogHelper = dialogHelper
    }

    override fun onDestroy() {
        // The dialog is dismissed and released before super.onDestroy, and ConversationManager's
        // context is cleared afterwards.
        favoriteDialogHelper?.dismissDialog()
        favoriteDialogHelper = null
        super.onDestroy()
        ConversationManager.instance.context = null
    }
}
