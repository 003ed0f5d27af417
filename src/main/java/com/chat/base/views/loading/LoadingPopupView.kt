/*
 * Shows a centered loading popup with a looping SVGA animation above a message, and tracks at most
 * one instance through a weak reference in the companion object. show() first hides any tracked
 * popup, then builds the view through XPopup in view mode with destroy-on-dismiss. It stores the
 * new popup as current and hooks it to the view tree's lifecycle, so the popup is dismissed when
 * that owner is destroyed. onCreate binds the layout views and decodes the raw resource through a
 * callback; onDismiss stops and clears the animation. hide() and isShowing() only see the popup
 * from the latest show().
 */
package com.chat.base.views.loading

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.chat.base.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

/**
 * 加载弹窗
 * - 通过 current 弱引用保证同一时间只有一个实例，进入页面 show、退出页面 hide
 */
class LoadingPopupView @JvmOverloads constructor(
    context: Context,
    private val message: String = context.getString(R.string.loading_message),
    private val svgaResId: Int = R.raw.loading,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : CenterPopupView(context) {
    companion object {
        /**
         * Held weakly, so this static field alone does not keep the popup or its Context
         * reachable. It is null once hide() runs, or once the tracked popup's owner is destroyed.
         */
        private var current: WeakReference<LoadingPopupView>? = null

        @JvmStatic
        @JvmOverloads
        fun show(
            context: Context,
            message: String = context.getString(R.string.loading_message),
            svgaResId: Int = R.raw.loading,
            cancelable: Boolean = false,
            cancelOnTouchOutside: Boolean = false,
            hasShadow: Boolean = true
        ) {
            // 避免非法上下文显示
            if (context is Activity && (context.isFinishing || context.isDestroyed)) return

            // 先清理已有实例，保证同一时间仅一个 Loading
            hide()

            val view = LoadingPopupView(context, message, svgaResId)

            // 构建并显示弹窗
            val basePopup = XPopup.Builder(context)
                .isViewMode(true)
                .dismissOnBackPressed(cancelable)
                .dismissOnTouchOutside(cancelOnTouchOutside)
                .hasShadowBg(hasShadow)
                .isDestroyOnDismiss(true)
                .asCustom(view)
                .show()
            // The result of show() is cast back to LoadingPopupView; any other type would throw
            // ClassCastException here, before current is set.
            val loadingPopupView = basePopup as LoadingPopupView
            current = WeakReference(loadingPopupView)

            attachLifecycleAutoDismiss(loadingPopupView)

        }

        @JvmStatic
        fun hide() {
            // Dismisses only while the popup is still showing, but forgets the reference either
            // way, so a second hide() does nothing.
            current?.get()?.takeIf { it.isShow }?.dismiss()
            current?.clear()
            current = null
        }

        @JvmStatic
        fun isShowing(): Boolean = current?.get()?.isShow == true

        private fun attachLifecycleAutoDismiss(view: LoadingPopupView) {
            // If no lifecycle owner is reachable from the popup's view tree, no observer is added,
            // and the popup stays until hide() or a user dismissal.
            val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: return
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // When the owner is destroyed, dismiss the popup and forget it if it is still the
                // current one, then remove this observer so it runs at most once.
                override fun onDestroy(owner: LifecycleOwner) {
                    view.dismiss()
                    // The identity check keeps a newer popup from a later show() tracked when an
                    // older popup's owner is destroyed.
                    if (current?.get() === view) {
                        current?.clear()
                        current = null
                    }
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
    }

    private lateinit var svgaImageView: SVGAImageView
    private lateinit var textView: TextView
    private var parser: SVGAParser? = null

    override fun getImplLayoutId(): Int = R.layout.popup_loading

    override fun onCreate() {
        super.onCreate()

        // The layout must contain both ids; a missing one makes the !! throw NullPointerException.
        svgaImageView = findViewById<SVGAImageView>(R.id.svgaImageView)!!
        textView = findViewById<TextView>(R.id.textView)!!
        textView.text = message

        parser = SVGAParser(context)
        try {
            // A bad resource id throws Resources.NotFoundException, which is caught below, so the
            // popup then shows only its text.
            context.resources.openRawResource(svgaResId).also { inputstream ->
                parser?.decodeFromInputStream(inputstream, "loading", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // 仅在 View 已 attached 到窗口时播放
                        if (isAttachedToWindow) {
                            svgaImageView.setVideoItem(videoItem)
                            // In SVGAImageView, a loops value of 0 repeats the animation without
                            // end.
                            svgaImageView.loops = 0
                            svgaImageView.startAnimation()
                        }
                    }

                    // A decode failure leaves the image empty while the message stays visible.
                    override fun onError() {

                    }
                }, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This relies on onCreate having run first, because the lateinit views are read here.
        svgaImageView.stopAnimation()
        svgaImageView.clear()
        parser = null
    }
}
