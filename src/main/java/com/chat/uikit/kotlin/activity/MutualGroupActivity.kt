/*
 * Lists the groups shared with a channel, filters them with a search box and opens the group chat
 * when a row is tapped. The channel id from the intent is sent to getMutualGroup on the first load
 * and on each pull-to-refresh. Search text goes to viewModel.search. The view model's status is
 * the only thing observed here, and on Success the adapter is replaced with searchData. Unlike the
 * circle screen, no event-bus message triggers a reload.
 */
package com.chat.uikit.kotlin.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActivityMutualGroupBinding
import com.chat.uikit.kotlin.adapter.MutualGroupAdapter
import com.chat.uikit.kotlin.viewmodel.MutualGroupViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 共同群聊页面
 * - 列表展示、搜索，点击进入聊天
 */
class MutualGroupActivity : BaseActivity<ActivityMutualGroupBinding, MutualGroupViewModel>() {

    private val mutualGroupAdapter by lazy { createAdapter() }
    /**
     * Read once from the launching intent. A missing extra gives "", which is still sent to
     * getMutualGroup.
     */
    val channelId: String by lazy { resolveChannelId() }

    override fun initView() {
        binding.recyclerView.adapter = mutualGroupAdapter
        // Pre-fills the list with whatever searchData holds before the first request has returned.
        mutualGroupAdapter.setList(viewModel.searchData)
        // 刷新触发
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        // 搜索输入
        val etSearch = binding.customSearchView.findViewById<EditText>(R.id.etSearch)
        // On every edit the full current text goes to search, and the rows change only when status
        // next reports Success.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.search(s.toString()) }
        })
        // 初始加载
        viewModel.getMutualGroup(channelId)
    }

    override fun initClick() {
        mutualGroupAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun initObserver() {
        viewModel.status.observe(this) { status -> handleStatus(status) }
    }

    /**
     * The tapped row's group_no becomes the chat's channel id with channel type 2. The remaining
     * arguments are fixed and do not depend on the row.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mutualGroupAdapter.data[position]
        ChatNavigator.getInstance().navigateToChat(
            ChatViewMenu(
                this,
                item.group_no,
                2, // 频道类型
                0L,
                false,
                true
            )
        )
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.getMutualGroup(channelId)
    }

    /**
     * Success refreshes the rows and the empty view from searchData, and Error stops the refresh
     * and shows a toast. Null and other statuses are ignored.
     */
    private fun handleStatus(status: StatusConst.Status?) {
        when (status) {
            StatusConst.Status.Success -> {
                binding.refreshLayout.finishRefresh()
                mutualGroupAdapter.setList(viewModel.searchData)
                binding.layoutEmpty.emptyView.visibility = if (viewModel.searchData.isEmpty()) View.VISIBLE else View.GONE
            }

            StatusConst.Status.Error -> {
                binding.refreshLayout.finishRefresh()
                toast("获取数据失败")
            }

            else -> {}
        }
    }

    /**
     * Returns "" when the extra is absent, so the lazy channelId never holds null.
     */
    private fun resolveChannelId(): String {
        return intent.getStringExtra(Key_ChannelId).orEmpty()
    }

    override fun enableEdgeToEdge(): Boolean = true

    private fun createAdapter(): MutualGroupAdapter = MutualGroupAdapter()

    companion object {
        private const val TAG = "MutualGroupActivity"
        const val Key_ChannelId: String = "Key_ChannelId"

        // Writes the id under Key_ChannelId, which is the key resolveChannelId expects.
        fun start(context: Context, channelId: String) {
            val intent = Intent(context, MutualGroupActivity::class.java)
            intent.putExtra(Key_ChannelId, channelId)
            context.startActivity(intent)
        }
    }
}
