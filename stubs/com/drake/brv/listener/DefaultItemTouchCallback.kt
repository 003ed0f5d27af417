// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: the drag handling of a BindingAdapter
// list: models that are ItemDrag move in their allowed directions, and a move swaps the models.
package com.drake.brv.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemDrag

open class DefaultItemTouchCallback : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val holder = viewHolder as? BindingAdapter.BindingViewHolder ?: return 0
        val model = holder.getModelOrNull<Any>() as? ItemDrag ?: return 0
        return makeMovementFlags(model.itemOrientationDrag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val adapter = recyclerView.adapter as? BindingAdapter ?: return false
        if (source !is BindingAdapter.BindingViewHolder || target !is BindingAdapter.BindingViewHolder) return false
        val from = source.modelPosition
        val to = target.modelPosition
        val models = adapter.mutable
        if (from !in models.indices || to !in models.indices) return false
        if (target.getModelOrNull<Any>() !is ItemDrag) return false
        val moved = models.removeAt(from)
        models.add(to, moved)
        adapter.notifyItemMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
        onDrag(source, target)
        return true
    }

    /** Called after source was moved to target's place. */
    open fun onDrag(source: BindingAdapter.BindingViewHolder, target: BindingAdapter.BindingViewHolder) {}

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
