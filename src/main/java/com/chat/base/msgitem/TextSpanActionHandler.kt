/*
 * Handles taps on URLs, email addresses and phone numbers inside text bubbles. openWeb starts the
 * in-app web activity. The email and phone entry points build bottom sheet items through action
 * and show them under a bold blue title made from the tapped text. Copy goes through copyText,
 * which fills the clipboard and shows a toast. The other items fire system intents or run the
 * caller's search Runnable.
 */
package com.chat.base.msgitem

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.provider.ContactsContract
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.chat.base.R
import com.chat.base.act.WKWebViewActivity
import com.chat.base.entity.BottomSheetItem
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.WKDialogUtils

/**
 * 文本气泡中网址、邮箱、电话的点击动作。搜索等动作由调用方以 Runnable 注入。
 */
object TextSpanActionHandler {

    @JvmStatic
    fun openWeb(context: Context, url: String) {
        val intent = Intent(context, WKWebViewActivity::class.java).apply {
            // The address is passed under the "url" extra key.
            putExtra("url", url)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun showEmailActions(context: Context, email: String, onSearch: Runnable?) {
        // Each lambda is captured here and runs only when its item is clicked. A null onSearch
        // makes the search item do nothing.
        val emailDatas = listOf(
            action(context, R.string.copy, R.mipmap.msg_copy) { copyEmailText(context, email) },
            action(context, R.string.send_email, R.mipmap.msg2_email) { sendEmail(email, context) },
            action(context, R.string.str_search, R.mipmap.ic_ab_search) { runEmailSearch(onSearch) }
        )
        WKDialogUtils.getInstance().showBottomSheet(
            context,
            buildHighlightedText(context, email),
            false,
            emailDatas
        )
    }

    @JvmStatic
    fun showPhoneActions(context: Context, phone: String, onDismiss: Runnable?, onSearch: Runnable?) {
        // The caller's dismiss hook runs before the sheet is built. The email path has no such
        // hook.
        onDismiss?.run()
        val phoneDatas = listOf(
            action(context, R.string.copy, R.mipmap.msg_copy) { copyPhoneText(context, phone) },
            action(context, R.string.call, R.mipmap.msg_calls) { dialPhone(context, phone) },
            action(context, R.string.add_to_phone_book, R.mipmap.msg_contacts) { addToContacts(context, phone) },
            action(context, R.string.str_search, R.mipmap.ic_ab_search) { runPhoneSearch(onSearch) }
        )
        val dialog = WKDialogUtils.getInstance().showBottomSheet(context, buildHighlightedText(context, phone), false, phoneDatas)
        // Only the phone sheet centers its title. If titleView is null, this step is skipped.
        dialog.titleView?.gravity = Gravity.CENTER
    }

    // --- 通用 ---

    /** 复制到系统剪贴板并提示。 */
    @JvmStatic
    fun copyText(context: Context, text: String) {
        // If the service is not a ClipboardManager, nothing is copied but the toast still shows.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("Label", text))
        WKToastUtils.getInstance().showToastNormal(context.getString(R.string.copyed))
    }

    private fun buildHighlightedText(context: Context, content: String): SpannableStringBuilder {
        val style = SpannableStringBuilder(content)
        // Both spans cover the whole string. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge unstyled, and an empty string gives zero-length spans.
        style.setSpan(StyleSpan(Typeface.BOLD), 0, style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return style
    }

    // --- Email ---

    private fun copyEmailText(context: Context, email: String) {
        copyText(context, email)
    }

    private fun sendEmail(email: String, context: Context) {
        // ACTION_SENDTO with a mailto URI narrows the handlers to email apps. The address is also
        // placed in CC, and the subject, body and chooser title are empty.
        val uri = Uri.fromParts("mailto", email, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
            .putExtra(Intent.EXTRA_CC, arrayOf(email))
            .putExtra(Intent.EXTRA_SUBJECT, "")
            .putExtra(Intent.EXTRA_TEXT, "")
        context.startActivity(Intent.createChooser(intent, ""))
    }

    private fun runEmailSearch(onSearch: Runnable?) {
        onSearch?.run()
    }

    // --- Phone ---

    private fun copyPhoneText(context: Context, phone: String) {
        copyText(context, phone)
    }

    private fun dialPhone(context: Context, phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }

    private fun addToContacts(context: Context, phone: String) {
        // ACTION_INSERT with the raw contacts type opens a new-contact editor with the number in
        // the phone field.
        context.startActivity(
            Intent(Intent.ACTION_INSERT)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
        )
    }

    private fun runPhoneSearch(onSearch: Runnable?) {
        onSearch?.run()
    }

    // --- 通用 UI ---

    private fun action(context: Context, titleRes: Int, iconRes: Int, clickAction: () -> Unit): BottomSheetItem {
        // The title string is resolved at build time, and the click adapter just calls the lambda.
        return BottomSheetItem(
            context.getString(titleRes),
            iconRes,
            BottomSheetItem.IBottomSheetClick { clickAction() }
        )
    }
}
