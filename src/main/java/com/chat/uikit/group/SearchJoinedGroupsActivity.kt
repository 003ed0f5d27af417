/*
 * Lets the user type a keyword and lists matching groups, using either a local search or a paged
 * network search chosen by an intent extra. Text edits, pull gestures, the event-bus event and
 * onResume all lead to the view model's two search calls. Results come back through the groupList
 * observer. The currentPage field is shared by these paths: a fresh query resets it to 1 so the
 * observer replaces the list, while load-more raises it so the observer appends. Each result batch
 * is also saved through ChannelHelp.
 */
package com.chat.uikit.group

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.base.ext.applySystemBarInsetsAsPadding
import com.chat.base.global.GlobalConfig
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActSearchJoinedGroupsLayoutBinding
import com.chat.uikit.group.adapter.SavedGroupAdapter
import com.chat.uikit.viewmodel.JoinedGroupsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch

class SearchJoinedGroupsActivity :
    BaseActivity<ActSearchJoinedGroupsLayoutBinding, JoinedGroupsViewModel>() {
    companion object {
        private const val SEARCH_TYPE = "search_type"
        const val TYPE_LOCAL = 1
        const val TYPE_NETWORK = 2
        /**
         * The type should be TYPE_LOCAL or TYPE_NETWORK; any other value matches no branch in
         * search(), so typing then sends no query.
         */
        fun start(activity: Activity, type: Int) {
            activity.startActivity(
                Intent(activity, SearchJoinedGroupsActivity::class.java).apply {
                    putExtra(SEARCH_TYPE, type)
                }
            )
        }
    }

    private val groupAdapter by lazy { createGroupAdapter() }
    /**
     * Page number for network search, starting at 1; the groupList observer compares it with 1 to
     * choose between replacing and appending results.
     */
    private var currentPage = 1
    private val limit = 100
    /**
     * Stays local when the intent carries no extra.
     */
    private var searchType = TYPE_LOCAL

    override fun initView() {
        binding.rvGroupList.adapter = groupAdapter
        searchType = intent.getIntExtra(SEARCH_TYPE, TYPE_LOCAL)

        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.searchCloseImg.visibility = View.GONE
                    // Passing null empties the adapter, so a cleared box shows no old results.
                    groupAdapter.setList(null)
                } else {
                    binding.searchCloseImg.visibility = View.VISIBLE
                    // Each edit starts a new query at page 1 and drops the old rows first, so the
                    // next batch replaces the list rather than extending it.
                    currentPage = 1
                    groupAdapter.data.clear()
                    val keyword = s.toString()
                    groupAdapter.setSearchKey(keyword)
                    search(keyword)
                }
            }
        })

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, for example from 1 to 2 with limit 100,
                // so the observer sees a page other than 1 and appends the batch.
                currentPage++
                val keyword = binding.searchEt.text.toString()
                viewModel.searchGroupsPageByKey(keyword, currentPage, limit)
            }

            // Local mode runs the whole search again; network mode restarts at page 1 so the
            // observer replaces the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val keyword = binding.searchEt.text.toString()
                when (searchType) {
                    TYPE_LOCAL -> viewModel.performSearchMy(keyword)
                    TYPE_NETWORK -> {
                        currentPage = 1
                        viewModel.searchGroupsPageByKey(keyword, currentPage, limit)
                    }
                }
            }
        })
        binding.spinKit.setColor(ContextCompat.getColor(this, R.color.color_main))
    }

    override fun initClick() {
        binding.cancelTv.setOnClickListener { finish() }
        binding.searchCloseImg.setOnClickListener {
            binding.searchEt.text?.clear()
            binding.searchCloseImg.visibility = View.GONE
            groupAdapter.setList(null)
        }
        groupAdapter.addChildClickViewIds(R.id.contentLayout)
        groupAdapter.setOnItemChildClickListener { _, _, position ->
            GlobalConfig.INSTANCE.setIsFromJoinedGroup(true)
            val group = groupAdapter.getItem(position)
            ChatNavigator.getInstance().navigateToChat(
                ChatViewMenu(this, group.groupNo, WKChannelType.GROUP, 0L, true)
            )
        }
    }

    override fun initObserver() {
        // When this event arrives and the keyword is not empty, the search runs again from page 1
        // so the list shows current results.
        LiveEventBus.get<String>("群聊解散").observe(this) {
            val keyword = binding.searchEt.text.toString()
            if (keyword.isEmpty()) {
                binding.searchCloseImg.visibility = View.GONE
            } else {
                currentPage = 1
                search(keyword)
            }
        }
        viewModel.groupList.observe(this) { list ->
            binding.refreshLayout.finishRefresh()
            list ?: return@observe
            // The save is launched in lifecycleScope, so it is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                ChannelHelp.saveGroupInfos(list, "SearchJoinedGroupsActivity")
            }
            if (currentPage == 1) {
                groupAdapter.setList(list)
            } else {
                // On a later page, an empty batch means the end was reached and further load-more
                // is turned off; a non-empty batch is appended.
                if (list.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.finishLoadMore()
                    groupAdapter.addData(list)
                }
            }
        }
        viewModel.groupExtData.observe(this) {
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalConfig.INSTANCE.setIsFromJoinedGroup(false)
        // Running the search again when the screen returns, for example after leaving a chat
        // opened from this list, reloads results from page 1.
        val keyword = binding.searchEt.text.toString()
        if (keyword.isEmpty()) {
            binding.searchCloseImg.visibility = View.GONE
        } else {
            currentPage = 1
            search(keyword)
        }
    }

    /**
     * Chooses the search by searchType; callers set currentPage before calling.
     */
    private fun search(keyword: String) {
        when (searchType) {
            TYPE_LOCAL -> {
                viewModel.performSearchMy(keyword)
                // 本地搜索不需要下拉刷新和上拉加载
                binding.refreshLayout.setEnableLoadMore(false)
                binding.refreshLayout.setEnableRefresh(false)
            }

            TYPE_NETWORK -> { // 网络搜索
                viewModel.searchGroupsPageByKey(keyword, currentPage, limit)
            }
        }
    }

    override fun isShowTopPadding() = false

    override fun enableEdgeToEdge(): Boolean = true

    override fun applyEdgeToEdgeInsets() {
        // The top system-bar inset goes on the search bar as padding, because edge-to-edge is on
        // and the base top padding is off.
        binding.searchLayout.applySystemBarInsetsAsPadding(applyTop = true)
    }

    private fun createGroupAdapter() = SavedGroupAdapter(2)
}
