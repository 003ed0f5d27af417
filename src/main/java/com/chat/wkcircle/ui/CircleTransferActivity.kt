/*
 * Shows a circle's members so one can be picked as the new owner, asks for confirmation, and
 * closes once the transfer succeeds. The circle arrives as an intent extra that initView stores in
 * the view model before fetching the first page. Refresh, load-more and search all act by setting
 * the view model's pageIndex; its observer resets the list on page 1 and fetches, and the
 * latestDataList observer then replaces or appends rows. Transfer results come back as events
 * rather than return values.
 */
package com.chat.wkcircle.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleTransferBinding
import com.chat.wkcircle.adapter.CircleTransferAdapter
import com.chat.wkcircle.viewmodel.TransferViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils

class CircleTransferActivity : BaseActivity<ActivityCircleTransferBinding, TransferViewModel>() {

    /**
     * Built once on first use, so the click listener and the RecyclerView share the same adapter
     * instance.
     */
    private val transferAdapter by lazy {
        createTransferAdapter()
    }

    /**
     * The emitted value is ignored: any success event closes the screen.
     */
    private fun onTransferSucceeded(activity: CircleTransferActivity, transferred: Boolean?) {
        activity.finish()
    }

    private fun onMemberListChanged(activity: CircleTransferActivity, list: List<CircleMemberListModel.CircleMemberItem>?) {
        if (list != null) {
            val page = viewModel.pageIndex.value
            // Page 1 replaces the rows and ends the refresh, passing 100; any later page, such as
            // 2 or 3, appends rows and ends load-more instead.
            if (page != null && page.toInt() == 1) {
                activity.transferAdapter.setList(list)
                binding.refreshLayout.finishRefresh(100)
                // The empty view is only updated for page 1, so an empty later page leaves its
                // visibility as it was.
                binding.layoutEmpty.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } else {
                activity.transferAdapter.addData(list)
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    private fun onPageIndexChanged(activity: CircleTransferActivity, pageIndex: Int?) {
        if (pageIndex != null) {
            if (pageIndex == 1) {
                // Clears the held list and resets the no-more-data state so load-more can fire
                // again after a fresh start.
                viewModel.latestDataList.value?.clear()
                binding.refreshLayout.setNoMoreData(false)
            }
        }
        // Runs for every emission, including null, using the circle number stored by initView; it
        // is null if no circle was passed in.
        viewModel.fetchMemberList(viewModel.circleManageItem.value?.circle_no)
    }

    private fun createTransferAdapter(): CircleTransferAdapter {
        return CircleTransferAdapter().apply {
            setEmptyView(R.layout.empty_layout)
        }
    }

    private fun showErrorToast(activity: CircleTransferActivity, message: String?) {
        ToastUtils.showToast(activity, message)
    }

    private fun transferToMember(activity: CircleTransferActivity, item: CircleMemberListModel.CircleMemberItem) {
        // Only the member's uid is sent; success or failure is reported through the events
        // observed in initObserver.
        activity.viewModel.transfer(item.uid)
    }

    private fun setLoadMoreEnabled(activity: CircleTransferActivity, hasMore: Boolean?) {
        // Only an explicit true enables load-more; null or false disables it.
        if (hasMore == true)
            activity.binding.refreshLayout.setEnableLoadMore(true)
        else
            activity.binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun onMemberItemClick(activity: CircleTransferActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping a member whose role equals the owner type does nothing.
        if (activity.transferAdapter.getItem(position).circle_role == CircleConst.Role.OWNER.type) return
        activity.confirmTransferManager(activity.transferAdapter.getItem(position))
    }

    private fun confirmTransferManager(item: CircleMemberListModel.CircleMemberItem) {
        val title = getString(R.string.circle_select_transfer_title)
        val content = getString(R.string.circle_select_transfer_content)
        // The member's name fills the placeholder in the content string, and the trailing lambda
        // starts the transfer.
        showCancelConfirmDialog(
            title,
            java.lang.String.format(content, item.name),
            R.color.red
        ) { transferToMember(this, item) }
    }

    private fun search(keyword: String?) {
        // Calling toString on a null keyword yields the text "null", which counts as non-empty
        // here.
        if (keyword.toString().isNotEmpty()) {
            // Pull-to-refresh stays off while a keyword is entered; setting page 1 afterwards
            // triggers the clear-and-fetch in onPageIndexChanged.
            binding.refreshLayout.setEnableRefresh(false)
        } else {
            binding.refreshLayout.setEnableRefresh(true)
        }
        viewModel.keyword = keyword.toString()
        viewModel.updatePageIndex(1)
    }

    companion object {
        private const val TAG: String = "CircleTransferActivity"

        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            val intent = Intent(context, CircleTransferActivity::class.java)
            // The extra key is the same string that initView reads back.
            intent.putExtra("CircleTransferActivity", item)
            // NEW_TASK allows the start call to come from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initClick() {
        transferAdapter.setOnItemClickListener { adapter, view, position ->
            onMemberItemClick(this, adapter, view, position)
        }
        binding.refreshLayout.setOnRefreshListener {
            viewModel.updatePageIndex(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // A null page counts as 1, so the next request is page 2.
            viewModel.updatePageIndex((viewModel.pageIndex.value ?: 1) + 1)
        }
    }

    override fun initObserver() {
        viewModel.pageIndex.observe(this) { pageIndex ->
            this@CircleTransferActivity.onPageIndexChanged(this, pageIndex)
        }

        viewModel.latestDataList.observe(this) { items ->
            this@CircleTransferActivity.onMemberListChanged(this, items)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Every edit runs a new search from page 1.
                search(editable.toString())
            }
        })

        /**
         * 转让成功
         */
        getEvent("转让圈子成功")?.observe(this) { transferred->
            onTransferSucceeded(this@CircleTransferActivity, transferred)
        }
        /**
         * 失败
         */
        LiveEventBus.get<Any>("失败").observe(this) { message ->
            showErrorToast(this@CircleTransferActivity, message as String?)
        }

        viewModel.hasMore.observe(this) { hasMore ->
            setLoadMoreEnabled(this@CircleTransferActivity, hasMore)
        }
    }

    override fun initView() {
        binding.recyclerView.adapter = transferAdapter

        // If the extra is missing, nothing is stored or fetched here.
        val item = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>("CircleTransferActivity")
        if (item != null) {
            viewModel.circleManageItem.value = item
            viewModel.fetchMemberList(item.circle_no)
        }
    }

}
