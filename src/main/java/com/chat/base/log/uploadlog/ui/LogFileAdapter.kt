/*
 * Keeps its own copy of the log file list and binds each row's name and check state. Every check
 * change the user makes goes to the single listener the screen sets, and setList replaces all rows
 * at once.
 */
package com.chat.base.log.uploadlog.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.databinding.ItemLogFileBinding
import com.chat.base.log.uploadlog.data.LogFile

/**
 * The log files to choose from, each with a check box; ticking one reports the file.
 */
class LogFileAdapter : RecyclerView.Adapter<LogFileAdapter.Holder>() {

    class Holder(val binding: ItemLogFileBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<LogFile>()
    /**
     * Null until setOnItemCheckedChange runs; check changes made before then reach no one.
     */
    private var onItemCheckedChange: ((LogFile) -> Unit)? = null

    fun setOnItemCheckedChange(listener: (LogFile) -> Unit) {
        onItemCheckedChange = listener
    }

    /**
     * Copies the caller's list, so later changes to that list don't show until setList is called
     * again.
     */
    fun setList(list: MutableList<LogFile>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemLogFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.tvFileName.text = item.name
        // The old listener is cleared before isChecked is set, so restoring a recycled row's state
        // does not report a change the user never made.
        holder.binding.cbSelect.setOnCheckedChangeListener(null)
        holder.binding.cbSelect.isChecked = item.isChecked
        // The callback gets the item only, not the new state, and this adapter never updates
        // item.isChecked itself.
        holder.binding.cbSelect.setOnCheckedChangeListener { _, _ -> onItemCheckedChange?.invoke(item) }
        // A tap anywhere on the row toggles the box, which then reports through the listener
        // above.
        holder.binding.llFile.setOnClickListener { holder.binding.cbSelect.toggle() }
        // Only the last row hides its divider: with 3 items, that is position 2.
        holder.binding.divider.visibility =
            if (position == items.size - 1) android.view.View.GONE else android.view.View.VISIBLE
    }
}
