package com.chat.favorite.ui

import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.favorite.FavoriteDetailState
import com.chat.favorite.R
import com.chat.favorite.databinding.ActDetailTextLayoutBinding

/**
 * Shows the whole text of the favorite held in [FavoriteDetailState] (type 1). The list sets that
 * favorite just before starting this screen.
 */
class DetailTextActivity : WKBaseActivity<ActDetailTextLayoutBinding>() {

    override fun getViewBinding(): ActDetailTextLayoutBinding {
        return ActDetailTextLayoutBinding.inflate(layoutInflater)
    }

    override fun getDisableScreenshot(): Boolean {
        return true
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.my_favorite)
    }

    override fun initView() {
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        val favorite = FavoriteDetailState.getDetailFavorite() ?: return
        // A payload without a "content" string shows an empty page.
        wkVBinding.contentTv.text = favorite.payload?.get("content") as? String ?: ""
    }
}
