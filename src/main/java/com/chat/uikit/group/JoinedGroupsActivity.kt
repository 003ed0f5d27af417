/*
 * Shows the user's joined groups as a paged list and opens a group's chat when a row is tapped.
 * Pull-to-refresh and load-more both ask the view model for a page, and the groupList observer
 * reads the shared currentPage to decide whether to replace or append. Other LiveData feeds drive
 * side flows: a state that opens the VIP dialog, goes to new-group creation or reloads, paid
 * package lists that open a package dialog, and a group count label. Picking a package opens a
 * cashier sheet, whose result shows a toast and, on success, reloads page 1.
 */
package com.chat.uikit.group

import android.content.Intent
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.entity.chanel.GroupInfo
import com.chat.base.global.GlobalConfig
import com.chat.base.router.ChatViewMenu
import com.chat.base.util.WKToastUtils
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.databinding.ActJoinedGroupsLayoutBinding
import com.chat.uikit.group.adapter.SavedGroupAdapter
import com.chat.uikit.state.JoinedGroupsState
import com.chat.uikit.viewmodel.JoinedGroupsViewModel
import com.chat.wkvip.dialog.PaidPackageDialog
import com.chat.wkvip.dialog.VipOpenDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class JoinedGroupsActivity :
    Hilt_JoinedGroupsActivity<ActJoinedGroupsLayoutBinding, JoinedGroupsViewModel>() {
    /**
     * Page last requested. refreshData resets it to 1 and load-more raises it, then
     * onGroupListChanged reads it to choose between replacing and appending.
     */
    private var currentPage =1
    /**
     * Page size sent with every page request.
     */
    private val limit = 100
    private val groupAdapter: SavedGroupAdapter by lazy { createGroupAdapter() }

    override fun isShowTopPadding(): Boolean {
        return false
    }

    override fun enableEdgeToEdge(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Set to true just before a chat is opened from a list item, and cleared here once this
        // screen is shown again.
        GlobalConfig.INSTANCE.isFromJoinedGroup = false
        // A cashier sheet restored after recreation gets this instance's result handler, since
        // its listener does not survive recreation.
        supportFragmentManager.fragments
            .filterIsInstance<CashierBottomSheet>()
            .forEach { it.setOnPaymentResultListener(::onPaymentResult) }
    }

    override fun initClick() {
        titleBar.rightBtn3.setOnClickListener { onNewGroupClick() }
        binding.searchIv.setOnClickListener { openSearch() }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            // Pull to refresh
            override fun onRefresh(layout: RefreshLayout) {
                refreshData()
            }

            // Load the next page
            override fun onLoadMore(layout: RefreshLayout) {
                // The increment comes before the request so the response is treated as a later
                // page and appended. For example, after page 1 the next load asks for page 2 with
                // 100 rows.
                currentPage++
                viewModel.searchGroupsPage(currentPage,limit)
            }

        })
        // Child clicks fire only for views registered here, so only taps on a row's contentLayout
        // reach onGroupItemClick.
        groupAdapter.addChildClickViewIds(R.id.contentLayout)
        groupAdapter.setOnItemChildClickListener { adapter, view, position ->
            onGroupItemClick(adapter, view, position)
        }
    }

    override fun initObserver() {
        // The event value is cast to String as a group number. Any such event reloads the list
        // from page 1.
        LiveEventBus.get<Any>("群聊解散").observe(this) { data: Any ->
            onGroupDisbanded(data as String)
        }
        viewModel.groupList.observe(this) { groups: List<GroupInfo>? ->
            onGroupListChanged(
                groups
            )
        }
        viewModel.groupExtData.observe(this) { models: List<PaidPackageDialog.PaidPackageModel>? ->
            showPaidPackageDialog(
                models
            )
        }
        viewModel.groupCount.observe(this) { string: SpannableString ->
            showGroupCount(
                string
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back from another screen reloads page 1.
        refreshData()
    }

    override fun initView() {
        titleBar.rightBtn3.background = null
        binding.rvGroupList.adapter = groupAdapter
        viewModel.viewState.observe(this) { state: JoinedGroupsState ->
            onStateChanged(
                state
            )
        }
        binding.spinKit.setColor(ContextCompat.getColor(this, R.color.color_main))
    }

    private fun openSearch() {
        SearchJoinedGroupsActivity.start(this, 2)
    }

    private fun showGroupCount(string: SpannableString?) {
        binding.tvGroupCount.text = string
    }

    private fun onGroupItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = groupAdapter.getItem(position)
        GlobalConfig.INSTANCE.isFromJoinedGroup = true
        ChatNavigator.getInstance().navigateToChat(
            ChatViewMenu(this, item.groupNo, WKChannelType.GROUP, 0, true)
        )
    }

    /**
     * Resetting currentPage first makes the next groupList emission replace the adapter's data
     * instead of appending to it.
     */
    fun refreshData() {
        currentPage = 1
        viewModel.searchGroupsPage(currentPage,limit)
    }

    private fun createGroupAdapter(): SavedGroupAdapter {
        return SavedGroupAdapter(
            1
        )
    }

    private fun onNewGroupClick() {
        lifecycleScope.launch {
            // onClickNewGroup suspends inside lifecycleScope, and only a true result opens the
            // contact picker from here.
            if (viewModel.onClickNewGroup()) {
                val intent = Intent(this@JoinedGroupsActivity, ChooseContacts2Activity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun onGroupListChanged(groups: List<GroupInfo>?) {
        // The refresh indicator is finished on every emission, including null, before any early
        // return.
        binding.refreshLayout.finishRefresh(true)
        if (groups == null) return
        lifecycleScope.launch {
            // Saving runs in its own coroutine, so the list is shown without waiting for the
            // store.
            ChannelHelp.saveGroupInfos(
                groups,
                "JoinedGroupsActivity"
            )
        }
        // The first page replaces the list; an empty later page ends loading more
        if (currentPage == 1){
            groupAdapter.setList(groups)
        }else{
            // An empty later page means there is no more data. The footer switches to its end
            // state and nothing is appended.
            if(groups.isEmpty()){
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                return
            }
            binding.refreshLayout.finishLoadMore()
            groupAdapter.addData(groups)
        }

    }

    private fun onStateChanged(state: JoinedGroupsState) {
        // Because this when is used as an expression, it must cover every JoinedGroupsState case,
        // so adding a state requires a branch here.
        return when (state) {
            is JoinedGroupsState.OpenVipSteer -> {
                VipOpenDialog().show(
                    supportFragmentManager,
                    ""
                )
            }

            is JoinedGroupsState.ToNewGroup -> {
                startActivity(Intent(this, ChooseContacts2Activity::class.java))
            }

            is JoinedGroupsState.RefreshData -> {
                refreshData()
            }
        }
    }

    private fun onGroupDisbanded(groupNo: String) {
        refreshData()
    }

    private fun showPaidPackageDialog(models: List<PaidPackageDialog.PaidPackageModel>?) {

        // The dialog takes the view model's current user uid and name, so userInfo must already be
        // loaded when package data arrives.
        PaidPackageDialog(
            viewModel.userInfo!!.uid!!,
            1.toByte(),
            viewModel.userInfo!!.name!!,
		    getString(R.string.group_count_ext),
		    getString(R.string.group_count_ext_quantity)
		    ,"",
            models as List<PaidPackageDialog.PaidPackageModel>
        ) { model: PaidPackageDialog.PaidPackageModel? ->
            this.onPackageSelected(
                model
            )
        }.show(supportFragmentManager, "")
    }

    private fun onPackageSelected(model: PaidPackageDialog.PaidPackageModel?) {
        // The listener passed here does not survive activity recreation, so onResume reattaches
        // onPaymentResult to any restored sheet.
        CashierBottomSheet.show(
            supportFragmentManager,
            OrderInfo(model!!.productId, model.title, model.discountPrice),
            { result: PaymentResult? ->
                this.onPaymentResult(
                    result!!
                )
            })
    }

    private fun onPaymentResult(result: PaymentResult) {
        return when (result) {
            is PaymentResult.Failed -> {
                WKToastUtils.getInstance()
                    .showToastNormal("支付失败: " + result.message)
            }

            is PaymentResult.Success -> {
                WKToastUtils.getInstance()
                    .showToastNormal("支付成功")
                // A successful payment reloads from page 1, while a failure only shows the
                // message.
                refreshData()
            }
        }
    }
}
