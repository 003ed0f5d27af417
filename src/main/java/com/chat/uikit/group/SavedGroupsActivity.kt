/*
 * Shows the saved groups and keeps the list in step with GroupViewModel. initData and
 * pull-to-refresh both call loadMyGroups, and one coroutine collects actionFlow to fill the
 * adapter or show a toast. The adapter's removal callback sends updateGroupSetting with the "save"
 * key set to 0. The GroupSettingUpdated action that follows triggers a new load, so the list is
 * rebuilt rather than edited in place. The spinner and the refresh indicator are stopped on both
 * the loaded and the error path, so neither keeps spinning.
 */
package com.chat.uikit.group

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.base.WKBaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActSaveGroupLayoutBinding
import com.chat.uikit.group.adapter.SavedGroupAdapter
import com.chat.uikit.group.viewmodel.GroupAction
import com.chat.uikit.group.viewmodel.GroupViewModel
import kotlinx.coroutines.launch

/**
 * 保存的群聊
 * The groups saved to contacts (the "save" switch of the group detail): tapping one opens its
 * chat, a long press offers removing it from the list, which turns that switch off.
 */
class SavedGroupsActivity : WKBaseActivity<ActSaveGroupLayoutBinding>() {
    /**
     * Obtained through the lazy viewModels() delegate, so it survives configuration changes and is
     * first resolved when a method or callback touches it.
     */
    private val groupViewModel: GroupViewModel by viewModels()
    /**
     * The adapter is built at field initialization, before onCreate. That is fine because the
     * callback only reaches groupViewModel when it is invoked later, once the activity exists.
     */
    private val groupAdapter = SavedGroupAdapter(SavedGroupAdapter.SOURCE_SAVE_GROUP) { group ->
        groupViewModel.updateGroupSetting(group.groupNo, SETTING_SAVE, 0)
    }

    override fun getViewBinding(): ActSaveGroupLayoutBinding = ActSaveGroupLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.saved_groups)
    }

    override fun initView() {
        // Loading more is turned off because each MyGroupsLoaded action carries the whole list,
        // and setList replaces the adapter contents with it.
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = groupAdapter
    }

    override fun initListener() {
        wkVBinding.refreshLayout.setOnRefreshListener { groupViewModel.loadMyGroups() }
        wkVBinding.searchIv.setOnClickListener {
            SearchJoinedGroupsActivity.start(this, SearchJoinedGroupsActivity.TYPE_LOCAL)
        }
        // The item child click listener below fires only for view ids registered here, so only
        // taps on contentLayout open the chat.
        groupAdapter.addChildClickViewIds(R.id.contentLayout)
        groupAdapter.setOnItemChildClickListener { _, _, position ->
            val group = groupAdapter.getItem(position)
            ChatNavigator.getInstance().navigateToChat(ChatViewMenu(this, group.groupNo, WKChannelType.GROUP, 0L, true))
        }
        // Collected in lifecycleScope without repeatOnLifecycle, so actions are handled for the
        // whole life of the activity, including while it is stopped.
        lifecycleScope.launch {
            groupViewModel.actionFlow.collect { action ->
                when (action) {
                    is GroupAction.MyGroupsLoaded -> {
                        wkVBinding.refreshLayout.finishRefresh()
                        wkVBinding.spinKit.visibility = View.GONE
                        groupAdapter.setList(action.list)
                        // With zero groups, nodataTv shows over the emptied adapter; one or more
                        // groups hide it.
                        wkVBinding.nodataTv.visibility = if (action.list.isEmpty()) View.VISIBLE else View.GONE
                    }
                    // A group taken out of the saved list: the list is reloaded from the server.
                    is GroupAction.GroupSettingUpdated -> groupViewModel.loadMyGroups()
                    is GroupAction.GroupSettingUpdateFailed -> WKToastUtils.getInstance().showToastNormal(action.msg)
                    is GroupAction.Error -> {
                        wkVBinding.refreshLayout.finishRefresh()
                        wkVBinding.spinKit.visibility = View.GONE
                        WKToastUtils.getInstance().showToastNormal(action.msg)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * The first load when the page opens; the spinner is hidden once MyGroupsLoaded or Error
     * arrives.
     */
    override fun initData() {
        groupViewModel.loadMyGroups()
    }

    private companion object {
        /**
         * Setting key passed to updateGroupSetting; the value 0 sent with it takes the group out
         * of this list.
         */
        const val SETTING_SAVE = "save"
    }
}
