/*
 * Lists the circles shared with a channel, lets the user filter them with a search box and opens a
 * circle's detail page on tap. The channel id comes from the intent, and three things reload it
 * through loadMutualCircle: the initial load, pull-to-refresh and any "keyExit" event on
 * LiveEventBus. Search text goes to viewModel.search. The adapter is refilled from getSearchData
 * only when the view model's status reports Success, so both loads and searches reach the screen
 * through handleStatus.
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
import com.chat.base.router.RouterManager
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityMutuaCircleBinding
import com.chat.uikit.kotlin.adapter.MutualCircleAdapter
import com.chat.uikit.kotlin.viewmodel.MutualCircleViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 共同圈子页面
 * - 列表展示、搜索，点击跳转圈子详情
 */
class MutualCircleActivity : BaseActivity<ActivityMutuaCircleBinding, MutualCircleViewModel>() {

    private val mutualCircleAdapter by lazy { createAdapter() }
    /**
     * Public, unlike the adapter. A missing extra gives "", which is still sent on every reload.
     */
    val channelId: String by lazy { resolveChannelId() }

    override fun initView() {
        binding.recyclerView.adapter = mutualCircleAdapter
        mutualCircleAdapter.setList(viewModel.getSearchData())
        // 刷新触发
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        // 搜索输入
        val etSearch = binding.customSearchView.findViewById<EditText>(R.id.etSearch)
        // On every edit, including clearing the box, afterTextChanged passes the whole current
        // text to the view model, not just the changed part.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.search(s.toString()) }
        })
        // 初始加载
        viewModel.loadMutualCircle(channelId)
    }

    override fun initClick() {
        mutualCircleAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun initObserver() {
        // The event payload is not used. Any "keyExit" post reloads the list for the same channel
        // while this screen's lifecycle is active.
        LiveEventBus.get<Int>("keyExit").observe(this) { register ->
            // 收到退出事件时刷新数据
            onExit(register)
        }
        // 状态观察
        viewModel.status.observe(this) { status -> handleStatus(status) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the item's circleNo as the circle to open.
        val item = mutualCircleAdapter.data[position]
        // 打开圈子详情
        RouterManager.openCircleDetail(this, item.circleNo, -1)
    }

    /**
     * The value is ignored, so every exit event, whether null or a number, causes the same full
     * reload.
     */
    private fun onExit(@Suppress("UNUSED_PARAMETER") integer: Int?) {
        viewModel.loadMutualCircle(channelId)
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.loadMutualCircle(channelId)
    }

    /**
     * Success shows getSearchData rather than an unfiltered list and uses the same call to decide
     * whether the empty view is visible. Error keeps the current rows and shows a toast, and other
     * statuses do nothing.
     */
    private fun handleStatus(status: StatusConst.Status?) {
        when (status) {
            StatusConst.Status.Success -> {
                binding.refreshLayout.finishRefresh()
                mutualCircleAdapter.setList(viewModel.getSearchData())
                binding.layoutEmpty.emptyView.visibility = if (viewModel.getSearchData().isEmpty()) View.VISIBLE else View.GONE
            }

            StatusConst.Status.Error -> {
                binding.refreshLayout.finishRefresh()
                toast("获取数据失败")
            }

            else -> {}
        }
    }

    private fun resolveChannelId(): String {
        return intent.getStringExtra(Key_ChannelId).orEmpty()
    }

    override fun enableEdgeToEdge(): Boolean = true

    private fun createAdapter(): MutualCircleAdapter = MutualCircleAdapter()

    companion object {
        private const val TAG = "MutualCircleActivity"
        const val Key_ChannelId: String = "Key_ChannelId"

        // Stores channelId under Key_ChannelId so resolveChannelId can read it back in the new
        // activity.
        fun start(context: Context, channelId: String) {
            val intent = Intent(context, MutualCircleActivity::class.java)
            intent.putExtra(Key_ChannelId, channelId)
            context.startActivity(intent)
        }
    }
}
