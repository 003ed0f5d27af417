/*
 * Fills an already inflated message layout with the data of a note, image, location or video
 * message, finding each child view by id and skipping any that is missing. Each static bind method
 * works on its own: it finds its container, sets text or loads an image through the Glide helpers,
 * makes the views visible, and for notes, locations and videos attaches a tap action. Note and
 * location taps post the content on the event bus, and video taps open a media popup. No state is
 * kept between calls, and the caller passes the context and root view each time.
 */
package com.chat.favorite.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.api.entity.media.MediaEntity;
import com.chat.api.entity.message.content.PhotoSize;
import com.chat.api.entity.message.content.WKImageContent;
import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.api.ext.StringExtKt;
import com.chat.api.help.MediaUrlHelp;
import com.chat.base.entiry.MediaViewConfig;
import com.chat.base.glide.GlideLoader;
import com.chat.base.glide.GlideUtils;
import com.chat.base.util.FileUtil;
import com.chat.base.utils.ImageUtils;
import com.chat.base.utils.WKDialogUtils;
import com.chat.uikit.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvevan.wukongim.msgmodel.LocationContent;
import com.lorvevan.wukongim.msgmodel.WKNote2Content;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHelper {

    /**
     * Binds a note. Without nodeLL it returns before touching any other view; otherwise the
     * container is made visible only after its children are filled.
     */
    public static void bindNoteView(@NonNull Context context, @NonNull View view, @NonNull WKNote2Content it) {
        LinearLayout nodeLL = view.findViewById(R.id.nodeLL);
        if (nodeLL == null) return;
        // A tap opens the favorite's detail (the favorite module observes this key).
        nodeLL.setOnClickListener(v -> LiveEventBus.get("event_favorite_details").post(it));

        TextView videoContainer = view.findViewById(R.id.botom_type_video);
        TextView locationContainer = view.findViewById(R.id.botom_type_location);
        ImageView resourceImageView = view.findViewById(R.id.note_item_headurl);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);

        // 加载图片
        if (it.getResource() != null && !it.getResource().isEmpty()) {
            // A note with no resource leaves the image view in whatever visibility it already had.
            // A non-empty resource is made a full URL and loaded with rounded corners of 10, using
            // the application context rather than the passed one.
            if (resourceImageView != null) {
                resourceImageView.setVisibility(View.VISIBLE);
                String url = StringExtKt.toFullUrl(it.getResource());
                GlideLoader.INSTANCE.round(context.getApplicationContext(), url, resourceImageView, 10, null, null);
            }
        }

        // 处理位置和视频容器
        if (it.getContain_location() == 1 && locationContainer != null)
            locationContainer.setVisibility(View.VISIBLE);
        // Only a flag value of exactly 1 shows a tag. Any other value leaves the view as it is and
        // never hides it, so a tag that is already visible stays visible.
        if (it.getContain_video() == 1 && videoContainer != null) videoContainer.setVisibility(View.VISIBLE);

        // 设置标题和内容
        if (title != null && content != null) {
            String titleText = it.getTitle();
            String contentText = it.getSummary();
            // With no title, the summary goes into the title view and the content view is not set,
            // so it keeps its earlier text. For example, title "" and summary "abc" shows "abc" as
            // the title.
            if (TextUtils.isEmpty(titleText)) title.setText(contentText);
            else {
                title.setText(titleText);
                content.setText(contentText);
            }
        }

        // 显示消息视图
        nodeLL.setVisibility(View.VISIBLE);
    }

    /**
     * Binds an image. The view is resized to the computed size before loading, and it returns
     * early only when imageView is absent.
     */
    public static void bindImageView(@NonNull Context context, @NonNull View view, @NonNull WKImageContent it) {
        ImageView imageView = view.findViewById(R.id.imageView);
        if (imageView == null) return;

        // The layout params are changed in place and then set again so the new size takes effect.
        // ints[0] is the width and ints[1] the height, and the same pair sizes the thumbnail
        // request.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // 计算宽高比例
        int[] ints = ImageUtils.getImageWidthAndHeightToTalk(it.width, it.height);

        // 设置布局参数
        layoutParams.width = ints[0];
        layoutParams.height = ints[1];
        imageView.setLayoutParams(layoutParams);
        String url;
        // Source order is an existing local file first. Otherwise, if content is empty, a
        // Middle-size URL is built by MediaUrlHelp; if not, content itself is resolved as the URL.
        if (FileUtil.INSTANCE.isFileExists(it.localPath))
            url = it.localPath;
        else {
            if (TextUtils.isEmpty(it.content))
                url = MediaUrlHelp.getMediaUrl(it, PhotoSize.Size.Middle);
            else url = MediaUrlHelp.resolveUrl(it.content);
        }
        GlideUtils.getInstance().showThumbnail(context, url, imageView, ints[0], ints[1]);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a location. Without locationLL nothing happens, and a missing title or address view is
     * simply left unfilled.
     */
    public static void bindLocationView(@NonNull View view, @NonNull LocationContent it) {
        LinearLayout locationLL = view.findViewById(R.id.locationLL);
        if (locationLL == null) return;

        TextView locationTitleTv = view.findViewById(R.id.titleTv);
        TextView addressTv = view.findViewById(R.id.addressTv);

        if (locationTitleTv != null)
            locationTitleTv.setText(it.getTitle());
        if (addressTv != null)
            addressTv.setText(it.getAddress());

        locationLL.setVisibility(View.VISIBLE);
        // A tap shows the place on the map (the map module observes this key).
        locationLL.setOnClickListener(v -> LiveEventBus.get("event_to_map_activity").post(it));
    }


    /**
     * Binds a video. The thumbnail view is required, while the play icon is shown only if the
     * layout has one.
     */
    public static void bindVideoView(@NonNull Context context, @NonNull View view, @NonNull WKVideoContent content) {
        ImageView videoThumbnail = view.findViewById(R.id.imageView);
        ImageView playIconView = view.findViewById(R.id.playIv);

        if (videoThumbnail == null) return;
        videoThumbnail.setVisibility(View.VISIBLE);

        if (playIconView != null)
            playIconView.setVisibility(View.VISIBLE);

        // 加载视频缩略图
        MediaEntity mediaEntity = new MediaEntity(content, false);
        // The thumbnail is the cover of a MediaEntity built from this content; it loads without
        // the explicit size that bindImageView passes.
        GlideUtils.getInstance().showThumbnail(context, mediaEntity.cover, videoThumbnail);

        // The popup gets a one-item list, so start index 0 is this video. The second list stays
        // empty and is passed as it is.
        List<MediaEntity> list = new ArrayList<>();
        List uiMediaEntities = new ArrayList<>();
        list.add(mediaEntity);

        videoThumbnail.setOnClickListener(v -> {
            // A new config with fixed flags and an empty string is built on every tap.
            MediaViewConfig config = new MediaViewConfig(true, true, true, false, true, true, true, false, true, "");
            // The thumbnail view is passed to the popup with the list, the empty list and start
            // index 0.
            WKDialogUtils.getInstance().showMediaPopup(context, list, videoThumbnail, uiMediaEntities, 0, config, null, null).show();
        });
    }
}
