/*
 * Shows notes in pages, one page per folder tab, under a title bar that switches among normal,
 * share, delete and move modes. The view model's noteFolderTabList drives a ViewPager2 of
 * NoteListFragment pages. The page list is kept the same length as the folder list, while
 * NoteFolderTabLayoutManager draws the tabs and reports taps back through
 * selectedNoteFolderTabItem. Title bar buttons either change noteTitleState or emit a
 * TitleActionType through the view model, and updateTitleBar redraws the buttons on every state
 * change. LiveEventBus events and the application-wide noteShareViewModel feed loading, sharing
 * and folder-refresh signals into the same view model calls.
 */
package com.chat.wknote2.activity.notelist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.ext.getCompatColor
import com.chat.base.ext.setImageResourceAndColorFilter
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.view.CustomSearchView
import com.chat.base.util.NetworkUtil
import com.chat.base.util.fragmentAdapter
import com.chat.base.util.toastOnUi
import com.chat.video.camera.util.ScreenUtils
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.activity.Note2CreateActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerState
import com.chat.wknote2.activity.notelist.fragment.NoteListFragment
import com.chat.wknote2.databinding.ActivityNote2Binding
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wkvip.dialog.VipOpenDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import kotlinx.coroutines.launch

class Note2Activity : BaseActivity<ActivityNote2Binding, Note2ViewModel>() {

    companion object {
        private const val CHANNEL_ID = "channelID"
        private const val CHANNEL_TYPE = "channelType"
        private const val STATE = "state"

        /**
         * Keys for Boolean LiveEventBus events that other screens post to this activity: one
         * toggles the move button, the other clears page selection after a share.
         */
        const val UPDATE_RIGHT_BTN3_ENABLED = "UPDATE_RIGHT_BTN3_ENABLED"
        const val SHARED_COMPLETED_EVENT = "SHARED_COMPLETED_EVENT"
        /**
         * STATE is always written, but the channel id and type only when non-null, so
         * initPresenter falls back to an empty string and 0. FLAG_ACTIVITY_NEW_TASK lets callers
         * start it from a non-activity context.
         */
        fun startActivity(
            mContext: Context,
            channelId: String? = null,
            channelType: Int? = null,
            state: NoteTitleState = NoteTitleState.NormalState
        ) {
            val intent = Intent(mContext, Note2Activity::class.java)
            intent.putExtra(STATE, state)

            channelId?.let {
                intent.putExtra(CHANNEL_ID, it)
            }
            channelType?.let { intent.putExtra(CHANNEL_TYPE, it) }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    /**
     * Backing list of the pager adapter, index equal to tab position. It is changed in place and
     * the adapter is then notified, so each add or remove must be matched by a notify call with
     * the same range.
     */
    private val fragmentList = ArrayList<NoteListFragment>()

    override val disableScreenshot: Boolean = true

    /**
     * Lazy because it needs binding. It is first built when updateFragmentsAndTabLayout runs,
     * which is after the layout exists.
     */
    private val noteFolderTabLayoutManager by lazy {
        createNoteFolderTabLayoutManager()
    }

    private fun createNoteFolderTabLayoutManager(): NoteFolderTabLayoutManager {
        // The lambda routes each tab selection (item, position, click flag) to
        // selectedNoteFolderTabItem.
        return NoteFolderTabLayoutManager(
            this,
            binding.conversationArchiveRv
        ) { item, nowPosition, isClick ->
            selectedNoteFolderTabItem(item, nowPosition, isClick)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initClick() {
        binding.fabCreate.click {
            // The first callback toasts an error message; the second gets a result code: 20001
            // re-enables rightBtn3 and shows the VIP dialog, any other code opens the note editor.
            viewModel.createMemoCheck(MemoCheckType.CreateMemo, {
                toastOnUi(it)
            }, {
                if (it == 20001) {
                    binding.titleBar.rightBtn3.isEnabled = true
                    VipOpenDialog().show(supportFragmentManager, "vip_open")
                } else {
                    Note2CreateActivity.start(this)
                }
            })

        }

        // Searching can be triggered three ways: the view's own listener, the keyboard search
        // action, and clearing the field, which resets the key to an empty string without pressing
        // search.
        binding.customSearchView.setOnSearchListener(object : CustomSearchView.OnSearchListener {
            override fun onSearch(query: String) {
                viewModel.setSearchKey(query)
            }
        })

        val editText: EditText =
            binding.customSearchView.findViewById(R.id.etSearch)
        // Returns true only for IME_ACTION_SEARCH, so other editor actions keep their default
        // handling.
        editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = v.text.toString()
                viewModel.setSearchKey(query)
                return@setOnEditorActionListener true
            }
            false
        }

        binding.customSearchView.findViewById<EditText>(R.id.etSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrEmpty()) return
                    viewModel.setSearchKey("")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })



        with(binding.titleBar) {

            // Back leaves any special mode for NormalState and only closes the screen from
            // NormalState; a null state does nothing.
            btnBack.click {
                val titleBarState = viewModel.noteTitleState.value ?: return@click
                if (titleBarState is NoteTitleState.NormalState) {
                    finish()
                } else {
                    viewModel.setNoteTitleState(NoteTitleState.NormalState)
                }
            }
            // From NormalState this button enters share mode; in the other modes it confirms the
            // current mode by emitting the matching TitleActionType.
            rightBtn1.click {
                val titleBarState = viewModel.noteTitleState.value ?: return@click
                when (titleBarState) {
                    is NoteTitleState.NormalState -> viewModel.setNoteTitleState(NoteTitleState.ShareState)
                    is NoteTitleState.ShareState -> viewModel.updateTitleSharedFlow(TitleActionType.Share)
                    is NoteTitleState.DeleteState -> viewModel.updateTitleSharedFlow(TitleActionType.Delete)
                    is NoteTitleState.MoveState -> viewModel.updateTitleSharedFlow(TitleActionType.Move)
                }
            }
            rightBtn2.click {
                // The x offset is screen width minus 136 dp; on a 1080 px screen at density 3 that
                // is 1080 - 360 - 48 = 672 px, pushing the popup toward the right edge.
                XPopup.Builder(this@Note2Activity)
                    .atView(it)
                    .offsetX(ScreenUtils.getScreenWidth(context) - 120.dp - 16.dp)
                    .popupPosition(PopupPosition.Bottom)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .isRequestFocus(false)
                    .asCustom(NoteTitleMorePopup(this@Note2Activity).apply {
                        // Move and Delete here only switch the mode; the actual action is emitted
                        // later by rightBtn1 or rightBtn3.
                        callback = object : NoteTitleMorePopup.Callback {
                            override fun onMove() {
                                viewModel.setNoteTitleState(NoteTitleState.MoveState)
                            }

                            override fun onDelete() {
                                viewModel.setNoteTitleState(NoteTitleState.DeleteState)
                            }
                        }
                    })

                    .show()
            }
            // Acts only in MoveState, where updateTitleBar shows it disabled until an
            // UPDATE_RIGHT_BTN3_ENABLED event enables it.
            rightBtn3.click {
                val titleBarState = viewModel.noteTitleState.value ?: return@click
                if (titleBarState !is NoteTitleState.MoveState) {
                    return@click
                }
                viewModel.updateTitleSharedFlow(TitleActionType.Move)

            }
        }

        binding.moreIv.click {
            onMoreClick(it)
        }

    }


    override fun initObserver() {
        // repeatOnLifecycle collects loadingFlow only while the activity is at least STARTED,
        // cancelling on stop and restarting on each start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingFlow.collect {
                    setLoadingState(it)
                }
            }
        }

        // javaObjectType gives the boxed Boolean class, matching the boxed values that posters
        // send on this key.
        LiveEventBus.get(UPDATE_RIGHT_BTN3_ENABLED, Boolean::class.javaObjectType).observe(this) {
            onRightBtn3EnabledChanged(it)
        }

        LiveEventBus.get(SHARED_COMPLETED_EVENT, Boolean::class.javaObjectType).observe(this) {
            onSharedCompleted(it)
        }


        viewModel.noteTitleState.observe(this) {
            updateTitleBar(it)
        }

        // observeForever because the shared model is application-wide; the matching removeObserver
        // in onDestroy keeps it from holding this activity.
        NoteApplication.noteShareViewModel.status.observeForever(shareStateObserver)

        viewModel.status.observe(this) {
            onStatusChanged(it)
        }


        // getEvent may return null, in which case no observer is attached for that event.
        getEvent("\u8fd4\u56de\u4e0a\u4e00\u9875")?.observe(this) {
            onReturnToPreviousPage(it)
        }


        getEvent("\u5206\u4eab\u7b14\u8bb0\u6210\u529f")?.observe(this) {
            onShareNoteSucceeded(it)
        }


        getEvent("\u5206\u4eab\u7b14\u8bb0")?.observe(this) {
            onShareNoteRequested(it)
        }

        getEvent("\u9690\u85cf\u52a0\u8f7d\u4e2d\u52a8\u753b")?.observe(this) {
            onHideLoadingAnimation(it)
        }

        // List::class.java carries no element type, so onShareFriendListReceived casts the list
        // itself.
        LiveEventBus.get("note_share_friend_list", List::class.java).observe(this) {
            onShareFriendListReceived(it)
        }

        LiveEventBus.get("update_Note_Folder_LIST", String::class.java).observe(this) {
            onUpdateNoteFolderList(it)
        }

        LiveEventBus.get("MOVE_NOTE_TO_FOLDER", String::class.java).observe(this) {
            onMoveNoteToFolder(it)
        }

        LiveEventBus.get("update_Note_Folder", String::class.java).observe(this) {
            onUpdateNoteFolderRefresh(it)
        }

        LiveEventBus.get("delete_Note_Folder", String::class.java).observe(this) {
            onDeleteNoteFolder(it)
        }

        viewModel.noteFolderTabList.observe(this) {
            onNoteFolderListChanged(it)
        }

    }

    private fun onMoreClick(it: View?) {
        NoteFolderManagerActivity.start(
            this,
            NoteFolderManagerState.NormalState
        )
    }



    /**
     * A property initializer, so it is set at construction and already exists when initObserver
     * registers it. Null statuses are ignored.
     */
    private val shareStateObserver = Observer<StatusConst.Status?> {
        it ?: return@Observer
        onShareStatusChanged(it)
    }

    override fun initView() {
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen insets, under the system
        // bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // initPresenter runs first so the channel and title state are in the view model before
        // refreshData; the pager adapter must be attached before onNoteFolderListChanged notifies
        // it, since a null adapter skips every notify call.
        initPresenter()
        viewModel.refreshData()
        initTabLayoutAndViewPage()

        titleBar.rightBtn1.setColorFilter(
            ContextCompat.getColor(this, R.color.icon_black),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.customSearchView.setSearchBgColor(R.drawable.white_bg100)
    }

    private fun initPresenter() {
        viewModel.channelId = intent.getStringExtra(CHANNEL_ID).orEmpty()
        viewModel.channelType = intent.getIntExtra(CHANNEL_TYPE, 0)
        // Falls back to NormalState when the intent carries no state.
        viewModel.setNoteTitleState(intent?.getParcelableExtra<NoteTitleState>(STATE) ?: NoteTitleState.NormalState)
    }

    private fun initTabLayoutAndViewPage() {
        // Swiping is turned off, so pages change only through tab selection. offscreenPageLimit
        // keeps up to 32 pages on each side alive, and removing the inner RecyclerView's animator
        // stops insert and remove notifications from animating.
        binding.viewPager.run {
            this.adapter = fragmentAdapter(this@Note2Activity, fragmentList)
            this.isUserInputEnabled = false
            offscreenPageLimit = 32
            val child = getChildAt(0)
            // ViewPager2's first child is normally its internal RecyclerView; the type check skips
            // the change if it is not.
            if (child !is RecyclerView) {
                return@run
            }

            child.itemAnimator = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NoteApplication.noteShareViewModel.status.removeObserver(shareStateObserver)
    }

    private fun onShareStatusChanged(it: StatusConst.Status) {
        when (it) {
            // A failed share is reset to Default on the shared model, so the failure is seen once;
            // every other status is ignored.
            StatusConst.Status.MemoShareFailed -> NoteApplication.noteShareViewModel.status.value = StatusConst.Status.Default
            else -> Unit
        }
    }

    private fun updateTitleBar(it: NoteTitleState) {
        val titleBar = binding.titleBar
        titleBar.title.text = getString(it.titleRes)

        // Each branch sets all three right buttons and the create button. Only NormalState shows
        // the create button and the more button.
        when (it) {
            is NoteTitleState.NormalState -> {
                titleBar.rightBtn3.visibility = View.GONE
                titleBar.rightBtn2.visibility = View.VISIBLE
                titleBar.rightBtn1.visibility = View.VISIBLE

                titleBar.rightBtn1.setImageResourceAndColorFilter(
                    R.mipmap.ic_note_share,
                    getCompatColor(R.color.icon_black)
                )

                titleBar.rightBtn2.setImageResourceAndColorFilter(
                    R.mipmap.ic_note_title_more,
                    getCompatColor(R.color.icon_black)
                )

                binding.fabCreate.visibility = View.VISIBLE
            }

            is NoteTitleState.ShareState -> {
                titleBar.rightBtn3.visibility = View.GONE
                titleBar.rightBtn2.visibility = View.GONE
                titleBar.rightBtn1.visibility = View.VISIBLE
                titleBar.rightBtn1.setImageResourceAndColorFilter(
                    R.mipmap.ic_note_chat_share,
                    getCompatColor(R.color.icon_black)
                )
                binding.fabCreate.visibility = View.GONE
            }
            is NoteTitleState.DeleteState -> {
                titleBar.rightBtn3.visibility = View.GONE
                titleBar.rightBtn2.visibility = View.GONE
                titleBar.rightBtn1.visibility = View.VISIBLE
                titleBar.rightBtn1.setImageResourceAndColorFilter(
                    R.mipmap.ic_note_delete,
                    getCompatColor(R.color.icon_black)
                )
                binding.fabCreate.visibility = View.GONE
            }
            is NoteTitleState.MoveState -> {
                titleBar.rightBtn3.visibility = View.VISIBLE
                titleBar.rightBtn3.text = getString(R.string.note_move)
                // Move starts disabled; onRightBtn3EnabledChanged turns it on when an event
                // arrives.
                titleBar.setRightBtn3Enabled(false)
                titleBar.rightBtn2.visibility = View.GONE
                titleBar.rightBtn1.visibility = View.GONE
                binding.fabCreate.visibility = View.GONE
            }

        }
    }



    /**
     * Kept as an observer target so viewModel.status has a receiver.
     */
    private fun onStatusChanged(it: StatusConst.Status?) {
        // No status needs handling on this screen.
    }



    private fun onReturnToPreviousPage(it: Boolean?) {
        finish()
    }

    private fun onSharedCompleted(completed: Boolean) {
        // Clears selection on the page of the current tab; getOrNull ignores a position outside
        // the list.
        fragmentList.getOrNull(viewModel.currentNoteFolderTabItemPosition)?.resetSelectionState()
    }

    private fun onRightBtn3EnabledChanged(it: Boolean) {
        binding.titleBar.setRightBtn3Enabled(it)
    }

    private fun onDeleteNoteFolder(s: String) {
        // Deleting a folder reloads the folder list from the database and resyncs the memo list,
        // since its notes may move or vanish.
        viewModel.refreshNoteFolderListByDB()
        viewModel.syncMemoList()
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // INVISIBLE keeps the pager's layout space while the loading animation plays in front;
            // the animation is stopped when hidden.
            binding.viewPager.visibility = View.INVISIBLE
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.play(R.raw.loading)
        } else {
            binding.viewPager.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
            binding.loadingView.stop()
        }
    }


    private fun onUpdateNoteFolderList(s: String) {
        viewModel.refreshNoteFolderListByDB()
    }

    private fun onMoveNoteToFolder(s: String) {
        // After a move, the screen returns to normal mode before the memo list is resynced.
        viewModel.setNoteTitleState(NoteTitleState.NormalState)
        viewModel.syncMemoList()
    }

    private fun onUpdateNoteFolderRefresh(s: String) {
        viewModel.refreshNoteFolderListByDB()
    }

    private fun selectedNoteFolderTabItem(item: NoteFolderTabItem, nowPosition: Int, isClick: Boolean) {
        // Selection is cleared on the page at the new position, then the item and position are
        // stored for later calls, and the pager jumps there without smooth scrolling.
        fragmentList.getOrNull(nowPosition)?.resetSelectionState()
        viewModel.currentNoteFolderTabItem = item
        viewModel.currentNoteFolderTabItemPosition = nowPosition
        binding.viewPager.setCurrentItem(nowPosition, false)
    }


    private fun onShareFriendListReceived(it: List<*>) {
        // An empty list is ignored; otherwise it is passed on as a list of strings.
        if (it.isEmpty()) {
            return
        }

        NoteApplication.noteShareViewModel.shareToFriends(it as MutableList<String>)

    }



    private fun onHideLoadingAnimation(it: Boolean?) {
        hideLoading()
    }


    private fun onShareNoteRequested(it: Boolean?) {
        // Loading is shown only with a network connection; it is hidden by the share-success or
        // hide-loading events.
        if(NetworkUtil.isNetworkAvailable){

            showLoading(isTransparent = true)
        }else{
            toast(getString(R.string.note_network_error))
        }
    }

    private fun onShareNoteSucceeded(it: Boolean?) {
        hideLoading()
    }

    /**
     * Appends blank fragments; they get their folder item only when updateFragmentsAndTabLayout
     * runs. Returns fragmentList.
     */
    private fun addFragment(size: Int) = fragmentList.apply {
        repeat(size) {
            add(NoteListFragment())
        }
    }

    private fun createFragmentList(list: List<NoteFolderTabItem>): List<NoteListFragment> {
        // One fragment per tab, built with its folder item, into a list presized to the tab count.
        return list.mapTo(ArrayList(list.size)) {
            NoteListFragment.newInstance(it)
        }
    }

    /**
     * Removes from the end; removeLastOrNull does nothing once the list is empty.
     */
    private fun deleteFragment(size: Int) = fragmentList.apply {
        repeat(size) {
            removeLastOrNull()
        }
    }

    private fun handleFragmentAddition(
        newSize: Int,
        nowSize: Int,
        list: List<NoteFolderTabItem>,
        adapter: RecyclerView.Adapter<*>?
    ) {
        // The observer is registered before the notify call. On the insert callback it unregisters
        // itself and reapplies items, so the new pages get their folder items once the adapter
        // knows them. Example: nowSize 3, newSize 5 adds 2 fragments and notifies an insert at 3
        // with count 2.
        val size = newSize - nowSize
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                adapter.unregisterAdapterDataObserver(this)
                updateFragmentsAndTabLayout(list)
            }
        })
        addFragment(size)
        adapter?.notifyItemRangeInserted(nowSize, size)
    }

    private fun handleFragmentRemoval(
        newSize: Int,
        nowSize: Int,
        adapter: RecyclerView.Adapter<*>?
    ) {
        // Example: nowSize 5, newSize 3 removes the last 2 fragments and notifies a removal at 3
        // with count 2.
        val size = nowSize - newSize
        deleteFragment(size)
        adapter?.notifyItemRangeRemoved(newSize, size)
    }


    /**
     * Pairs each folder item with the fragment at the same index, skipping items with no fragment.
     * The tab manager then gets a mutable copy of the list plus the stored current item and
     * position.
     */
    internal fun updateFragmentsAndTabLayout(list: List<NoteFolderTabItem>) {
        list.forEachIndexed { index, item ->
            fragmentList.getOrNull(index)?.updateNoteFolderTabItem(item)
        }
        noteFolderTabLayoutManager.updateSelection(
            list.toMutableList(),
            viewModel.currentNoteFolderTabItem,
            viewModel.currentNoteFolderTabItemPosition
        )
    }

    /**
     * A null or empty list changes nothing, so existing pages stay. The first non-empty list
     * builds the whole page set at once, after which the sizes match. Later lists grow or shrink
     * the pages from the end. Items are always reapplied at the end, and a second time after an
     * insert.
     */
    private fun onNoteFolderListChanged(list: List<NoteFolderTabItem>?) {
        val adapter = binding.viewPager.adapter
        if (!list.isNullOrEmpty()) {
            if (fragmentList.isEmpty()) {
                fragmentList.addAll(createFragmentList(list))
                adapter?.notifyDataSetChanged()
            }

            val newSize = list.size
            val nowSize = fragmentList.size
            if (newSize > nowSize) {
                handleFragmentAddition(newSize, nowSize, list, adapter)
            } else if (newSize < nowSize) {
                handleFragmentRemoval(newSize, nowSize, adapter)
            }

            updateFragmentsAndTabLayout(list)
        }
    }
}
