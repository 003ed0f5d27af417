// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: the RecyclerView set-up helpers
// (layout manager, divider, BindingAdapter, and access to the adapter's models).
@file:JvmName("RecyclerUtils")

package com.drake.brv.utils

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation

/** The BindingAdapter set on this list; throws if there is none. */
val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView without BindingAdapter")

/** The adapter's list models. */
var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

/** The adapter's list models, to change in place. */
val RecyclerView.mutable: MutableList<Any?>
    get() = bindingAdapter.mutable

fun RecyclerView.setDifferModels(models: List<Any?>?, detectMoves: Boolean = true, commitCallback: Runnable? = null) {
    bindingAdapter.setDifferModels(models, detectMoves, commitCallback)
}

fun RecyclerView.linear(
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(
    spanCount: Int = 1,
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

/** Adds a divider drawn with drawable. */
fun RecyclerView.divider(
    @DrawableRes drawable: Int,
    orientation: DividerOrientation = DividerOrientation.HORIZONTAL,
): RecyclerView = divider {
    this.orientation = orientation
    setDrawable(drawable)
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    addItemDecoration(DefaultDecoration(context).apply(block))
    return this
}

/** Sets a new BindingAdapter on this list, configured by block. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}
