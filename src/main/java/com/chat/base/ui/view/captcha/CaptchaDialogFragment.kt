/*
 * Shows a swipe captcha in a dialog and reports one outcome to the parent fragment manager as a
 * fragment result. A successful swipe only stores its duration and schedules a dismissal. Every
 * way of closing, whether by that timer, the close button or another dismissal, goes through
 * onDismiss. onDismiss turns the stored duration into the result: success when a duration was
 * stored, otherwise failure with duration 0.
 */
package com.chat.base.ui.view.captcha

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.chat.basekt.R

class CaptchaDialogFragment : DialogFragment() {

    /**
     * Null until a successful swipe. onDismiss reads a non-null value as success, so closing
     * without a swipe reports failure.
     */
    private var pendingSuccessDurationMs: Long? = null
    /**
     * Makes dispatchResult send at most one result, even if onDismiss runs more than once.
     */
    private var resultDispatched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_captcha, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a layout without these ids fail here rather than later.
        val captchaView = view.findViewById<SwipeCaptchaView>(R.id.dialogSwipeCaptchaView)!!
        val closeButton = view.findViewById<ImageButton>(R.id.closeButton)!!
        val refreshButton = view.findViewById<ImageButton>(R.id.dialogRefreshButton)!!

        closeButton.setOnClickListener {
            dismiss()
        }
        refreshButton.setOnClickListener {
            captchaView.refresh()
        }
        captchaView.setOnCaptchaResultListener { result ->
            if (result.success) {
                pendingSuccessDurationMs = result.durationMs
                // dismissAllowingStateLoss is used because this delayed callback may run after
                // state is saved, where dismiss would throw. If the user closes the dialog during
                // the delay, it still reports success because the duration is already stored.
                view.postDelayed({
                    dismissAllowingStateLoss()
                }, SUCCESS_DISMISS_DELAY_MS)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog window there is nothing to size, so the default layout stays.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // For example, a 1080 px wide screen gives 1080 × 0.92 = 993.6, truncated to 993 px.
        val targetWidth = (resources.displayMetrics.widthPixels * DIALOG_WIDTH_RATIO).toInt()
        window.setLayout(
            targetWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!resultDispatched) {
            // A swipe with durationMs 2400 yields (true, 2400); a close without a swipe yields
            // (false, 0).
            val success = pendingSuccessDurationMs != null
            dispatchResult(
                success = success,
                durationMs = pendingSuccessDurationMs ?: 0L
            )
        }
    }

    private fun dispatchResult(success: Boolean, durationMs: Long) {
        if (resultDispatched) return
        resultDispatched = true
        val args = Bundle().apply {
            putBoolean(RESULT_SUCCESS, success)
            putLong(RESULT_DURATION_MS, durationMs)
        }
        // Only a listener registered on this same manager under the same key receives this result.
        parentFragmentManager.setFragmentResult(requestKey(), args)
    }

    private fun requestKey(): String {
        // Falls back to the shared default key when there are no arguments.
        return arguments?.getString(ARG_REQUEST_KEY) ?: REQUEST_KEY
    }

    companion object {
        const val REQUEST_KEY = "captcha_dialog_result"
        const val RESULT_SUCCESS = "success"
        const val RESULT_DURATION_MS = "duration_ms"
        private const val ARG_REQUEST_KEY = "request_key"
        private const val SUCCESS_DISMISS_DELAY_MS = 1800L
        private const val DIALOG_WIDTH_RATIO = 0.92f

        fun newInstance(requestKey: String = REQUEST_KEY): CaptchaDialogFragment {
            return CaptchaDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_REQUEST_KEY, requestKey)
                }
            }
        }

        /**
         * Uses the default key and a fixed tag, so the result goes to listeners on REQUEST_KEY.
         */
        fun show(manager: FragmentManager) {
            newInstance().show(manager, "CaptchaDialogFragment")
        }
    }
}
