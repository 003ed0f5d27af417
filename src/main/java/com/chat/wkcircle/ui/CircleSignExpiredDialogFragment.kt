/*
 * Shows a dialog that cannot be cancelled and lists the sign-expired reminders passed in through
 * the arguments bundle. Its confirm button stays disabled during a three-second countdown. The
 * adapter starts from the current SignV2Cache state and gets later states from a collector that
 * runs only while the fragment is started. A "do not remind today" checkbox sets a flag, and
 * onDismiss turns it into a stored date for the current user. Callers check shouldSuppressToday
 * before showing the dialog again.
 */
package com.chat.wkcircle.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.sign.SignV2Cache
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.circle.R
import com.chat.circle.databinding.DialogCircleSignExpiredBinding
import com.chat.wkcircle.adapter.CircleSignExpiredAdapter
import com.chat.wkcircle.viewmodel.CircleSignExpiredReminder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircleSignExpiredDialogFragment : DialogFragment() {

    private var _binding: DialogCircleSignExpiredBinding? = null

    /**
     * Throws if read before onCreateDialog inflates the view or after onDestroyView clears it.
     */
    private val binding get() = checkNotNull(_binding)

    private var signAssetsJob: Job? = null

    private var countdownJob: Job? = null

    private var doNotRemindToday: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses do not close the dialog, so the user leaves through the confirm button once
        // the countdown enables it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogCircleSignExpiredBinding.inflate(LayoutInflater.from(requireContext()))
        val reminders = requireArguments().readReminders()
        binding.reminderList.layoutManager = LinearLayoutManager(requireContext())
        val signExpiredAdapter =
            CircleSignExpiredAdapter(reminders, SignV2Cache.cacheState.value)
        binding.reminderList.adapter = signExpiredAdapter
        // Push updated sign assets into the adapter while the fragment is at least started.
        val cacheStateJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SignV2Cache.cacheState.collect(signExpiredAdapter::submitSignAssets)
            }
        }
        signAssetsJob = cacheStateJob
        binding.confirmTv.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.doNotRemindCb.setOnCheckedChangeListener { _, checked ->
            doNotRemindToday = checked
        }
        binding.doNotRemindRow.setOnClickListener {
            // Setting isChecked fires the listener above, so the flag stays in step whether the
            // row or the box itself is tapped.
            binding.doNotRemindCb.isChecked = !binding.doNotRemindCb.isChecked
        }
        startConfirmCountdown()
        return Dialog(requireContext()).apply {
            setContentView(binding.root)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // With density 3 on a 1080px-wide screen, maxWidth is 1020 and the margin is 120, so width
        // is min(960, 1020) = 960px.
        val maxWidth = (DIALOG_MAX_WIDTH_DP * resources.displayMetrics.density).toInt()
        val horizontalMargin = (DIALOG_HORIZONTAL_MARGIN_DP * resources.displayMetrics.density).toInt()
        val width = minOf(resources.displayMetrics.widthPixels - horizontalMargin, maxWidth)
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        countdownJob?.cancel()
        countdownJob = null
        signAssetsJob?.cancel()
        signAssetsJob = null
        binding.reminderList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The date is stored only when the box is checked at close. An unchecked close leaves any
        // earlier stored date in place.
        if (doNotRemindToday) {
            SPUtils.putString(suppressDateKey(), today())
        }
        super.onDismiss(dialog)
    }

    private fun startConfirmCountdown() {
        binding.confirmTv.isEnabled = false
        binding.confirmTv.alpha = CONFIRM_DISABLED_ALPHA
        countdownJob = lifecycleScope.launch {
            // Shows 3, 2, 1 one second apart, then unlocks the button. onDestroyView cancels this
            // job, so it does not touch the binding after the view is gone.
            for (remainingSeconds in CONFIRM_COUNTDOWN_SECONDS downTo 1) {
                binding.confirmTv.text = getString(
                    R.string.circle_sign_expired_confirm_countdown,
                    remainingSeconds
                )
                delay(ONE_SECOND_MILLIS)
            }
            binding.confirmTv.text = getString(R.string.circle_sign_expired_confirm)
            binding.confirmTv.isEnabled = true
            binding.confirmTv.alpha = 1f
        }
    }

    companion object {

        const val TAG = "CircleSignExpiredDialogFragment"

        private const val ARG_REMINDERS = "reminders"

        private const val KEY_SUPPRESS_DATE = "circle_sign_expired_suppress_date"

        private const val DIALOG_HORIZONTAL_MARGIN_DP = 40

        private const val DIALOG_MAX_WIDTH_DP = 340

        private const val CONFIRM_COUNTDOWN_SECONDS = 3

        private const val ONE_SECOND_MILLIS = 1000L

        private const val CONFIRM_DISABLED_ALPHA = 0.55f

        fun newInstance(reminders: List<CircleSignExpiredReminder>): CircleSignExpiredDialogFragment {
            return CircleSignExpiredDialogFragment().apply {
                arguments = bundleOf(
                    ARG_REMINDERS to ArrayList(reminders)
                )
            }
        }

        /**
         * Matches only the current day's date, so suppression ends when the local date changes.
         */
        fun shouldSuppressToday(): Boolean = SPUtils.getString(suppressDateKey(), "") == today()

        /**
         * The uid suffix keeps one user's choice from suppressing the dialog for another account
         * on the same device.
         */
        private fun suppressDateKey(): String = "$KEY_SUPPRESS_DATE${'_'}${UserSpUtils.getUid()}"

        /**
         * Locale.US keeps the formatted digits the same on every device locale, so stored and
         * compared strings match.
         */
        private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        @Suppress("DEPRECATION")
        private fun Bundle.readReminders(): List<CircleSignExpiredReminder> {
            // API 33 adds the typed overload, and older versions use the deprecated untyped one.
            // orEmpty turns a missing list into an empty one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableArrayList(
                    ARG_REMINDERS,
                    CircleSignExpiredReminder::class.java
                ).orEmpty()
            } else {
                getParcelableArrayList<CircleSignExpiredReminder>(ARG_REMINDERS).orEmpty()
            }
        }
    }
}
