/*
 * Shows a list of strings as RecyclerView rows, one row per string, each inflated from
 * item_wheel_picker with its text placed in the row's tvWheelItem view. The adapter keeps the list
 * reference it is given and reads size and entries from it on every call. The nested holder finds
 * its text view once and also lets callers set that text's color.
 */
package com.chat.wkcircle.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.circle.R;

import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 滚轮选择器适配器
 */
@StabilityInferred(parameters = 0)
public final class WheelPickerAdapter extends RecyclerView.Adapter<WheelPickerAdapter.ViewHolder> {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final List<String> items;
    
    public WheelPickerAdapter(@NotNull
    List<String> items) {
        super();
        this.items = items;
    }
    
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull
    ViewGroup parent, int viewType) {
        // RecyclerView attaches rows itself, so the inflated view is created with the parent's
        // layout parameters but not added to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wheel_picker, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NotNull
    ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, and the string at that index becomes the row
        // text.
        holder.bind(items.get(position));
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * 滚轮选择器ViewHolder
     */
    @StabilityInferred(parameters = 0)
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @JvmField
        public static final int $stable = 8;
        @NotNull
        private final TextView textView;
        
        public ViewHolder(@NotNull
        View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvWheelItem);
        }
        
        public final void bind(@NotNull
        String text) {
            textView.setText(text);
        }
        
        /**
         * bind changes only the text, so a color set here stays on the holder when it is reused
         * for another position, until it is set again.
         */
        public final void setTextColor(int color) {
            textView.setTextColor(color);
        }
    }
}
