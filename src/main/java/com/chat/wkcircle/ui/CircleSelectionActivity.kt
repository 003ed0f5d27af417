/*
 * Shows a paged, searchable list of the user's circles so one can be picked, or up to nine in
 * multi-select mode. Intent extras set the mode, the source (which picks the filter type for
 * fetching) and circles to show as already checked. The view model's pageIndex drives each fetch,
 * and the result in latestDataList comes back through updateLatestList into the adapter.
 * Pull-to-refresh and search set the page back to 1, and load-more moves to the next page. A
 * single pick is posted on LiveEventBus and closes the screen, while a multi-select is saved
 * through CircleManageItemPrefUtil when the title bar button is pressed.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivitySelectioncircleBinding
import com.chat.wkcircle.adapter.SelectionCircleAdapter
import com.chat.wkcircle.util.CircleManageItemPrefUtil
import com.chat.wkcircle.viewmodel.SelectionViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleSelectionActivity : BaseActivity<ActivitySelectioncircleBinding, SelectionViewModel>() {

    companion object {
        const val TAG = "SelectionCircleActivity"

        const val source_filter = "filter"
        const val source_select = "select"

        const val SOURCE_KEY = "source"
        const val KEY_SELECTED_CIRCLE_LIST = "CircleManageItemList"
        /**
         * The single-select flag is stored under the TAG key. The list is only added when it is
         * non-null, so readIntentCircleItems falls back to an empty list. FLAG_ACTIVITY_NEW_TASK
         * lets a context that is not an Activity launch this screen.
         */
        fun start(
            context: Context,
            isSingleSelect: Boolean, source: String,
            list: ArrayList<CircleMyCircleListModel.CircleManageItem>? = null,
        ) {
            val intent = Intent(context, CircleSelectionActivity::class.java)
            intent.putExtra(TAG, isSingleSelect)
            intent.putExtra(SOURCE_KEY, source)
            if (list != null) intent.putParcelableArrayListExtra(KEY_SELECTED_CIRCLE_LIST, list)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


        private fun onLatestListChanged(
            self: CircleSelectionActivity,
            latest: MutableList<out CircleMyCircleListModel.CircleManageItem?>,
        ) {

            self.updateLatestList(latest as MutableList<CircleMyCircleListModel.CircleManageItem>)
        }

        /**
         * Page 1 means a fresh load, so the cached list is cleared and load-more is enabled again.
         * A source other than the two constants, including null when the extra is missing, starts
         * no fetch.
         */
        private fun onPageIndexChanged(self: CircleSelectionActivity, index: Int?) {
            if (index == 1) {
                self.viewModel.latestDataList.value?.clear()
                self.binding.refreshLayout.setNoMoreData(false)
            }
            when (self.source) {
                source_filter -> {
                    self.viewModel.fetchMyCircleList(CircleConst.FilterType.VIEW)
                }

                source_select -> {
                    self.viewModel.fetchMyCircleList(CircleConst.FilterType.SEND)
                }
            }
        }

        private fun onHasMoreChanged (self: CircleSelectionActivity , hasMore:Boolean) {
            self.binding.refreshLayout.setEnableLoadMore(hasMore)
        }

        private fun readIntentCircleItems (self: CircleSelectionActivity) : ArrayList<CircleMyCircleListModel.CircleManageItem>
        = self.intent.getParcelableArrayListExtra<CircleMyCircleListModel.CircleManageItem>(KEY_SELECTED_CIRCLE_LIST) ?: arrayListOf()

        private fun createSelectCircleAdapter (self: CircleSelectionActivity) = SelectionCircleAdapter(self.lifecycleScope)
    }

    private var source: String? = ""

    /**
     * This is lazy, so the intent is read on first use, from updateLatestList, rather than at
     * construction.
     */
    val circleManageItem: ArrayList<CircleMyCircleListModel.CircleManageItem> by lazy { readIntentCircleItems(this) }
    private val selectCircleAdapter by lazy { createSelectCircleAdapter(this) }

    /**
     * Holds the picks in the order they were made. The click handler caps it at nine, and the
     * confirm button writes it to preferences.
     */
    private val selectedItems = mutableListOf<CircleMyCircleListModel.CircleManageItem>()

    /**
     * The confirm button does nothing while no item is selected, so the screen stays open.
     */
    override fun initClick() {
        binding.run {
            titleBar.rightBtn3.click {
                if (selectedItems.isNotEmpty()) {
                    CircleManageItemPrefUtil.INSTANCE.saveSelectedItems(
                        this@CircleSelectionActivity, selectedItems
                    )
                    finish()
                }
            }
        }
        selectCircleAdapter.setOnItemClickListener { _, _, position ->
            val isSingleSelect = intent.getBooleanExtra(TAG, false)
            val item = selectCircleAdapter.getItem(position)
            if (isSingleSelect) {
                LiveEventBus.get<Any>("单选圈子返回").post(item)
                finish()
            } else {
                // The cap only blocks adding. With nine selected, tapping an unchecked item shows
                // the toast and changes nothing, while tapping a checked one still unchecks it.
                if (!item.checked && selectedItems.size >= 9) {
                    Toast.makeText(
                        this@CircleSelectionActivity,
                        getString(R.string.maximum_of_nine_are_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnItemClickListener
                }

                item.checked = !item.checked
                selectCircleAdapter.notifyItemChanged(position)
                if (item.checked) selectedItems.add(item)
                else selectedItems.remove(item)
                // The button state is taken from the checked flags of the rows currently loaded in
                // the adapter, not from selectedItems.
                binding.titleBar.setRightBtn3Enabled(
                    selectCircleAdapter.data.any { it.checked })
            }
        }
        binding.refreshLayout.setOnRefreshListener { viewModel.updatePageIndex(1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.plusPageIndex() }
    }

    override fun initObserver() {
        viewModel.pageIndex.observe(this) { onPageIndexChanged(this, it) }
        viewModel.latestDataList.observe(this) { onLatestListChanged(this, it) }
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                search(s.toString())
            }

        })
        viewModel.hasMore.observe(this) { onHasMoreChanged(this, it) }
    }


    override fun initView() {
        binding.run {
            recyclerView.adapter = selectCircleAdapter
            refreshLayout.setEnableLoadMore(true)
        }
        source = intent.getStringExtra(SOURCE_KEY)
    }

    /**
     * Refresh is disabled while a query is present. The keyword is always stored, but a reload
     * only happens for an empty query or one of six or more characters. For example, "abc" reloads
     * nothing, while "abcdef" or clearing the field reloads page 1.
     */
    private fun search(value: String) {
        if (value.isNotEmpty()) binding.refreshLayout.setEnableRefresh(false)
        else binding.refreshLayout.setEnableRefresh(true)

        viewModel.keyword = value
        if (!(value.length >= 6) && value.isNotEmpty()) {
            return
        }
        viewModel.updatePageIndex(1)
    }

    /**
     * A fresh page replaces the rows and ends the refresh spinner. A later page is appended and
     * ends the load-more spinner.
     */
    private fun updateAdapter(
        latest: List<CircleMyCircleListModel.CircleManageItem>, freshData: Boolean
    ) {
        if (freshData) {
            selectCircleAdapter.setList(latest)
            binding.refreshLayout.finishRefresh()
        } else {
            selectCircleAdapter.addData(latest)
            binding.refreshLayout.finishLoadMore()

        }
    }
    private fun updateLatestList(
        latest: List<CircleMyCircleListModel.CircleManageItem>,
    ) {
        val freshData = viewModel.pageIndex.value?.equals(1) == true
        // Pre-checking only runs on page 1. Each fetched item whose circle_no matches a passed-in
        // item is marked checked, and any older entry with that circle_no is removed before this
        // item is added, so repeated refreshes leave one entry per circle.
        if (freshData && circleManageItem.isNotEmpty()) {
            latest.forEach { item ->
                if (circleManageItem.isNotEmpty()) {
                    if (circleManageItem.any { it.circle_no == item.circle_no }) {
                        item.checked = true
                        selectedItems.removeAll { it.circle_no == item.circle_no }
                        selectedItems.add(item)
                    }
                }
            }
        }

        updateAdapter(latest, freshData)
        // The empty view appears only when the first page comes back empty. An empty later page
        // leaves the rows already shown in place.
        binding.layoutEmpty.emptyView.visibility = if (latest.isNotEmpty() || !freshData) View.GONE else View.VISIBLE
    }

}
