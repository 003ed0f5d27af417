/*
 * Shows a bottom-sheet dialog that previews messages about to be forwarded to one or more
 * channels, and reports the user's confirmation. show builds the sheet from
 * chat_favorite_forward_dialog and fills in the title and recipients: either one avatar with a
 * name or a six-column avatar grid. It then adds a preview of a single message by its type, or a
 * count when there are several, and wires the cancel and confirm buttons. The helper keeps the
 * dialog, callback, context reference and lifecycle observer as shared state. Closing through the
 * buttons, the lifecycle, or the dialog's own dismiss listener ends in release, which clears that
 * state for the next show.
 */
package com.chat.favorite.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.content.WKCardContent;
import com.chat.api.entity.message.content.WKImageContent;
import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.base.ext.EdgeToEdgeExtKt;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvevan.wukongim.msgmodel.LocationContent;
import com.lorvevan.wukongim.msgmodel.WKNote2Content;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavoriteDialogHelper {

    public interface IShowChatConfirm {
        void onConfirm(@NonNull List<WKChannel> selectChannelList, @NonNull List<WKMessageContent> sendMsgs);
    }

    private static final int AVATAR_SIZE = 40;
    private static final int GRID_COLUMN_COUNT = 6;

    /**
     * Holds the dialog from the latest show; it is null before the first show and after release.
     */
    private BottomSheetDialog dialog;
    @Nullable
    private IShowChatConfirm callback;

    /**
     * Kept as a weak reference so the helper does not keep the Context alive. It is set in show
     * and cleared only in release.
     */
    private WeakReference<Context> contextRef;

    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver lifecycleObserver;

    /* ================= Lifecycle ================= */

    public final void observeLifecycle(@NonNull Context context) {
        // Only a context that is a LifecycleOwner gets the observer; dialogs shown from other
        // contexts are not closed on stop or destroy.
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
            lifecycleObserver = (owner, event) -> onLifecycleEvent(owner, event);
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public final void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Closing on ON_STOP as well as ON_DESTROY means the sheet does not stay open once the
        // screen is stopped. dismissDialog then also removes this observer through release.
        if (event == Lifecycle.Event.ON_STOP
                || event == Lifecycle.Event.ON_DESTROY) {
            dismissDialog();
        }
    }

    public final void release() {
        // Undoes observeLifecycle, so the lifecycle owner no longer holds this helper through the
        // observer lambda.
        if (lifecycleOwner != null && lifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        lifecycleOwner = null;

        if (dialog != null) {
            // Unhooks onDialogDismiss from this dialog, so a later dismissal of it cannot run
            // release against state set up by a newer show.
            dialog.setOnDismissListener(null);
        }

        callback = null;
        dialog = null;

        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /* ================= Dialog ================= */

    public void show(
            @NonNull Context context,
            @NonNull List<WKChannel> channelList,
            @NonNull List<WKMessageContent> sendMsgs,
            @Nullable IShowChatConfirm callback
    ) {
        // Nothing happens when there are no recipients or no messages; any dialog already open is
        // left as it is.
        if (channelList.isEmpty() || sendMsgs.isEmpty()) return;

        // Closes any earlier sheet and clears its state before the fields are reused. This release
        // also removes the previous lifecycle observer, so observers do not pile up across shows.
        dismissDialog();

        contextRef = new WeakReference<>(context);
        this.callback = callback;

        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        // Only an Activity context can be recorded as the dialog's owner activity.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }

        View view = LayoutInflater.from(context)
                .inflate(R.layout.chat_favorite_forward_dialog, null, false);
        dialog.setContentView(view);

        EdgeToEdgeExtKt.applyCommonBottomSheetEdgeToEdge(
                dialog,
                view,
                R.drawable.round_top_bg,
                context.getColor(android.R.color.white),
                true
        );

        bindTitleAndHead(view, context, channelList);
        bindContentPreview(view, context, sendMsgs);
        bindButtons(view, channelList, sendMsgs);

        // Registered after the views are bound and just before showing; an ON_STOP arriving later
        // closes the sheet through dismissDialog.
        observeLifecycle(context);

        // Attached last, so the dismissDialog call earlier in show cannot trigger it. A close that
        // dismissDialog did not start reaches release through onDialogDismiss.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();
    }

    public void dismissDialog() {
        // With no dialog, this still releases, so a leftover observer or callback is dropped.
        if (dialog == null) {
            release();
            return;
        }
        // Unhooked before dismissing, so release runs once, from the finally block, and not also
        // from onDialogDismiss.
        dialog.setOnDismissListener(null);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            try {
                dialog.cancel();
            } catch (Exception ignored) {
            }
        } finally {
            release();
        }
    }

    /* ================= UI bind ================= */

    public final void bindTitleAndHead(@NonNull View view,
                                       @NonNull Context c,
                                       @NonNull List<WKChannel> channels) {
        TextView title = view.findViewById(R.id.title_bar);
        LinearLayout headLl = view.findViewById(R.id.headLl);

        // One recipient shows the head row with an avatar and a name, while two or more show the
        // grid. For example, three channels fill three cells of one six-column row.
        if (channels.size() == 1) {
            title.setText(R.string.send_to_this);
            headLl.setVisibility(View.VISIBLE);
            bindSingleChannel(view, c, channels.get(0));
        } else {
            title.setText(R.string.send_to_this_multiple);
            bindChannelGrid(view, channels);
        }
    }

    public final void bindSingleChannel(@NonNull View view,
                                        @NonNull Context c,
                                        @NonNull WKChannel channel) {
        AvatarView avatar = view.findViewById(R.id.avatarView);
        TextView name = view.findViewById(R.id.nameTv);
        avatar.renderAvatar(channel);
        avatar.setSize(AVATAR_SIZE);
        name.setText(getChannelDisplayName(c, channel));
    }

    public final void bindChannelGrid(@NonNull View view,
                                      @NonNull List<WKChannel> channels) {
        RecyclerView grid = view.findViewById(R.id.recyclerView);
        grid.setVisibility(View.VISIBLE);
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), GRID_COLUMN_COUNT));
        grid.setAdapter(new ChannelAvatarAdapter(channels));
    }

    public final String getChannelDisplayName(@NonNull Context c,
                                              @NonNull WKChannel channel) {
        String name;
        // The remark is used over the name when it is not empty, and the two fixed channel IDs
        // below replace both with localised strings.
        if (TextUtils.isEmpty(channel.channelRemark)) {
            name = channel.channelName;
        } else {
            name = channel.channelRemark;
        }
        // Example: a channel with ID "fileHelper" and remark "Files" still shows the
        // wk_file_helper string.
        if ("fileHelper".equals(channel.channelID)) {
            name = c.getString(R.string.wk_file_helper);
        } else if ("u_10000".equals(channel.channelID)) {
            name = c.getString(R.string.wk_system_notice);
        }
        return name;
    }

    public final void bindContentPreview(@NonNull View view,
                                         @NonNull Context c,
                                         @NonNull List<WKMessageContent> sendMsgs) {
        TextView content = view.findViewById(R.id.contentTv);
        // A single message gets a preview that depends on its type, while several show only a
        // count: for 3 messages, item_forward_count is formatted with 3.
        if (sendMsgs.size() == 1) {
            bindContentByType(view, c, sendMsgs.get(0), content);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(String.format(c.getString(R.string.item_forward_count), sendMsgs.size()));
        }
    }

    public final void bindContentByType(@NonNull View view,
                                        @NonNull Context c,
                                        @NonNull WKMessageContent sendMsg,
                                        @NonNull TextView content) {
        // Each numbered case casts to the content class its helper expects, so the type value and
        // the object's class must match or the cast throws ClassCastException. Any other type
        // falls back to the text preview.
        switch (sendMsg.type) {
            case 2:
                MessageViewHelper.bindImageView(c, view, (WKImageContent) sendMsg);
                break;
            case 5:
                MessageViewHelper.bindVideoView(c, view, (WKVideoContent) sendMsg);
                break;
            case 6:
                MessageViewHelper.bindLocationView(view, (LocationContent) sendMsg);
                break;
            case 19:
                MessageViewHelper.bindNoteView(c, view, (WKNote2Content) sendMsg);
                break;
            default:
                setContentText(content, sendMsg);
                break;
        }
    }

    public final void setContentText(@NonNull TextView content,
                                     @NonNull WKMessageContent sendMsg) {
        String text = sendMsg.getDisplayContent();
        // Card messages append the card's name
        if (sendMsg.type == WKMsgContentType.WK_CARD) {
            text += ((WKCardContent) sendMsg).name;
        }
        content.setText(text);
        content.setVisibility(View.VISIBLE);
    }

    /* ================= Buttons ================= */

    public final void bindButtons(@NonNull View view,
                                  @NonNull List<WKChannel> channels,
                                  @NonNull List<WKMessageContent> sendMsgs) {
        View clear = view.findViewById(R.id.clearBtn);
        View sure = view.findViewById(R.id.sureBtn);

        // A button missing from the layout is skipped instead of causing a failure.
        if (clear != null) {
            clear.setOnClickListener(this::onClearClick);
        }
        if (sure != null) {
            // The lambda captures the lists passed to show, so confirming reports exactly what was
            // previewed.
            sure.setOnClickListener(v -> onSureClick(channels, sendMsgs, v));
        }
    }

    public final void onClearClick(View v) {
        dismissDialog();
    }

    public final void onSureClick(List<WKChannel> channels,
                                  List<WKMessageContent> sendMsgs,
                                  View v) {
        // The callback is copied before dismissDialog because release sets the field to null;
        // without the copy, the confirmation would never reach the caller.
        IShowChatConfirm cb = callback;
        dismissDialog();
        if (cb != null) cb.onConfirm(channels, sendMsgs);
    }

    public final void onDialogDismiss(DialogInterface dialogInterface) {
        // Runs when the dialog is closed by something other than dismissDialog, which unhooks this
        // listener first, and clears the helper's state.
        release();
    }
}
