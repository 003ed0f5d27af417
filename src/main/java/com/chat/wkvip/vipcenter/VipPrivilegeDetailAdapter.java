/*
 * Binds one privilege bean to a banner page. The bean's title and content go to two text views,
 * and a picture is loaded with Glide into the banner image view. The picture's path comes from
 * pickImgUrl, given the bean and whether the view's context is in dark mode, and is expanded with
 * toFullUrl before loading.
 */
package com.chat.wkvip.vipcenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.api.ext.StringExtKt;
import com.chat.api.model.VipPrivilegeBean;
import com.chat.api.model.VipPrivilegeBeanKt;
import com.chat.wkvip.R;
import com.chat.wkvip.vipcenter.ext.ThemeExtensionsKt;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 单个会员权益介绍页：banner 轮播 + 按主题切池选图。
 */
public final class VipPrivilegeDetailAdapter extends BaseBannerAdapter<VipPrivilegeBean> {

    @Override
    public int getLayoutId(int viewType) {
        // Every page uses this one layout; viewType is not consulted.
        return R.layout.item_vip_privilege_detail;
    }

    @Override
    public void bindData(
            @NotNull BaseViewHolder<VipPrivilegeBean> holder,
            @NotNull VipPrivilegeBean data,
            int position,
            int pageSize) {
        // Views are looked up on each bind, so these ids must exist in item_vip_privilege_detail.
        TextView tvTitle = holder.findViewById(R.id.tv_privilege_title);

        TextView tvDesc = holder.findViewById(R.id.tv_privilege_desc);

        ImageView ivBanner = holder.findViewById(R.id.banner_image);

        tvTitle.setText(data.getTitle());
        tvDesc.setText(data.getContent());

        // Taken from the image view, so the dark-mode check and the Glide request both use the
        // context the page is shown in.
        Context context = ivBanner.getContext();

        String picUrl = VipPrivilegeBeanKt.pickImgUrl(data, ThemeExtensionsKt.isDarkMode(context));
        // A null path stays null instead of being expanded, so toFullUrl is only ever called with
        // a non-null value.
        Glide.with(context)
                .load(picUrl != null ? StringExtKt.toFullUrl(picUrl) : null)
                .into(ivBanner);
    }
}
