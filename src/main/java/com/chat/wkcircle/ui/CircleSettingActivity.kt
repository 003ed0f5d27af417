/*
 * Edits a circle's settings: whether joining needs approval, whether invitations are on, and the
 * invite count. The screen starts from the circle item passed in the intent. initView copies that
 * item's values into the switches and into the view model. Each control writes its change into the
 * view model and enables the save button, and saving calls circleSetting. The status observer then
 * either broadcasts the new values and closes the screen, or shows the failure message.
 */
package com.chat.wkcircle.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleSettingReq
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCirclesettingBinding
import com.chat.wkcircle.util.WheelPickerDialog
import com.chat.wkcircle.viewmodel.CircleInviteDetailViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleSettingActivity :
    BaseActivity<ActivityCirclesettingBinding, CircleInviteDetailViewModel>() {
    companion object {

        private const val TAG = "CircleSettingActivity"
        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            val intent = Intent(context, CircleSettingActivity::class.java)
            intent.putExtra(TAG, item)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * On success, two events go out on the same channel. The first is a CircleSettingReq built
         * from the view model's current values, and the second is true. Statuses other than
         * success and failure are ignored.
         */
        private fun onStatusChanged (self : CircleSettingActivity , status : StatusConst.Status?) {
            if (status == StatusConst.Status.CircleSettingSuccess) {
                LiveEventBus.get<Any>("圈子设置成功").post(
                    CircleSettingReq(self.viewModel.circleNo,self.viewModel.invite,self.viewModel.invite_count,self.viewModel.apply_review))
                LiveEventBus.get<Any>("圈子设置成功").post(true)
                self.finish()
            } else if (status == StatusConst.Status.Failed) {
                self.toast(status.msg)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // If the extra is missing, nothing is filled in and the view model keeps its default
        // values.
        val data = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)
        if (data != null) {
            binding.run {
                auditswitch.isChecked = data.apply_review == 1
                circleInvitation.isChecked = data.invite == 1
                llNumberofpeople.visibility = if (data.invite == 1) View.VISIBLE else View.GONE
                tvNumberofpeople.text = data.invite_count.toString()
                viewModel.circleNo = data.circle_no
                // The save button starts disabled, so saving needs at least one change through a
                // control.
                this@CircleSettingActivity.titleBar.rightBtn3.isEnabled = false
                viewModel.invite = data.invite
                viewModel.apply_review = data.apply_review
                viewModel.invite_count = data.invite_count
            }
        }
    }

    override fun initClick() {
        binding.run {
            tvNumberofpeople.setOnClickListener {
                val numbers =
                    listOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15")
                // The current count text is looked up among the options 2 to 15. For example, "5"
                // gives index 3, while a count outside that range, such as 20, starts the wheel at
                // index 0, which is "2".
                val selectedIndex = numbers.indexOf(tvNumberofpeople.text.toString()).takeIf { it >= 0 } ?: 0

                val dialog = WheelPickerDialog(this@CircleSettingActivity, numbers, selectedIndex) { selectedItem, index ->
                    tvNumberofpeople.text =selectedItem
                    // Every option is a string of digits, so the stored count is always between 2
                    // and 15 after a pick.
                    viewModel.invite_count = selectedItem.toInt()
                    binding.titleBar.setRightBtn3Enabled(true)
                }
                dialog.show ()
            }

            // Turning invitations off only hides the count row. The view model keeps its
            // invite_count, which is still sent on save.
            circleInvitation.setOnCheckedChangeListener { _, isChecked ->
                llNumberofpeople.visibility = if (isChecked) View.VISIBLE else View.GONE
                viewModel.invite = if (isChecked) 1 else 0
                binding.titleBar.setRightBtn3Enabled(true)
            }

            auditswitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.apply_review = if (isChecked) 1 else 0
                binding.titleBar.setRightBtn3Enabled(true)
            }

            binding.titleBar.rightBtn3.click {
                viewModel.circleSetting()
            }

            binding.titleBar.setBackgroundColor(getColor(R.color.bg_grey_F6F7F9_111111))

        }

    }



    override fun initObserver() {
        viewModel.status.observe(this) { onStatusChanged(this, it) }
    }


}
