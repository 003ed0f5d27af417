/*
 * Shows the pending join requests for one circle as a paged, refreshable list, where each
 * applicant can be agreed to or refused and a row tap opens that applicant's profile. The circle
 * item comes in as an extra under TAG and is kept on the view model. Every value of pageIndex
 * triggers a fetch of the apply-member list for that circle. Results from latestDataList replace
 * the adapter rows on page 1 and are appended on other pages. hasMore switches load-more on or
 * off, and a Failed status resets the screen to an empty first page.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleReviewBinding
import com.chat.wkcircle.adapter.CircleMemberReviewAdapter
import com.chat.wkcircle.service.CircleServiceProvider
import com.chat.wkcircle.viewmodel.ReviewViewModel
import kotlinx.coroutines.launch

class CircleReviewActivity : BaseActivity<ActivityCircleReviewBinding, ReviewViewModel>() {

    companion object {
        const val TAG = "CircleReviewActivity"

        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            context.startActivity(
                Intent(context, CircleReviewActivity::class.java).apply {
                    // initView reads the item back under this same key, so the two must stay in
                    // step.
                    putExtra(TAG, item)
                    // This flag lets start be called with a non-activity Context such as an
                    // application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

    /**
     * The adapter is built lazily so that initView and initClick share the same instance with its
     * empty view already set.
     */
    private val circleMemberReviewAdapter by lazy { createMemberReviewAdapter() }

    private fun createMemberReviewAdapter() = CircleMemberReviewAdapter().apply {
        setEmptyView(R.layout.empty_layout)
    }

    override fun initView() {
        // If the extra is missing, circleManageItem keeps its earlier value, and the pageIndex
        // observer later dereferences it with a non-null assertion.
        intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)?.let {
            viewModel.circleManageItem = it
        }
        binding.recyclerView.adapter = circleMemberReviewAdapter
    }

    override fun initClick() {
        circleMemberReviewAdapter.apply {
            // The agree and refuse views must be registered here, or the child click listener
            // below never receives their clicks.
            addChildClickViewIds(R.id.tvAgree, R.id.tvReject)
            setOnItemChildClickListener { _, view, position ->
                getItem(position).let {
                    when (view.id) {
                        R.id.tvAgree -> viewModel.agreeJoinCircle(it)
                        R.id.tvReject -> viewModel.refuseJoinCircle(it)
                    }
                }
            }

            // 查看个人信息
            setOnItemClickListener { _, _, position ->
                getItem(position).let {
                    // A non-Success response opens nothing, and exceptions go to the view model's
                    // handler instead of crashing the screen.
                    lifecycleScope.launch(viewModel.exceptionHandler) {
                        CircleServiceProvider.getService()
                            .getUserVerCode(it.uid)
                            .toApiResponse()
                            .let { res ->
                                if (res is ApiResponse.Success) {
                                    val data = res.data
                                    // The profile is opened with the applicant's uid, an empty
                                    // string, this circle's number, false and the fetched
                                    // verification code, which becomes empty when it is null.
                                    RouterManager.openUserDetail(
                                        UserDetailMenu(
                                            this@CircleReviewActivity,
                                            it.uid,
                                            "",
                                            viewModel.circleManageItem?.circle_no,
                                            false,
                                            data.circle_vercode.orEmpty()
                                        )
                                    )
                                }
                            }
                    }
                }
            }
        }
        // A refresh only sets the page to 1; the fetch itself happens in the pageIndex observer.
        binding.refreshLayout.setOnRefreshListener { viewModel.updatePageIndex(1) }
        // Load-more only advances the index; the fetch again runs from the pageIndex observer.
        binding.refreshLayout.setOnLoadMoreListener { viewModel.plusPageIndex() }
    }

    override fun initObserver() {
        // 分页索引
        viewModel.pageIndex.observe(this) {
            // For page 1, the held rows are dropped and the no-more-data flag is cleared before
            // fetching, so an earlier end-of-list does not block paging after a refresh.
            if (it == 1) {
                viewModel.latestDataList.value?.clear()
                binding.refreshLayout.setNoMoreData(false)
            }
            viewModel.getCircleApplyMemberList(viewModel.circleManageItem!!.circle_no)
        }
        // 最新数据
        viewModel.latestDataList.observe(this) {
            it?.let {
                // 判断是否是第一页
                val currentPage = viewModel.pageIndex.value
                // For example, a pull-to-refresh sets the page to 1, so the result replaces all
                // rows and the empty view follows its size; page 2 appends and ends the load-more
                // animation instead.
                if (currentPage == 1) {
                    circleMemberReviewAdapter.setList(it)
                    binding.refreshLayout.finishRefresh(100)
                    binding.layoutEmpty.emptyView.isVisible = it.isEmpty()
                } else {
                    circleMemberReviewAdapter.addData(it)
                    binding.refreshLayout.finishLoadMore()
                }
            }
        }

        // status
        viewModel.status.observe(this) {
            // After a failure the list returns to the first page with no rows. The first page is
            // requested again only when rows were held (a failed agree, refuse or later page); a
            // failed first page is not requested again.
            if (it == StatusConst.Status.Failed) {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                // This is read before the clear on the next line, which would otherwise always
                // make it empty.
                val reload = !viewModel.latestDataList.value.isNullOrEmpty()
                viewModel.latestDataList.value?.clear()
                circleMemberReviewAdapter.setList(emptyList())
                binding.refreshLayout.setNoMoreData(false)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                if (reload) viewModel.pageIndex.value = 1
            }
        }

        // hasMore
        viewModel.hasMore.observe(this) {
            // When hasMore is false, pulling up no longer raises plusPageIndex.
            binding.refreshLayout.setEnableLoadMore(it)
        }
    }
}
