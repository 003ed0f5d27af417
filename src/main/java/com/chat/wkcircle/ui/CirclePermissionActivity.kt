/*
 * Lets the user pick which permission signs apply to a circle, shown as a six-column grid of
 * toggleable items, and then save that choice. The circle item arrives as a parcelable extra, and
 * its circle_no goes to the view model, which loads the signs and reports progress through its
 * status LiveData. Each tap toggles one item and sets the save button from the view model's change
 * check. A successful save shows a toast and closes the screen. Back, from the system dispatcher
 * or the title bar, closes at once when nothing changed and otherwise asks before discarding
 * edits.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst.Status
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCirclePermissionBinding
import com.chat.wkcircle.adapter.CirclePermissionAdapter
import com.chat.wkcircle.viewmodel.CirclePermissionViewModel

class CirclePermissionActivity : BaseActivity<ActivityCirclePermissionBinding, CirclePermissionViewModel>() {
    private val permissionAdapter by lazy {
        CirclePermissionAdapter()
    }

    companion object {
        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            val intent = Intent(context, CirclePermissionActivity::class.java)
            // TAG doubles as the extra key, so initView must read the item back with the same
            // constant.
            intent.putExtra(TAG, item)
            // NEW_TASK lets start be called with a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private const val TAG = "CirclePermissionActivity"
        private const val UNSAVED_DIALOG_TAG = "CirclePermissionUnsavedDialog"
    }

    override fun initView() {
        val circleNo = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)
        // When the extra is missing, circleNo keeps whatever value the view model already holds.
        if (circleNo != null) viewModel.circleNo = circleNo.circle_no
        binding.recyclerView.layoutManager = GridLayoutManager(this, 6)
        binding.recyclerView.adapter = permissionAdapter
        // Shows the current items at once; the list is set again when getPermissionSigns reports
        // Success.
        permissionAdapter.setList(viewModel.getPermissionSignItems())
        viewModel.getPermissionSigns()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
    }

    override fun supportSlideBack(): Boolean = false

    override fun initObserver() {
        viewModel.status.observe(this) {
            when (it) {
                Status.Success -> {
                    permissionAdapter.setList(viewModel.getPermissionSignItems())
                    // Freshly loaded signs are the saved state, so save starts disabled.
                    titleBar.setRightBtn3Enabled(false)
                }
                Status.CircleSettingSuccess -> {
                    toast(getString(R.string.circle_permission_save_success))
                    finish()
                }
                Status.Error, Status.Failed -> toast(it.msg)
                else -> {}
            }
        }

    }


    override fun initClick() {
        permissionAdapter.setOnItemClickListener { _, _, position ->
            permissionAdapter.getItem(position).toggle()
            permissionAdapter.notifyItemChanged(position)
            // Re-checked after every toggle, so the button follows the view model's comparison
            // rather than the number of taps.
            titleBar.setRightBtn3Enabled(viewModel.hasPermissionChanged())
        }
        titleBar.rightBtn3.click { viewModel.savePermissionSigns() }
    }

    override fun initBack(view: ImageView) {
        view.click { handleBackPressed() }
    }

    private fun handleBackPressed() {
        if (!viewModel.hasPermissionChanged()) {
            finish()
            return
        }
        // Only one unsaved-changes dialog at a time
        if (supportFragmentManager.findFragmentByTag(UNSAVED_DIALOG_TAG) != null) {
            return
        }
        CancelConfirmDialog(
            title = getString(R.string.circle_permission_unsaved_title),
            content = getString(R.string.circle_permission_unsaved_content),
            cancelText = getString(R.string.circle_permission_keep_edit),
            confirmText = getString(R.string.circle_permission_discard_change),
            confirmAction = { finish() }
        ).show(supportFragmentManager, UNSAVED_DIALOG_TAG)
    }

}
