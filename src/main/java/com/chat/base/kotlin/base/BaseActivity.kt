package com.chat.base.kotlin.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.chat.base.R
import com.chat.base.ext.applySystemBarInsetsAsPadding
import com.chat.base.ext.enableEdgeToEdgeLayout
import com.chat.base.kotlin.view.CustomTitleBar
import com.chat.base.ui.Theme
import com.chat.base.util.ScreenCaptureSetting
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.base.views.loading.LoadingPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.chat.base.views.swipeback.SwipeBackActivity
import java.lang.reflect.ParameterizedType

/**
 * Base of the binding + view-model screens. The binding and the view model are taken from the
 * subclass's type arguments: the binding is inflated as the content view, the view model comes
 * from the activity's (Hilt-aware) view-model factory. A [CustomTitleBar] with id titleBar gets
 * its back button wired through [initBack]. Then [initView], [initClick] and [initObserver] run.
 */
abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : SwipeBackActivity() {

    lateinit var binding: VB
        private set

    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this)[typeArgument(ViewModel::class.java) as Class<VM>]
    }

    /** The screen's title bar (a [CustomTitleBar] with id titleBar in the layout). */
    val titleBar: CustomTitleBar by lazy { binding.root.findViewById<CustomTitleBar>(R.id.titleBar)!! }

    /** Blocks screenshots and screen recording of this screen. */
    open val disableScreenshot: Boolean = false

    open val lockPortraitOrientation: Boolean = true

    /** The slide-back gesture is enabled only below API 29. */
    open fun supportSlideBack(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** Draw under the system bars; insets are then applied by [applyEdgeToEdgeInsets]. */
    open fun enableEdgeToEdge(): Boolean = false

    /** In edge-to-edge mode, whether the root is padded below the status bar. */
    open fun isShowTopPadding(): Boolean = true

    open fun applyEdgeToEdgeInsets() {
        if (isShowTopPadding()) {
            binding.root.applySystemBarInsetsAsPadding(applyTop = true)
        }
    }

    open fun initBack(ivBack: ImageView) {
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    abstract fun initView()

    abstract fun initClick()

    abstract fun initObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lockPortraitOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        WKMultiLanguageUtil.getInstance().setConfiguration()
        binding = inflateBinding()
        if (enableEdgeToEdge()) {
            val light = !Theme.getDarkModeStatus(this)
            enableEdgeToEdgeLayout(this, lightStatusBars = light, lightNavigationBars = light)
        }
        setContentView(binding.root)
        if (enableEdgeToEdge()) {
            applyEdgeToEdgeInsets()
        }
        var keyboardShown = false
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val shown = ViewCompat.getRootWindowInsets(binding.root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (keyboardShown && !shown) onKeyboardHide()
            keyboardShown = shown
        }
        swipeBackLayout.setEdgeTrackingEnabled(1)
        swipeBackLayout.setEnableGesture(supportSlideBack())
        ScreenCaptureSetting.applyToActivity(this, disableScreenshot)
        ActManagerUtils.getInstance().addActivity(this)

        binding.root.findViewById<CustomTitleBar?>(R.id.titleBar)?.let { initBack(it.btnBack) }
        initView()
        initClick()
        initObserver()
    }

    override fun onDestroy() {
        hideLoading()
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    fun toast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the loading popup with [msg] (the default loading text when null); a transparent one
     * has no dimmed background.
     */
    fun showLoading(msg: String? = null, canCancel: Boolean = true, isTransparent: Boolean = false) {
        LoadingPopupView.show(
            this,
            message = msg ?: getString(R.string.loading_message),
            cancelable = canCancel,
            hasShadow = !isTransparent,
        )
    }

    /** A touch on any of these views hides the soft keyboard; their own clicks still run. */
    fun addHideKeyboardViews(vararg views: View) {
        views.forEach { view ->
            view.setOnTouchListener { touched, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(touched.windowToken, 0)
                }
                false
            }
        }
    }

    /** Focuses the field and opens the soft keyboard for it. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Called each time the soft keyboard of this window closes. */
    open fun onKeyboardHide() {
    }

    /** Closes the soft keyboard of this window. */
    fun hideKeyboard() {
        val token = (currentFocus ?: window.decorView).windowToken
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    /** The event under [key], typed by the caller. */
    @JvmName("getTypedEvent")
    fun <T> getEvent(key: String): Observable<T>? = LiveEventBus.get(key)

    /** The event a view model posts under [key] with BaseViewModel.postEvent. */
    fun getEvent(key: String): Observable<Boolean>? = LiveEventBus.get<Boolean>(key)

    /**
     * Asks with a cancel / confirm dialog; the confirm action (passed under whichever of its names
     * the screen uses) runs once the user confirms.
     */
    fun showCancelConfirmDialog(
        title: String,
        content: String? = null,
        confirmColor: Int = R.color.color_main,
        ok: (() -> Unit)? = null,
        yesListener: (() -> Unit)? = null,
        confirmAction: (() -> Unit)? = null,
    ) {
        CancelConfirmDialog(
            title = title,
            content = content,
            rightBtnColor = confirmColor,
            confirmAction = { (ok ?: yesListener ?: confirmAction)?.invoke() },
        ).show(supportFragmentManager, "CancelConfirmDialog")
    }

    fun hideLoading() {
        LoadingPopupView.hide()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        val bindingClass = typeArgument(ViewBinding::class.java)
        val inflate = bindingClass.getMethod("inflate", LayoutInflater::class.java)
        return inflate.invoke(null, layoutInflater) as VB
    }

    /** The first type argument, up the class chain, that is a subtype of [base]. */
    private fun typeArgument(base: Class<*>): Class<*> {
        var type: java.lang.reflect.Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType) {
                type.actualTypeArguments
                    .filterIsInstance<Class<*>>()
                    .firstOrNull { base.isAssignableFrom(it) }
                    ?.let { return it }
                type = (type.rawType as Class<*>).genericSuperclass
            } else {
                type = (type as Class<*>).genericSuperclass
            }
        }
        throw IllegalStateException("${javaClass.name} names no ${base.simpleName} type argument")
    }
}
