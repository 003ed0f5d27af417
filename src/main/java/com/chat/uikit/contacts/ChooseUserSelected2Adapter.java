/*
 * Binds a row of selected-user avatars that uses a single layout. A full bind renders the channel
 * avatar and sends taps through onAvatarClick to the IGetEdit callback. A payload bind swaps the
 * avatar image for a white BackDrawable and holds it at a 90-degree rotation. The host learns
 * which entity was tapped, but not which view.
 */
package com.chat.uikit.contacts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.base.BaseApp;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.BackDrawable;
import com.chat.uikit.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChooseUserSelected2Adapter extends BaseMultiItemQuickAdapter<FriendUIEntity, BaseViewHolder> {

    public ChooseUserSelected2Adapter(IGetEdit iGetEdit){
        this.iGetEdit = iGetEdit;
        // Only view type 0 is registered, so every bound entity uses the same selected-avatar
        // layout.
        addItemType(0, R.layout.item_choose_user_selected2);
        int[] ints = BaseApp.getContext().getResources().getIntArray(R.array.name_colors);
        colors=ints;
    }
    IGetEdit iGetEdit;
    int[] colors;
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FriendUIEntity uiEntity) {

        AvatarView avatarView=baseViewHolder.getView(R.id.avatarView);
        avatarView.setStrokeWidth(0f);
        avatarView.renderAvatar(uiEntity.channel);
        avatarView.setOnClickListener(v -> onAvatarClick(uiEntity, v));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FriendUIEntity item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        BackDrawable backDrawable=new BackDrawable(true);
        backDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
        AvatarView avatarView=helper.getView(R.id.avatarView);
        // The rotation pivots on the image's centre; setFillAfter keeps the 90-degree end pose
        // once the animation ends, so the drawable stays turned.
        Animation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        avatarView.imageView.setAnimation(rotateAnimation);
        rotateAnimation.start();
        // The drawable is set after the animation is attached, so the rotation applies to the
        // BackDrawable rather than the old avatar.
        avatarView.imageView.setImageDrawable(backDrawable);
    }

    public final void onAvatarClick(FriendUIEntity uiEntity, View v) {
        iGetEdit.onItemClick(uiEntity);
    }

    /**
     * The host implements this to receive the tapped entity.
     */
    public interface IGetEdit{
        void onItemClick(FriendUIEntity item);
    }

}
