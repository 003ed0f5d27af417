/*
 * Shows the VIP-opening prompt as a dialog whose content view is inflated into binding, listing
 * fixed perks in a RecyclerView through VipOpenAdapter. onCreateDialog must run before onStart,
 * because the setup in onStart reads binding. The close button dismisses the dialog, and the
 * confirm button opens VipCenterActivity and then dismisses.
 */
package com.chat.wkvip.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.wkvip.R
import com.chat.wkvip.databinding.DialogVipOpenBinding
import com.chat.wkvip.vipcenter.VipCenterActivity

/**
 * @Description VIP开通弹窗
 */
class VipOpenDialog: DialogFragment() {

    /**
     * Assigned in onCreateDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogVipOpenBinding

    /**
     * Created on first access in initView, then reused on every later onStart.
     */
    val adapter: VipOpenAdapter by lazy { createAdapter() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogVipOpenBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
        // Clears the window background so only the inflated layout's own drawing shows around the
        // content.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the listeners are set again and setList replaces the list rather
        // than appending to it.
        initView()
    }

    private fun initView(){
        binding.rvVip.adapter = adapter

        binding.imgClose.setOnClickListener {
            dismissDialog(this, it)
        }

        binding.btConfirm.setOnClickListener {
            openVipCenter(this, it)
        }

        // Nine fixed perk entries, shown in this order; the last label comes from a string
        // resource, the others are literals.
        adapter.setList(listOf(
            VipOpenModel(R.mipmap.vip_icon_4,"VIP标识"),
            VipOpenModel(R.mipmap.vip_icon_2,"名称高亮"),
            VipOpenModel(R.mipmap.vip_icon_7,"会员表情"),
            VipOpenModel(R.mipmap.vip_icon_6,"头像装饰"),
            VipOpenModel(R.mipmap.vip_icon_5,"好友上限"),
            VipOpenModel(R.mipmap.vip_icon_3,"群聊上限"),
            VipOpenModel(R.mipmap.vip_icon_1,"高级群组"),
            VipOpenModel(R.mipmap.vip_icon_9,"笔记上限"),
            VipOpenModel(R.mipmap.vip_icon_10,getString(R.string.temp_chat_privilege))
        ))
    }

    private fun dismissDialog(dialog: VipOpenDialog, view: View) {
        dialog.dismiss()
    }

    private fun openVipCenter(dialog: VipOpenDialog, view: View) {
        val intent = Intent(dialog.context, VipCenterActivity::class.java)
        dialog.startActivity(intent)
        dialog.dismiss()

    }

    private fun createAdapter(): VipOpenAdapter {
        return VipOpenAdapter()
    }

    class VipOpenAdapter: BaseQuickAdapter<VipOpenModel, BaseViewHolder>(R.layout.item_vip_open){
        override fun convert(holder: BaseViewHolder, item: VipOpenModel) {
            holder.setText(R.id.tv_description, item.description)
            holder.setImageResource(R.id.img_icon, item.picUrl)
        }
    }

    /**
     * picUrl holds a drawable resource id, not a URL: convert passes it to setImageResource.
     */
    data class VipOpenModel(val picUrl: Int,val description: String)
}
