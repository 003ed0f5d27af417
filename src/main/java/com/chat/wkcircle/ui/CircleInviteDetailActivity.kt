/*
 * Shows the details of a circle invitation. The extras from the launching intent are copied into
 * the view model, which then fetches the invite info. The view model's status LiveData drives what
 * the screen shows: on Success it binds the cover, the name, the join progress and the member
 * list, and it styles the agree button from the accept flag. After a successful acceptance the
 * info is fetched again, so the button then shows the accepted state.
 */
package com.chat.wkcircle.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.view.isVisible
import com.chat.api.ext.toFullUrl
import com.chat.base.ext.click
import com.chat.base.glide.GlideLoader
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleInviteDetailBinding
import com.chat.wkcircle.adapter.CircleInviteDetailAdapter
import com.chat.wkcircle.viewmodel.CircleInviteDetailViewModel

class CircleInviteDetailActivity :
    BaseActivity<ActivityCircleInviteDetailBinding, CircleInviteDetailViewModel>() {

    val adapter: CircleInviteDetailAdapter by lazy {
        CircleInviteDetailAdapter()
    }

    companion object {
        const val CIRCLE_NO: String = "circle_no"
        const val SHARE_ID: String = "share_id"
        const val FROM_UID: String = "fromUid"
        const val Refuse: Int = 0 /// 拒绝
        /**
         * Compared against inviteInfo.accept in initData to choose between the accepted and the
         * agree button state.
         */
        const val Accept: Int = 1       /// 同意

        fun start(context: Context, circleNo: String, shareId: Int, fromUid: String) {
            val intent = Intent(context, CircleInviteDetailActivity::class.java)
            intent.run {
                putExtra(CIRCLE_NO, circleNo)
                putExtra(SHARE_ID, shareId)
                putExtra(FROM_UID, fromUid)
                context.startActivity(intent)
            }
        }

        /**
         * Puts no SHARE_ID, so initView reads 0 and initData hides the agree button.
         */
        fun start(context: Context, circleNo: String) {
            val intent = Intent(context, CircleInviteDetailActivity::class.java)
            intent.run {
                putExtra(CIRCLE_NO, circleNo)
                context.startActivity(intent)
            }
        }
    }

    override fun initView() {
        binding.run {
            // Adds 60 pixels of bottom padding, and with clipToPadding turned off the last rows
            // can scroll into that padding instead of being cut off.
            recyclerView.setPadding(recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                60)
            recyclerView.clipToPadding = false
            val circleNo = intent.getStringExtra(CIRCLE_NO)
            // Missing extras become an empty string or 0, so the view model's fields never hold
            // null.
            viewModel.circleNo = circleNo ?: ""
            viewModel.share_id = intent.getIntExtra(SHARE_ID, 0)
            viewModel.fromUid = intent.getStringExtra(FROM_UID) ?: ""
            // The fetch starts only after all three fields are set.
            viewModel.fetchInviteInfo()
        }
    }

    override fun initObserver() {
        viewModel.status.observe(this) { status ->
            when (status) {
                StatusConst.Status.Success -> {
                    initData()
                }
                StatusConst.Status.CircleInviteSuccess -> {
                    //点击同意邀请回调 （再请求一次接口）
                    viewModel.fetchInviteInfo()
                }
                StatusConst.Status.Failed -> toast(status.msg)
                else -> {
                }
            }
        }
    }

    override fun initClick() {
        binding.tvAgreeInvite.click {
            viewModel.acceptInvite()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        binding.run {
            ivCircleAvatar.run {
                // initData runs only on Success, and the !! throws if inviteInfo or its cover_path
                // is null at that point.
                GlideLoader.round(
                    this@CircleInviteDetailActivity,
                    viewModel.inviteInfo?.cover_path!!.toFullUrl(), this
                )
            }
            tvCircleName.text = viewModel.inviteInfo?.name
            // Members with an empty name are left out of the count. For example, 4 members of
            // which 3 have names, with invite_count 5, give the string prefix followed by "3/5".
            tvInviteProgress.text = getString(R.string.circle_invite_progress) +
                    (viewModel.inviteInfo?.invite_members?.count {
                        !TextUtils.isEmpty(it.name)
                    }).toString() +
                    "/" + viewModel.inviteInfo?.invite_count

            recyclerView.adapter = adapter
            adapter.setList(viewModel.inviteInfo?.invite_members)
            // An accepted invite gets a disabled button with a gray background; otherwise the
            // button is enabled with a blue background.
            if (viewModel.inviteInfo?.accept == Accept) {
                tvAgreeInvite.run {
                    binding.tvAgreeInvite.text = getString(R.string.circle_invite_success)
                    binding.tvAgreeInvite.isEnabled = false
                    binding.tvAgreeInvite.setBackgroundResource(R.drawable.bg_bbbcbe_round_8)
                }
            } else {
                binding.tvAgreeInvite.text = getString(R.string.circle_invite_agree)
                binding.tvAgreeInvite.isEnabled = true
                binding.tvAgreeInvite.setBackgroundResource(R.drawable.bg_blue_round_8)
            }
            // The button shows only when a nonzero share id came in the intent.
            tvAgreeInvite.isVisible = viewModel.share_id != 0
        }
    }
}
