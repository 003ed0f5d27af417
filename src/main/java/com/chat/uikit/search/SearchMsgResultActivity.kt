/*
 * Shows the messages of one channel that match a search key, read page by page from the local
 * message database, and opens the chat at a tapped result. initView reads the search result, the
 * note flag and the key from the intent and builds the adapter. initData then starts the first
 * page query and a count query, both on the IO dispatcher, with UI updates switched back to Main.
 * Each load-more reuses the page query with an offset built from currentPage. A tap checks the
 * local channel record before navigating.
 */
package com.chat.uikit.search

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.WKBaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActCommonListLayoutBinding
import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchMsgResultActivity : WKBaseActivity<ActCommonListLayoutBinding>() {
    var adapter: SearchMsgResultAdapter?=null
    var isNote=false
    /**
     * Counts finished page queries, the first load included, so the offset is currentPage times
     * LIMIT: 0 for the first load, then 100, then 200 for later pages.
     */
    private var currentPage=0
    companion object{
        const val LIMIT=100
    }
    var searchKey=""
    private var searchResult:WKMessageSearchResult?=null
    override fun setTitle(titleTv: TextView) {
        titleTv.text= searchResult!!.wkChannel.channelName
    }

    override fun getViewBinding(): ActCommonListLayoutBinding {
        return ActCommonListLayoutBinding.inflate(layoutInflater)
    }
    override fun initPresenter() {

    }

    override fun initView() {
        // If the "result" extra is absent, searchResult stays null and both queries below do
        // nothing.
        searchResult= intent.getParcelableExtra("result")
        isNote= intent.getBooleanExtra("isNote",false)
        searchKey= intent.getStringExtra("searchKey")?:""
        val adapter = SearchMsgResultAdapter(searchKey, ArrayList())
        this.adapter = adapter
        initAdapter(wkVBinding.recyclerView,adapter)
        addDivider(wkVBinding.recyclerView)
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.refreshLayout.setEnableLoadMore(true)
        // loads the next page of results
        wkVBinding.refreshLayout.setOnLoadMoreListener {
            searchMessages(searchKey,true)
        }
    }

    private fun addDivider(view: RecyclerView){
        val decoration = DefaultDecoration(this)
        decoration.orientation = DividerOrientation.VERTICAL
        decoration.includeVisible = true
        decoration.setMargin(16, 0, true)
        decoration.setColor(ContextCompat.getColor(this, R.color.line_color))
        decoration.setDivider(1, false)
        view.addItemDecoration(decoration)
    }
    override fun initListener() {
        adapter!!.setOnItemClickListener { adapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view){
                // The item is cast to a nullable message, so a null item is ignored.
                val msg=adapter.getItem(position) as WKMsg?
                if(msg!=null){
                    // For groups (WKChannelType.GROUP), the disband check runs first, so that message wins over
                    // the not-in-group one.
                    if (msg.channelType == WKChannelType.GROUP) {
                        if (isChannelDisband(msg.channelID, msg.channelType)) {
                            showToast(getString(R.string.group_disbanded))
                            return@determineTriggerSingleClick
                        }
                    }
                    // A channel whose local record marks it as removed blocks navigation with the
                    // not-in-group toast.
                    if(!isChannelAvailable(msg.channelID,msg.channelType)){
                        showToast(getString(R.string.not_in_this_group))
                        return@determineTriggerSingleClick
                    }
                    ChatNavigator.getInstance().navigateToChat(ChatViewMenu(this, msg.channelID, msg.channelType, msg.orderSeq,false))
                }
            }
        }
    }
    /**
     * A channel counts as disbanded only if a local record exists, its type is GROUP or 5, and its
     * status equals 2. A missing record returns false.
     */
    fun isChannelDisband(channelId: String, channelType: Byte): Boolean {
        val wkChannel = ChannelDBManagerKt.getInstance().queryChannel(channelId, channelType)
        if (wkChannel != null) {
            if (wkChannel.channelType == WKChannelType.GROUP || wkChannel.channelType == 5.toByte()) {
                return wkChannel.status == 2
            }
        }
        return false
    }
    fun isChannelAvailable(channelId: String, channelType: Byte): Boolean{
        return !checkWkChannel(ChannelDBManagerKt.getInstance().queryChannel(channelId,channelType))
    }

    /**
     * Returns true when the channel must be treated as unavailable. That is a personal channel
     * marked deleted that is still followed, or a group marked deleted. A null record or null type
     * returns false, so unknown channels stay available. For example, a PERSONAL record with
     * isDeleted 1 and follow 0 returns false.
     */
    private fun checkWkChannel(wkChannel: WKChannel?): Boolean {
        if (wkChannel == null) return false
        val channelType = wkChannel.channelType ?: return false
        return when (channelType) {
            WKChannelType.PERSONAL -> //是否被删除了
                wkChannel.isDeleted == 1 && wkChannel.follow != 0
            WKChannelType.GROUP -> wkChannel.isDeleted == 1
            else -> false
        }
    }

    override fun initData() {
        super.initData()
        searchMessages(searchKey)
        countMessageCount(searchKey)
    }
    override fun onResume() {
        super.onResume()

    }
    /**
     * With isMore false, the query runs at offset 0 and replaces the list. With isMore true, the
     * rows are appended from offset currentPage times LIMIT.
     */
    private fun searchMessages(searchKey:String,isMore:Boolean=false){
       lifecycleScope.launch(Dispatchers.IO){
            if(searchResult!=null){
                val messages=if(isNote){
                    // Note mode calls the note-channel query with the same fixed argument 19 that
                    // the note count uses.
                    MsgDbManagerKt.instance.searchWithNoteChannel(searchKey,searchResult!!.wkChannel.channelID,searchResult!!.wkChannel.channelType,19,LIMIT,if(isMore)currentPage* LIMIT else 0)

                }else{
                    MsgDbManagerKt.instance.searchWithChannelByPage(searchKey,searchResult!!.wkChannel.channelID,searchResult!!.wkChannel.channelType,limit = LIMIT,offset = if(isMore)currentPage* LIMIT else 0)

                }
                   // This runs after the first load too, so the first load-more begins at offset
                   // LIMIT rather than repeating page one.
                   currentPage++
                withContext(Dispatchers.Main){
                    if(!isMore){
                        adapter!!.setList(messages)
                    }else adapter!!.addData(messages)
                    // A full page keeps load-more enabled, and a shorter page ends it. With
                    // exactly 100 matches, the second query returns 0 rows, and only then is no
                    // more data shown.
                    if(messages.size>=LIMIT){
                        wkVBinding.refreshLayout.finishLoadMore()
                    }else{
                        wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

        }

    }
    /**
     * Runs apart from the page query and fills the header text with the total match count, the
     * key, and whether notes or chat records were searched.
     */
    private fun countMessageCount(searchKey: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            if(searchResult!=null){
                val count = if (isNote) {
                    MsgDbManagerKt.instance.countMessagesWithSearchKey(
                        searchKey, searchResult!!.wkChannel.channelID, searchResult!!.wkChannel.channelType, 19
                    )
                } else{
                    MsgDbManagerKt.instance.countMessagesWithSearchKey(
                        searchKey, searchResult!!.wkChannel.channelID, searchResult!!.wkChannel.channelType
                    )
                }

                withContext(Dispatchers.Main){ wkVBinding.searchTitleTv.text="${count}条与“${searchKey}”的相关${if(isNote) "笔记" else "聊天记录"}"}
            }
        }
    }

}
