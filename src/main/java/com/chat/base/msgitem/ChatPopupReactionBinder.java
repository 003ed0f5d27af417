/*
 * Builds the reaction picker row shown with a message popup and wires it to the reaction feature.
 * create makes the row with direction-aware padding and sends each pick to onReactionPicked.
 * onReactionPicked runs the caller's onSelected and then passes a MsgReactionMenu to
 * ReactionCapabilityManager.react. attach puts the row into the scrim container at transition
 * progress 0, and bindSwipeBack or startEnterAnimation then drive its enter animation and fade.
 * The only state is the context and two fixed padding values set once in the constructor.
 */
package com.chat.base.msgitem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.capability.reaction.MsgReactionMenu;
import com.chat.base.capability.reaction.ReactionCapabilityManager;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.ui.components.ActionBarPopupWindow;
import com.chat.base.ui.components.ChatScrimPopupContainerLayout;
import com.chat.base.ui.components.ReactionsContainerLayout;
import com.chat.base.utils.AndroidUtilities;
import com.chat.base.utils.LayoutHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 把 reactions 浮层 UI、其相关的 animation / 拉动语义 / 表情回调粘在一起。
 * <p>
 * 选中表情后先执行 onSelected 回调，再通过 ReactionCapabilityManager.react 发送 reaction。
 * <p>
 * 本类不持有任何 ChatActivity 字段，对外只暴露 Context 之上的操作。
 */
@StabilityInferred(parameters = 0)
public final class ChatPopupReactionBinder {

    private final Context context;
    private final int reactionBottomPadding;
    private final int sidePadding;

    public ChatPopupReactionBinder(@NotNull Context context) {
        this.context = context;
        // Used twice: as dp for the row's bottom padding in create, and as part of the row height
        // in attach, so changing it moves both.
        this.reactionBottomPadding = 22;
        this.sidePadding = 24;
    }

    /** 构造表情容器（未添加到 view 树）。 */
    public @NotNull ReactionsContainerLayout create(
            @NotNull WKMsg msg,
            @Nullable ChatAdapter chatAdapter,
            @NotNull Function0<Unit> onSelected) {
        ReactionsContainerLayout layout = new ReactionsContainerLayout(context);
        // The extra sidePadding goes on the start side only: for non-RTL, left = dp(4) + 24 and
        // right = dp(4); for RTL the two are swapped.
        layout.setPadding(AndroidUtilities.dp(4) + (AndroidUtilities.isRTL ? 0 : sidePadding),
                AndroidUtilities.dp(4),
                AndroidUtilities.dp(4) + (AndroidUtilities.isRTL ? sidePadding : 0),
                AndroidUtilities.dp(reactionBottomPadding));
        // The delegate's view and isRemoved values are passed on, but onReactionPicked does not
        // read them, so a removal goes through the same react call as an add.
        layout.setDelegate((view, reaction, isRemoved, position) ->
                onReactionPicked(onSelected, msg, chatAdapter, view, reaction, isRemoved, position));
        return layout;
    }

    /**
     * 把 reactions 浮层挂到 ChatScrimPopupContainerLayout 上，并按照 chat 样式设置载荷。
     */
    public void attach(@NotNull ChatScrimPopupContainerLayout container, @NotNull ReactionsContainerLayout reactions) {
        // Height is reactionBottomPadding + 52 = 74, so the bottom padding set in create fits
        // inside the row.
        container.addView(reactions, LayoutHelper.createLinear(
                LayoutHelper.WRAP_CONTENT,
                reactionBottomPadding + 52,
                Gravity.START, 0, 0, 0, 0));
        container.setReactionsLayout(reactions);
        // Resets the row to transition progress 0 so it starts from its initial state before any
        // enter animation runs.
        reactions.setTransitionProgress(0);
    }

    /** 绑定 swipe back 进度监听，控制 reactions 的透明度动画。 */
    public void bindSwipeBack(
            @NotNull ActionBarPopupWindow.ActionBarPopupWindowLayout layout,
            @Nullable ReactionsContainerLayout reactions) {
        // Does nothing when the popup layout has no swipe-back view or no reaction row was
        // created, so callers may pass null reactions.
        if (layout.getSwipeBack() == null || reactions == null) return;
        // Only the end values act: progress exactly 0 replays the enter animation, and progress
        // exactly 1 sets alpha to 1 - translationX (translationX 0.25 gives alpha 0.75). Progress
        // values in between change nothing.
        layout.getSwipeBack().addOnSwipeBackProgressListener((v, progressToDismiss, translationX) -> {
            if (progressToDismiss == 0) {
                reactions.startEnterAnimation();
            } else if (progressToDismiss == 1) {
                reactions.setAlpha(1f - translationX);
            }
        });
    }

    /** 立即执行进入动画。 */
    public void startEnterAnimation(@Nullable ReactionsContainerLayout reactions) {
        if (reactions != null) reactions.startEnterAnimation();
    }

    /**
     * Returns -18 when a reaction row is shown and 0 otherwise, as a top margin for the menu.
     */
    public int menuTopMargin(boolean hasReactions) {
        return hasReactions ? -18 : 0;
    }

    public static void onReactionPicked(
            Function0<Unit> onSelected,
            WKMsg msg,
            ChatAdapter chatAdapter,
            View view,
            String reaction,
            boolean isRemoved,
            int[] position) {
        // The callback runs before the reaction is sent; if it throws, react is not called.
        onSelected.invoke();
        // Bundles the picked reaction, the message, the adapter (which may be null) and the screen
        // position into one MsgReactionMenu for the capability manager.
        ReactionCapabilityManager.react(new MsgReactionMenu(msg, reaction, chatAdapter, position));
    }
}
