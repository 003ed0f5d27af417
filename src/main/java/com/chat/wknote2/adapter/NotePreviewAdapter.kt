package com.chat.wknote2.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.toFullUrl
import com.chat.base.ext.dp
import com.chat.base.glide.GlideLoader
import com.chat.base.util.WKLoggerUtils
import com.chat.wknote2.R
import com.chat.wknote2.entity.NoteContentModel
import com.glide.GlideApp.GlideApp
import com.hjq.gson.factory.GsonFactory

@Suppress("UNCHECKED_CAST")
class NotePreviewAdapter(dataList: List<NoteContentModel.Content>?) :
    BaseMultiItemQuickAdapter<NoteContentModel.Content, BaseViewHolder>(dataList),
    DraggableModule {
    private var captureTrackingEnabled = false
    private var expectedCaptureMediaCount = 0
    private var onCaptureMediaProgress: ((Int, Int) -> Unit)? = null
    private val captureMediaLoadStateMap = HashMap<String, Boolean>()
    private val captureMediaFailedKeys = HashSet<String>()
    private val captureMediaRequestVersionMap = HashMap<String, Int>()

    override fun convert(holder: BaseViewHolder, item: NoteContentModel.Content) {
        when (holder.itemViewType) {
            0 -> {
                holder.getView<TextView>(R.id.tvTitle).text = item.content.text
            }

            1 -> {
                holder.getView<TextView>(R.id.tvText).text = item.content.text
            }

            2 -> {
                hideDeleteButton(holder)
                val imageView = holder.getView<ImageView>(R.id.ivImage)
                adjustHeightByRatio(
                    imageView, item.content.width ?: 0, item.content.height ?: 0
                )
                item.content.url?.let {
                    // Images pass the adjusted layout size as the Glide override; video covers
                    // load without one.
                    loadImage(holder, imageView, it, imageView.layoutParams.width, imageView.layoutParams.height)
                }
            }

            3, 4 -> {
                hideDeleteButton(holder)
                val imageView = holder.getView<ImageView>(R.id.ivVideo)
                adjustHeightByRatio(
                    imageView, item.content.width ?: 0, item.content.height ?: 0
                )
                item.content.cover?.let {
                    loadImage(holder, imageView, it)
                }
            }

            5 -> {
                hideDeleteButton(holder)
                holder.setText(R.id.tvLocation, item.content.title)
                holder.setText(R.id.tvLocationDetail, item.content.address)
            }
        }
    }

    /**
     * These view type numbers must match the cases in convert and the counting in
     * startCaptureMediaTracking.
     */
    init {
        addItemType(0, R.layout.item_note_title_preview)
        addItemType(1, R.layout.item_note_text_preview)
        addItemType(2, R.layout.item_note_image)
        addItemType(3, R.layout.item_note_video)
        addItemType(4, R.layout.item_note_show_video)
        addItemType(5, R.layout.item_note_location)
    }

    /**
     * 根据宽高比设置 ImageView 高度
     *
     * @param imageView 要调整的 ImageView
     * @param width     图片原始宽度
     * @param height    图片原始高度
     */
    private fun adjustHeightByRatio(
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        // Non-positive sizes would divide by zero or give a useless height, so the layout height
        // is left unchanged.
        if (width <= 0 || height <= 0) {
            return
        }

        // 获取控件宽度（单位 px）
        val parentWidth: Int = context.resources.displayMetrics.widthPixels - 32.dp

        // 计算新的高度
        val newHeight = (parentWidth * 1.0f / width * height).toInt()

        // 设置高度
        val lp = imageView.layoutParams
        lp.height = newHeight
        imageView.layoutParams = lp
    }

    fun getOnCaptureMediaProgress(): ((Int, Int) -> Unit)? = onCaptureMediaProgress

    fun setOnCaptureMediaProgress(callback: ((Int, Int) -> Unit)?) {
        onCaptureMediaProgress = callback
    }

    fun hideDeleteButton(holder: BaseViewHolder) {
        holder.getView<View>(R.id.ivDelete).visibility = View.GONE
    }

    fun hasCaptureFailures(): Boolean = captureMediaFailedKeys.isNotEmpty()

    fun loadImage(holder: BaseViewHolder, view: ImageView, url: String, width: Int? = null, height: Int? = null) {
        // Without tracking, loads go straight through GlideLoader and record no progress.
        if (!captureTrackingEnabled) {
            if (url.startsWith("file/preview/")) {
                GlideLoader.normalAppendUrl(context, url, view, width, height)
            } else {
                GlideLoader.normal(context, url, view, width, height)
            }
            return
        }

        val key = buildLoadKey(holder)
        // Each load for a key gets a higher version, so a callback from an earlier request on the
        // same row can be recognised as stale and ignored in onCaptureLoadFinished.
        val version = (captureMediaRequestVersionMap[key] ?: 0) + 1
        captureMediaRequestVersionMap[key] = version
        // Registering the key as pending makes it count toward the map size checked in
        // isCaptureComplete.
        captureMediaLoadStateMap[key] = false

        // Tag is set to the url only after a successful load, so a matching tag plus a drawable
        // means this view already shows the image; it counts as loaded without starting a new
        // request.
        if (view.tag == url && view.drawable != null) {
            onCaptureLoadFinished(key, version, true, "existing_drawable")
            WKLoggerUtils.getInstance()
                .i(CAPTURE_TRACE_TAG, "load_reuse key=$key version=$version view=${view.hashCode()}")
            return
        }
        // Clear the tag before loading so a view whose request fails or is replaced is never
        // treated as already showing this url.
        view.tag = null

        WKLoggerUtils.getInstance().d(
            TAG,
            "capture load start key=$key version=$version url=${truncateText(url)} size=${width ?: -1}x${height ?: -1}"
        )
        WKLoggerUtils.getInstance().i(
            CAPTURE_TRACE_TAG,
            "load_start key=$key version=$version holder=${holder.bindingAdapterPosition} view=${view.hashCode()} url=${truncateText(url)}"
        )
        val activity = context as? Activity
        // Glide cannot start a request for a destroyed activity, so this is recorded as a failed
        // load instead.
        if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
            onCaptureLoadFinished(key, version, false, "activity_destroyed")
            return
        }

        val options = RequestOptions()
            .placeholder(R.drawable.default_view_bg) // 占位图（可选）
            .error(R.drawable.default_view_bg)      // 加载失败图（可选）

        if (width != null && height != null) {
            options.override(width, height)
        }
        val finalUrl = if (url.startsWith("file/preview/")) {
            url.toFullUrl()
        } else {
            url
        }

        GlideApp.with(context)
            .load(finalUrl)
            .dontAnimate()
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onCaptureLoadFinished(key, version, false, e?.message ?: "unknown")
                    view.tag = null

                    // Returning false lets Glide still put the error drawable into the view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onCaptureLoadFinished(key, version, true, dataSource.name)
                    view.tag = url
                    // Returning false lets Glide set the resource into the view as usual.
                    return false
                }
            })
            .into(view)
    }

    /**
     * 解析字符串数组
     */
    fun parseStringList(jsonString: String): List<String> {
        if (jsonString.isEmpty()) {
            return emptyList()
        }
        // The element type is erased here; the unchecked cast relies on the JSON holding strings.
        // An empty string returns an empty list without parsing.
        return GsonFactory.getSingletonGson().fromJson(jsonString, MutableList::class.java) as List<String>
    }

    fun startCaptureMediaTracking() {
        captureTrackingEnabled = true
        captureMediaLoadStateMap.clear()
        captureMediaFailedKeys.clear()
        captureMediaRequestVersionMap.clear()
        // Only image rows with a url and video rows with a cover trigger a load, so only those are
        // expected. Zero expected makes isCaptureComplete return true at once.
        expectedCaptureMediaCount = data.count { item ->
            when (item.itemType) {
                2 -> !item.content.url.isNullOrBlank()
                3, 4 -> !item.content.cover.isNullOrBlank()
                else -> false
            }
        }
        // Report 0 of expected up front so the listener sees the total before any load finishes.
        onCaptureMediaProgress?.invoke(0, expectedCaptureMediaCount)
        WKLoggerUtils.getInstance().d(
            TAG,
            "startCaptureMediaTracking expected=$expectedCaptureMediaCount dataSize=${data.size}"
        )
    }

    fun stopCaptureMediaTracking() {
        WKLoggerUtils.getInstance().d(TAG, "stopCaptureMediaTracking ${describeCaptureState()}")
        captureTrackingEnabled = false
        expectedCaptureMediaCount = 0
        captureMediaLoadStateMap.clear()
        captureMediaFailedKeys.clear()
        captureMediaRequestVersionMap.clear()
    }

    fun isCaptureComplete(): Boolean {
        if (!captureTrackingEnabled || expectedCaptureMediaCount <= 0) {
            return true
        }
        // Completion needs at least as many tracked keys as expected media, all successful. A
        // failed key stays false, so capture never completes while any failure remains.
        if (captureMediaLoadStateMap.size < expectedCaptureMediaCount) return false
        return captureMediaLoadStateMap.values.all { it }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        if (captureTrackingEnabled) {
            WKLoggerUtils.getInstance().i(
                CAPTURE_TRACE_TAG,
                "view_recycled position=${holder.bindingAdapterPosition} type=${holder.itemViewType} view=${holder.itemView.hashCode()}"
            )
        }
        super.onViewRecycled(holder)
    }

    companion object {
        private const val TAG = "NotePreviewAdapter"
        private const val CAPTURE_TRACE_TAG = "NoteLongCapture"
    }

    private fun onCaptureLoadFinished(
        key: String,
        version: Int,
        success: Boolean,
        message: String
    ) {
        // Maps are cleared when tracking stops, so late callbacks from before that find no version
        // and are dropped.
        val latestVersion = captureMediaRequestVersionMap[key] ?: return
        // 忽略已被新请求取代的回调
        if (latestVersion != version) {
            WKLoggerUtils.getInstance().d(
                TAG,
                "capture load stale key=$key current=$latestVersion callback=$version"
            )
            return
        }

        captureMediaLoadStateMap[key] = success
        if (success) {
            captureMediaFailedKeys.remove(key)
        } else {
            captureMediaFailedKeys.add(key)
        }
        onCaptureMediaProgress?.let { callback ->
            val loadedCount = captureMediaLoadStateMap.values.count { it }
            callback(loadedCount, expectedCaptureMediaCount)
        }
        WKLoggerUtils.getInstance().i(
            CAPTURE_TRACE_TAG,
            "load_done key=$key version=$version success=$success message=$message"
        )
        if (success) {
            WKLoggerUtils.getInstance().d(
                TAG,
                "capture load success key=$key version=$version source=$message"
            )
        } else {
            WKLoggerUtils.getInstance().e(
                TAG,
                "capture load failed key=$key version=$version msg=$message"
            )
        }
    }

    private fun buildLoadKey(holder: BaseViewHolder): String {
        // bindingAdapterPosition is NO_POSITION while the adapter is updating; layoutPosition
        // keeps the key usable then. The key depends on position, so moving rows changes it.
        val position = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            ?: holder.layoutPosition
        return "${holder.itemViewType}_$position"
    }

    fun describeCaptureState(): String {
        if (!captureTrackingEnabled) return "tracking=false"
        val loadedCount = captureMediaLoadStateMap.values.count { it }
        val pending = captureMediaLoadStateMap.filterValues { !it }.keys.take(6).joinToString(",")
        return "tracking=true expected=$expectedCaptureMediaCount loaded=$loadedCount mapSize=${captureMediaLoadStateMap.size} pending=[$pending]"
    }

    /**
     * Example: a 200-character url logs as its first 120 characters followed by "...".
     */
    private fun truncateText(text: String, maxLength: Int = 120): String {
        if (text.length <= maxLength) return text
        return text.substring(0, maxLength) + "..."
    }
}
