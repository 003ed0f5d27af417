/*
 * Shows a full-screen comment box that keeps the soft keyboard open while it is up, and reports
 * the keyboard plus input bar height to an OnDialogStatus. show() resets per-show state, adds a
 * window-focus listener and starts a request chain. scheduleImeRequest posts showSoftInputOnFocus,
 * which asks for the keyboard and then posts verifyImeVisible; that retries until the keyboard is
 * seen or the attempt cap is reached. Inset changes drive height reports. The keyboard closing
 * after it was confirmed visible dismisses the dialog, and dismiss() acts once per show.
 */
package com.chat.moments.views

import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.chat.moments.R

/**
 * status and callback may be null, in which case height reports and submissions are skipped.
 */
class FeedCommentDialog(
    private val activity: AppCompatActivity,
    hint: String,
    private val status: OnDialogStatus?,
    private val callback: CommentAction?
) : Dialog(activity), DialogInterface.OnKeyListener {

    private val root: View =
        LayoutInflater.from(activity).inflate(R.layout.dialog_feed_comment_layout, null)

    private val editText: EditText = root.findViewById<EditText>(R.id.edit_text)!!
    private val inputLayout: View = root.findViewById<View>(R.id.input_layout)!!
    /**
     * Set by the first dismiss() and cleared by show(); posted callbacks check it, so late ones do
     * nothing.
     */
    private var dismissed = false
    /**
     * Last keyboard height seen, used to skip repeated insets and to detect a drop to zero.
     */
    private var lastImeHeight = 0
    /**
     * True while a request or its check is pending, so scheduleImeRequest never queues a second
     * one.
     */
    private var imeRequestScheduled = false
    private var imeRequestAttempts = 0
    /**
     * A drop to zero dismisses only after this is set, so inset passes before the keyboard first
     * opens do not close the dialog.
     */
    private var imeConfirmedVisible = false

    /**
     * Kept as one instance so removeCallbacks can cancel it before reposting and on dismiss.
     */
    private val verifyImeVisibility = Runnable { verifyImeVisible() }
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        onRootWindowFocusChanged(hasFocus)
    }

    /**
     * panelHeightPx is keyboard height plus input bar height while visible, and 0 when visible is
     * false.
     */
    interface OnDialogStatus {
        fun onStatusChanged(visible: Boolean, panelHeightPx: Int)
    }

    /**
     * Called only with non-empty text.
     */
    interface CommentAction {
        fun onCommentSubmitted(text: String)
    }

    init {
        editText.hint = hint
        setContentView(root)
        setOnKeyListener(this)

        // Runs on each edit: an empty field disables the send button and dims it to 0.2 alpha.
        editText.addTextChangedListener(SimpleTextWatcher {
            updateSendButton(it)
        })

        root.findViewById<View>(R.id.temp)!!.setOnClickListener { onCloseClicked(it) }
        root.findViewById<View>(R.id.sendBtn)!!.setOnClickListener { onSendClicked(it) }
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            handleImeInsets(insets)
        }
    }

    private fun updateSendButton(text: String?) {
        val sendBtn = root.findViewById<View>(R.id.sendBtn)!!
        val hasText = !text.isNullOrEmpty()
        sendBtn.alpha = if (hasText) 1f else 0.2f
        sendBtn.isEnabled = hasText
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onSendClicked(view: View) {
        val text = editText.text?.toString().orEmpty()
        if (text.isNotEmpty()) {
            callback?.onCommentSubmitted(text)
        }
        // The field is cleared and the dialog dismissed even when nothing was sent.
        editText.text?.clear()
        dismiss()
    }

    private fun handleImeInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Bottom of the ime insets is the keyboard height in pixels, 0 when hidden.
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val previousImeHeight = lastImeHeight
        if (imeHeight == previousImeHeight) return insets
        lastImeHeight = imeHeight

        // Example: 0 to 800 posts a report of 800 plus the input bar height; 800 to 0 dismisses
        // once visibility was confirmed, otherwise only records 0.
        if (imeHeight > 0) {
            postInputHeight(imeHeight)
        } else if (previousImeHeight > 0 && imeConfirmedVisible) {
            // The keyboard was closed after it had been shown: close the dialog with it.
            dismiss()
        }

        return insets
    }

    private fun onRootWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            scheduleImeRequest()
        }
    }

    /**
     * Runs IME_CONFIRM_DELAY_MS after each request; if the keyboard is still hidden it clears the
     * pending flag and tries again, within the focus check and attempt cap.
     */
    private fun verifyImeVisible() {
        if (dismissed || !isShowing) return
        if (isImeVisible) {
            imeConfirmedVisible = true
            imeRequestScheduled = false
        } else {
            imeRequestScheduled = false
            scheduleImeRequest()
        }
    }

    private fun postInputHeight(imeHeightPx: Int) {
        if (!isShowing || dismissed) return
        // Posted, so the input bar height is read on a later pass of the root's queue rather than
        // inside the insets callback.
        root.post { reportInputHeight(imeHeightPx) }
    }

    private fun reportInputHeight(imeHeightPx: Int) {
        // Drops a report posted before dismiss, so it cannot follow the visible=false report.
        if (dismissed) return
        status?.onStatusChanged(true, imeHeightPx + inputLayout.height)
    }

    override fun dismiss() {
        // Back key, close, send and keyboard hide all call this; later calls do nothing until the
        // next show().
        if (dismissed) return
        dismissed = true
        editText.removeCallbacks(verifyImeVisibility)
        removeWindowFocusListener()
        status?.onStatusChanged(false, 0)
        super.dismiss()
    }

    private val isImeVisible: Boolean
        get() = ViewCompat.getRootWindowInsets(editText)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true

    private fun removeWindowFocusListener() {
        val decorView = window?.decorView ?: return
        val observer = decorView.viewTreeObserver ?: return
        if (observer.isAlive) {
            observer.removeOnWindowFocusChangeListener(windowFocusListener)
        }
    }

    // Requests the soft keyboard, at most MAX_IME_REQUEST_ATTEMPTS times per show().
    private fun scheduleImeRequest() {
        // Returns without counting an attempt when a request is pending, the dialog is dismissed,
        // the window lacks focus or the cap is reached.
        val decorView = window?.decorView ?: return
        if (imeRequestScheduled || dismissed) return
        if (!decorView.hasWindowFocus()) return
        if (imeRequestAttempts >= MAX_IME_REQUEST_ATTEMPTS) return

        imeRequestScheduled = true
        imeRequestAttempts += 1

        editText.post {
            showSoftInputOnFocus()
        }
    }

    private fun showSoftInputOnFocus() {
        // Clearing the flag lets a later focus gain schedule another attempt.
        if (dismissed || !isShowing) {
            imeRequestScheduled = false
            return
        }
        if (!editText.hasWindowFocus()) {
            imeRequestScheduled = false
            return
        }

        editText.requestFocus()
        activity.getSystemService(InputMethodManager::class.java)
            ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

        // Removing first leaves at most one pending check.
        editText.removeCallbacks(verifyImeVisibility)
        editText.postDelayed(verifyImeVisibility, IME_CONFIRM_DELAY_MS)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key's release is consumed; other events return false for default handling.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    override fun show() {
        // Reset so the same instance can be shown again after a dismiss.
        dismissed = false
        lastImeHeight = 0
        imeRequestScheduled = false
        imeRequestAttempts = 0
        imeConfirmedVisible = false

        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        super.show()
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The focus listener is added on every show and removed in dismiss().
        editText.requestFocus()
        window?.decorView?.viewTreeObserver
            ?.addOnWindowFocusChangeListener(windowFocusListener)
        scheduleImeRequest()
    }

    /**
     * Forwards only afterTextChanged, passing the text as a String or null.
     */
    class SimpleTextWatcher(
        private val after: (String?) -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            after(s?.toString())
        }
    }

    private companion object {
        /**
         * With 3 attempts, a show makes at most 3 keyboard requests, each checked 250 ms later.
         */
        const val IME_CONFIRM_DELAY_MS = 250L
        const val MAX_IME_REQUEST_ATTEMPTS = 3
    }
}
