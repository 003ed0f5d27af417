package com.chat.uikit.conversationarchive

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.uikit.R
import com.chat.uikit.conversationarchive.archive.ArchiveManagerActivity
import com.chat.uikit.conversationarchive.archive.ArchiveManagerType
import com.chat.uikit.databinding.ActivityConversationArchiveManagerBinding
import com.chat.uikit.databinding.ItemConversationArchiveBinding
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setDifferModels
import com.drake.brv.utils.setup
import com.jeremyliao.liveeventbus.LiveEventBus

class ConversationArchiveManagerActivity : BaseActivity<ActivityConversationArchiveManagerBinding,ConversationArchiveManagerViewModel>() {
    override fun enableEdgeToEdge(): Boolean {
        return true
    }
    companion object{
        /**
         * These keys must match the ones used when posting events.
         */
        const val ADD_CONVERSATION_ARCHIVE = "addConversationArchive"
        const val UPDATE_CONVERSATION_ARCHIVE = "updateConversationArchive"
        const val DELETE_CONVERSATION_ARCHIVE = "DELETE_CONVERSATION_ARCHIVE"
        const val UPDATE_CONVERSATION_ARCHIVE_LIST = "UPDATE_CONVERSATION_ARCHIVE_LIST"
        fun start(context: Context) {
            context.startActivity(Intent(context,ConversationArchiveManagerActivity::class.java))
        }
    }

    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
        binding.titleBar.btnBack.setOnClickListener {
            finish()
        }
        binding.titleBar.rightBtn3.click {
            // Saves the order currently shown, including drag changes; does nothing if the models
            // are not drag models.
            val list = binding.conversationArchiveRv.models as? List<ChannelArchiveDragModel> ?: return@click
            viewModel.modifyChannelArchive(
                list,
                { errorMessage ->
                    toast(errorMessage)
                },
                { updatedList ->
                    LiveEventBus
                        .get<Any>(UPDATE_CONVERSATION_ARCHIVE_LIST)
                        .post(updatedList)
                    // Closes only after a successful save; on error the toast shows and the screen
                    // stays open.
                    finish()
                }
            )
        }

        binding.addConversationArchiveTv.click {
            val models = binding.conversationArchiveRv.models as? List<ChannelArchiveDragModel> ?: return@click
            if (viewModel.hasReachedArchiveLimit(models)) {
                toast("消息分组数量上限15个")
                return@click
            }
            ArchiveManagerActivity.start(this, ArchiveManagerType.Add)
        }
        binding.conversationArchiveRv.linear().setup {
            addType<ChannelArchiveDragModel>(R.layout.item_conversation_archive)
            onBind {
                val model = getModel<ChannelArchiveDragModel>()
                val archive = model.archive
                val isFixedArchive = archive.isDefaultChannelArchive()
                val binding = getBinding<ItemConversationArchiveBinding>()
                binding.apply {
                    nameTv.text = archive.archive_channel_name
                    deleteIv.isVisible = !isFixedArchive
                    editIv.isVisible = !isFixedArchive
                    // Only the "all" group has no drag handle; default groups cannot be edited or
                    // deleted but may still be reordered.
                    sortIv.isVisible = !archive.isAllChannelArchive()
                }
            }
            onClick(R.id.deleteIv) {
                showCancelConfirmDialog(
                    "确定要删除选中的会话分组？",
                    confirmAction = {
                        val model = getModel<ChannelArchiveDragModel>()
                        val adapterPosition = bindingAdapterPosition
                        model.archive.channel_archive_id?.let { id ->
                            viewModel.deleteChannelArchive(id) {
                                // Sends the deleted id so other observers can drop this group too.
                                LiveEventBus.get<Long>(DELETE_CONVERSATION_ARCHIVE).post(id)
                                // Removes at the position captured when the dialog was confirmed,
                                // not the holder's position when the delete callback runs.
                                mutable.removeAt(adapterPosition)
                                binding.conversationArchiveRv.bindingAdapter.notifyItemRemoved(adapterPosition)
                            }
                        }
                    }
                )
            }
            onClick(R.id.editIv) {
                val model = getModel<ChannelArchiveDragModel>()
                ArchiveManagerActivity.start(
                    this@ConversationArchiveManagerActivity,
                    ArchiveManagerType.Update,
                    model.archive
                )
            }

            itemTouchHelper = ItemTouchHelper(object : DefaultItemTouchCallback() {
                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Layout position counts headers and footers, so it is mapped back to the
                    // matching model before checking the target.
                    val toModelPosition = recyclerView.getChildLayoutPosition(target.itemView)
                    val targetModel: ChannelArchiveDragModel? = when {
                        isHeader(toModelPosition) -> headers[toModelPosition] as? ChannelArchiveDragModel
                        // Footer index skips all headers and models first, e.g. 1 header and 5
                        // models put position 7 at footer 1.
                        isFooter(toModelPosition) -> footers[toModelPosition - headerCount - modelCount] as? ChannelArchiveDragModel
                        else -> models?.getOrNull(toModelPosition - headerCount) as? ChannelArchiveDragModel
                    }
                    // The "all" group cannot be used as a drop target
                    if (targetModel != null && targetModel.archive.isAllChannelArchive()) {
                        // Returning false leaves the item where it is.
                        return false
                    }
                    return super.onMove(recyclerView, source, target)
                }

            })
        }
        // First load; the list arrives through the observer set in initObserver.
        viewModel.refreshData()
    }

    override fun initClick() {

    }

    override fun initObserver() {
        viewModel.getChannelArchiveDragModelList().observe(this) { list ->
            binding.conversationArchiveRv.setDifferModels(list.toList())
        }

        LiveEventBus
            .get(ADD_CONVERSATION_ARCHIVE, ChannelArchive::class.java)
            .observe(this) { archive ->
                binding.conversationArchiveRv.bindingAdapter.addModels(listOf(ChannelArchiveDragModel(archive)))
            }
        LiveEventBus
            .get(UPDATE_CONVERSATION_ARCHIVE, ChannelArchive::class.java)
            .observe(this) { archive ->
                val models = binding.conversationArchiveRv.bindingAdapter.mutable as? MutableList<ChannelArchiveDragModel> ?: return@observe

                // Groups are matched by id; an update for a group not in the list is ignored.
                val targetIndex = models.indexOfFirst { it.archive.channel_archive_id == archive.channel_archive_id }
                if (targetIndex == -1) return@observe

                // Updates the model in place and redraws just that row.
                models[targetIndex].archive = archive
                binding.conversationArchiveRv.bindingAdapter.notifyItemChanged(targetIndex)
            }
    }
}
