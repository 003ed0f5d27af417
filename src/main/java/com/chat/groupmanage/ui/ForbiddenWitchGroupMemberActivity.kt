/*
 * A ban-duration picker. initData asks the presenter to load the offered durations, which arrive
 * in forbiddenTimeList and fill the adapter. Tapping a row ticks only that row through
 * ForbiddenTimeAdapter.check. The right-hand button sends the ticked duration's key for the
 * member. The presenter's refreshData callback closes the screen.
 */
package com.chat.groupmanage.ui

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.group.GroupForbiddenTime
import com.chat.base.base.WKBaseActivity
import com.chat.groupmanage.R
import com.chat.groupmanage.adapter.ForbiddenTimeAdapter
import com.chat.groupmanage.databinding.ActForbiddenWitchGroupMemberLayoutBinding
import com.chat.groupmanage.service.GroupManageContract
import com.chat.groupmanage.service.GroupManagePresenter

/**
 * Bans a group member (extras "groupNo", "memberUID") from speaking for one of the durations the
 * server offers; "sure" sends the chosen one and closes the screen once it is applied.
 */
class ForbiddenWitchGroupMemberActivity : WKBaseActivity<ActForbiddenWitchGroupMemberLayoutBinding>(),
    GroupManageContract.GroupManageView {

    private lateinit var presenter: GroupManagePresenter
    private val adapter = ForbiddenTimeAdapter()
    private var groupNo = ""
    private var memberUID = ""

    override fun getViewBinding(): ActForbiddenWitchGroupMemberLayoutBinding =
        ActForbiddenWitchGroupMemberLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.forbidden_with_group_member)
    }

    override fun getRightTvText(textView: TextView?): String = getString(R.string.sure)

    override fun rightLayoutClick() {
        // With no duration ticked, nothing is sent and the screen stays open.
        val chosen = adapter.data.firstOrNull { it.isChecked } ?: return
        // The duration's key is sent, not its displayed text.
        presenter.setForbiddenTime(groupNo, memberUID, chosen.key, 1)
    }

    override fun initPresenter() {
        // Missing extras become empty strings, and these are still passed to the presenter.
        groupNo = intent.getStringExtra("groupNo").orEmpty()
        memberUID = intent.getStringExtra("memberUID").orEmpty()
        presenter = GroupManagePresenter(this, lifecycleScope)
    }

    override fun initView() {
        initAdapter(wkVBinding.recyclerView, adapter)
        // check clears every other tick, so at most one duration is chosen at a time.
        adapter.setOnItemClickListener { _, _, position -> adapter.check(position) }
    }

    override fun initData() {
        presenter.loadData()
    }

    override fun forbiddenTimeList(list: List<GroupForbiddenTime>) {
        adapter.setList(list)
    }

    override fun refreshData(scene: Int) {
        // Any scene value closes the screen.
        finish()
    }

    override fun hideLoading() {
    }
}
