/*
 * Lets activity windows, dialogs and bottom sheets draw behind the system bars, then moves content
 * back out of their way using window-insets listeners. Each inset helper records a view's starting
 * height, margin or padding first. It then installs one ViewCompat insets listener that rebuilds
 * the value from those recorded numbers on every pass, so repeated passes never stack. After
 * installing, the helpers ask for an insets pass at once if the view is attached, or on its first
 * attach otherwise. For bottom sheets, applyCommonBottomSheetEdgeToEdge sets up the window and
 * content padding, and setupBottomSheetEdgeToEdge finishes the sheet's Material views when the
 * dialog is shown.
 */
package com.chat.base.ext

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

fun enableEdgeToEdgeLayout(
    activity: Activity,
    lightStatusBars: Boolean = true,
    lightNavigationBars: Boolean = true
) {
    // With decor fitting off, content extends under both bars, and the transparent colours let it
    // show through.
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.navigationBarColor = Color.TRANSPARENT

    // Light appearance asks the system for dark bar icons suited to a light background.
    val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
    controller.isAppearanceLightStatusBars = lightStatusBars
    controller.isAppearanceLightNavigationBars = lightNavigationBars
}

fun enableBottomPopupEdgeToEdge(
    dialog: Dialog,
    contentView: View,
    navigationBarColor: Int = Color.WHITE,
    lightNavigationBars: Boolean = true
) {
    // A dialog whose window is still null is left untouched.
    val window = dialog.window ?: return

    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.navigationBarColor = navigationBarColor

    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.isAppearanceLightNavigationBars = lightNavigationBars

    // Only the navigation bar's bottom inset is added to the content view's original bottom
    // padding, so 16px padding with a 48px bar gives 64px.
    contentView.applySystemBarInsetsAsPadding(
        applyBottom = true,
        typeMask = WindowInsetsCompat.Type.navigationBars()
    )
}

/**
 * Must run before the dialog is shown, because the sheet work happens in the show listener; that
 * listener replaces any show listener already set on this dialog.
 */
fun BottomSheetDialog.applyCommonBottomSheetEdgeToEdge(
    contentView: View,
    backgroundRes: Int,
    navigationBarColor: Int = ContextCompat.getColor(context, android.R.color.white),
    lightNavigationBars: Boolean = true
) {
    enableBottomPopupEdgeToEdge(
        dialog = this,
        contentView = contentView,
        navigationBarColor = navigationBarColor,
        lightNavigationBars = lightNavigationBars
    )

    // The content is cleared to transparent so the backgroundRes drawable applied to the sheet
    // view shows through it.
    contentView.setBackgroundColor(Color.TRANSPARENT)

    setOnShowListener {
        setupBottomSheetEdgeToEdge(backgroundRes, it)
    }
}

fun setupBottomSheetEdgeToEdge(
    backgroundRes: Int,
    di: DialogInterface
) {
    // Any other DialogInterface is ignored; the three ids look up Material's own bottom-sheet
    // views, and container and coordinator may come back null.
    val dialog = di as? BottomSheetDialog ?: return
    val container = dialog.findViewById<View>(R.id.container)
    val coordinator = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

    if (bottomSheet != null) {
        // 1. 开启边到边模式
        container?.fitsSystemWindows = false
        coordinator?.fitsSystemWindows = false
        bottomSheet.fitsSystemWindows = false

        // 2. 设置背景
        bottomSheet.setBackgroundResource(backgroundRes)

        // 3. 处理系统栏 Insets
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // 给 BottomSheet 底部增加 padding，避免被导航栏遮挡
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            // The insets are returned unconsumed, so children still receive them.
            insets
        }
        // Asking now makes the listener run with the current insets instead of waiting for the
        // next dispatch.
        ViewCompat.requestApplyInsets(bottomSheet)

        // 4. 强制显示与修正（如果父容器存在）
        container?.post {
            // Posted so these resets run after the sheet's first layout pass.
            container.setPadding(0, 0, 0, 0)
            coordinator?.setPadding(0, 0, 0, 0)
            bottomSheet.setPadding(0, 0, 0, 0)
            bottomSheet.layoutParams = (bottomSheet.layoutParams)?.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // With skipCollapsed set, the sheet opens fully, and a downward drag skips the
            // collapsed peek state.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            bottomSheet.requestLayout()
        }
    }
}

/**
 * Height grows only when the original height is a fixed positive size; MATCH_PARENT and
 * WRAP_CONTENT are negative and keep their height, changing only padding. Example: a 56px bar with
 * a 24px status bar and extraHeight 8 becomes 88px tall with top padding raised by 24.
 */
fun applyStatusBarInsetToHeight(view: View, extraHeight: Int = 0) {
    // Both values are captured once, so each pass adds to the originals rather than to
    // already-enlarged values.
    val originalHeight = view.layoutParams.height
    val initialPaddingTop = view.paddingTop

    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.updateLayoutParams {
            if (originalHeight > 0) {
                height = originalHeight + statusBars.top + extraHeight
            }
        }
        v.updatePadding(top = initialPaddingTop + statusBars.top)
        insets
    }

    // 视图未附加时，等附加到窗口后再请求 Insets
    if (view.isAttachedToWindow) {
        view.requestApplyInsets()
    } else {
        // The listener removes itself, so the request fires on the first attach only.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

/**
 * The original height is discarded; the height becomes the status-bar top inset plus extraHeight,
 * e.g. 24 + 8 = 32, on every pass.
 */
fun applyStatusBarInsetAsHeight(view: View, extraHeight: Int = 0) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.updateLayoutParams {
            height = statusBarHeight + extraHeight
        }
        insets
    }
    if (view.isAttachedToWindow) view.requestApplyInsets()
    else view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this); v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    })
}

// 1. 基础监听方法
fun View.doOnApplySystemBarInsets(block: (view: View, insets: Insets) -> Unit) {
    // Only the systemBars() insets reach block, and block runs on every insets pass, so it should
    // set absolute values.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        block(view, insets)
        windowInsets
    }
    if (isAttachedToWindow) requestApplyInsets()
    else addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this); v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    })
}

// 2. 将底部导航栏高度加到初始底部 Margin 上（完全覆盖，不叠加）
fun View.applyNavigationBarInsetToMargin(additionalMargin: Int = 0) {
    // Read once before the listener is installed; layout params without margins start from 0.
    // Example: 12 + a 48px bar + additionalMargin 8 gives a bottom margin of 68.
    val initialBottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // 始终基于初始值，不依赖 bottomMargin 当前值，防止重复叠加
            bottomMargin = initialBottomMargin + navigationBarHeight + additionalMargin
        }
        insets
    }
    requestApplyInsetsWhenAttached()
}

// 3. 应用底部安全区为 Padding（基于初始 Padding 计算，防止叠加）
fun View.applyNavigationBarInsetToHeightAndPadding() {
    // A fixed positive height is extended by the navigation bar inset, and bottom padding always
    // is; height 50, padding 0 and a 48px bar give height 98 and bottom padding 48.
    val initialHeight = layoutParams.height
    val initialPaddingBottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        v.updateLayoutParams {
            if (initialHeight > 0) {
                height = navigationBarHeight + initialHeight
            }
        }

        // 使用 setPadding 确保幂等性
        v.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            initialPaddingBottom + navigationBarHeight
        )
        insets
    }
    requestApplyInsetsWhenAttached()
}

// 4. 按需将指定类型的系统栏 Insets 应用为内边距
fun View.applySystemBarInsetsAsPadding(
    applyLeft: Boolean = false,
    applyTop: Boolean = false,
    applyRight: Boolean = false,
    applyBottom: Boolean = false,
    typeMask: Int = WindowInsetsCompat.Type.systemBars()
) {
    // Captured before the listener exists, so later passes never add an inset twice.
    val initialPaddingLeft = paddingLeft
    val initialPaddingTop = paddingTop
    val initialPaddingRight = paddingRight
    val initialPaddingBottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(typeMask)
        // Each side adds its inset only when its flag is set; applyTop with an 8px start and a
        // 24px top inset gives 32.
        view.setPadding(
            initialPaddingLeft + (if (applyLeft) insets.left else 0),
            initialPaddingTop + (if (applyTop) insets.top else 0),
            initialPaddingRight + (if (applyRight) insets.right else 0),
            initialPaddingBottom + (if (applyBottom) insets.bottom else 0)
        )
        windowInsets
    }
    requestApplyInsetsWhenAttached()
}

// 内部辅助：视图未附加时，等附加到窗口后再请求 Insets
private fun View.requestApplyInsetsWhenAttached() {
    // Insets are dispatched only to attached views, so a detached view waits for its first attach
    // before requesting.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
