/*
 * Provides drag-only reordering for the note editor list: items move up or down, and swiping is
 * disabled. The callback owns its ItemTouchHelper, which takes effect only after
 * attachItemTouchHelper is called. onMove turns layout positions into data indices by subtracting
 * the header count, refuses to move the header view type or any content whose itemType is 0, and
 * otherwise reorders the adapter's own data list in place before notifying it. onChildDraw lifts
 * the dragged card and fades it slightly.
 */
package com.chat.wknote2.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ext.IntExtKt;
import com.chat.wknote2.adapter.NoteEditAdapter;
import com.chat.wknote2.databinding.ActivityNote2CreateBinding;
import com.chat.wknote2.entity.NoteContentModel;

import java.util.List;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

    private final NoteEditAdapter noteAdapter;
    private final ActivityNote2CreateBinding binding;
    private final ItemTouchHelper itemTouchHelper;

    public NoteItemTouchHelperCallback(
            @NotNull final NoteEditAdapter noteAdapter,
            @NotNull final ActivityNote2CreateBinding binding
    ) {
        // Drag flags are UP|DOWN and swipe flags are 0, so ItemTouchHelper never starts a swipe
        // and onSwiped stays empty.
        super(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                0
        );
        this.noteAdapter = noteAdapter;
        this.binding = binding;
        // Passing null to attachItemTouchHelper detaches the helper from its current RecyclerView.
        this.itemTouchHelper = new ItemTouchHelper(this);
    }

    public void attachItemTouchHelper(@Nullable final RecyclerView recyclerView) {
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onChildDraw(
            @NotNull final Canvas c,
            @NotNull final RecyclerView recyclerView,
            @NotNull final RecyclerView.ViewHolder viewHolder,
            final float dX,
            final float dY,
            final int actionState,
            final boolean isCurrentlyActive
    ) {
        // The default drawing applies the drag translation first; the card styling below only adds
        // to it.
        super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
        );

        // The header row gets none of the card styling below.
        if (viewHolder.getLayoutPosition() == noteAdapter.getHeaderViewPosition()) {
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            View itemView = viewHolder.itemView;
            // Every non-header item view is cast to CardView.
            CardView cardView = (CardView) itemView;
            // 6dp elevation while the finger is down, 0 once released, so the card settles flat
            // during the return animation.
            float elevation = isCurrentlyActive ? IntExtKt.getDp(6) : 0.0F;
            cardView.setCardElevation(elevation);

            float moveY = Math.abs(dY);
            // Alpha is 1 - |dY| / height, clamped to 0.9..1: with height 200 and dY 10 it is 0.95,
            // and with dY 40 the raw 0.8 is clamped to 0.9.
            cardView.setAlpha((float) RangesKt.coerceIn((float) 1 - moveY / (cardView.getHeight()), 0.9f, 1f));
        }
    }

    @Override
    public boolean onMove(
            @NotNull final RecyclerView recyclerView,
            @NotNull final RecyclerView.ViewHolder source,
            @NotNull final RecyclerView.ViewHolder target
    ) {
        // Layout positions count header rows, so they are offset from data indices.
        final int fromPos = recyclerView.getChildLayoutPosition(source.itemView);
        final int toPos = recyclerView.getChildLayoutPosition(target.itemView);
        final List<NoteContentModel.Content> currentList = noteAdapter.getData();

        // 检查一下  如果是标题部分就不进行移动操作
        if (source.getItemViewType() == 268435729) {
            // A holder of this view type is never moved, and nothing can be dropped onto it
            // either.
            return false;
        }
        if (target.getItemViewType() == 268435729) {
            return false;
        }
        // With one header, layout position 3 maps to data index 2.
        final int from = fromPos - noteAdapter.getHeaderLayoutCount();
        final int to = toPos - noteAdapter.getHeaderLayoutCount();
        // The lookups clamp negative indices to 0 so get() is never called with a negative index.
        final NoteContentModel.Content fromContent = currentList.get(RangesKt.coerceAtLeast(from, 0));
        final NoteContentModel.Content toContent = currentList.get(RangesKt.coerceAtLeast(to, 0));
        // Both items must have a non-zero itemType; items of type 0 neither move nor let others
        // pass over them.
        if (fromContent.getItemType() != 0 && toContent.getItemType() != 0) {
            currentList.remove(from);
            // Remove then insert performs the one-step swap ItemTouchHelper reports: [A,B,C]
            // moving from 0 to 1 becomes [B,C] and then [B,A,C].
            currentList.add(to, fromContent);
            // Notified with layout positions, not data indices, because the adapter's positions
            // include the header.
            noteAdapter.notifyItemMoved(fromPos, toPos);
            // Returning true tells ItemTouchHelper the move happened, so the drag continues from
            // the new position.
            return true;
        }
        return false;
    }

    /**
     * Left empty because swipe directions are 0.
     */
    @Override
    public void onSwiped(
            @NotNull final RecyclerView.ViewHolder viewHolder,
            final int direction
    ) {
    }
}
