/*
 * Lists the stickers stored under the empty category in a four-column grid and lets the user
 * select some of them. The title's right button toggles selection mode and shows or hides the
 * bottom bar; taps change the selection only in that mode. Delete calls the server first and
 * removes the rows from the local store only on status 200. Move-to-front rewrites sort numbers in
 * the local store alone. Both then notify StickerFlowManager and reload the grid through initData.
 */
package com.chat.sticker.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chat.api.entity.sticker.Sticker
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.StickerService
import com.chat.base.base.WKBaseActivity
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.R
import com.chat.sticker.adapter.AddCustomStickerAdapter
import com.chat.sticker.databinding.ActCustomStickerLayoutBinding
import com.chat.sticker.event.StickerFlowManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obmeren.base.db.db.StickerDBManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The user's favourite (custom) stickers. The title's right button turns selection on and off;
 * the selected stickers can be deleted or moved to the front.
 */
class CustomStickerActivity : WKBaseActivity<ActCustomStickerLayoutBinding>() {
    private val stickerService: StickerService by lazy { RetrofitUtils.createService(StickerService::class.java) }
    private lateinit var adapter: AddCustomStickerAdapter
    private var managing = false
    /**
     * Captured in getRightTvText so that rightLayoutClick can switch its label between edit and
     * complete.
     */
    private var rightTv: TextView? = null

    override fun getViewBinding(): ActCustomStickerLayoutBinding =
        ActCustomStickerLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.str_add_custom_sticker)
    }

    override fun getRightTvText(textView: TextView?): String {
        rightTv = textView
        return getString(R.string.str_edit)
    }

    override fun rightLayoutClick() {
        // Entering or leaving the mode clears every selection, so delete and move act only on rows
        // picked since the mode was last toggled.
        managing = !managing
        rightTv?.text = getString(if (managing) R.string.complete else R.string.str_edit)
        wkVBinding.bottomView.visibility = if (managing) View.VISIBLE else View.GONE
        adapter.data.forEach {
            it.showManager = managing
            it.isSelected = false
        }
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        // Cell side is the screen width less 20dp, split four ways.
        adapter = AddCustomStickerAdapter((AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(20f)) / 4)
        wkVBinding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        wkVBinding.recyclerView.adapter = adapter
        wkVBinding.bottomView.visibility = View.GONE
        adapter.setOnItemClickListener { _, _, position ->
            if (!managing) return@setOnItemClickListener
            val sticker = adapter.data[position]
            sticker.isSelected = !sticker.isSelected
            adapter.notifyItemChanged(position, sticker)
        }
    }

    override fun initListener() {
        wkVBinding.deleteTv.setOnClickListener { deleteSelected() }
        wkVBinding.removeToTopTv.setOnClickListener { moveSelectedToFront() }
    }

    override fun initData() {
        // The reloaded rows take the current mode, so the grid stays in manage mode after a delete
        // or a move.
        adapter.setList(StickerDBManager.getInstance().findStickersByCategory("").onEach { it.showManager = managing })
    }

    private fun selected(): List<Sticker> = adapter.data.filter { it.isSelected }

    private fun deleteSelected() {
        val paths = selected().map { it.path }
        if (paths.isEmpty()) return
        lifecycleScope.launch {
            try {
                // The selected paths go as a JSON array under "paths".
                val response = stickerService.deleteSticker(JsonObject().apply { add("paths", Gson().toJsonTree(paths)) })
                if (response.status == 200) {
                    StickerDBManager.getInstance().deleteStickers(paths)
                    StickerFlowManager.notifyChanged("CustomStickerActivity.deleteSelected")
                    // Any status other than 200 leaves the local store and the grid unchanged and
                    // shows the server message, or an empty text when it has none.
                    initData()
                } else {
                    showToast(response.msg ?: "")
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen stops the coroutine instead
                // of showing an error toast.
                throw e
            } catch (cause: Throwable) {
                showToast(cause.toApiFailure().message)
            }
        }
    }

    /** Gives the selected stickers the lowest sort numbers, keeping their order. */
    private fun moveSelectedToFront() {
        val chosen = selected()
        if (chosen.isEmpty()) return
        // Rows A, B, C and D with B and D selected become B, D, A, C with sort_num 0, 1, 2 and 3;
        // only the local store is written, and nothing is sent to the server.
        val rest = adapter.data.filter { !it.isSelected }
        (chosen + rest).forEachIndexed { index, sticker ->
            sticker.sort_num = index
            sticker.isSelected = false
            StickerDBManager.getInstance().insert(sticker)
        }
        StickerFlowManager.notifyChanged("CustomStickerActivity.moveSelectedToFront")
        initData()
    }
}
