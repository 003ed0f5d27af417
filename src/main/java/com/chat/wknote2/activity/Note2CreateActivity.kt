/*
 * Screen for writing a new memo or editing an existing one, built from ordered blocks (title,
 * text, images, videos, locations) in a RecyclerView whose header shows the folder, remark and
 * contacts. With no snapshot request in the intent it starts empty. With one, the view model loads
 * the memo and the status observer then fills the header and redraws the list. Tool buttons add
 * blocks or open pickers, and view-model LiveData counts turn each tool on or off. Picked
 * locations and folders come back through LiveEventBus events. Sort mode hides the tools and
 * attaches drag reordering, while saving runs a server check on IO and then either saves and
 * finishes or shows a VIP dialog.
 */
package com.chat.wknote2.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.ext.getCompatDrawable
import com.chat.base.ext.requestLocationPermission
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.view.VerticalSpaceItemDecoration
import com.chat.base.media.VideoSendLimitPolicy
import com.chat.base.util.NetworkUtil
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.map.ui.MapActivity
import com.chat.map.ui.MapLocationActivity
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerState
import com.chat.wknote2.activity.notelist.NoteRemarkType
import com.chat.wknote2.adapter.Note2ToolsAdapter
import com.chat.wknote2.adapter.NoteEditAdapter
import com.chat.wknote2.databinding.ActivityNote2CreateBinding
import com.chat.wknote2.databinding.ItemAvatarBinding
import com.chat.wknote2.databinding.ItemNote2CreateHeadBinding
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.NoteToolsItem
import com.chat.wknote2.view.NoteItemTouchHelperCallback
import com.chat.wknote2.viewmodel.Note2CreateViewModel
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.brarelia.spannablex.buildSpannable
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Activity
import androidx.lifecycle.Observer
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wkvip.dialog.VipOpenDialog

class Note2CreateActivity :
    BaseActivity<ActivityNote2CreateBinding, Note2CreateViewModel>() {

    /**
     * Built from the view model's memoContentList. It also holds the view model, so edits inside
     * rows can reach it. This adapter's data is what the back button, sort-mode observer and save
     * button inspect.
     */
    val noteAdapter by lazy { createNoteAdapter() }
    private val toolsAdapter by lazy { createToolsAdapter() }
    /**
     * Attached to the list only while sort mode is on, and detached by passing null when it ends.
     */
    private val noteItemTouchHelperCallback by lazy { createTouchHelperCallback() }
    /**
     * Inflated once and added as the adapter's header in initView, so adapter positions are
     * shifted by headerLayoutCount relative to data indices.
     */
    val itemNote2CreateHeadBinding
        by lazy {
            ItemNote2CreateHeadBinding.inflate(layoutInflater)
        }

    /**
     * Null means a new memo is being created. It selects the screen title, and its memo_no decides
     * whether saving is checked as an edit or a create.
     */
    var snapshotReq: GetMemoSnapshotReq? = null

    /**
     * Receives the result of NoteRemarkActivity, started by selectRemark, and copies the returned
     * remark and contacts into the memo being edited.
     */
    private var chooseResultLac = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data ?: return@registerForActivityResult
        if (result.resultCode == RESULT_OK) {
            val remark = data.getStringExtra("result")
            // A missing updateType reads as 3, so a result without that extra is still applied.
            val updateType = data.getIntExtra("updateType", 3)
            val noteNo = data.getStringExtra("memo_no")
            val contacts = data.getStringExtra("contacts") ?: ""
            if (updateType == 3) {
                // Applied only when the returned memo_no equals the current memo's. The header is
                // then redrawn in the current sort mode, which counts as off when unset.
                viewModel.memoDbEntry.takeIf { it.memo_no == noteNo }?.apply {
                    this.remark = remark
                    this.contacts = contacts
                }?.let { updateRemarkLayout(it, viewModel.sortMode.value ?: false) }
            }
        }
    }

    override val disableScreenshot: Boolean get() = true

    /**
     * Wires the list, header, keyboard handling and back button, then reads the intent last so the
     * header views exist before they are filled.
     */
    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val rootView = window.decorView.rootView
        // Runs on every global layout pass, so the list offset is rechecked whenever the keyboard
        // opens, closes or the layout changes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            adjustForKeyboard(rootView)
        }
        // Leaving with any block present asks for confirmation first. An empty list finishes at
        // once.
        titleBar?.findViewById<ImageView>(R.id.ivBack)?.click {
            if (noteAdapter.data.isNotEmpty()) {
                CancelConfirmDialog(
                    getString(R.string.note_unsave_tips)
                ) {
                    finish()
                }.show(supportFragmentManager, "CancelConfirmDialog")
            } else {
                finish()
            }
        }
        binding.recyclerView.adapter = noteAdapter
        binding.toolsRecyclerView.adapter = toolsAdapter
        binding.recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                8.dp
            )
        )
        noteAdapter.addHeaderView(itemNote2CreateHeadBinding.root)

        itemNote2CreateHeadBinding.apply {
            // The contacts row mixes two model types. String items are avatar URLs rendered at 32
            // in avatar style 1, and the Int marker added by updateRemarkLayout shows the
            // item_avatar_help layout, which has no bind logic here.
            contactImgRv.linear(RecyclerView.HORIZONTAL).setup {
                addType<String>(R.layout.item_avatar)
                addType<Int>(R.layout.item_avatar_help)
                onBind {
                    when (itemViewType) {
                        R.layout.item_avatar -> {
                            getModel<String>().let {
                                val binding = this.getBinding<ItemAvatarBinding>()
                                binding.avatarView.setSize(32f)
                                binding.avatarView.renderAvatar(it, 1)
                            }
                        }
                    }
                }
                // Tapping any avatar opens the remark editor, the same as tapping the remark line.
                onClick(R.id.avatarView) {
                    selectRemark()
                }
            }
        }
        getIntentData()
    }

    private fun getIntentData() {
        snapshotReq = intent.getParcelableExtra(SNAP_SHOT_REQ)
        if (snapshotReq == null) {
            // updateNoteFolder is suspend, hence the coroutine. An empty folder number shows the
            // ungrouped label, and a new memo starts with the remark and contacts rows hidden.
            lifecycleScope.launch {
                updateNoteFolder(folderNo = "")
                itemNote2CreateHeadBinding.remarkTv.visibility = View.GONE
                itemNote2CreateHeadBinding.contactGroup.visibility = View.GONE
            }
        } else {
            // Loading is asynchronous. The header and list are filled later by the status observer
            // in initObserver.
            snapshotReq?.let { viewModel.queryMemo(it) }
        }
        updateTitleText()
    }

    private fun updateTitleText() {
        titleBar.title.text =
            getString(
                if (snapshotReq == null)
                    R.string.note_create
                else
                    R.string.note_edit
            )
    }

    private fun createTouchHelperCallback(): NoteItemTouchHelperCallback {
        return NoteItemTouchHelperCallback(noteAdapter, binding)
    }

    private fun createToolsAdapter(): Note2ToolsAdapter {
        // The tool list order matters, because the observers in initObserver enable tools by fixed
        // index.
        return Note2ToolsAdapter(viewModel.createNoteTools(resources))
    }

    private fun createNoteAdapter(): NoteEditAdapter {
        return NoteEditAdapter(viewModel.memoContentList, viewModel)
    }

    override fun initClick() {
        itemNote2CreateHeadBinding.noteFolderNameTv.click {
            selectNoteFolder()
        }
        itemNote2CreateHeadBinding.remarkTv.click {
            selectRemark()
        }

        // These clicks only change the LiveData. The sortMode observer does all the visible
        // switching.
        binding.llSort.click {
            viewModel.sortMode.value = true
        }
        binding.llSortFinish.click {
            viewModel.sortMode.value = false
        }
        binding.llView.click {
            // Preview receives the memo entry plus the view model's content list wrapped in a
            // NoteContentModel, so it shows unsaved edits.
            Note2PreviewActivity.startPreview(
                this,
                viewModel.memoDbEntry,
                NoteContentModel(viewModel.memoContentList)
            )
        }

        // Save runs its guards in order: no network, then 100 or more entries in the app-wide
        // upload map. Both only show a toast and leave the button enabled.
        binding.titleBar.rightBtn3.click {
            if (!NetworkUtil.isNetworkAvailable) {
                toast(getString(R.string.note_network_error))
                return@click
            }
            if (NoteApplication.noteUploadViewModel.uploadMemoDbEntryMap.size >= 100) {
                toast("仅支持同时上传100个笔记")
                return@click
            }

            // The first image, video or showVideo block in list order, read on the main thread
            // before switching to IO. It is passed to saveMemo as firstMediaContent.
            var content =
                noteAdapter.data.firstOrNull { it.type == "img" || it.type == "video" || it.type == "showVideo" }

            // Disabled before the coroutine starts so repeated taps don't launch a second
            // checkAndSaveMemo, and enabled again once it ends.
            binding.titleBar.rightBtn3.isEnabled = false

            // The exception handler catches failures in the check or save, so the completion
            // callback below still runs.
            lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) {
                checkAndSaveMemo(content)
            }.invokeOnCompletion {
                // The completion callback can run on a background thread, and after failure or
                // cancellation as well as success, hence the switch to the UI thread.
                runOnUiThread { binding.titleBar.rightBtn3.isEnabled = true }
            }
        }

        toolsAdapter.setOnItemClickListener { _, _, position ->
            onToolsItemClick(toolsAdapter.data[position])
        }
        noteAdapter.setOnItemClickListener { _, view, position ->
            noteItemClick(position, view)
        }
        // Child clicks reach the listener below only for these registered view ids.
        noteAdapter.addChildClickViewIds(
            R.id.ivDelete,
            R.id.cardView,
            R.id.llEtTitle,
            R.id.llEtText
        )
        noteAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivDelete -> noteAdapter.removeAt(position)
                R.id.cardView -> {
                    viewModel.previewMedia(
                        this,
                        noteAdapter,
                        noteAdapter.data[position],
                        view
                    )
                }

                // Tapping a title or text container puts focus in its EditText, opens the keyboard
                // and moves the cursor to the end. A null text counts as length 0.
                R.id.llEtTitle -> view.findViewById<AppCompatEditText>(R.id.etTitle).apply {
                    requestFocus()
                    showKeyboard(this)
                    setSelection(text?.length ?: 0)
                }

                R.id.llEtText -> view.findViewById<AppCompatEditText>(R.id.etText).apply {
                    requestFocus()
                    showKeyboard(this)
                    setSelection(text?.length ?: 0)
                }
            }
        }
    }

    /**
     * Item types follow the counts used elsewhere in this class: 2 for images, 3 and 4 for videos,
     * 5 for locations. Other types do nothing on a row tap.
     */
    private fun noteItemClick(position: Int, view: View) {
        when (noteAdapter.data[position].itemType) {
            2 -> {
                viewModel.previewMedia(
                    this,
                    noteAdapter,
                    noteAdapter.data[position],
                    view
                )
            }

            3, 4 -> {
                viewModel.previewMedia(
                    this,
                    noteAdapter,
                    noteAdapter.data[position],
                    view
                )
            }

            5 -> {
                // Permission is requested on every tap. Anything other than Granted shows a toast
                // and opens no map.
                requestLocationPermission(
                    getString(
                        com.chat.base.R.string.location_permissions_desc,
                        getString(com.chat.base.R.string.app_name)
                    )
                ) { result ->
                    if (result != PermissionRequestResult.Granted) {
                        toast("请开启定位权限!")
                        return@requestLocationPermission
                    }

                    // The casts require location rows to be NoteContentModel.Content. The map
                    // title prefers locationTitle and falls back to title.
                    val intent = Intent(this, MapActivity::class.java)
                    intent.putExtra(
                        "title",
                        (noteAdapter.data[position] as NoteContentModel.Content).content.let { it.locationTitle ?: it.title }
                    )
                    intent.putExtra(
                        "name",
                        (noteAdapter.data[position] as NoteContentModel.Content).content.address
                    )
                    intent.putExtra(
                        "img",
                        (noteAdapter.data[position] as NoteContentModel.Content).content.img
                    )
                    intent.putExtra(
                        "lat",
                        (noteAdapter.data[position] as NoteContentModel.Content).content.lat
                    )
                    intent.putExtra(
                        "lng",
                        (noteAdapter.data[position] as NoteContentModel.Content).content.lng
                    )
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Registers every LiveData and event-bus listener. All are bound to this activity's lifecycle.
     */
    override fun initObserver() {
        viewModel.status.observe(this) {
            when (it) {
                StatusConst.Status.Success -> {
                    // On a successful load the folder name is looked up (suspend), the header is
                    // redrawn and the whole list is refreshed because its content was replaced.
                    lifecycleScope.launch {
                        updateNoteFolder(viewModel.memoDbEntry.folder_no ?: "")
                        updateRemarkLayout(viewModel.memoDbEntry, viewModel.sortMode.value ?: false)
                        noteAdapter.notifyDataSetChanged()
                    }
                }

                StatusConst.Status.Failed -> {
                    // An empty server message falls back to the generic load-failed string.
                    toast(
                        if (it.msg.isEmpty())
                            getString(R.string.note_load_failed)
                        else
                            it.msg
                    )
                }

                else -> {}
            }
        }
        // hasData drives preview and sort enabling. checkCommit ignores the value and reads the
        // adapter's data instead.
        viewModel.hasData.observe(this) {
            checkCommit()
            updateSortEnable(it)
            updatePreviewEnable(it)
        }
        // Only rows of itemType 0 (the title, as onToolsItemClick shows) and 1 get the flag. Each
        // notify adds the header count, so with one header, data index 0 refreshes adapter
        // position 1.
        viewModel.sortMode.observe(this) { sortMode ->
            noteAdapter.data.forEachIndexed { index, entity ->
                if (entity.itemType == 0 || entity.itemType == 1) {
                    entity.sortMode = sortMode
                    noteAdapter.notifyItemChanged(index + noteAdapter.headerLayoutCount)
                }
            }
            binding.llSort.visibility = if (sortMode) View.INVISIBLE else View.VISIBLE
            binding.llView.visibility = if (sortMode) View.INVISIBLE else View.VISIBLE
            binding.llSortFinish.visibility = if (sortMode) View.VISIBLE else View.INVISIBLE
            binding.toolsRecyclerView.visibility = if (sortMode) View.GONE else View.VISIBLE
            // The header is redrawn because sort mode drops the edit icon after the remark and the
            // trailing help cell in the contacts row.
            updateRemarkLayout(viewModel.memoDbEntry, viewModel.sortMode.value ?: false)
            if (sortMode) {
                titleBar.title.text = getString(R.string.note_sort_note)
                titleBar.rightBtn3.visibility = View.GONE
                noteItemTouchHelperCallback.attachItemTouchHelper(binding.recyclerView)
            } else {
                updateTitleText()
                titleBar.rightBtn3.visibility = View.VISIBLE
                noteItemTouchHelperCallback.attachItemTouchHelper(null)
            }
        }
        // Tool indices are fixed: 0 title, 2 image, 3 and 4 video, 5 location. The title tool
        // turns off once a title exists.
        viewModel.hasTitle.observe(this) {
            toolsAdapter.data[0]
                .enable = !it
            toolsAdapter.notifyItemChanged(0)
        }
        viewModel.imageCount.observe(this) {
            WKLoggerUtils.getInstance().d("Note2CreateActivity", "imageCount: $it")
            // With MAX_IMAGE_COUNT at 20, a count of 19 keeps the tool enabled, while 20 disables
            // it.
            toolsAdapter.data[2]
                .enable = it < MAX_IMAGE_COUNT
            toolsAdapter.notifyItemChanged(2)
        }

        viewModel.videoCount.observe(this) {
            WKLoggerUtils.getInstance().d("Note2CreateActivity", "videoCount: $it")
            // Both video tools share one count and one limit, so reaching 10 videos of either kind
            // disables both.
            toolsAdapter.data[3]
                .enable = it < MAX_VIDEO_COUNT
            toolsAdapter.data[4]
                .enable = it < MAX_VIDEO_COUNT
            toolsAdapter.notifyItemChanged(3)
            toolsAdapter.notifyItemChanged(4)
        }

        viewModel.locationCount.observe(this) {
            toolsAdapter.data[5]
                .enable = it < MAX_LOCATION_COUNT
            toolsAdapter.notifyItemChanged(5)
        }

        // The payload is a comma-separated string read by position: latitude, longitude, address,
        // location title, image. It becomes a location block appended at the end.
        LiveEventBus.get<Any>("选择位置返回").observe(this) { result ->
            val split = (result as String).split(",")
            val address = split[2]
            val end = split[3]
            val contentVideo = NoteContentModel.Content.ContentDetail(
                address = address,
                locationTitle = end,
                lat = split[0].toDouble(),
                lng = split[1].toDouble(),
                img = split[4]
            )
            val locationContent = NoteContentModel.Content(
                content = contentVideo,
                type = "location"
            )
            noteAdapter.addData(locationContent)
            scrollToBottom(noteAdapter.data.size - 1)
        }

        // Folder chosen in NoteFolderManagerActivity. The memo entry and the header label both change here.
        LiveEventBus.get("SELECTED_NOTE_FOLDER_NO", String::class.java)
            .observe(this) { noteFolderNo ->
                lifecycleScope.launch {
                    // loadFolderName also stores the folder number on the memo entry, so the next
                    // save uses it.
                    loadFolderName(
                        noteFolderNo
                    )
                }
            }
    }

    /**
     * keypadHeight is the root height minus the visible frame's bottom. For example, a 2400 px
     * root with the visible bottom at 1400 gives 1000, which is above 15% (360), so the keyboard
     * counts as shown.
     */
    private fun adjustForKeyboard(rootView: View) {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.height
        val keypadHeight = screenHeight - rect.bottom

        // Only react while an EditText has focus
        val editTextView = currentFocus as? AppCompatEditText ?: return
        // The cursor's line is found from selectionStart, so the check follows the caret rather
        // than the bottom of the whole field.
        val layout = editTextView.layout
        val line =
            layout.getLineForOffset(editTextView.selectionStart) // Get the line of the cursor
        val textBottom = layout.getLineBottom(line) // Get the bottom of the text line

        // Get the EditText's location in the window
        val location = IntArray(2)
        editTextView.getLocationInWindow(location)
        val editTextBottom = location[1] + textBottom

        val recyclerViewLocationYLoc = IntArray(2)
        binding.recyclerView.getLocationInWindow(recyclerViewLocationYLoc)
        // This is the cursor line's bottom measured from the list's top, subtracted from the root
        // height. At density 3, minSpace is 1290 px and offset 600 px. A line bottom at 1500 with
        // the list top at 200 leaves 2400 minus 1300, or 1100, which is less than 1290, so the
        // list moves up 600 px.
        val spaceBelowText = screenHeight - (editTextBottom - recyclerViewLocationYLoc[1])
        val minSpace = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            430f,
            resources.displayMetrics
        )
        val offset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics
        )

        // Check if keyboard is visible
        if (keypadHeight > screenHeight * 0.15) {
            if (spaceBelowText < minSpace) {
                // Move RecyclerView up by 200dp if less than 430dp remains below the cursor line
                binding.recyclerView.translationY = -offset
                return
            }
            binding.recyclerView.translationY = 0f // Reset the position
            return
        }
        binding.recyclerView.translationY = 0f // Reset the position
    }

    /**
     * A keyboard-hide callback from the base activity. It clears any upward shift left by
     * adjustForKeyboard.
     */
    override fun onKeyboardHide() {
        binding.recyclerView.translationY = 0f // Reset the position when the keyboard is hidden
    }

    private fun checkCommit() {
        // The save button is enabled whenever the adapter holds at least one block, whatever the
        // blocks contain.
        titleBar.setRightBtn3Enabled(noteAdapter.data.isNotEmpty()
        )
    }

    private fun updatePreviewEnable(enable: Boolean) {
        binding.llView.isEnabled = enable
        binding.llView.alpha = if (enable) 1f else 0.5f
    }

    private fun updateSortEnable(enable: Boolean) {
        binding.llSort.isEnabled = enable
        binding.llSort.alpha = if (enable) 1f else 0.5f
    }

    /**
     * Routes a tool tap by its type constant. Some branches add a block directly and the rest open
     * pickers or editors.
     */
    private fun onToolsItemClick(item: NoteToolsItem) {
        when (item.type) {

            NoteToolsItem.TYPE_TITLE -> { // 标题
                // At most one title. If an itemType 0 row exists the tap does nothing.
                noteAdapter.data.firstOrNull { it.itemType == 0 }?.let {
                    return
                }
                val title = NoteContentModel.Content(
                    content = NoteContentModel.Content.ContentDetail(
                        title = ""
                    ),
                    type = "title"
                )
                // The title is always inserted at index 0. hasData is set here explicitly so save,
                // preview and sort update at once.
                noteAdapter.addData(0, title)
                scrollToBottom(0)
                viewModel.hasData.value = true
            }

            NoteToolsItem.TYPE_TEXT -> { // 文字
                val text = NoteContentModel.Content(
                    content = NoteContentModel.Content.ContentDetail(
                        title = ""
                    ),
                    type = "text"
                )
                // A text block is appended at the end with an empty title field.
                noteAdapter.addData(text)
                scrollToBottom(noteAdapter.data.size - 1)
            }

            NoteToolsItem.TYPE_IMAGE -> { // 图片
                selectImage()
            }

            NoteToolsItem.TYPE_VIDEO -> { // 视频
                selectVideo(3)
            }

            NoteToolsItem.TYPE_SHOW_VIDEO -> {
                selectVideo(4)
            }

            NoteToolsItem.TYPE_LOCATION -> { // 位置
                selectLocation()
            }

            NoteToolsItem.TYPE_NOTE_FOLDER -> { // 文件夹
                selectNoteFolder()
            }

            NoteToolsItem.TYPE_REMARK -> { // 与谁有关
                selectRemark()
            }
        }
    }

    /**
     * The remark line is hidden when the remark is null or empty. It shows the label, an 8 dp gap
     * and the remark, plus an edit icon outside sort mode. The contacts group is hidden when the
     * memo has no contacts.
     */
    fun updateRemarkLayout(memoDbEntry: MemoDbEntry, isSortMode: Boolean) {
        itemNote2CreateHeadBinding.remarkTv.visibility =
            if (memoDbEntry.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemNote2CreateHeadBinding.remarkTv.text =
            buildSpannable {
                getString(R.string.note_item_remark).text().space(8.dp)
                memoDbEntry.remark.text()
                if (!isSortMode) {
                    getCompatDrawable(R.mipmap.ic_note_edit_top)?.let {
                        image(it, null, null, null, 4.dp)
                    }
                }
            }
        val contactList = memoDbEntry.contactsToList()
        itemNote2CreateHeadBinding.contactGroup.visibility =
            if (contactList.isEmpty()) View.GONE else View.VISIBLE
        val data = mutableListOf<Any>().apply {
            addAll(contactList.toMutableList())
            if (!isSortMode) {
                // The Int -1 matches addType<Int> in initView, so it renders as the help cell
                // after the avatars, and only outside sort mode.
                this.add(-1)
            }
        }
        itemNote2CreateHeadBinding.contactImgRv.models = data
    }

    private fun selectRemark() {
        // Remark and folder pickers are blocked in sort mode.
        if (viewModel.sortMode.value == true) return
        NoteRemarkActivity.start(this, viewModel.memoDbEntry, NoteRemarkType.NoteCreate, chooseResultLac)
    }

    /**
     * The view model's selectingVideo flag blocks a second picker until onBack or onCancel clears
     * it. The allowance is 10 minus existing type 3 and 4 rows, capped at 9. For example, 3
     * existing videos give 7, and none gives 10, capped to 9.
     */
    private fun selectVideo(type: Int) {

        if (viewModel.selectingVideo) {
            return
        }
        viewModel.selectingVideo = true
        showLoading()
        var maxSelectVideoCount = MAX_VIDEO_COUNT
        var currentVideoCount = 0
        noteAdapter.data.forEach {
            if (it.itemType == 3 ||
                it.itemType == 4
            ) {
                currentVideoCount++
            }
        }
        maxSelectVideoCount -= currentVideoCount
        if (maxSelectVideoCount > 9) {
            maxSelectVideoCount = 9
        }
        GlideUtils.getInstance().chooseIMG(
            this,
            maxSelectVideoCount,
            maxSelectVideoCount,
            true,
            ChooseMimeType.video,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(list: List<ChooseResult>) {
                    // Each size is multiplied by 1024 and each duration converted from seconds
                    // before validation. The first failing item's message is shown and the whole
                    // selection is dropped.
                    val limitMessage = list
                        .mapNotNull { item ->
                            VideoSendLimitPolicy.validationMessage(
                                this@Note2CreateActivity,
                                (item.size ?: 0L) * 1024L,
                                VideoSendLimitPolicy.durationMillisFromSeconds(item.second ?: 0L)
                            )
                        }
                        .firstOrNull()
                    if (limitMessage != null) {
                        toast(limitMessage)
                        hideLoading()
                        viewModel.selectingVideo = false
                        return
                    }
                    // The blocks are built on IO, then added on Main. The loading indicator and
                    // the flag are cleared there, after the list has changed.
                    lifecycleScope.launch(
                        viewModel.exceptionHandler + Dispatchers.IO
                    ) {
                        val videoList = list.map {
                            NoteContentModel.Content(
                                content = NoteContentModel.Content.ContentDetail(
                                    img = it.path
                                ),
                                type = "video"
                            )
                        }
                        withContext(Dispatchers.Main) {
                            noteAdapter.addData(videoList)
                            scrollToBottom(noteAdapter.data.size - 1)
                            hideLoading()
                            viewModel.selectingVideo = false
                        }
                    }
                }

                override fun onCancel() {
                    hideLoading()
                    viewModel.selectingVideo = false
                }
            }
        )
    }

    /**
     * With 10 location blocks already present it returns silently. A granted permission opens the
     * location picker, whose choice returns through the location event observed in initObserver.
     */
    private fun selectLocation() {
        var locationCount = 0
        noteAdapter.data.forEach {
            if (it.itemType == 5) {
                locationCount++
            }
        }
        val maxSelectLocationCount = MAX_LOCATION_COUNT - locationCount
        if (maxSelectLocationCount <= 0) {
            return
        }
        requestLocationPermission(
            String.format(
                getString(R.string.location_permissions_desc),
                getString(R.string.app_name)
            )
        ) { result ->
            if (result == PermissionRequestResult.Granted) {
                startActivity(
                    Intent(this, MapLocationActivity::class.java)
                        .apply { putExtra("from", "Note2CreateActivity") }
                )
                return@requestLocationPermission
            }
        }
    }

    /**
     * Opens the folder manager with the current folder preselected. The choice returns through the
     * SELECTED_NOTE_FOLDER_NO event.
     */
    private fun selectNoteFolder() {
        if (viewModel.sortMode.value == true) return
        NoteFolderManagerActivity.start(
            this,
            NoteFolderManagerState.SelectedState(viewModel.memoDbEntry.folder_no)
        )
    }

    /**
     * Only updates the label and leaves the memo entry unchanged. An empty number, or a lookup
     * returning null, shows the ungrouped text.
     */
    suspend fun updateNoteFolder(folderNo: String) {
        when {
            folderNo.isEmpty() -> {
                itemNote2CreateHeadBinding.noteFolderNameTv.text = getString(R.string.note_ungrouped)
            }

            else -> {
                itemNote2CreateHeadBinding.noteFolderNameTv.text =
                    viewModel.getNoteFolderName(folderNo) ?: getString(R.string.note_ungrouped)
            }
        }
    }

    /**
     * 选择图片
     */
    private fun selectImage() {
        // The allowance is 20 minus existing itemType 2 rows, capped at 9. For example, 15 images
        // allow 5 more.
        var imageCount = 0
        noteAdapter.data.forEach {
            if (it.itemType == 2) {
                imageCount++
            }
        }
        val maxSelectImageCount = MAX_IMAGE_COUNT - imageCount
        val selectCount = if (maxSelectImageCount > 9) 9 else maxSelectImageCount
        GlideUtils.getInstance().chooseIMG(
            this,
            selectCount,
            selectCount,
            true,
            ChooseMimeType.img,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(list: List<ChooseResult>) {
                    // Any image with a side over 7680 px rejects the whole batch, and nothing is
                    // added.
                    if (list.any { it.height > 7680 || it.width > 7680 }) {
                        toast("图片太长了,请重新选择")
                        return
                    }
                    // The width and height from the picker are kept on each block.
                    val mediaList = list.map {
                        NoteContentModel.Content(
                            content = NoteContentModel.Content.ContentDetail(
                                img = it.path,
                                height = it.height,
                                width = it.width
                            ),
                            type = "img"
                        )
                    }
                    noteAdapter.addData(mediaList)
                    scrollToBottom(noteAdapter.data.size - 1)
                }

                override fun onCancel() {

                }
            }
        )
    }

    /**
     * Animates the list toward the given position.
     */
    fun scrollToBottom(position: Int) {
        binding.recyclerView.smoothScrollToPosition(position)
    }

    /**
     * Runs on the IO dispatcher from the save button. An existing memo_no means an edit check,
     * otherwise a create check.
     */
    private suspend fun checkAndSaveMemo(firstMediaContent: NoteContentModel.Content?) {
        // A memo number on the snapshot request means an existing memo is being edited
        val type = if (!snapshotReq?.memo_no.isNullOrEmpty()) MemoCheckType.EditMemo else MemoCheckType.CreateMemo

        val saveResult = viewModel.createMemoCheck(type)

        // 200 saves and finishes, and 20001 shows the VIP dialog. Any other code does nothing
        // here. The button is re-enabled by the completion callback either way.
        when (saveResult) {
            200 -> {

                // Saves the adapter's noteContent. RESULT_OK is set before finish so a caller
                // using createIntent can react.
                viewModel.saveMemo(noteAdapter.noteContent, firstMediaContent)

                withContext(Dispatchers.Main) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            20001 -> {
                withContext(Dispatchers.Main) {
                    // 非会员
                    VipOpenDialog().show(supportFragmentManager, "vip_open")
                }
            }

        }

    }

    /**
     * Touches views and suspends, so it must run from a main-thread coroutine.
     */
    private suspend fun refreshHeaderAndFolder() {
        noteAdapter.notifyDataSetChanged()
        // 刷新分组
        val folderNo = viewModel.memoDbEntry.folder_no
        updateNoteFolder(folderNo)
        updateRemarkLayout(viewModel.memoDbEntry, viewModel.sortMode.value ?: false)
    }

    private suspend fun loadFolderName(selectedNoteFolderNo: String) {
        // Writes the chosen folder number onto the memo entry before updating the label. An empty
        // number shows ungrouped without a lookup.
        viewModel.memoDbEntry.folder_no = selectedNoteFolderNo
        val ungrouped = getString(R.string.note_ungrouped)
        if (viewModel.memoDbEntry.folder_no.isEmpty()) {
            itemNote2CreateHeadBinding.noteFolderNameTv.text = ungrouped
        } else {
            val name = viewModel.getNoteFolderName(selectedNoteFolderNo)
            itemNote2CreateHeadBinding.noteFolderNameTv.text = name ?: ungrouped
        }

    }

    /**
     * Adapts a plain lambda to a LiveData Observer by forwarding each value.
     */
    class ObserveEventObserver<T>(private val observer: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            observer(value)
        }
    }

    /**
     * Two instances are equal when they wrap the same function object, so a new wrapper of the
     * same lambda matches an earlier one in equality checks.
     */
    class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
        override fun equals(other: Any?): Boolean {
            return other is FunctionObserver && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun onChanged(value: Any?) {
            function(value)
        }
    }

    /**
     * A function object that returns the same layout id for any item and position.
     */
    class AddTypeLayout(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(item: Any, position: Int): Int = layout
    }

    companion object {
        private const val SNAP_SHOT_REQ = "GetMemoSnapshotReq"
        /**
         * Per-memo limits used both by the pickers and by the observers that disable tool buttons.
         */
        const val MAX_IMAGE_COUNT = 20
        const val MAX_VIDEO_COUNT = 10
        const val MAX_LOCATION_COUNT = 10
        const val TAG = "Note2CreateActivity"

        /**
         * Starts with no snapshot extra, so the screen opens in create mode.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    Note2CreateActivity::class.java
                )
            )
        }

        fun startWithSnapshot(
            context: Context,
            snapshotReq: GetMemoSnapshotReq
        ) {
            context.startActivity(
                createIntent(context, snapshotReq)
            )
        }

        /**
         * Puts the request under SNAP_SHOT_REQ, which getIntentData reads back to choose edit
         * mode.
         */
        fun createIntent(context: Context, req: GetMemoSnapshotReq): Intent {
            return Intent(context, Note2CreateActivity::class.java).apply {
                putExtra(SNAP_SHOT_REQ, req)
            }
        }
    }

}
