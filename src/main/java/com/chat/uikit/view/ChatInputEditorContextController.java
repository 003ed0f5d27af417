/*
 * Fills the preview bar above the chat input with a message being replied to or edited, then
 * slides the bar open. showReplyPreview and showEditPreview each set the icon and text in the
 * shared ChatInputLayoutBinding and then call animateTopLayoutOpen. That method animates topLayout
 * only while it is GONE, and it passes onOpenInput to the animation as a callback. The edit path
 * also puts the message text, with its mention entities, into the editor.
 */
package com.chat.uikit.view;

import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannelType;
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp;
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.content.WKTextContent;
import com.chat.base.msgitem.MentionEditEntityResolver;
import com.chat.base.ui.components.ContactEditText;
import com.chat.base.utils.AndroidUtilities;
import com.chat.base.views.CommonAnim;
import com.chat.uikit.R;
import com.chat.uikit.databinding.ChatInputLayoutBinding;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@StabilityInferred(parameters = 0)
public final class ChatInputEditorContextController {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final ChatInputLayoutBinding binding;
    @NotNull
    private final Function0<Unit> onOpenInput;

    public ChatInputEditorContextController(@NotNull ChatInputLayoutBinding binding, @NotNull Function0<Unit> onOpenInput) {
        this.binding = binding;
        this.onOpenInput = onOpenInput;
    }

    public final void showReplyPreview(@NotNull WKMsg msg) {
        binding.topLeftIv.setImageResource(R.mipmap.msg_panel_reply);
        binding.topTitleTv.setText(resolveChannelName(msg));
        // Prefers the display text of the edited content. The original content is used only when
        // there is no edited model or its display text is null.
        WKMessageContent contentEditMsgModel = msg.remoteExtra.contentEditMsgModel;
        String displayContent = contentEditMsgModel != null ? contentEditMsgModel.getDisplayContent() : null;
        binding.contentTv.setText(displayContent != null ? displayContent : msg.baseContentMsgModel.getDisplayContent());
        animateTopLayoutOpen();
    }

    public final void showEditPreview(@NotNull WKMsg msg) {
        // Requires the message's base content to be a WKTextContent; any other content type fails
        // this cast with ClassCastException.
        WKTextContent textContent = (WKTextContent) msg.baseContentMsgModel;
        String contentEdit = msg.remoteExtra.contentEdit;
        String editedText = null;
        if (contentEdit != null && contentEdit.length() > 0) {
            try {
                // contentEdit holds JSON. optString returns an empty string when the content key
                // is absent, which then leads to the fallback below. Malformed JSON is rethrown
                // unchecked through sneakyThrow.
                editedText = new JSONObject(contentEdit).optString("content");
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
        // An empty or missing edited text falls back to the original message text.
        String text = editedText != null && editedText.length() > 0 ? editedText : textContent.getDisplayContent();
        binding.topLeftIv.setImageResource(R.mipmap.msg_edit);
        binding.contentTv.setText(text);
        ContactEditText editText = binding.editText;
        // Mentions are resolved against the edited model when there is one and against the base
        // content otherwise. The base content is always passed as the second source.
        WKMessageContent mentionSource = msg.remoteExtra.contentEditMsgModel;
        if (mentionSource == null) {
            mentionSource = msg.baseContentMsgModel;
        }
        editText.setTextWithMentionEntities(text, MentionEditEntityResolver.resolve(text, mentionSource, msg.baseContentMsgModel));
        animateTopLayoutOpen();
    }

    public final String resolveChannelName(WKMsg msg) {
        // A sender channel resolved from the message itself takes precedence over the personal
        // channel lookup below.
        WKChannel resolveMessageFrom = ChannelHelp.INSTANCE.resolveMessageFrom(msg);
        if (resolveMessageFrom != null) {
            return resolveMessageFrom.channelName;
        }
        // Falls back to the sender's personal channel. It uses the channel's remark when that is
        // non-empty and its name otherwise, and returns an empty string when no such channel
        // exists.
        WKChannel senderChannel = ChannelRepository.getChannel(msg.fromUID, WKChannelType.PERSONAL);
        String channelRemark = null;
        if (senderChannel != null) {
            channelRemark = senderChannel.channelRemark;
            if (channelRemark.length() == 0) {
                channelRemark = senderChannel.channelName;
            }
        }
        return channelRemark == null ? "" : channelRemark;
    }

    public final void animateTopLayoutOpen() {
        // Returns early unless visibility is View.GONE. An already shown bar is then not
        // animated again, and onOpenInput is not passed on for that call.
        if (binding.topLayout.getVisibility() != View.GONE) {
            return;
        }
        // Opens topLayout from 0 to 55dp converted to pixels, and hands CommonAnim a callback that
        // runs onOpenInput.
        CommonAnim.getInstance().animateOpen(binding.topLayout, 0, AndroidUtilities.dp(55.0f), () -> runOpenInput(onOpenInput));
    }

    /**
     * Invokes the callback once and discards its result.
     */
    public static void runOpenInput(Function0 callback) {
        callback.invoke();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
