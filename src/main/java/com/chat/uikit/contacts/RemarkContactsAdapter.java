/*
 * Avatar row for remark contacts. A full bind renders the channel avatar, hides the delete icon
 * and sends taps to the OnClickListener. A payload bind replaces the avatar image with a white
 * BackDrawable held at a 90-degree rotation and keeps taps going to the same listener. Neither
 * click path passes the tapped item, so the host only learns that a tap happened.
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

public class RemarkContactsAdapter extends BaseMultiItemQuickAdapter<FriendUIEntity, BaseViewHolder> {

    public RemarkContactsAdapter(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        addItemType(0, R.layout.item_choose_user_selected2);
        int[] ints = BaseApp.getContext().getResources().getIntArray(R.array.name_colors);
        colors=ints;
    }
    OnClickListener onClickListener;
    int[] colors;
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FriendUIEntity uiEntity) {

        AvatarView avatarView=baseViewHolder.getView(R.id.avatarView);
        avatarView.setStrokeWidth(0f);
        avatarView.renderAvatar(uiEntity.channel);
        // The delete icon is hidden on every full bind.
        baseViewHolder.setGone(R.id.img_delete, true);
        avatarView.setOnClickListener(v -> onAvatarClick(v));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FriendUIEntity item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        BackDrawable backDrawable=new BackDrawable(true);
        backDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
        AvatarView avatarView=helper.getView(R.id.avatarView);
        Animation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(0);
        // fillAfter keeps the 90-degree end pose after the animation finishes.
        rotateAnimation.setFillAfter(true);
        avatarView.imageView.setAnimation(rotateAnimation);
        rotateAnimation.start();
        avatarView.imageView.setImageDrawable(backDrawable);
        // The payload bind installs its own listener, which also ignores taps when no listener was
        // supplied.
        avatarView.setOnClickListener(v -> onPayloadAvatarClick(v));
    }

    public final void onPayloadAvatarClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    /**
     * The null check lets an adapter built with a null listener ignore taps instead of failing.
     */
    public final void onAvatarClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }
    /**
     * Takes no arguments, so the host cannot tell which avatar was tapped.
     */
    public interface OnClickListener{
        void onClick();
    }
}
