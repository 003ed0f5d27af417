/*
 * Renders location messages in the chat list and the pinned-message list, where the registry
 * initializers add it under the location content type. The adapter inflates the row through
 * getChatViewItem. setData then fills the title, address and map snapshot from the message's
 * LocationContent, shapes the bubble through resetCellBackground and wires a click that opens
 * MapActivity. resetCellListener adds long-press handling on the same bubble. The bubble shape
 * depends on the previous and next messages held in the item entity.
 */
package com.chat.map.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.content.PhotoSize;
import com.chat.api.help.MediaUrlHelp;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.glide.GlideUtils;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.WKChatBaseProvider;
import com.chat.base.msgitem.WKMsgBgType;
import com.chat.base.msgitem.WKUIChatMsgItemEntity;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.utils.singleclick.SingleClickUtil;
import com.chat.base.views.BubbleLayout;
import com.chat.map.R;
import com.chat.map.ui.MapActivity;
import com.lorvevan.wukongim.msgmodel.LocationContent;

import java.io.File;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class LocationProvider extends WKChatBaseProvider {
    @JvmField
    public static final int $stable = WKChatBaseProvider.$stable;

    /**
     * Starts MapActivity from the provider's own context. The extra keys and values match those of
     * MapAppRegistryInitializer.openLocationActivity: "name" carries the address and "img" the
     * content's url.
     */
    public static void openMapActivity(LocationProvider locationProvider, LocationContent locationContent, View view) {
        Intent intent = new Intent(locationProvider.getContext(), MapActivity.class);
        intent.putExtra("title", locationContent.getTitle());
        intent.putExtra("name", locationContent.getAddress());
        intent.putExtra("lat", locationContent.getLatitude());
        intent.putExtra("lng", locationContent.getLongitude());
        intent.putExtra("img", locationContent.url);
        locationProvider.getContext().startActivity(intent);
    }

    @Override
    public int getItemViewType() {
        // The location message type. It must match the value used for MsgConfigRegistry and for
        // the chat and pinned item registrations.
        return WKMsgContentType.WK_LOCATION;
    }

    @Override
    @Nullable
    public View getChatViewItem(@NotNull ViewGroup viewParent, @NotNull WKChatIteMsgFromType fromType) {
        // The same layout serves both sides, since fromType is not used here. attachToRoot is
        // false so that the list adapter, not the inflater, adds the view to its parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.chat_item_location, viewParent, false);
    }

    @Override
    public void resetCellBackground(@NotNull View itemView, @NotNull WKUIChatMsgItemEntity uiChatMsgItemEntity, @NotNull WKChatIteMsgFromType fromType) {
        // The base class runs first. The bubble then gets a shape chosen from the neighbouring
        // messages, and the null check skips this when the layout has no bubbleLayout.
        super.resetCellBackground(itemView, uiChatMsgItemEntity, fromType);
        BubbleLayout bubbleLayout = itemView.findViewById(R.id.bubbleLayout);
        WKMsgBgType msgBgType = getMsgBgType(uiChatMsgItemEntity.previousMsg, uiChatMsgItemEntity.wkMsg, uiChatMsgItemEntity.nextMsg);
        if (bubbleLayout != null) {
            bubbleLayout.setAll(msgBgType, fromType, getItemViewType());
        }
    }

    @Override
    public void resetCellListener(int position, @NotNull View itemView, @NotNull WKUIChatMsgItemEntity uiChatMsgItemEntity, @NotNull WKChatIteMsgFromType fromType) {
        super.resetCellListener(position, itemView, uiChatMsgItemEntity, fromType);
        BubbleLayout bubbleLayout = itemView.findViewById(R.id.bubbleLayout);
        WKMsg wkMsg = uiChatMsgItemEntity.wkMsg;
        // Long-press handling goes on the bubble, not on the whole row.
        addLongClick(bubbleLayout, wkMsg);
    }

    @Override
    public void setData(int position, @NotNull View itemView, @NotNull WKUIChatMsgItemEntity uiChatMsgItemEntity, @NotNull WKChatIteMsgFromType fromType) {
        LocationContent locationContent;
        LinearLayout linearLayout = itemView.findViewById(R.id.locationView);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The width comes from getViewWidth for this side and item, and is written straight into
        // the existing layout params object.
        layoutParams.width = getViewWidth(fromType, uiChatMsgItemEntity);
        TextView addressTv = itemView.findViewById(R.id.addressTv);
        TextView addressDetailTv = itemView.findViewById(R.id.addressDetailTv);
        FilterImageView filterImageView = itemView.findViewById(R.id.locationCoverIv);
        filterImageView.setCorners(0, 0, 10, 10);
        WKMessageContent chatBaseContent = uiChatMsgItemEntity.wkMsg.baseContentMsgModel;
        // Any other content type leaves locationContent null. In that case only the width and
        // corners above are applied, and the texts, image and click handler are not touched.
        if (chatBaseContent instanceof LocationContent) {
            locationContent = (LocationContent) chatBaseContent;
        } else {
            locationContent = null;
        }
        if (locationContent != null) {
            LocationContent locationContent2 = locationContent;
            addressTv.setText(locationContent2.getTitle());
            addressDetailTv.setText(locationContent2.getAddress());
            BubbleLayout bubbleLayout = itemView.findViewById(R.id.bubbleLayout);
            // Prefer the locally stored snapshot while it still exists on disk
            String imgPath = !TextUtils.isEmpty(locationContent2.localPath) ? !new File(locationContent2.localPath).exists() ? MediaUrlHelp.getMediaUrl(locationContent2, PhotoSize.Size.Middle) : locationContent2.localPath : MediaUrlHelp.getMediaUrl(locationContent2, PhotoSize.Size.Middle);
            GlideUtils instance = GlideUtils.Companion.getInstance();
            instance.showImgAndDefault(getContext(), imgPath, filterImageView, R.mipmap.default_placeholder_map);
            // Applied on every bind, so the bubble shape follows this message's current
            // neighbours.
            resetCellBackground(itemView, uiChatMsgItemEntity, fromType);
            // The handler captures this binding's content, so a click opens the map for the
            // location this row shows.
            SingleClickUtil.onSingleClick(bubbleLayout, clickedView -> openMapActivity(this, locationContent2, clickedView));
        }
    }
}
