/*
 * Builds a reusable Android dialog with a title, an optional message, an optional text input and
 * one or two buttons, all set through constructor parameters. onCreateDialog inflates the binding,
 * applies those parameters, wires the clear, cancel and confirm handlers, and posts a delayed task
 * that raises the keyboard. onStart then sizes the window. The pending keyboard task is shared
 * state: dismiss, onStop and onDestroyView each cancel it, and dismiss also hides the keyboard.
 * Companion helpers build preset variants for Java callers and show them straight away.
 */
package com.chat.base.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.chat.base.ext.dp
import com.chat.base.ext.setMaxBytesLength
import com.chat.basekt.R
import com.chat.basekt.databinding.DialogCancelInputBinding

/**
 * Confirm closes the dialog only when validator is null or returns null. A non-null result goes to
 * validationError and the dialog stays open. In the shown code, cancelAction runs only from the
 * cancel button, not when the dialog is closed by a touch outside it.
 */
class CancelConfirmInputDialog(
    private val title: String = "",
    private val message: String = "",
    private val content: String = "",
    private val hint: String = "",
    private val maxInputLength: Int = 20,
    private val showInput: Boolean = true,
    private val showCancel: Boolean = true,
    private val confirmButtonText: String = "",
    private val cancelButtonText: String = "",
    @param:ColorInt private val confirmButtonColor: Int? = null,
    @param:ColorInt private val cancelButtonColor: Int? = null,
    private val cancelOnTouchOutside: Boolean = true,
    private val validator: ((String) -> String?)? = null,
    private val validationError: (String) -> Unit = {},
    private val cancelAction: (() -> Unit)? = null,
    private val confirmAction: (String) -> Unit = {},
) : DialogFragment() {

    // Assigned in onCreateDialog; any code that can run before that checks isInitialized first.
    private lateinit var binding: DialogCancelInputBinding
    // Holds the posted keyboard runnable until it runs or is cancelled; null when nothing is
    // pending.
    private var showKeyboardTask: Runnable? = null

    fun interface ConfirmAction {
        fun onConfirm(text: String)
    }

    // Removes the runnable from the edit text's queue when the binding exists, and clears the
    // field either way so a later call does nothing.
    private fun cancelKeyboardTask() {
        showKeyboardTask?.let {
            if (::binding.isInitialized) {
                binding.etContent.removeCallbacks(it)
            }
        }
        showKeyboardTask = null
    }

    // Cancels the keyboard task first so it cannot refocus the field, then hides the keyboard
    // while the window token is still valid, before super.dismiss tears the window down.
    override fun dismiss() {
        cancelKeyboardTask()
        if (::binding.isInitialized) {
            (binding.etContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(binding.etContent.windowToken, 0)
            binding.etContent.clearFocus()
        }
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogCancelInputBinding.inflate(layoutInflater)

        val dialog = Dialog(requireContext())
        dialog.setContentView(binding.root)
        // A transparent window background lets the layout's own background show as the dialog's
        // shape.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.tvTitle.text = title
        binding.tvMessage.text = message
        binding.tvMessage.isGone = message.isBlank()

        binding.etContent.isVisible = showInput
        binding.etContent.hint = hint
        binding.etContent.setText(content)
        // Puts the cursor at the end of any preset content.
        binding.etContent.setSelection(content.length)
        // The input limit is maxInputLength, which defaults to 20.
        binding.etContent.setMaxBytesLength(maxInputLength)
        // Sets only the initial state of the clear icon; the watcher below takes over after that.
        // The two checks differ: preset "  " keeps the icon hidden here, but typed "  " is not
        // empty, so the watcher shows it.
        binding.searchCloseImg.isVisible = showInput && content.isNotBlank()
        binding.buttonCancel.isVisible = showCancel
        // The divider between the buttons is hidden together with the cancel button.
        binding.buttonDivider.isGone = !showCancel
        // Blank button texts fall back to the string resources.
        binding.buttonOK.text = confirmButtonText.ifBlank { getString(R.string.sure) }
        binding.buttonCancel.text = cancelButtonText.ifBlank { getString(R.string.cancel) }
        binding.buttonOK.setTextColor(
            confirmButtonColor
                ?: ContextCompat.getColor(requireContext(), R.color.color_main)
        )
        binding.buttonCancel.setTextColor(
            cancelButtonColor
                ?: ContextCompat.getColor(requireContext(), R.color.colorDark)
        )

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher is added after setText, so the preset content does not trigger it.
                binding.searchCloseImg.isVisible = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.searchCloseImg.setOnClickListener {
            // Clearing the text fires the watcher, which hides the icon again.
            binding.etContent.text?.clear()
        }

        binding.buttonCancel.setOnClickListener {
            // Dismisses the Dialog directly rather than through this fragment's dismiss override.
            dialog.dismiss()
            cancelAction?.invoke()
        }

        binding.buttonOK.setOnClickListener {
            val confirmedContent = binding.etContent.text.toString()
            // If the validator returns "too short", validationError receives "too short" and the
            // return leaves the dialog open without calling confirmAction.
            validator?.invoke(confirmedContent)?.let {
                validationError(it)
                return@setOnClickListener
            }

            // The dialog closes before confirmAction runs.
            dialog.dismiss()
            confirmAction(confirmedContent)
        }

        if (showInput) {
            val editText = binding.etContent
            // Open the soft keyboard shortly after the dialog is shown
            val keyboardTask = Runnable {
                // Cleared first, so a later cancelKeyboardTask finds nothing to remove.
                showKeyboardTask = null
                // The task can fire after the fragment is detached, the dialog is closed or the
                // view leaves the window; any of these skips showing the keyboard.
                if (!isAdded || !dialog.isShowing || !editText.isAttachedToWindow) {
                    return@Runnable
                }
                val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager
                editText.requestFocus()
                imm?.showSoftInput(editText, 0)
            }
            showKeyboardTask = keyboardTask
            // The 200 ms delay gives the dialog window time to attach before the field asks for
            // focus.
            editText.postDelayed(keyboardTask, 200L)
        }

        // A touch outside cancels the dialog without invoking cancelAction.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

        return dialog
    }

    override fun onDestroyView() {
        cancelKeyboardTask()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog window exists, so the layout set here applies to the shown
        // window.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)

            // Removes the decor padding so the width set below is the content width.
            decorView.setPadding(0, 0, 0, 0)
            val maxWidth = PHONE_MAX_WIDTH_DP.dp
            val screenWidth = resources.displayMetrics.widthPixels
            // The width is the smaller of the fixed maximum and the screen width minus both side
            // margins, so narrow screens keep the margins.
            val width = minOf(maxWidth, screenWidth - TOTAL_HORIZONTAL_MARGIN_DP.dp)
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        // Stops a pending keyboard task when the fragment stops, even if it was not dismissed.
        cancelKeyboardTask()
        super.onStop()
    }

    interface Action {
        fun onAction()
    }

    // showConfirmDialog passes 0 for cancel and 1 for confirm.
    fun interface IndexedAction {
        fun onAction(index: Int)
    }

    companion object {
        /**
         * Both values are converted with dp before use in onStart.
         */
        private const val PHONE_MAX_WIDTH_DP = 356
        private const val TOTAL_HORIZONTAL_MARGIN_DP = 48

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            title: String,
            message: String,
            content: String,
            hint: String,
            maxInputLength: Int,
            action: ConfirmAction,
        ) {
            val dialog = CancelConfirmInputDialog(
                title = title,
                message = message,
                content = content,
                hint = hint,
                maxInputLength = maxInputLength,
                confirmAction = { text -> action.onConfirm(text) },
            )
            // show commits asynchronously, so this helper returns nothing.
            dialog.show(activity.supportFragmentManager, CancelConfirmInputDialog::class.java.simpleName)
        }

        @JvmStatic
        fun showConfirmDialog(
            context: Context,
            title: String,
            message: CharSequence,
            cancelOnTouchOutside: Boolean,
            cancelText: String,
            confirmText: String,
            @ColorInt cancelTextColor: Int,
            @ColorInt okTextColor: Int,
            action: IndexedAction?,
        ): Dialog? {
            // Returns null without showing anything when the context is not a FragmentActivity.
            val activity = context as? FragmentActivity ?: return null
            val dialog = CancelConfirmInputDialog(
                title = title.ifBlank { context.getString(R.string.str_base_tips) },
                message = message.toString(),
                showInput = false,
                showCancel = true,
                confirmButtonText = confirmText.ifBlank { context.getString(R.string.sure) },
                cancelButtonText = cancelText.ifBlank { context.getString(R.string.cancel) },
                confirmButtonColor = if (okTextColor == 0) {
                    ContextCompat.getColor(context, R.color.reminderColor)
                } else {
                    okTextColor
                },
                cancelButtonColor = if (cancelTextColor == 0) {
                    ContextCompat.getColor(context, R.color.colorDark)
                } else {
                    cancelTextColor
                },
                cancelOnTouchOutside = cancelOnTouchOutside,
                cancelAction = { action?.onAction(0) },
                confirmAction = { action?.onAction(1) },
            )
            // showNow commits synchronously, so dialog.dialog has been created by the time it is
            // returned.
            dialog.showNow(activity.supportFragmentManager, CancelConfirmInputDialog::class.java.simpleName)
            return dialog.dialog
        }

        @JvmStatic
        fun showSingleButton(
            activity: FragmentActivity,
            title: String,
            message: String,
            btnText: String,
            @ColorInt btnColor: Int?,
            action: Action?,
        ): Dialog {
            val dialog = CancelConfirmInputDialog(
                title = title,
                message = message,
                showInput = false,
                showCancel = false,
                confirmButtonText = btnText,
                confirmButtonColor = btnColor,
                confirmAction = { action?.onAction() },
            )
            dialog.showNow(activity.supportFragmentManager, CancelConfirmInputDialog::class.java.simpleName)
            // requireDialog succeeds here because showNow has already created the dialog.
            return dialog.requireDialog()
        }

        @JvmStatic
        fun showSingleButton(activity: FragmentActivity, message: String): Dialog {
            return showSingleButton(
                activity,
                title = activity.getString(R.string.str_base_tips),
                message = message,
                btnText = activity.getString(R.string.sure),
                btnColor = ContextCompat.getColor(activity, R.color.color_main),
                action = null,
            )
        }

        @JvmStatic
        fun showConfirmDialog(
            activity: FragmentActivity,
            message: String,
            action: IndexedAction?,
        ): Dialog? {
            return showConfirmDialog(
                activity,
                title = activity.getString(R.string.str_base_tips),
                message = message,
                cancelOnTouchOutside = true,
                cancelText = activity.getString(R.string.cancel),
                confirmText = activity.getString(R.string.sure),
                cancelTextColor = ContextCompat.getColor(activity, R.color.colorDark),
                okTextColor = ContextCompat.getColor(activity, R.color.reminderColor),
                action = action,
            )
        }

    }

}
