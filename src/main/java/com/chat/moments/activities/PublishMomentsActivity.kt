/*
 * Collects a new moment's text, media, place, reminders and visibility, uploads any media that has
 * no URL yet, then posts the moment as one JSON body. The Compose screen wraps a view-based
 * layout, and bindContent wires that layout's media grid and text field once its binding exists.
 * PublishMomentsOptionsController holds the place, reminder and visibility choices that the
 * callbacks here feed into it. The grid's data list, which ends with a fileType 0 add tile while
 * fewer than nine items are picked, feeds both the send button's enabled state and the request
 * body. Tapping send runs publish, which waits for every upload result before sendMoment makes the
 * network call on lifecycleScope.
 */
package com.chat.moments.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chat.api.entity.chanel.ChannelKey
import com.chat.api.net.NetworkRuntime
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.MomentService
import com.chat.base.capability.map.ChooseLocationMenu
import com.chat.base.capability.map.MapCapabilityManager
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.global.OssFileType
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.moments.R
import com.chat.moments.adapter.GridImgAdapter
import com.chat.moments.databinding.ActPublishMomentsLayoutBinding
import com.chat.moments.entity.ImgEntity
import com.chat.moments.entity.MomentsFileUploadStatus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import java.io.File

/**
 * 发布动态: text, up to nine pictures (or one video), place, reminded users and who may see it.
 * With the "text_only" extra the media grid is hidden.
 */
class PublishMomentsActivity : WKComposeActivity(), PublishMomentsOptionsCallbacks {

    /**
     * Holds the place, reminder and visibility choices; sendMoment reads its state when it builds
     * the body.
     */
    private val optionsController = PublishMomentsOptionsController()
    /**
     * Backs the media grid. Its list holds picked items (fileType 1 image, 2 video) plus one
     * fileType 0 add tile when not in text-only mode.
     */
    private val imgAdapter = GridImgAdapter(mutableListOf())
    /**
     * Set by bindContent once the layout is inflated, and null until then.
     */
    private var binding: ActPublishMomentsLayoutBinding? = null
    private var textOnly = false
    /**
     * Compose state, so typing recomposes the screen and re-evaluates whether send is enabled.
     */
    private var text by mutableStateOf("")
    /**
     * Compose state shown as the send button's spinner. It is true from the start of uploads until
     * the last result arrives.
     */
    private var isUploading by mutableStateOf(false)
    /**
     * Set only after the server accepts the moment, and passed to the send gate together with
     * isUploading.
     */
    private var publishSuccess = false
    /**
     * Channel ids from the visibility chooser, sent as privacy_uids. Empty until that screen
     * returns RESULT_OK.
     */
    private var privacyUids: List<String> = emptyList()

    /**
     * Any result other than RESULT_OK with data keeps the previous choice. The reminder label gets
     * the key count as text, or null when no keys came back: three keys give "3", zero give null.
     */
    private val visibleRangeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        val type = data.getIntExtra("visibleRangeType", 0)
        val keys = data.getParcelableArrayListExtra<ChannelKey>("channel_keys").orEmpty()
        privacyUids = keys.map { it.channelId }
        optionsController.setReminder(type, keys.size.takeIf { it > 0 }?.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the grid data is built, because it decides whether the add tile exists.
        textOnly = intent.getBooleanExtra("text_only", false)
        // The add tile starts as the only row; chooseMedia inserts picks before it.
        if (!textOnly) imgAdapter.addData(ImgEntity("", 0))
        // Only the add tile opens the picker; tapping a picked item does nothing here.
        imgAdapter.setOnItemClickListener { _, _, position ->
            if (imgAdapter.data[position].fileType == 0) chooseMedia()
        }
        setContent {
            MomentsComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                // sendEnabled counts text or any real media and ignores the add tile.
                // imgAdapter.data is not Compose state, so it is only re-read when text or
                // isUploading change.
                PublishMomentsScreen(
                    title = getString(R.string.str_moments),
                    sendEnabled = text.isNotEmpty() || imgAdapter.data.any { it.fileType != 0 },
                    sendLoading = isUploading,
                    onBack = { finish() },
                    onSend = { MomentsPublishGate.INSTANCE.runIfResumed(lifecycle, isUploading, publishSuccess) { publish() } },
                ) {
                    // The layout reports its binding back through bindContent, which also receives
                    // null.
                    PublishMomentsLegacyContent(onBindingChanged = ::bindContent)
                }
            }
        }
    }

    private fun bindContent(binding: ActPublishMomentsLayoutBinding?) {
        // A null binding returns early and keeps the binding stored before.
        this.binding = binding ?: return
        // Three columns for a grid of up to nine items.
        binding.imageRecycleView.layoutManager = GridLayoutManager(this, 3)
        binding.imageRecycleView.adapter = imgAdapter
        // Text-only mode hides the grid, which then has no add tile.
        binding.imageRecycleView.visibility = if (textOnly) android.view.View.GONE else android.view.View.VISIBLE
        binding.contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Writing the Compose state here turns send on or off; the counter shows the
                // character count.
                text = s?.toString().orEmpty()
                binding.countTv.text = text.length.toString()
            }
        })
        // Binds the place, reminder and visibility rows to the shared controller, with this
        // activity receiving their callbacks.
        PublishMomentsOptionsBinder.bind(binding.publishOptionsCompose, optionsController, this, Theme.getDarkModeStatus(this))
    }

    private fun chooseMedia() {
        // Counts only real media, so the add tile does not use up a slot.
        val count = imgAdapter.data.count { it.fileType != 0 }
        // Asks for at most 9 minus what is already picked: with four picked, up to five more.
        GlideUtils.getInstance().chooseIMG(this, 9 - count, 1, true, ChooseMimeType.all, false, false, object : GlideUtils.ISelectBackAdapter {
            override fun onBack(list: List<ChooseResult>) {
                // A result whose second value is positive becomes a video (2); anything else
                // becomes an image (1).
                val items = list.map { ImgEntity(it.path, if (it.second != null && it.second > 0) 2 else 1) }
                // The add tile stays last while fewer than nine are chosen.
                imgAdapter.addData(imgAdapter.data.size - 1, items)
                // At nine items the trailing add tile is dropped: with eight picked plus the tile
                // and one more pick, the count reaches 9 and the last row, the tile, is removed.
                if (imgAdapter.data.count { it.fileType != 0 } >= 9) {
                    imgAdapter.removeAt(imgAdapter.data.size - 1)
                }
            }
        })
    }

    /**
     * Images and videos share one picker set to all mime types, and the type comes from the picked
     * file.
     */
    override fun onSelectImage() = chooseMedia()

    override fun onSelectVideo() = chooseMedia()

    override fun onCancel() = finish()

    /** The chosen place's name becomes the moment's place (none: no place). Held by the screen: the map module keeps it weakly. */
    private val placeChosen = ChooseLocationMenu.IBack { name, _, _, _ ->
        optionsController.updateLocation(name, name.isNotEmpty())
    }

    /** The map module's place chooser. */
    override fun onChooseLocation() {
        MapCapabilityManager.chooseLocation(ChooseLocationMenu(this, placeChosen))
    }

    override fun onChooseReminder() {
        optionsController.setVisibleChannels(emptyList())
    }

    /**
     * Passes the current range type so the chooser opens on it; the answer comes back through
     * visibleRangeLauncher.
     */
    override fun onChooseVisibleRange() {
        val intent = Intent(this, MomentsVisibleRangeActivity::class.java)
        intent.putExtra("visibleRangeType", optionsController.state.visibleRangeType)
        visibleRangeLauncher.launch(intent)
    }

    /**
     * Uploads the chosen files first; the moment is sent once each has a URL.
     */
    private fun publish() {
        // Only real media without a URL are uploaded, so items that already have one are not sent
        // again.
        val media = imgAdapter.data.filter { it.fileType != 0 && it.url.isNullOrEmpty() }
        // With nothing to upload (text only, or every URL present), the moment is sent at once.
        if (media.isEmpty()) {
            sendMoment()
            return
        }
        isUploading = true
        // Counts down by one for each matched result; zero means every upload has answered.
        var pending = media.size
        OssManager.uploadMultipleFile(
            this,
            type = OssFileType.moment,
            files = media.map { File(it.path) },
            scope = lifecycleScope,
            callback = object : OssManager.OssUploadCallbackAdapter() {
                override fun onResult(result: UploadResult) {
                    // Results are matched by local file path. A result that matches no item is
                    // dropped and does not count down pending.
                    val item = media.firstOrNull { it.path == result.file.path } ?: return
                    item.url = result.path
                    item.uploadStatus = if (result.isSuccess) MomentsFileUploadStatus.success else MomentsFileUploadStatus.fail
                    // The counter and the adapter are only touched on the main thread, so results
                    // from other threads do not race on pending.
                    runOnUiThread {
                        imgAdapter.notifyDataSetChanged()
                        pending--
                        if (pending == 0) {
                            isUploading = false
                            // One failed file ends the attempt without sending; isUploading is
                            // already cleared, so send can be tapped again.
                            if (media.all { it.uploadStatus == MomentsFileUploadStatus.success }) sendMoment()
                        }
                    }
                }
            }
        )
    }

    private fun sendMoment() {
        val state = optionsController.state
        // Leaves out the add tile, so imgs keeps the grid's order of images.
        val items = imgAdapter.data.filter { it.fileType != 0 }
        // Only the first video goes into video_path; images go under imgs.
        val video = items.firstOrNull { it.fileType == 2 }
        val body = JsonObject().apply {
            addProperty("text", text)
            add("imgs", JsonArray().apply { items.filter { it.fileType == 1 }.forEach { add(it.url) } })
            addProperty("video_path", video?.url.orEmpty())
            addProperty("address", state.locationTitle)
            add("remind_uids", JsonArray().apply { state.reminderUsers.forEach { add(it.channelID) } })
            // The range type is mapped by resolveVisibility and sent as a string.
            addProperty("privacy_type", PublishMomentsActivityKt.resolveVisibility(state.visibleRangeType, true).toString())
            add("privacy_uids", JsonArray().apply { privacyUids.forEach { add(it) } })
        }
        lifecycleScope.launch {
            // Wraps the publish call as ApiResult.Success or ApiResult.Error.
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(MomentService::class.java).publish(body)
            }
            // Success alone is not enough: the body's status must be 200. Otherwise its msg is
            // shown and the screen stays open.
            when (result) {
                is ApiResult.Success -> if (result.data.status == 200) {
                    publishSuccess = true
                    // Tells listeners of wk_refresh_mailList to reload before the screen closes
                    // with RESULT_OK.
                    LiveEventBus.get<Boolean>("wk_refresh_mailList").post(true)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this@PublishMomentsActivity, result.data.msg, Toast.LENGTH_SHORT).show()
                }
                is ApiResult.Error -> Toast.makeText(this@PublishMomentsActivity, result.exception.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
