/*
 * A conversation picker: the caller passes already chosen channel ids, the view model loads every
 * conversation, and the typed text narrows it by name. Two LiveData feeds drive the screen: the
 * search result list fills the vertical list, and the map of selected models fills the horizontal
 * avatar strip and enables the confirm button. Row taps and avatar taps change isSelected and then
 * report it through viewModel.updateSelection. Confirming posts the selected archive items on the
 * event bus and closes. The preset ids are written into the view model's set before
 * getAllConversations is called.
 */
package com.chat.uikit.search.conversation

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivitySearchConversationBinding
import com.chat.uikit.databinding.ItemConversationAvatarBinding
import com.chat.uikit.databinding.ItemConversationSearchBinding
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchConversationActivity :
    BaseActivity<ActivitySearchConversationBinding, SearchConversationViewModel>() {

    companion object {
        private const val SELECTED_CHANNEL_ID_LIST = "SELECTED_CHANNEL_ID_LIST"

        /**
         * The ids travel as a string array extra under SELECTED_CHANNEL_ID_LIST, and initView
         * reads them back with the same key.
         */
        fun start(context: Context, selectedChannelIdList: Array<String>) {
            val intent = Intent(context, SearchConversationActivity::class.java).apply {
                putExtra(SELECTED_CHANNEL_ID_LIST, selectedChannelIdList)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the pending delayed query so that each new keystroke can cancel the one before it.
     */
    private var searchJob: Job? = null

    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Clearing first leaves the set with exactly this intent's ids; a missing extra leaves it
        // empty through orEmpty.
        viewModel.selectedChannelIdSet.clear()
        viewModel.selectedChannelIdSet.addAll(intent.getStringArrayExtra(SELECTED_CHANNEL_ID_LIST)?.toList().orEmpty())

        //标题栏
        binding.titleBar.apply {
            btnBack.setOnClickListener {
                finish()
            }
            rightBtn3.click {
                // If the map has no value yet, let is skipped, so nothing is posted and the screen
                // stays open.
                viewModel.selectedConversationModelMap.value?.values?.map { it.channelArchiveItem }?.let {
                    LiveEventBus.get<List<*>>("ADD_CONVERSATION_ARCHIVE_ITEM").post(it)
                    finish()
                }
            }
        }
        //已选择的头像
        binding.conversationAvatarRv.linear(RecyclerView.HORIZONTAL).setup {
            addType<SearchConversationModel>(R.layout.item_conversation_avatar)
            onBind {
                val item = getModel<SearchConversationModel>().channelArchiveItem
                getBinding<ItemConversationAvatarBinding>().apply {
                    avatarView.setSize(32f)
                    avatarView.renderAvatar(item.channel_id, item.channel_type.toByte())
                }
            }
            // Tapping an avatar deselects that conversation, then the matching row in the main
            // list is found by channel_id and its flag is cleared too, so its checkmark agrees.
            onClick(R.id.avatarView) {
                val model = getModel<SearchConversationModel>()
                model.isSelected = false
                viewModel.updateSelection(model)

                val index = binding.conversationRv.mutable.indexOfFirst {
                    it as SearchConversationModel
                    it.channelArchiveItem.channel_id == model.channelArchiveItem.channel_id
                }
                // The index is -1 when the channel is not in the list currently shown, and then
                // only the strip changes.
                if (index != -1) {
                    (binding.conversationRv.mutable[index] as SearchConversationModel).isSelected = false
                    // Passing the model as a payload routes this through onPayload, which redraws
                    // only the checkmark.
                    binding.conversationRv.bindingAdapter.notifyItemChanged(index, model)
                }
            }
        }
        //会话列表
        binding.conversationRv.linear().setup {
            addType<SearchConversationModel>(R.layout.item_conversation_search)
            onBind {
                val model = getModel<SearchConversationModel>()
                val item = model.channelArchiveItem
                getBinding<ItemConversationSearchBinding>().apply {
                    // The tag records which channel the recycled row shows; the fetch below writes
                    // its name only if the tag still matches when it returns.
                    nameTv.tag = item.channel_id
                    if (item.channelName.isEmpty()) {
                        nameTv.text = ""
                        // The fetched name is cached on the item, so later binds of the same item
                        // take the else branch without fetching.
                        lifecycleScope.launch(Dispatchers.Main + createCoroutineExceptionHandler()) {
                            val channel = ChannelHelp.fetchChannelAndSave(
                                item.channel_id,
                                item.channel_type.toByte(),
                                false,
                                ""
                            )
                            if (channel != null) {
                                // A remark wins over the channel name, and isNullOrEmpty counts ""
                                // as missing; with remark "" and name null, the text is
                                // R.string.chat.
                                val name =
                                    if (!channel.channelRemark.isNullOrEmpty()) {
                                        channel.channelRemark.toString()
                                    } else {
                                        channel.channelName ?: getString(R.string.chat)
                                    }
                                item.channelName = name
                                if (nameTv.tag == item.channel_id) nameTv.text = name
                            }
                        }
                    } else {
                        nameTv.text = item.channelName
                    }
                    // The avatar is drawn only when the repository returns a channel; a null
                    // result leaves avatarView as it was.
                    ChannelRepository.getChannel(
                        item.channel_id,
                        item.channel_type.toByte()
                    )?.let { avatarView.renderAvatar(it) }
                    updateCheckIv(model, this)
                }
            }
            // Payload binds come from the notifyItemChanged calls that pass the model; only the
            // check icon changes.
            onPayload {
                val model = getModel<SearchConversationModel>()
                updateCheckIv(model, getBinding())
            }

            onClick(R.id.cl) {
                val model = getModel<SearchConversationModel>()
                // Disabled rows ignore taps entirely.
                if (!model.isEnabled) return@onClick
                // The limit is checked before toggling and only blocks a tap that would
                // select.
                if (!model.isSelected && viewModel.isLimitReached()) {
                    toast("达到会话添加上限")
                    return@onClick
                }
                // Flip, redraw the checkmark, then report to the view model, whose selection map
                // feeds the avatar strip.
                model.isSelected = !model.isSelected
                this@setup.notifyItemChanged(bindingAdapterPosition, model)
                viewModel.updateSelection(model)
            }
        }
        //搜索
        binding.searchEt.apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The search key only hides the keyboard, because queries already run on
                        // every text change.
                        SoftKeyboardUtils.getInstance().hideSoftKeyboard(this@SearchConversationActivity)
                        return true
                    }
                    return false
                }
            })
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    searchData(s)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        binding.searchCloseImg.click {
            binding.searchEt.setText("")
        }
        // Runs after the preset ids were placed in selectedChannelIdSet.
        viewModel.getAllConversations()
    }

    override fun enableEdgeToEdge(): Boolean {
        return true
    }

    override fun initClick() {

    }

    override fun initObserver() {
        viewModel.searchConversationModelList.observe(this) {
            renderConversations(it)
        }
        viewModel.selectedConversationModelMap.observe(this) {
            renderSelectedAvatars(it)
        }
    }

    /**
     * Confirm is enabled only while at least one conversation is selected; the strip shows the
     * map's values in the map's iteration order.
     */
    private fun renderSelectedAvatars(map: Map<String, SearchConversationModel>) {
        binding.titleBar.setRightBtn3Enabled(map.isNotEmpty())
        binding.conversationAvatarRv.bindingAdapter.setDifferModels(map.values.toList(), false)
    }

    private fun renderConversations(conversations: List<SearchConversationModel>) {
        binding.conversationRv.bindingAdapter.setDifferModels(conversations.toList(), false)
    }

    private fun updateCheckIv(
        model: SearchConversationModel,
        binding: ItemConversationSearchBinding
    ) {
        // Disabled beats selected: a disabled row shows ic_not_check even when isSelected is true.
        val resId = when {
            !model.isEnabled -> R.mipmap.ic_not_check
            model.isSelected -> R.mipmap.ic_checked
            else -> R.mipmap.ic_uncheck
        }
        binding.checkIv.setImageResource(resId)
    }

    private fun searchData(s: Editable?) {
        val text = s.toString()
        // Text equal to exactly " ", "%" or "_" returns early, so the pending query is not
        // cancelled and the close icon is not updated; "a%" still searches.
        if (text == " " || text == "%" || text == "_") {
            return
        }
        searchJob?.cancel()
        // Each keystroke within 150 ms cancels the waiting job, so typing "abc" quickly issues one
        // query for "abc"; empty text still queries with "".
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(150L)
            viewModel.queryWithName(text)
        }
        // Clearing through the close button sets empty text, which fires afterTextChanged, hides
        // the button and queries with "".
        binding.searchCloseImg.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

}
