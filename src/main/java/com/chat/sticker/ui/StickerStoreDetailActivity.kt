/*
 * Shows one store category loaded from the server and lets the user add it. The category extra is
 * read in initPresenter before initData and the add button use it, and an empty value skips
 * loading. Tapping a sticker opens StickerDetailActivity with the category, the path and the size.
 * On success, adding the category downloads its stickers and the category list into the local
 * store, then tells StickerFlowManager that a category was added.
 */
package com.chat.sticker.ui

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.StickerService
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.Theme
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.R
import com.chat.sticker.adapter.StickerAdapter
import com.chat.sticker.databinding.ActStickerStoreDetailLayoutBinding
import com.chat.sticker.event.StickerFlowManager
import com.chat.wkvip.dialog.VipOpenDialog
import com.obmeren.base.db.db.StickerDBManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * One sticker category of the store (extra "category"): its title, description and stickers, and
 * the button that adds the category to the user's stickers.
 */
class StickerStoreDetailActivity : WKBaseActivity<ActStickerStoreDetailLayoutBinding>() {
    private val stickerService: StickerService by lazy { RetrofitUtils.createService(StickerService::class.java) }
    private lateinit var category: String
    private lateinit var adapter: StickerAdapter

    override fun getViewBinding(): ActStickerStoreDetailLayoutBinding =
        ActStickerStoreDetailLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView?) {
        titleTv?.text = ""
    }

    override fun initPresenter() {
        // A missing extra becomes empty, which initData treats as nothing to load; the add button
        // still sends it.
        category = intent.getStringExtra("category") ?: ""
    }

    override fun initView() {
        // The add button's background takes the theme accent color.
        wkVBinding.addBtn.background.setTint(Theme.colorAccount)
        // Four columns after 40dp of margins.
        adapter = StickerAdapter((AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(40f)) / 4)
        wkVBinding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        wkVBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val sticker = adapter.data[position]
            val intent = Intent(this, StickerDetailActivity::class.java)
            intent.putExtra("category", category)
            intent.putExtra("path", sticker.path)
            intent.putExtra("width", sticker.width)
            intent.putExtra("height", sticker.height)
            startActivity(intent)
        }
    }

    override fun initListener() {
        wkVBinding.addBtn.setOnClickListener { addCategory() }
    }

    override fun initData() {
        if (category.isEmpty()) return
        lifecycleScope.launch {
            try {
                // Title, description and grid come from one request, and the button's state comes
                // from the server's added flag.
                val detail = stickerService.getStickerWithCategory(category)
                wkVBinding.titleTv.text = detail.title
                wkVBinding.descTv.text = detail.desc
                adapter.setList(detail.list)
                showAdded(detail.added)
            } catch (e: CancellationException) {
                throw e
            } catch (cause: Throwable) {
                showToast(cause.toApiFailure().message)
            }
        }
    }

    private fun addCategory() {
        // Disabled at once so repeated taps cannot start a second request; every outcome below
        // except cancellation calls showAdded, which sets it again.
        wkVBinding.addBtn.isEnabled = false
        lifecycleScope.launch {
            try {
                val response = stickerService.addStickerByCategory(category)
                when (response.status) {
                    200 -> {
                        // The button shows the category as added before the local sync runs; a
                        // sync failure only shows a toast and does not undo the add.
                        showAdded(true)
                        try {
                            val detail = stickerService.getStickerWithCategory(category)
                            StickerDBManager.getInstance().saveStickers(detail.list)
                            StickerDBManager.getInstance().saveCategories(stickerService.getCategoryList())
                        } catch (e: CancellationException) {
                            throw e
                        } catch (cause: Throwable) {
                            showToast(cause.toApiFailure().message)
                        }
                        // Sent even when the local sync failed; the two true values are isAdd and
                        // shouldReset.
                        StickerFlowManager.notifyCategoryChanged(category, true, true, "StickerStoreDetailActivity.addCategory")
                    }
                    // Status 20001 re-enables the button and opens VipOpenDialog instead of
                    // showing a toast; the catch below does the same for a thrown failure whose
                    // businessCode is 20001.
                    20001 -> {
                        showAdded(false)
                        VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
                    }
                    else -> {
                        showAdded(false)
                        showToast(response.msg ?: "")
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (cause: Throwable) {
                showAdded(false)
                val error = cause.toApiFailure()
                if (error.businessCode == 20001) VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
                else showToast(error.message)
            }
        }
    }

    private fun showAdded(added: Boolean) {
        wkVBinding.addBtn.isEnabled = !added
        // Added means disabled, alpha 0.2 and the added label; otherwise the button is enabled,
        // fully opaque and shows the add label.
        wkVBinding.addBtn.alpha = if (added) 0.2f else 1f
        wkVBinding.addBtn.setText(if (added) R.string.str_sticker_added else R.string.str_sticker_add)
    }
}
