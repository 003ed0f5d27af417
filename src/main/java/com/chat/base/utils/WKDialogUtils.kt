/*
 * Builds the app's shared dialogs and popups on demand, through one lazily created instance. The
 * media viewer is an XPopup over the non-null entries of a list, which can forward its show and
 * dismiss events to a listener. Long-press and screen-point menus are PopupWindows at a screen
 * position, bottom sheets are built row by row in code, and the version prompt is an AlertDialog
 * whose forced form can't be closed.
 */
package com.chat.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chat.api.entity.AppVersion
import com.chat.api.entity.media.MediaEntity
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.entity.BottomSheetItem
import com.chat.base.entity.PopupMenuItem
import com.chat.base.msgitem.ChatContextMenuView
import com.chat.base.views.IMediaPopupMenu
import com.chat.base.views.MediaLoaderKt
import com.chat.base.views.MediaViewerPopup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * The app's shared dialogs: the media viewer, long-press popup menus, bottom sheets and the
 * new-version prompt.
 */
class WKDialogUtils private constructor() {

    /** Told when the media viewer opens and closes. */
    interface IImagePopupListener {
        fun onShow()
        fun onDismiss()
    }

    /** A bottom sheet of rows, with an optional title on top. */
    class BottomSheet(context: Context) : BottomSheetDialog(context) {
        /**
         * Set only by buildBottomSheet and only when a title is shown; otherwise null.
         */
        var titleView: TextView? = null
            internal set
    }

    /**
     * Opens the media viewer on [position] of [mediaList], zooming from [view]; while paging,
     * the matching view of [sourceImageViews] is the one the viewer returns to.
     */
    fun showMediaPopup(
        context: Context,
        mediaList: List<MediaEntity?>,
        view: ImageView?,
        sourceImageViews: List<ImageView?>?,
        position: Int,
        config: MediaViewConfig,
        moreEvent: IMediaPopupMenu?,
        listener: IImagePopupListener?,
    ): BasePopupView {
        val popup = MediaViewerPopup(context, moreEvent, config)
        popup.setSrcView(view, position)
        // Null entries are dropped before the viewer receives the list.
        popup.setImageUrls(mediaList.filterNotNull()).setXPopupImageLoader(MediaLoaderKt())
        // When the viewer pages to pos, it returns to that entry of sourceImageViews; a missing or
        // null entry leaves the source view unchanged.
        popup.setSrcViewUpdateListener { popupView, pos ->
            val src = sourceImageViews?.getOrNull(pos)
            if (src != null) popupView.updateSrcView(src)
        }
        // The popup is destroyed on dismiss, so every call builds a new viewer.
        val builder = XPopup.Builder(context).isDestroyOnDismiss(true)
        if (listener != null) {
            // Only onShow and onDismiss reach the listener; onBackPressed returns false, so back
            // is handled as usual.
            builder.setPopupCallback(object : XPopupCallback {
                override fun onCreated(popupView: BasePopupView) = Unit
                override fun beforeShow(popupView: BasePopupView) = Unit
                override fun onShow(popupView: BasePopupView) = listener.onShow()
                override fun onDismiss(popupView: BasePopupView) = listener.onDismiss()
                override fun beforeDismiss(popupView: BasePopupView) = Unit
                override fun onBackPressed(popupView: BasePopupView): Boolean = false
                override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) = Unit
                override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) = Unit
                override fun onClickOutside(popupView: BasePopupView) = Unit
            })
        }
        return builder.asCustom(popup).show()
    }

    /** Shows the items as a popup menu where the view is long-pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun setViewLongClickPopup(view: View, items: List<PopupMenuItem>) {
        // Shared between the two listeners: the touch listener stores the raw screen point of each
        // press, and the long-click listener reads it.
        val touch = FloatArray(2)
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touch[0] = event.rawX
                touch[1] = event.rawY
            }
            // Returning false leaves the touch unconsumed, so the view still detects the long
            // press.
            false
        }
        view.setOnLongClickListener {
            // A copy is passed, so later touches don't move an open menu's point.
            showScreenPopup(it, touch.copyOf(), items, null)
            true
        }
    }

    /** A popup menu at the given screen point (x, y). A tap on a row closes it and runs the row. */
    fun showScreenPopup(
        view: View,
        location: FloatArray,
        items: List<PopupMenuItem>,
        onDismiss: PopupWindow.OnDismissListener?,
    ): PopupWindow {
        val menuView = ChatContextMenuView(view.context)
        // The popup is focusable, so it takes focus and can be closed by back.
        val popup = PopupWindow(
            menuView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true,
        )
        // The popup closes before the row's action runs.
        menuView.setItems(items) { item ->
            popup.dismiss()
            item.iClick?.onClick()
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        popup.elevation = AndroidUtilities.dp(8f).toFloat()
        if (onDismiss != null) popup.setOnDismissListener(onDismiss)
        // With NO_GRAVITY the point is the popup's top-left corner in screen coordinates.
        popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0].toInt(), location[1].toInt())
        return popup
    }

    /** The same menu at the middle of the view. */
    fun showScreenPopup(view: View, items: List<PopupMenuItem>): PopupWindow {
        val xy = IntArray(2)
        // The centre is the view's screen position plus half its size: a 200×100 view at (40, 300)
        // gives (140, 350).
        view.getLocationOnScreen(xy)
        return showScreenPopup(
            view,
            floatArrayOf(xy[0] + view.width / 2f, xy[1] + view.height / 2f),
            items,
            null,
        )
    }

    /** A bottom sheet with the title (when not empty) and the rows. */
    fun showBottomSheet(
        context: Context,
        title: CharSequence?,
        isTitleBold: Boolean,
        items: List<BottomSheetItem>,
    ): BottomSheet = buildBottomSheet(context, title, isTitleBold, items, false).also { it.show() }

    /** The same, with a cancel row at the bottom. */
    fun showBottomSheetCancel(
        context: Context,
        title: CharSequence?,
        isTitleBold: Boolean,
        items: List<BottomSheetItem>,
    ): BottomSheet = buildBottomSheet(context, title, isTitleBold, items, true).also { it.show() }

    /**
     * Tells about a new app version: its number and notes, and a button that opens the download
     * address. A forced update can't be dismissed, not even by that button.
     */
    fun showNewVersionDialog(activity: Activity, appVersion: AppVersion) {
        // A finishing or destroyed activity can't host the dialog, so nothing is shown.
        if (activity.isFinishing || activity.isDestroyed) return
        // Only 1 means forced; any other value gives an optional update.
        val force = appVersion.is_force == 1
        // With a blank address the button opens nothing.
        val open = {
            val url = appVersion.download_url
            if (!url.isNullOrBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }
        // setCancelable(!force) stops back and outside taps from closing a forced dialog.
        val builder = AlertDialog.Builder(activity)
            .setTitle(appVersion.app_version.orEmpty())
            .setMessage(appVersion.update_desc.orEmpty())
            .setCancelable(!force)
            .setPositiveButton(android.R.string.ok) { _, _ -> open() }
        if (!force) builder.setNegativeButton(android.R.string.cancel, null)
        // getButton returns the button only after show(), so the listener is replaced after this
        // call.
        val dialog = builder.show()
        // The dialog's own button listener closes it; a forced update stays up after opening the address.
        if (force) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { open() }
    }

    private fun buildBottomSheet(
        context: Context,
        title: CharSequence?,
        isTitleBold: Boolean,
        items: List<BottomSheetItem>,
        withCancel: Boolean,
    ): BottomSheet {
        val sheet = BottomSheet(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, AndroidUtilities.dp(8f), 0, AndroidUtilities.dp(8f))
        }
        // A null or empty title adds no title view, and titleView stays null.
        if (!title.isNullOrEmpty()) {
            val titleView = TextView(context).apply {
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setPadding(AndroidUtilities.dp(20f), AndroidUtilities.dp(12f), AndroidUtilities.dp(20f), AndroidUtilities.dp(12f))
                if (isTitleBold) typeface = Typeface.DEFAULT_BOLD
            }
            sheet.titleView = titleView
            content.addView(titleView)
        }
        // Each row closes the sheet before running its click.
        items.forEach { item ->
            content.addView(row(context, item.text, item.icon) {
                sheet.dismiss()
                item.iBottomSheetClick?.onClick()
            })
        }
        if (withCancel) {
            // Icon 0 makes row() add no icon to the cancel row.
            content.addView(row(context, context.getString(android.R.string.cancel), 0) { sheet.dismiss() })
        }
        sheet.setContentView(content)
        return sheet
    }

    /**
     * A row is at least 52 dp high, with an optional 24 dp icon 14 dp before the text; icon 0
     * means no icon.
     */
    private fun row(context: Context, text: String?, icon: Int, onClick: () -> Unit): View {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = AndroidUtilities.dp(52f)
            setPadding(AndroidUtilities.dp(20f), 0, AndroidUtilities.dp(20f), 0)
            isClickable = true
            setOnClickListener { onClick() }
        }
        if (icon != 0) {
            row.addView(ImageView(context).apply { setImageResource(icon) },
                LinearLayout.LayoutParams(AndroidUtilities.dp(24f), AndroidUtilities.dp(24f)).apply {
                    marginEnd = AndroidUtilities.dp(14f)
                })
        }
        row.addView(TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        })
        return row
    }

    companion object {
        /**
         * Created on the first getInstance call and shared afterwards.
         */
        private val holder by lazy { WKDialogUtils() }

        @JvmStatic
        fun getInstance(): WKDialogUtils = holder
    }
}
