package com.chat.favorite.ui

import android.widget.TextView
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.help.MediaUrlHelp
import com.chat.base.base.WKBaseActivity
import com.chat.base.glide.GlideLoader
import com.chat.favorite.FavoriteDetailState
import com.chat.favorite.R
import com.chat.favorite.databinding.ActDetailImgLayoutBinding

/**
 * Shows the image of the favorite held in [FavoriteDetailState] (type 2) at original size, the way
 * the list row resolves it: an encrypted image through its media url, a plain one from its url.
 */
class DetailImgActivity : WKBaseActivity<ActDetailImgLayoutBinding>() {

    override fun getViewBinding(): ActDetailImgLayoutBinding {
        return ActDetailImgLayoutBinding.inflate(layoutInflater)
    }

    override fun getDisableScreenshot(): Boolean {
        return true
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.my_favorite)
    }

    override fun initView() {
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        val payload = FavoriteDetailState.getDetailFavorite()?.payload ?: return
        val imgContent = FavoriteMessageConverter.toImageContent(payload)
        val url = if (imgContent.hasEncryptResource()) {
            MediaUrlHelp.getMediaUrl(imgContent, PhotoSize.Size.Original)
        } else {
            MediaUrlHelp.resolveUrl(imgContent.url)
        }
        GlideLoader.normal(this, url, wkVBinding.imageView)
    }
}
