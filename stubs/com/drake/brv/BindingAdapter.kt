// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: a RecyclerView adapter
// over a list of models of any type: each model class is mapped to a layout (addType), rows are
// bound in onBind (with the row's ViewBinding at hand), child views get click handlers, and
// headers/footers are models shown before/after the list.
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null
        private set

    /** Rows fade in when first bound. */
    var animationEnabled = false

    /** Model class -> layout. */
    val typePool = LinkedHashMap<Class<*>, Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private var onPayload: (BindingViewHolder.(payloads: List<Any>) -> Unit)? = null
    private val clickListeners = HashMap<Int, Pair<BindingViewHolder.(viewId: Int) -> Unit, Boolean>>()
    private var lastBoundPosition = -1

    var itemTouchHelper: ItemTouchHelper? = null
        set(value) {
            field?.attachToRecyclerView(null)
            field = value
            value?.attachToRecyclerView(rv)
        }

    private var data: MutableList<Any?> = ArrayList()

    /** The list models (headers and footers not included); setting replaces and redraws them. */
    var models: List<Any?>?
        get() = data
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            data = value?.toMutableList() ?: ArrayList()
            lastBoundPosition = -1
            notifyDataSetChanged()
        }

    /** The list models, to change in place (then notify). */
    val mutable: MutableList<Any?>
        get() = data

    var headers: List<Any?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value.toList()
            notifyDataSetChanged()
        }

    var footers: List<Any?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value.toList()
            notifyDataSetChanged()
        }

    val headerCount: Int get() = headers.size
    val footerCount: Int get() = footers.size
    val modelCount: Int get() = data.size

    fun isHeader(position: Int): Boolean = position in 0 until headerCount

    fun isFooter(position: Int): Boolean = position >= headerCount + modelCount && position < itemCount

    inline fun <reified M : Any> addType(@LayoutRes layout: Int) {
        typePool[M::class.javaObjectType] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onPayload(block: BindingViewHolder.(payloads: List<Any>) -> Unit) {
        onPayload = block
    }

    /** Runs block when the child view with one of id (or the row itself, for its own id) is clicked. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block to false
    }

    /** Like onClick, but a click within 500 ms of the last one is ignored. */
    fun onFastClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block to true
    }

    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block to false
    }

    /** The model at adapter position (headers, models, footers in turn). */
    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = when {
        isHeader(position) -> headers[position]
        isFooter(position) -> footers[position - headerCount - modelCount]
        else -> data[position - headerCount]
    } as M

    /** Appends models (or inserts them at index of the list models). */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val at = if (index < 0 || index > data.size) data.size else index
        data.addAll(at, models)
        notifyItemRangeInserted(headerCount + at, models.size)
    }

    /** Replaces the list models, redrawing only the rows that changed (compared with equals). */
    fun setDifferModels(newModels: List<Any?>?, detectMoves: Boolean = true, commitCallback: Runnable? = null) {
        val old = data
        val new = newModels?.toMutableList() ?: ArrayList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                old[oldItemPosition] == new[newItemPosition]
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                old[oldItemPosition] == new[newItemPosition]
        }, detectMoves)
        data = new
        val offset = headerCount
        diff.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position + offset, count, payload)
        })
        commitCallback?.run()
    }

    override fun getItemCount(): Int = headerCount + modelCount + footerCount

    /**
     * Unlike BRV, where a class given to addType matches only models of exactly that class and
     * only interface types match their implementers, this stub, when there is no exact entry,
     * matches any registered class or interface that the model's class extends or implements,
     * taking the first in insertion order; a model matching no entry throws NoSuchElementException
     * here, where BRV throws NoSuchPropertyException with the same message.
     */
    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position) ?: throw NoSuchElementException("null model at position $position")
        val cls = model.javaClass
        typePool[cls]?.let { return it }
        for ((type, layout) in typePool) {
            if (type.isAssignableFrom(cls)) return layout
        }
        throw NoSuchElementException("Please add item model type : addType<" + cls.name + ">(R.layout.item)")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (rv === recyclerView) rv = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        for ((id, listener) in clickListeners) {
            val target = if (view.id == id) view else view.findViewById<View>(id) ?: continue
            var last = 0L
            target.setOnClickListener {
                if (listener.second) {
                    val now = SystemClock.elapsedRealtime()
                    if (now - last < 500) return@setOnClickListener
                    last = now
                }
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) listener.first(holder, id)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(getModel(position))
        if (animationEnabled && position > lastBoundPosition) {
            holder.itemView.alpha = 0f
            holder.itemView.animate().alpha(1f).setDuration(300).start()
            lastBoundPosition = position
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = onPayload
        if (payloads.isNotEmpty() && payload != null) {
            holder.model = getModel(position)
            payload(holder, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter
        var viewBinding: ViewBinding? = null
        internal var model: Any? = null

        /** The position among the list models (headers not counted). */
        val modelPosition: Int get() = layoutPosition - headerCount

        internal fun bind(model: Any?) {
            this.model = model
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        @Suppress("UNCHECKED_CAST")
        fun <M> getModelOrNull(): M? = model as? M

        /** The row's ViewBinding of type B (bound once, then kept). */
        inline fun <reified B : ViewBinding> getBinding(): B {
            (viewBinding as? B)?.let { return it }
            val binding = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = binding
            return binding
        }

        @JvmName("getTypedViewBinding")
        inline fun <reified B : ViewBinding> getViewBinding(): B = getBinding()
    }
}
