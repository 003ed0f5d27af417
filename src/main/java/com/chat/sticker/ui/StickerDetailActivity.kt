/*
 * Shows one sticker enlarged and, when the sticker's category can be loaded, a bottom bar where
 * the user can add that whole category. initPresenter reads the launching intent and sizes the
 * image view, and initView then fetches the category in lifecycleScope, caches its stickers and
 * picks a renderer for the opened path. The add button runs one request at a time through
 * addCategoryJob. After a successful add, the category list is refreshed in the local database and
 * a change is announced through StickerFlowManager.
 */
package com.chat.sticker.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.db.StickerDBManager
import com.chat.api.help.MediaUrlHelp
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.StickerService
import com.chat.base.base.WKBaseActivity
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.sticker.R
import com.chat.sticker.databinding.ActStickerDetailLayoutBinding
import com.chat.sticker.event.StickerFlowManager
import com.chat.sticker.msg.StickerFormat
import com.chat.wkvip.dialog.VipOpenDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StickerDetailActivity : WKBaseActivity<ActStickerDetailLayoutBinding>() {
    companion object {
        private fun createStickerService(): StickerService {
            return RetrofitUtils.createService(StickerService::class.java)
        }
    }

    /**
     * Created on first use, so the Retrofit service is only built if a request is made.
     */
    private val stickerService: StickerService by lazy { createStickerService() }
    /**
     * Both lateinit fields are assigned in initPresenter. Reading them in initView or a click
     * handler before that throws UninitializedPropertyAccessException.
     */
    private lateinit var path: String
    private lateinit var category: String
    /**
     * Holds the running add request and is cleared in its finally block, so it is non-null only
     * while a request is in flight.
     */
    private var addCategoryJob: Job? = null

    override fun getViewBinding(): ActStickerDetailLayoutBinding {
        return ActStickerDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView?) {
        // Throws if the base class passes a null title view.
        titleTv!!.text = ""
    }

    override fun initListener() {
        SingleClickUtil.onSingleClick(wkVBinding.bottomView) {
            val intent = Intent(this@StickerDetailActivity, StickerStoreDetailActivity::class.java)
            intent.putExtra("category", category)
            startActivity(intent)
        }
        wkVBinding.addBtn.setOnClickListener {
            addStickerCategory()
        }
    }

    override fun initPresenter() {
        // A missing "category" or "path" extra throws NullPointerException here, because neither
        // is checked before use.
        category = intent.getStringExtra("category")!!
        path = intent.getStringExtra("path")!!
        var width = intent.getIntExtra("width", 0)
        var height = intent.getIntExtra("height", 0)
        // A missing or zero extra falls back to 180. For example, width 0 and height 240 give a
        // 180 x 240 view. These are raw layout pixels, unlike the dp sizes used elsewhere.
        width = if (width == 0) 180 else width
        height = if (height == 0) 180 else height
        wkVBinding.stickerView.imageView.layoutParams.width = width
        wkVBinding.stickerView.imageView.layoutParams.height = height

    }

    override fun initView() {
        wkVBinding.addBtn.background.setTint(Theme.colorAccount)
        // The request runs only when category and the activity title are both non-empty. Otherwise
        // the else branch shows the path as a GIF with no bottom bar.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(this.title)) {
            lifecycleScope.launch {
                try {
                    val detail = stickerService.getStickerWithCategory(category)
                    // The fetched stickers are stored before any view is changed, so they are
                    // cached even if the selected sticker is not in the list.
                    StickerDBManager.getInstance().saveStickers(detail.list)
                    wkVBinding.bottomView.visibility = View.VISIBLE
                    wkVBinding.categoryIv.showLim(detail.cover_lim, "", AndroidUtilities.dp(35f), true)
                    wkVBinding.nameTv.text = detail.title
                    if (detail.added) {
                        showAddedState()
                    } else {
                        wkVBinding.addBtn.text = getString(R.string.str_sticker_add)
                        wkVBinding.addBtn.isEnabled = true
                        wkVBinding.addBtn.alpha = 1f
                    }
                    // If the opened path is not in the category's list, the sticker is loaded from
                    // its path as a GIF, and the category bar stays visible.
                    val selectedSticker = detail.list.firstOrNull { sticker ->
                        sticker.path == path
                    } ?: run {
                        GlideUtils.getInstance().showGif(this@StickerDetailActivity, MediaUrlHelp.resolveUrl(path), wkVBinding.stickerView.imageView, null)
                        return@launch
                    }
                    // Only stickers whose format equals StickerFormat.getLimFormat() go through
                    // showLim at 180 dp. A blank or any other format is loaded as a GIF from the
                    // resolved URL.
                    if (!TextUtils.isEmpty(selectedSticker.format) && StickerFormat.getLimFormat() == selectedSticker.format) {
                        wkVBinding.stickerView.showLim(
                            selectedSticker.path,
                            selectedSticker.placeholder,
                            AndroidUtilities.dp(180f),
                            true
                        )
                    } else {
                        GlideUtils.getInstance().showGif(
                            this@StickerDetailActivity,
                            MediaUrlHelp.resolveUrl(selectedSticker.path),
                            wkVBinding.stickerView.imageView,
                            null
                        )
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that leaving the activity cancels the coroutine, instead of the
                    // catch below hiding the bar on a destroyed screen.
                    throw e
                } catch (e: Throwable) {
                    wkVBinding.bottomView.visibility = View.GONE
                    GlideUtils.getInstance().showGif(this@StickerDetailActivity, MediaUrlHelp.resolveUrl(path), wkVBinding.stickerView.imageView, null)
                }
            }
        } else {
            wkVBinding.bottomView.visibility = View.GONE
            GlideUtils.getInstance().showGif(
                this@StickerDetailActivity,
                MediaUrlHelp.resolveUrl(path),
                wkVBinding.stickerView.imageView,
                null
            )
        }

    }

    private fun addStickerCategory() {
        // Ignore repeated taps while a request is still running
        if (addCategoryJob?.isActive == true) {
            return
        }
        // Status 200 marks the button added and then syncs, 20001 opens the VIP dialog, and any
        // other status shows the server message or a fallback text.
        addCategoryJob = lifecycleScope.launch {
            try {
                try {
                    val response = stickerService.addStickerByCategory(category)
                    when (response.status) {
                        200 -> {
                            showAddedState()
                            // A failed sync is only logged, so the button stays in the added state
                            // even if local categories were not refreshed.
                            try {
                                syncAddedStickerCategory()
                            } catch (e: CancellationException) {
                                throw e
                            } catch (cause: Throwable) {
                                WKLoggerUtils.getInstance()
                                    .e("StickerDetailActivity", "sync added category failed: ${cause.message}")
                            }
                        }

                        20001 -> VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
                        else -> showToast(response.msg ?: "网络异常")
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (cause: Throwable) {
                    // Exceptions are mapped to an API failure, so business code 20001 thrown as an
                    // error still opens the VIP dialog, as the status branch does.
                    val error = cause.toApiFailure()
                    if (error.businessCode == 20001) {
                        VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
                    } else {
                        showToast(error.message)
                    }
                }
            } finally {
                // Runs on success, failure and cancellation, so a later tap can start a new
                // request.
                addCategoryJob = null
            }
        }
    }

    /**
     * Dims and disables the button. initView also uses this when the server reports that the
     * category is already added.
     */
    private fun showAddedState() {
        wkVBinding.addBtn.alpha = 0.2f
        wkVBinding.addBtn.isEnabled = false
        wkVBinding.addBtn.setText(R.string.str_sticker_added)
    }

    /**
     * Saves the server's latest category list, then notifies listeners that this category was
     * added. The save comes first so listeners that read the database see the new list.
     */
    private suspend fun syncAddedStickerCategory() {
        val latest = stickerService.getCategoryList()
        StickerDBManager.getInstance().saveCategories(latest)
        StickerFlowManager.notifyCategoryChanged(
            category,
            true,
            true,
            "StickerDetailActivity.addSticker"
        )
    }
}
