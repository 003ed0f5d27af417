/*
 * Supplies the pages of the conversation-list banner. Every page uses the same item_banner layout
 * whatever the view type, and bindData loads each notice's image into banner_image with
 * GlideLoader. bindBanner creates this adapter once per BannerViewPager and later feeds it new
 * notice lists through refreshData.
 */
package com.chat.uikit.chat.adapter

import android.widget.ImageView
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.uikit.R
import com.chat.uikit.kotlin.entity.GetNoticeRep
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class SimpleAdapter : BaseBannerAdapter<GetNoticeRep.Notices.NoticeModel>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }

    override fun bindData(holder: BaseViewHolder<GetNoticeRep.Notices.NoticeModel>, data: GetNoticeRep.Notices.NoticeModel, position: Int, pageSize: Int) {
        holder.findViewById<ImageView>(R.id.banner_image).apply {
            // The notice's banner URL goes through toFullUrl before loading, with
            // R.mipmap.ic_banner_bg passed as the placeholder.
            GlideLoader.normal(this.context, data.bannar_url.toFullUrl(), this, placeholder = R.mipmap.ic_banner_bg)
        }
    }

}
