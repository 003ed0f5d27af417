package com.chat.uikit.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.provider.PersonalInfoMenu
import com.chat.uikit.R

/**
 * The rows of the me tab: each menu's title, its new-version dot, and a divider under every row
 * but the last.
 */
class PersonalItemAdapter(list: MutableList<PersonalInfoMenu>) :
    BaseQuickAdapter<PersonalInfoMenu, BaseViewHolder>(R.layout.item_frag_me_layout, list) {

    override fun convert(holder: BaseViewHolder, item: PersonalInfoMenu) {
        holder.setText(R.id.nameTv, item.text)
        holder.getView<View>(R.id.newVersionIv).visibility = if (item.isNewVersionIv) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.bottomView).visibility =
            if (holder.bindingAdapterPosition - headerLayoutCount == data.size - 1) View.GONE else View.VISIBLE
    }
}
