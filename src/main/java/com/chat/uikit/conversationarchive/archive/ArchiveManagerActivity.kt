/*
 * Screen for creating a conversation archive group or editing an existing one: the user types a
 * group name, adds or removes conversations in a list, and saves. It is launched through start
 * with an ArchiveManagerType and, for editing, the existing ChannelArchive. initView copies these
 * into the view model and, in Update mode, asks it to load the stored items, which arrive through
 * the channelArchiveItemMap observer. Edits are tracked against that loaded map as pending
 * additions (addArchiveItemMap) and removals (removeArchiveChanelIdSet). Saving validates on an IO
 * coroutine, then calls the view model's save or update, and the status observer reports the
 * result through LiveEventBus and closes the screen.
 */
package com.chat.uikit.conversationarchive.archive

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveItem
import com.chat.base.ext.click
import com.chat.base.ext.getCompatColor
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityArchiveManagerBinding
import com.chat.uikit.databinding.ItemConversationBinding
import com.chat.uikit.search.conversation.SearchConversationActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setDifferModels
import com.drake.brv.utils.setup
import com.brarelia.spannablex.SpanDsl
import com.brarelia.spannablex.buildSpannable
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArchiveManagerActivity : BaseActivity<ActivityArchiveManagerBinding, ArchiveManagerViewModel>() {
    companion object {
        const val ARCHIVE_MANAGER_YPE = "archiveManagerType"
        const val CHANNEL_ARCHIVE = "channelArchive"
        /**
         * Event key observed in initObserver; the payload is a list that is treated as
         * ChannelArchiveItem values and appended to the list.
         */
        const val ADD_CONVERSATION_ARCHIVE_ITEM = "ADD_CONVERSATION_ARCHIVE_ITEM"

        /**
         * The type extra is always written, but the archive extra is written only when it is
         * non-null, so in Add mode initView reads a null oldChannelArchive.
         */
        fun start(
            activity: Context,
            archiveManagerType: ArchiveManagerType,
            channelArchive: ChannelArchive? = null,
        ) {
            val starter =
                Intent(activity, ArchiveManagerActivity::class.java)
                    .putExtra(ARCHIVE_MANAGER_YPE, archiveManagerType)
            if (channelArchive != null) {
                starter.putExtra(CHANNEL_ARCHIVE, channelArchive)
            }
            activity.startActivity(starter)
        }
    }

    // 懒加载缓存输入过滤器，避免重复创建
    private val noLeadingTrailingSpaceFilterStrict by lazy {
        // Returning null keeps the typed text unchanged; returning a string replaces it. Every
        // space, CR and LF anywhere in the inserted text is removed, not only at the ends, so
        // pasting "a b\n" inserts "ab".
        InputFilter { source, _, _, _, _, _ ->
            // 输入中包含换行符/空格时，将其全部移除
            if (source.contains("\n") || source.contains("\r") || source.contains(" ")) {
                source.toString().replace("\n", "").replace("\r", "").replace(" ", "")
            } else {
                null
            }
        }
    }

    /**
     * 处理会话归档状态
     * @param status 会话归档状态
     */
    private fun handleStatus(status: StatusConst.Status?) {
        // Both success branches post the view model's oldChannelArchive and finish. If that field
        // is null they return early, so nothing is posted and the screen stays open. Failure
        // branches only show the status message.
        when (status) {
            StatusConst.Status.CreateArchiveSuccess -> {
                val channelArchive = viewModel.oldChannelArchive ?: return
                // 通知更新会话归档页面
                LiveEventBus
                    .get<Any>(
                        "addConversationArchive",
                    ).post(
                        channelArchive,
                    )
                finish()
            }

            StatusConst.Status.CreateArchiveFail -> {
                toast(status.msg)
            }

            StatusConst.Status.EditArchiveSuccess -> {
                val channelArchive = viewModel.oldChannelArchive ?: return
                // 通知更新会话归档页面
                LiveEventBus
                    .get<Any>(
                        "updateConversationArchive",
                    ).post(
                        channelArchive,
                    )
                finish()
            }

            StatusConst.Status.EditArchiveFail -> {
                toast(status.msg)
            }

            else -> {}
        }
    }

    /**
     * 处理新增会话归档项
     * @param newChannelArchiveItems 新增会话归档项
     */
    private fun onAddArchiveItems(newChannelArchiveItems: List<ChannelArchiveItem>) {
        // The fallback empty map makes every incoming item count as new when nothing was loaded.
        val map = viewModel.channelArchiveItemMap.value ?: linkedMapOf()
        // Re-adding an item cancels any pending removal of it. Items already in the loaded map are
        // not recorded as additions because they are already stored. Example: loaded {A}, A is
        // deleted (removal set {A}), then A is re-added: the removal set becomes empty and the
        // addition map stays empty.
        newChannelArchiveItems.forEach {
            viewModel.removeArchiveChanelIdSet.remove(it.channel_id)
            if (map.containsKey(it.channel_id)) {
                return@forEach
            }
            viewModel.addArchiveItemMap[it.channel_id] = it
        }
        // Every incoming item is appended to the adapter, including those skipped above.
        binding.conversationRv.bindingAdapter.addModels(newChannelArchiveItems)
        updateUIState()
    }

    /**
     * 处理会话归档项map改变
     */
    private fun onArchiveItemsChanged(map: Map<String, ChannelArchiveItem>) {
        // The adapter content is replaced by the map's values in the map's iteration order;
        // setDifferModels diffs against the current list rather than rebuilding it.
        val list = map.values.toList()
        binding.conversationRv.setDifferModels(list)
        updateUIState()
    }

    /**
     * 更新标题栏保存按钮状态
     */
    private fun updateTitleBarSaveState() {
        val groupName = binding.editText.text.toString()
        val adapterItems = binding.conversationRv.models
        val isAdapterEmpty = adapterItems.isNullOrEmpty()
        val isGroupNameEmpty = groupName.isEmpty()
        val oldArchiveName = viewModel.oldChannelArchive?.archive_channel_name ?: ""
        // 列表或分组名称为空，且分组名称未改变时，禁用保存按钮
        val shouldShowSaveBtn = !(isAdapterEmpty || isGroupNameEmpty) || oldArchiveName != groupName
        binding.titleBar.setRightBtn3Enabled(shouldShowSaveBtn)
    }

    /**
     * 更新UI状态
     */
    private fun updateUIState() {
        // Only the counter is refreshed here, so callers use this after any change to the adapter
        // models.
        updateArchiveItemTotal() // 更新数量显示
    }

    /**
     * 构建总数文本
     * @param totalSize 总数
     */
    private fun buildTotalText(totalSize: Int, spanDsl: SpanDsl) {
        // The current count is drawn in the main color, followed by a fixed grey "/1000"; for
        // example, 3 items render as "3/1000".
        with(spanDsl) {
            "$totalSize".span {
                color(getCompatColor(R.color.color_main))
            }
            "/1000".span {
                color(getCompatColor(R.color.c888A95))
            }
        }
    }

    /**
     * 更新会话归档项总数
     */
    private fun updateArchiveItemTotal() {
        // Counts the adapter's models, which include pending additions and exclude deleted items;
        // null models count as 0.
        val totalSize = binding.conversationRv.models?.size ?: 0
        SpannableStringBuilder().append()
        binding.totalTv.text =
            buildSpannable(this) {
                buildTotalText(totalSize, this)
            }
    }

    /**
     * 是否开启边缘沉浸
     */
    override fun enableEdgeToEdge(): Boolean = true

    /**
     * 初始化观察者
     */
    override fun initObserver() {
        viewModel.channelArchiveItemMap.observe(this) {
            onArchiveItemsChanged(it)
        }
        LiveEventBus
            .get(ADD_CONVERSATION_ARCHIVE_ITEM, List::class.java)
            .observe(this) {
                // The cast is unchecked: the bus is typed only as List, so the elements are
                // assumed to be ChannelArchiveItem.
                val channelArchiveItems = it as List<ChannelArchiveItem>
                onAddArchiveItems(channelArchiveItems)
            }
        viewModel.status.observe(this) {
            handleStatus(it)
        }
    }

    /**
     * 初始化点击事件
     */
    override fun initClick() {
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // 允许窗口布局延伸到屏幕之外
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        )
        // 获取传递的参数
        (intent.getParcelableExtra<Parcelable>(ARCHIVE_MANAGER_YPE) as? ArchiveManagerType)?.let {
            // Type and archive are set only when the type extra is present; otherwise the view
            // model keeps its own defaults.
            viewModel.archiveManagerType = it
            viewModel.oldChannelArchive = intent.getParcelableExtra<ChannelArchive>(CHANNEL_ARCHIVE)
            if (viewModel.archiveManagerType == ArchiveManagerType.Update) {
                // The `!!` throws if the archive has no id. The query result reaches the list
                // through the channelArchiveItemMap observer, not through a return value.
                viewModel.oldChannelArchive?.let { channelArchive ->
                    viewModel.queryArchiveItems(channelArchive.channel_archive_id!!)
                }
            }
        }
        binding.titleBar.apply {
            // 设置标题文字
            title.setText(viewModel.archiveManagerType.title)
            // 设置返回按钮点击事件
            btnBack.setOnClickListener {
                finish()
            }
            rightBtn3.click {
                // 点击保存按钮，保存频道归档
                val groupName = binding.editText.text.toString()
                // The name and list emptiness are read on the main thread before switching to IO,
                // so the checks below use this snapshot.
                val isAdapterEmpty = binding.conversationRv.models.isNullOrEmpty()
                lifecycleScope.launch(Dispatchers.IO) {
                    if (groupName.isEmpty()) {
                        ToastUtils.showToast(
                            this@ArchiveManagerActivity,
                            "分组名称不能为空",
                        )
                        return@launch
                    }
                    // An empty list blocks saving only when creating; in Update mode a group may
                    // be saved with no conversations.
                    if (isAdapterEmpty && viewModel.archiveManagerType == ArchiveManagerType.Add) {
                        ToastUtils.showToast(
                            this@ArchiveManagerActivity,
                            "会话分组为空无法保存",
                        )
                        return@launch
                    }
                    // 或是重复的分组名称
                    val isNameRepeat = viewModel.isArchiveChannelNameRepeat(groupName)
                    // A duplicate name is rejected only in Add mode, so renaming an existing group
                    // is not checked here.
                    if (isNameRepeat && viewModel.archiveManagerType == ArchiveManagerType.Add) {
                        ToastUtils.showToast(
                            this@ArchiveManagerActivity,
                            "已存在相同的分组名称",
                        )
                        return@launch
                    }
                    // If nothing changed, the screen closes without saving. In Add mode this never
                    // holds: groupName is non-empty here while the old name is null.
                    val isNoArchiveItem =
                        groupName == viewModel.oldChannelArchive?.archive_channel_name &&
                            viewModel.addArchiveItemMap.isEmpty() &&
                            viewModel.removeArchiveChanelIdSet.isEmpty()
                    if (isNoArchiveItem) {
                        finish()
                        return@launch
                    }
                    if (viewModel.archiveManagerType != ArchiveManagerType.Add) {
                        viewModel.oldChannelArchive?.apply {
                            // The timestamp uses the device locale and has millisecond precision.
                            val currentTime =
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss:SSS",
                                    Locale.getDefault(),
                                )
                            updated_at = currentTime.format(Date())
                            // Any message passed back through the callback is shown as a toast.
                            viewModel.updateChannelArchive(this, groupName) {
                                toast(it)
                            }
                        }
                    } else {
                        // The id and ordering index both come from the view model before the
                        // default archive is built.
                        val channelArchiveId = viewModel.getNextArchiveId()
                        val nextArchiveIndex = viewModel.getNextArchiveIndex()
                        val channelArchive =
                            ChannelArchive.createDefaultChannelArchive(
                                groupName,
                                channelArchiveId,
                                nextArchiveIndex,
                            )
                        viewModel.saveChannelArchive(channelArchive)
                    }
                }
            }
        }
        binding.addConversationTv.click {
            // The ids of the conversations currently listed, including unsaved additions, are
            // passed to the search screen; non-archive models would fail the cast.
            val ids =
                binding.conversationRv.models
                    ?.map {
                        val channelArchiveItem = it as ChannelArchiveItem
                        return@map channelArchiveItem.channel_id
                    }?.toTypedArray() ?: emptyArray()
            SearchConversationActivity.start(
                this@ArchiveManagerActivity,
                ids,
            )
        }
        binding.searchCloseImg.click {
            binding.editText.setText("")
        }
        binding.editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The clear icon is shown only while text is present, so clearing through
                    // searchCloseImg also hides it.
                    binding.searchCloseImg.isVisible = binding.editText.text?.isEmpty() != true
                }
            },
        )
        // The existing name is set before the filters are installed, so it bypasses the space
        // filter and the length limit.
        binding.editText.setText(viewModel.oldChannelArchive?.archive_channel_name ?: "")
        // Filters run in array order: spaces and line breaks are removed first, then the remaining
        // text is capped at 10 characters.
        binding.editText.filters =
            arrayOf(
                noLeadingTrailingSpaceFilterStrict,
                InputFilter.LengthFilter(10),
            )
        binding.conversationRv.linear().setup {
            addType<ChannelArchiveItem>(R.layout.item_conversation)
            onBind {
                val channelArchiveItem = getModel<ChannelArchiveItem>()
                val channelId = channelArchiveItem.channel_id
                val channelAvatarBinding = getBinding<ItemConversationBinding>()
                // A missing name is fetched on IO and cached on the model, so later binds of the
                // same item use the else branch. The display falls back from the remark to the
                // channel name to R.string.chat.
                if (channelArchiveItem.channelName.isEmpty()) {
                    lifecycleScope.launch(
                        Dispatchers.IO + createCoroutineExceptionHandler(),
                    ) {
                        val channel =
                            ChannelHelp.fetchChannelAndSave(
                                channelId,
                                channelArchiveItem.channel_type.toByte(),
                                false,
                                "",
                            )
                        if (channel != null) {
                            val channelRemark = channel.channelRemark
                            val channelName =
                                if (channelRemark.isNullOrEmpty()) {
                                    channel.channelName ?: getString(R.string.chat)
                                } else {
                                    channelRemark
                                }
                            channelArchiveItem.channelName = channelName
                            withContext(Dispatchers.Main) {
                                // The identity check stops a late result from writing into a row
                                // that has since been rebound to a different item.
                                if (getModel<ChannelArchiveItem>() === channelArchiveItem) {
                                    channelAvatarBinding.nameTv.text = channelName
                                }
                            }
                        }
                    }
                } else {
                    channelAvatarBinding.nameTv.text = channelArchiveItem.channelName
                }
                // The avatar is rendered only when the channel exists in the local repository;
                // otherwise the avatar view is not touched.
                val channel = ChannelRepository.getChannel(channelId, channelArchiveItem.channel_type.toByte())
                if (channel != null) channelAvatarBinding.avatarView.renderAvatar(channel)
            }
            R.id.deleteIv.onClick {
                val modelPosition = bindingAdapterPosition
                val channelArchiveItem = getModel<ChannelArchiveItem>()
                // The row is removed by adapter position from the mutable model list, then the
                // counter is refreshed.
                mutable.removeAt(modelPosition)
                notifyItemRemoved(modelPosition)
                updateUIState()
                val map = viewModel.channelArchiveItemMap.value ?: linkedMapOf()
                // Deleting an item drops any pending addition for it. Only items that were in the
                // loaded map become pending removals. Example: loaded {A, B}; deleting B gives
                // removal set {B}, while deleting a newly added C only removes C from the addition
                // map.
                viewModel.addArchiveItemMap.remove(channelArchiveItem.channel_id)
                if (map.containsKey(channelArchiveItem.channel_id)) {
                    viewModel.removeArchiveChanelIdSet.add(channelArchiveItem.channel_id)
                } else {
                    viewModel.removeArchiveChanelIdSet.remove(channelArchiveItem.channel_id)
                }
            }
        }
        // The counter is drawn immediately as "0/1000", before any loaded or added items arrive.
        updateUIState()
    }
}
