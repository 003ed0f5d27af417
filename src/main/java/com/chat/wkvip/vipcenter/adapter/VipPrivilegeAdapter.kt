/*
 * Binds each privilege cell. Title and description are set as text, then the icon and background
 * art are picked for the current dark or normal theme and loaded with Glide.
 */
package com.chat.wkvip.vipcenter.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.toFullUrl
import com.chat.api.model.VipPrivilegeBean
import com.chat.api.model.VipPrivilegeBeanKt
import com.chat.wkvip.R
import com.chat.wkvip.vipcenter.ext.isDarkMode

/**
 * 会员权益宫格：标题、说明、图标与底图，图片按当前主题在普通/黑金两套之间选取。
 */
class VipPrivilegeAdapter : BaseQuickAdapter<VipPrivilegeBean, BaseViewHolder>(
    layoutResId = R.layout.item_vip_privilege
) {

    override fun convert(holder: BaseViewHolder, item: VipPrivilegeBean) {
        holder.setText(R.id.tv_privilege_title, item.title)
        holder.setText(R.id.tv_privilege_desc, item.content)
        // The theme is read on every bind, so cells bound after a theme change pick the matching
        // art.
        val dark = context.isDarkMode()
        loadImage(holder.getView(R.id.iv_privilege_icon), VipPrivilegeBeanKt.pickIconUrl(item, dark))
        loadImage(holder.getView(R.id.iv_bg), VipPrivilegeBeanKt.pickBackgroundUrl(item, dark))
    }

    private fun loadImage(view: ImageView, url: String?) {
        Glide.with(view.context)
            .load(url?.takeIf { it.isNotBlank() }?.toFullUrl())
            .into(view)
    }
}
