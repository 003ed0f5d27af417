/*
 * Drives the three circle restriction rows (publish, review, management) on the user detail
 * screen. Each row either opens the restriction setup screen or, while a restriction is active,
 * shows a countdown label and offers a cancel dialog. bindMemberInfo decides which rows are
 * visible and passes the model to each bind*Prohibit method, which starts a CountDownTimer or
 * resets the row. A cancel dialog calls the view model, and handleCancelResult then shows a toast
 * and resets the matching row. The dialog exists only after prepareDialog has run, and
 * cancelAllTimers stops all three countdowns.
 */
package com.chat.uikit.user

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.chat.api.entity.circle.CircleMemberInfoModel
import com.chat.api.entity.circle.ForbiddenTime
import com.chat.base.dialog.CircleReportDeleteDialog
import com.chat.base.util.TimeUtil
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.chat.kotlin.viewmodel.CircleProhibitActionType
import com.chat.uikit.chat.kotlin.viewmodel.UserDetailViewModel
import com.chat.uikit.databinding.ActUserDetailLayoutBinding
import com.chat.uikit.user.service.CircleSetProhibitActivity
import com.jeremyliao.liveeventbus.LiveEventBus

class UserDetailCircleController(
    private val activity: AppCompatActivity,
    private val binding: ActUserDetailLayoutBinding,
    private val viewModel: UserDetailViewModel,
    private val uidProvider: () -> String,
    private val circleNoProvider: () -> String,
    private val verCodeProvider: () -> String,
    private val updateVerCode: (String) -> Unit
) {

    /**
     * One timer per row; each bind*Prohibit cancels the old one before replacing it, so two timers
     * never write the same label.
     */
    private var reviewCutDownTimer: CountDownTimer? = null
    private var publishCutDownTimer: CountDownTimer? = null
    private var manageDownTimer: CountDownTimer? = null
    /**
     * Created by prepareDialog and null until then, in which case the safe calls in
     * showCircleCancelDialog show nothing and set no listener.
     */
    private var circleReportDeleteDialog: CircleReportDeleteDialog? = null

    /**
     * Stops the review countdown, hides its label and makes the row open the setup screen again;
     * used when the flag is off or a cancel succeeded.
     */
    fun resetReviewProhibit() {
        reviewCutDownTimer?.cancel()
        applyUnprohibitedState(binding.reviewCircleMomentTimeTv, binding.reviewCircleMomentLayout, 1)
    }

    fun resetPublishProhibit() {
        publishCutDownTimer?.cancel()
        applyUnprohibitedState(binding.publishCircleMomentTimeTv, binding.publishCircleMomentLayout, 0)
    }

    fun resetManagementProhibit() {
        manageDownTimer?.cancel()
        applyUnprohibitedState(binding.reviewManagementTimeTv, binding.reviewCircleManagementLayout, 2)
    }

    // actionType: 0 = publish, 1 = review, 2 = management
    fun applyUnprohibitedState(timeView: TextView, clickView: View, actionType: Int) {
        timeView.visibility = View.GONE
        clickView.setOnClickListener { openSetProhibit(actionType) }
    }

    /**
     * The tag string passed along is the fragment tag for the bottom sheet.
     */
    fun showCancelPublishDialog() {
        showCircleCancelDialog(activity.getString(R.string.circle_cancel_publish), "circle_cancel_publish") {
            viewModel.setCirclePublishProhibit(uidProvider(), circleNoProvider())
        }
    }

    fun showCancelReviewDialog() {
        showCircleCancelDialog(activity.getString(R.string.circle_cancel_review), "circle_cancel_review") {
            viewModel.setCircleReviewProhibit(uidProvider(), circleNoProvider())
        }
    }

    fun showCancelManagementDialog() {
        showCircleCancelDialog(activity.getString(R.string.circle_cancel_management), "circle_cancel_management") {
            viewModel.setCircleManagementProhibit(uidProvider(), circleNoProvider())
        }
    }

    /**
     * The listener runs cancelAction on any click, whatever isSelected or index is; it is
     * reassigned on each call, so only the latest action fires.
     */
    fun showCircleCancelDialog(title: String, tag: String, cancelAction: () -> Unit) {
        circleReportDeleteDialog?.showBottomSheet(false, true, title, 0, activity.supportFragmentManager, tag)
        circleReportDeleteDialog?.onSelectListener = object : CircleReportDeleteDialog.OnSelectListener {
            override fun onClick(isSelected: Boolean, index: Int) {
                cancelAction()
            }
        }
    }

    // cutDownTime is in seconds; the label is refreshed every minute.
    fun startCircleProhibitCountDownTimer(cutDownTime: Long, timeView: TextView, clickView: View, actionType: Int): CountDownTimer {
        // Example: cutDownTime 7200 gives a 7,200,000 ms timer ticking every 60,000 ms, so about
        // 120 label updates; onTick gets the remaining milliseconds, divided by 1000 back to
        // seconds for TimeUtil.
        return object : CountDownTimer(cutDownTime * 1000, 60 * 1000) {
            /**
             * On expiry the row returns to the same state that applyUnprohibitedState sets.
             */
            override fun onFinish() {
                timeView.visibility = View.GONE
                clickView.setOnClickListener { openSetProhibit(actionType) }
            }

            override fun onTick(millisUntilFinished: Long) {
                val time = activity.getString(
                    R.string.reviewCircleMomentLayoutTime, TimeUtil.INSTANCE.formatTimeSecond(activity, millisUntilFinished / 1000)
                )
                timeView.text = time
            }
        }.start()
    }

    /**
     * The circle number and uid are read from the providers at click time, so the latest values
     * are used.
     */
    fun openSetProhibit(type: Int) {
        CircleSetProhibitActivity.start(activity, type, circleNoProvider(), uidProvider())
    }

    /**
     * Makes a new dialog instance on every call and asks the view model to reload circle info for
     * this user.
     */
    fun prepareDialog() {
        circleReportDeleteDialog = CircleReportDeleteDialog()
        viewModel.fetchCircleInfo(uidProvider(), circleNoProvider())
    }

    /**
     * On failure the message is shown as received and the row stays unchanged.
     */
    fun handleCancelResult(type: CircleProhibitActionType, isSuccess: Boolean, msg: String?) {
        if (isSuccess) {
            WKToastUtils.getInstance().showToastNormal(activity.getString(R.string.circle_cancel_success))
            when (type) {
                CircleProhibitActionType.Publish -> resetPublishProhibit()
                CircleProhibitActionType.Review -> resetReviewProhibit()
                CircleProhibitActionType.Management -> resetManagementProhibit()
            }
        } else {
            WKToastUtils.getInstance().showToastNormal(msg)
        }
    }

    /**
     * The ForbiddenTime payload is not read; each event only switches its row to the cancel dialog
     * and shows its time label. Observation follows the owner's lifecycle.
     */
    fun observeProhibitEvents(owner: LifecycleOwner) {
        LiveEventBus.get<ForbiddenTime>("TAG_EventPublish").observe(owner) {
            prepareDialog()
            binding.publishCircleMomentLayout.setOnClickListener { showCancelPublishDialog() }
            binding.publishCircleMomentTimeTv.visibility = View.VISIBLE
        }
        LiveEventBus.get<ForbiddenTime>("TAG_EventReview").observe(owner) {
            prepareDialog()
            binding.reviewCircleMomentLayout.setOnClickListener { showCancelReviewDialog() }
            binding.reviewCircleMomentTimeTv.visibility = View.VISIBLE
        }
        LiveEventBus.get<ForbiddenTime>("TAG_EventManagement").observe(owner) {
            prepareDialog()
            binding.reviewCircleManagementLayout.setOnClickListener { showCancelManagementDialog() }
            binding.reviewManagementTimeTv.visibility = View.VISIBLE
        }
    }

    fun cancelAllTimers() {
        reviewCutDownTimer?.cancel()
        publishCutDownTimer?.cancel()
        manageDownTimer?.cancel()
    }

    /**
     * A destroyed circle returns before anything else, including the ver code update.
     */
    fun bindMemberInfo(circleMemberInfoModel: CircleMemberInfoModel?, isinCircle: Boolean) {
        if (circleMemberInfoModel != null && circleMemberInfoModel.is_destroy == 1) {
            return
        }
        if (isinCircle && circleMemberInfoModel != null && circleMemberInfoModel.operate_permission == 1) {
            binding.publishCircleMomentLayout.visibility = View.VISIBLE
            binding.reviewCircleMomentLayout.visibility = View.VISIBLE
            // The ver code is read before this call's own updateVerCode, so the management row
            // follows the value already held.
            if (verCodeProvider() == "2") binding.reviewCircleManagementLayout.visibility = View.VISIBLE
            binding.layoutcircleInformation.visibility = View.VISIBLE
            bindPublishProhibit(circleMemberInfoModel)
            bindReviewProhibit(circleMemberInfoModel)
            bindManagementProhibit(circleMemberInfoModel)
        } else if (isinCircle) {
            binding.layoutcircleInformation.visibility = View.VISIBLE
        }
        // A null model or an empty ver code leaves the stored value untouched.
        if (!circleMemberInfoModel?.circle_vercode.isNullOrEmpty()) {
            updateVerCode(circleMemberInfoModel?.circle_vercode ?: "")
        }
    }

    fun bindManagementProhibit(circleMemberInfoModel: CircleMemberInfoModel) {
        if (circleMemberInfoModel.prohibit_review == 1L) {
            val cutDownTime = circleMemberInfoModel.getProhibit_review_time()
            manageDownTimer?.cancel()
            manageDownTimer = startCircleProhibitCountDownTimer(cutDownTime, binding.reviewManagementTimeTv, binding.reviewCircleManagementLayout, 2)
            binding.reviewCircleManagementLayout.setOnClickListener { showCancelManagementDialog() }
        } else {
            resetManagementProhibit()
        }
    }

    /**
     * A flag of 1 means active: the remaining seconds start a countdown and a row click opens the
     * cancel dialog; any other value resets the row.
     */
    fun bindPublishProhibit(circleMemberInfoModel: CircleMemberInfoModel) {
        if (circleMemberInfoModel.prohibit_send == 1L) {
            val cutDownTime = circleMemberInfoModel.getProhibit_send_time()
            publishCutDownTimer?.cancel()
            publishCutDownTimer = startCircleProhibitCountDownTimer(cutDownTime, binding.publishCircleMomentTimeTv, binding.publishCircleMomentLayout, 0)
            binding.publishCircleMomentLayout.setOnClickListener { showCancelPublishDialog() }
        } else {
            resetPublishProhibit()
        }
    }

    fun bindReviewProhibit(circleMemberInfoModel: CircleMemberInfoModel) {
        if (circleMemberInfoModel.prohibit_view == 1L) {
            val cutDownTime = circleMemberInfoModel.getProhibit_view_time()
            reviewCutDownTimer?.cancel()
            reviewCutDownTimer = startCircleProhibitCountDownTimer(cutDownTime, binding.reviewCircleMomentTimeTv, binding.reviewCircleMomentLayout, 1)
            binding.reviewCircleMomentLayout.setOnClickListener { showCancelReviewDialog() }
        } else {
            resetReviewProhibit()
        }
    }
}
