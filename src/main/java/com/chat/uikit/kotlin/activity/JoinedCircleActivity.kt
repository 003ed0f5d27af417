/*
 * Shows the circles the given channel has joined in a four-column grid and opens a circle's detail
 * page when a cell is tapped. The channel id comes from the launching intent, as set by start, and
 * the same id is used for the first load and for every pull-to-refresh. Loading is started on the
 * view model, and its status LiveData drives handleStatus. On Success, handleStatus stops the
 * refresh animation, copies getJoinedCircles into the adapter and toggles the empty view.
 */
package com.chat.uikit.kotlin.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.uikit.databinding.ActivityJoinedCircleBinding
import com.chat.uikit.kotlin.adapter.JoinedCircleAdapter
import com.chat.uikit.kotlin.viewmodel.JoinedCircleViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 已加入圈子页面
 * - 列表展示 + 点击跳转圈子详情。
 */
class JoinedCircleActivity : BaseActivity<ActivityJoinedCircleBinding, JoinedCircleViewModel>() {

    /**
     * Built lazily on first access in initView; the same instance is later used by the click
     * listener and by handleStatus.
     */
    private val joinedCircleAdapter by lazy { createAdapter() }

    /**
     * Read from the intent only once. A missing extra becomes "", and that empty id is still
     * passed to loadJoinedCircles.
     */
    private val channelId: String by lazy { resolveChannelId() }

    override fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = joinedCircleAdapter
        // Shows whatever the view model already holds before loading starts; the fetched list only
        // reaches the screen through handleStatus.
        joinedCircleAdapter.setList(viewModel.getJoinedCircles())
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }

        // 初始加载
        viewModel.loadJoinedCircles(channelId)
    }

    override fun initClick() {
        joinedCircleAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull returns null for an out-of-range position. Because of that, a missing item or
        // a null or blank circleNo makes the tap do nothing.
        val circleNo = joinedCircleAdapter.data.getOrNull(position)?.circleNo
        if (circleNo.isNullOrBlank()) return
        RouterManager.openCircleDetail(this, circleNo, -1)
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.loadJoinedCircles(channelId)
    }

    override fun initObserver() {
        viewModel.status.observe(this) { status ->
            handleStatus(status)
        }
    }

    /**
     * Both Success and Error finish the refresh. Error keeps the current list and only shows a
     * toast, while null or any other status changes nothing.
     */
    private fun handleStatus(status: StatusConst.Status?) {
        when (status) {
            StatusConst.Status.Success -> {
                binding.refreshLayout.finishRefresh()
                joinedCircleAdapter.setList(viewModel.getJoinedCircles())
                // 显示/隐藏空视图
                binding.layoutEmpty.emptyView.visibility = if (viewModel.getJoinedCircles().isEmpty()) View.VISIBLE else View.GONE
            }

            StatusConst.Status.Error -> {
                binding.refreshLayout.finishRefresh()
                toast("获取数据失败")
            }

            else -> {}
        }
    }

    private fun resolveChannelId(): String {
        return intent.getStringExtra(JoinedCircleActivity.Key_ChannelId).orEmpty()
    }

    override fun enableEdgeToEdge(): Boolean = true

    override fun isShowTopPadding() = false

    private fun createAdapter(): JoinedCircleAdapter {
        return JoinedCircleAdapter()
    }

    companion object {
        const val Key_ChannelId = "Key_ChannelId"

        /**
         * Puts channelId under Key_ChannelId, which resolveChannelId reads back when the screen
         * opens.
         */
        fun start(context: Context, channelId: String) {
            val intent = Intent(context, JoinedCircleActivity::class.java)
            intent.putExtra(Key_ChannelId, channelId)
            context.startActivity(intent)
        }
    }
}
