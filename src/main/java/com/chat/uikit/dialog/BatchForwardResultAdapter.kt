/*
 * Shows batch-forward failure items in a RecyclerView. ListAdapter compares each newly submitted
 * list with the old one through DiffCallback. Each row is also told whether another row follows
 * it.
 */
package com.chat.uikit.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.chat.uikit.chat.BatchForwardFailureItem
import com.chat.uikit.databinding.ItemBatchForwardResultBinding

import java.util.Objects

class BatchForwardResultAdapter :
    ListAdapter<BatchForwardFailureItem, BatchForwardResultViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BatchForwardResultViewHolder {
        val binding = ItemBatchForwardResultBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return BatchForwardResultViewHolder(Objects.requireNonNull(binding))
    }

    override fun onBindViewHolder(holder: BatchForwardResultViewHolder, position: Int) {
        // The second argument is true for every row except the last one; with 3 items, positions 0
        // and 1 get true and position 2 gets false.
        holder.bindItem(getItem(position), position != currentList.lastIndex)
    }

    object DiffCallback : DiffUtil.ItemCallback<BatchForwardFailureItem>() {
        override fun areItemsTheSame(
            oldItem: BatchForwardFailureItem,
            newItem: BatchForwardFailureItem,
        ): Boolean {
            // An item's identity is the uid and reason together, so the same uid failing for two
            // different reasons makes two distinct rows.
            return oldItem.uid == newItem.uid && oldItem.reason == newItem.reason
        }

        override fun areContentsTheSame(
            oldItem: BatchForwardFailureItem,
            newItem: BatchForwardFailureItem,
        ): Boolean {
            // Once two items share an identity, full equality decides whether the row needs
            // rebinding.
            return oldItem == newItem
        }
    }
}
