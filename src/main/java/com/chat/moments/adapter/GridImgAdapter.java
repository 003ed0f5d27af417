/*
 * Binds a three-column grid of picked media for publishing, with drag-reordering supplied by
 * BaseDraggableModule. Each cell shows either the add-photo placeholder (fileType 0) or a Glide
 * thumbnail, plus a status icon and an upload progress ring. For a real item whose url is still
 * empty, convert subscribes to WKProgressManager under the item's key so the ring follows the
 * upload live, and the success callback unregisters by tag.
 */
package com.chat.moments.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.glide.GlideUtils;
import com.chat.base.net.ud.WKProgressManager;
import com.chat.base.ui.Theme;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.utils.AndroidUtilities;
import com.chat.base.views.CircularProgressView;
import com.chat.moments.R;
import com.chat.moments.entity.ImgEntity;
import com.chat.moments.entity.MomentsFileUploadStatus;

import java.util.List;

public class GridImgAdapter extends BaseQuickAdapter<ImgEntity, BaseViewHolder> implements DraggableModule {

    public GridImgAdapter(@Nullable List<ImgEntity> data) {
        super(R.layout.item_grid_img_layout, data);
    }

    @NonNull
    @Override
    public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }

    @Override
    public void convert(final BaseViewHolder holder, final ImgEntity item) {
        FilterImageView imageView = holder.getView(R.id.imageView);
        // Stroke and corner radius are set to zero on every bind, so recycled cells always show
        // plain square thumbnails.
        imageView.setStrokeWidth(0f);
        imageView.setAllCorners(0);
        FrameLayout contentLayout = holder.getView(R.id.contentLayout);
        CircularProgressView progressView = holder.getView(R.id.progressView);
        progressView.setProgColor(Theme.colorAccount);
        // fileType 0 is the add-photo cell: it gets the placeholder image and no status icon.
        if (item.fileType == 0) {
            imageView.setImageResource(R.mipmap.icon_add_photo);
            holder.setGone(R.id.statusIv, true);
        } else {
            GlideUtils.getInstance().showImg(getContext(), item.path, imageView);
            // fileType 2 always shows the status icon; any other file shows it only once its
            // upload has failed or succeeded.
            if (item.fileType == 2) {
                holder.setGone(R.id.statusIv, false); //显示播放图标
            } else {
                if (item.uploadStatus == MomentsFileUploadStatus.fail || item.uploadStatus == MomentsFileUploadStatus.success) {
                    holder.setGone(R.id.statusIv, false);
                } else {
                    holder.setGone(R.id.statusIv, true);
                }

            }

        }
        // The ring shows only for progress strictly between 0 and 100. Example: 45 shows a ring at
        // 45, while 0 and 100 both hide it.
        if (item.progress != 0 && item.progress < 100) {
            progressView.setProgress(item.progress);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
        // The icon follows upload status: fail or success icons, and the play icon otherwise,
        // which is the only case visible on a video cell that is still in progress.
        if (item.uploadStatus == MomentsFileUploadStatus.fail) {
            holder.setImageResource(R.id.statusIv, R.mipmap.icon_send_fail);
        } else if (item.uploadStatus == MomentsFileUploadStatus.success) {
            holder.setImageResource(R.id.statusIv, R.mipmap.icon_upload_success);
        } else {
            holder.setImageResource(R.id.statusIv, R.mipmap.icon_play);
        }
        // The placeholder cell never registers; any other item with an empty url registers a
        // listener under item.key on each bind.
        if (TextUtils.isEmpty(item.url) && item.fileType != 0) {
            WKProgressManager.Companion.getInstance().registerProgress(item.key, new WKProgressManager.IProgress() {
                @Override
                public void onSuccess(@Nullable Object tag, @Nullable String url) {
                    // On success the ring is hidden, and the listener is unregistered by its tag
                    // only when a tag is supplied.
                    progressView.setVisibility(View.GONE);
                    if (tag != null)
                        WKProgressManager.Companion.getInstance().unregisterProgress(tag);
                }

                @Override
                public void onFail(@Nullable Object tag, @Nullable String msg) {

                }

                @Override
                public void onProgress(@Nullable Object tag, int progress) {
                    // Only updates whose tag equals this item's key touch the ring captured from
                    // this cell; progress of 100 or more hides it.
                    if (tag instanceof String && ((String) tag).equals(item.key)) {
                        if (progress >= 100) {
                            progressView.setVisibility(View.GONE);
                        } else {
                            progressView.setProgress(progress);
                            progressView.setVisibility(View.VISIBLE);
                        }

                    }

                }
            });
        }
        // Cell width is the screen width minus 45dp, split three ways. Example: a 1080px screen
        // where dp(45f) is 135px gives (1080 - 135) / 3 = 315px.
        int itemWidth = (AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(45f)) / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        // A 2.5dp margin on every side leaves 5dp between neighbouring cells.
        params.setMargins(AndroidUtilities.dp(2.5f), AndroidUtilities.dp(2.5f), AndroidUtilities.dp(2.5f), AndroidUtilities.dp(2.5f));
        contentLayout.setLayoutParams(params);
    }
}
