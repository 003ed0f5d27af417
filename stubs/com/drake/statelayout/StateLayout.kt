// Stand-in for drake's StateLayout (com.github.liangjingkanji:StateLayout), which no registry
// serves: a FrameLayout that shows its content child, or instead an empty/error/loading layout
// (its own, else StateConfig's), one at a time.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = HashMap<Status, View>()
    private var contentView: View? = null

    var status: Status = Status.CONTENT
        private set

    @LayoutRes
    var emptyLayout: Int = View.NO_ID
        get() = if (field == View.NO_ID) StateConfig.emptyLayout else field

    @LayoutRes
    var errorLayout: Int = View.NO_ID
        get() = if (field == View.NO_ID) StateConfig.errorLayout else field

    @LayoutRes
    var loadingLayout: Int = View.NO_ID
        get() = if (field == View.NO_ID) StateConfig.loadingLayout else field

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (contentView == null && childCount > 0) contentView = getChildAt(0)
    }

    fun showEmpty() = show(Status.EMPTY)

    fun showError() = show(Status.ERROR)

    fun showLoading() = show(Status.LOADING)

    fun showContent() = show(Status.CONTENT)

    private fun show(target: Status) {
        if (contentView == null && childCount > 0) contentView = getChildAt(0)
        val shown = if (target == Status.CONTENT) contentView else stateView(target)
        contentView?.visibility = if (target == Status.CONTENT) View.VISIBLE else View.GONE
        for ((s, v) in stateViews) {
            v.visibility = if (s == target) View.VISIBLE else View.GONE
        }
        shown?.visibility = View.VISIBLE
        status = target
    }

    private fun stateView(target: Status): View? {
        stateViews[target]?.let { return it }
        val layout = when (target) {
            Status.EMPTY -> emptyLayout
            Status.ERROR -> errorLayout
            Status.LOADING -> loadingLayout
            Status.CONTENT -> View.NO_ID
        }
        // A state with no layout here or in StateConfig gives null in this stub, so show() hides
        // the content and shows nothing, where StateLayout reports the missing layout instead.
        if (layout == View.NO_ID) return null
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        addView(view)
        stateViews[target] = view
        return view
    }
}
