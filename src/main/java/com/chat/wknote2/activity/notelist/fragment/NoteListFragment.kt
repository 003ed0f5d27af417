/*
 * Shows one folder tab's notes as a paged list and handles selecting, pinning, remarks, moving,
 * editing, deleting and sharing those notes. The tab comes from the arguments or from
 * updateNoteFolderTabItem. Pages load through NoteListViewModel, and every noteListLiveData
 * emission replaces the adapter contents. Title mode, search key, sync status and title-bar
 * actions come from the activity-scoped Note2ViewModel, and most of those handlers do nothing
 * unless this fragment's tab is the activity's current tab. Upload events come from an
 * application-wide view model watched with observeForever from observeLiveBus until onDestroy, and
 * they insert, update or remove single rows in place.
 */
package com.chat.wknote2.activity.notelist.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.base.BaseFragment
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.dialog.NoteShareDialog
import com.chat.base.entity.BottomSheetItem
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.toastOnUi
import com.chat.base.util.viewbindingdelegate.viewBindingFragment
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.uikit.user.UserDetailActivity
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.activity.Note2CreateActivity
import com.chat.wknote2.activity.Note2PreviewActivity
import com.chat.wknote2.activity.NoteRemarkActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerState
import com.chat.wknote2.activity.notelist.Note2ViewModel
import com.chat.wknote2.activity.notelist.NoteFolderTabItem
import com.chat.wknote2.activity.notelist.NoteRemarkType
import com.chat.wknote2.activity.notelist.NoteTitleState
import com.chat.wknote2.activity.notelist.TitleActionType
import com.chat.wknote2.adapter.NoteListAdapter
import com.chat.wknote2.databinding.FragmentNoteListBinding
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wkvip.dialog.VipOpenDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The binding below binds to requireView(), so binding may only be touched while the fragment has
 * a view.
 */
class NoteListFragment : BaseFragment<FragmentNoteListBinding>() {

    override val layoutResource: Int = R.layout.fragment_note_list

    companion object {
        const val NOTE_FOLDER_TAB_ITEM = "NoteFolderTabItem"
        /**
         * This is the minimum gap between two accepted taps on a pin button. A tap less than 200
         * ms after the last accepted one is dropped.
         */
        private const val DEBOUNCE_TIME = 200L // 200毫秒作为防抖动时间

        /**
         * The tab is stored in the arguments under NOTE_FOLDER_TAB_ITEM. onFragmentCreated reads
         * it back only if updateNoteFolderTabItem has not already set a tab.
         */
        fun newInstance(noteFolderTabItem: NoteFolderTabItem): NoteListFragment {
            val fragment = NoteListFragment()
            val args = Bundle()
            args.putParcelable(NOTE_FOLDER_TAB_ITEM, noteFolderTabItem)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The adapter is created on first use so it can take the fragment's callbacks and the shared
     * view model. Its selectedItems is passed into every load and search request.
     */
    private val noteAdapter by lazy { createNoteAdapter() }
    /**
     * This view model is scoped to this fragment and holds the paging state and list data.
     * note2ViewModel is shared with the host activity and its other fragments.
     */
    private val noteListViewModel: NoteListViewModel by viewModels()
    private val note2ViewModel: Note2ViewModel by activityViewModels()

    /**
     * This is captured in onAttach. The confirm and share dialogs use it, and they return without
     * showing anything while it is null.
     */
    private var noteParentFragmentManager: FragmentManager? = null

    /**
     * 是否冲刷子页面
     */
    private var isRefresh = true

    override val binding: FragmentNoteListBinding by viewBindingFragment { fragment ->
        FragmentNoteListBinding.bind(fragment.requireView())
    }

    /**
     * This is the tab listed here. While it is null, loads, searches and move actions do nothing,
     * and isEntryInFolder returns false.
     */
    private var noteFolderTabItem: NoteFolderTabItem? = null //一级目录对象

    override fun onAttach(context: Context) {
        super.onAttach(context)
        noteParentFragmentManager = parentFragmentManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with observeForever in observeLiveBus. That observer is not bound to this
        // lifecycle, so without this removal it would keep reaching this fragment's adapter and
        // binding after destruction.
        NoteApplication.noteUploadViewModel.uploadState.removeObserver(uploadStateObserver)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // A tab already set through updateNoteFolderTabItem takes priority over the one in the
        // arguments.
        if (noteFolderTabItem == null) {
            noteFolderTabItem =
                arguments?.getParcelable(NOTE_FOLDER_TAB_ITEM)
        }

        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            postSelectAll(isChecked)
        }
        // Tapping the label flips the checkbox, and the checkbox's own listener fires on that
        // change as well.
        binding.tvSelectAll.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            postSelectAll(binding.checkBox.isChecked)
        }
        // Pull-to-refresh is disabled, and first pages come from reloadNotes. Each load-more
        // raises the page index, then requests that page with the current selection.
        // onMemoListChanged stops the footer once data arrives.
        binding.pageRefreshLayout.apply {
            setRefreshFooter(ClassicsFooter(requireContext()))
            // 加载下一页
            onLoadMore {
                noteListViewModel.plusPageIndex()
                noteFolderTabItem?.let { noteFolderTabItem ->
                    noteListViewModel.getNoteList(
                        noteFolderTabItem,
                        noteAdapter.selectedItems
                    )
                }
            }
            setEnableRefresh(false)
        }
        binding.recyclerView.adapter = noteAdapter
        // With no item animator, the row changes, inserts and removals caused by upload events
        // redraw without animation.
        binding.recyclerView.itemAnimator = null
        // A row tap opens a preview in normal mode and toggles selection in any other mode. See
        // reqMemoDetailSnapshot.
        noteAdapter.setOnItemClickListener { adapter, view, position ->
            reqMemoDetailSnapshot(adapter, view, position)
        }

        // Child clicks are delivered only for the ids registered here: the row's more menu and its
        // pin button.
        noteAdapter.addChildClickViewIds(R.id.img_note_more, R.id.img_btn_top)
        noteAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The more menu opens a bottom sheet with pin, remark, move, edit and delete. It
                // is refused for rows already selected and for rows in upload_state 2, which the
                // toast treats as uploading.
                R.id.img_note_more -> {
                    val selectedNote = noteAdapter.getItem(position)
                    // 如果笔记已经被选中，则不显示对话框
                    if (selectedNote.isSelect == true) {
                        toastOnUi(requireContext(), "笔记已选中，无法进行操作")
                        return@setOnItemChildClickListener
                    }
                    if (selectedNote.upload_state == 2) {
                        toastOnUi(requireContext(), "上传中，该功能暂不可用")
                        return@setOnItemChildClickListener
                    }
                    // A top_time of 0 means not pinned, so the first item offers pinning, and any
                    // other value offers unpinning. toggleTop uses the same test.
                    val topValue = if (selectedNote.top_time == 0L) {
                        getString(R.string.note_settop)
                    } else {
                        getString(R.string.note_setnotop)
                    }
                    val datas: MutableList<BottomSheetItem> = ArrayList()
                    datas.add(BottomSheetItem(topValue, 0) {
                        // Pinning and remarks run only after noteStateVerify passes, which needs a
                        // memo_no and upload_state 4.
                        noteStateVerify(selectedNote) {
                            toggleTop(selectedNote)
                        }
                    })
                    datas.add(BottomSheetItem(getString(R.string.note_remark), 0) {
                        noteStateVerify(selectedNote) {
                            // The type is CreateMemo when memo_no is null or empty, otherwise
                            // EditMemo. The view model then calls either the first callback, which
                            // opens the VIP dialog, or the second, which opens the remark page.
                            noteListViewModel.createMemoCheck(
                                if (selectedNote.memo_no.isNullOrEmpty()) {
                                    MemoCheckType.CreateMemo
                                } else {
                                    MemoCheckType.EditMemo
                                },
                                {
                                    VipOpenDialog().show(
                                        parentFragmentManager,
                                        "vip_open"
                                    )
                                },
                                {
                                    openRemarkPage(selectedNote)
                                }
                            )
                        }
                    })
                    // Move skips noteStateVerify. openMovePage decides from the upload state
                    // whether the local id or memo_no is sent.
                    datas.add(BottomSheetItem(getString(R.string.note_move), 0) {
                        openMovePage(selectedNote)
                    })
                    datas.add(BottomSheetItem(getString(R.string.note_editor), 0) {
                        // Edit goes through createMemoCheck without noteStateVerify, so notes that
                        // have not finished uploading can be edited too.
                        noteListViewModel.createMemoCheck(
                            if (TextUtils.isEmpty(selectedNote.memo_no)) {
                                MemoCheckType.CreateMemo
                            } else {
                                MemoCheckType.EditMemo
                            },
                            {
                                VipOpenDialog().show(
                                    parentFragmentManager,
                                    "vip_open"
                                )
                            },
                            {
                                // The row is looked up again by id rather than reusing position,
                                // because upload events can insert or remove rows while the sheet
                                // is open. If the row is gone, nothing happens.
                                val index = noteAdapter.data.indexOfFirst { it.id == selectedNote.id }
                                if (index >= 0) openCreatePage(index)
                            }
                        )
                    })
                    datas.add(BottomSheetItem(getString(R.string.note_delete), 0) {
                        showDeleteConfirmationDialog(
                            getString(com.chat.uikit.R.string.str_base_tips),
                            getString(R.string.make_sure_delete_note)
                        ) {
                            val index = noteAdapter.data.indexOfFirst { it.id == selectedNote.id }
                            // Passing true deletes only this row instead of the whole selection.
                            if (index >= 0) deleteSelectedMemos(true, index)
                        }
                    })
                    WKDialogUtils.getInstance().showBottomSheetCancel(
                        requireContext(),
                        "",
                        false,
                        datas
                    )
                }

                // The pin button drops taps inside DEBOUNCE_TIME of the last accepted tap. With
                // taps at 1000, 1150 and 1250 ms, the one at 1150 is dropped (150 < 200), and the
                // one at 1250 passes because lastClickTime is still 1000.
                R.id.img_btn_top -> {
                    val selectedNote = noteAdapter.getItem(position)
                    val currentTime = System.currentTimeMillis()
                    // 检查是否在防抖动时间范围内
                    if (currentTime - lastClickTime < DEBOUNCE_TIME) {
                        return@setOnItemChildClickListener
                    }
                    lastClickTime = currentTime // 更新最后点击时间
                    // 如果笔记已经被选中，则不显示对话框
                    if (selectedNote.isSelect == true) {
                        toastOnUi(requireContext(), "笔记已选中，无法进行操作")
                        return@setOnItemChildClickListener
                    }
                    noteStateVerify(selectedNote) {
                        toggleTop(selectedNote)
                    }
                }
            }
        }
    }

    /**
     * 创建列表适配器
     */
    private fun createNoteAdapter() = NoteListAdapter().apply {
        // Avatar taps open the profile page for that uid.
        onItemAvatarViewClickListener = { uid ->
            UserDetailActivity.startWithUid(
                requireContext(),
                uid
            )
        }

        // Checkbox taps follow the same upload-state rules as row taps in selection mode. The
        // listener's position is converted with toInt().
        onItemCheckListener = { item, position ->
            removeSelectedEntry(item, position.toInt())
        }
        // The adapter gets the activity-scoped view model directly.
        this.note2ViewModel = this@NoteListFragment.note2ViewModel
    }

    /**
     * In the normal title state this opens a preview from a snapshot request. In any other state,
     * or when the state is still null, the tap becomes a selection toggle.
     */
    private fun reqMemoDetailSnapshot(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val selectedNote = noteAdapter.data[position]
        val titleState = note2ViewModel.noteTitleState.value
        if (titleState?.isNormalState == true) {
            // uid must be non-null or the !! throws. The sixth argument is false only for
            // upload_state 2. The seventh is true only when memo_no is present and upload_state is
            // 4. A null upload_state is sent as 3.
            Note2PreviewActivity.startPreviewFromSnapshot(
                requireActivity(),
                GetMemoSnapshotReq(
                    selectedNote.id,
                    selectedNote.memo_no,
                    selectedNote.uid!!,
                    selectedNote.version ?: 0,
                    true,
                    selectedNote.upload_state != 2,
                    !TextUtils.isEmpty(selectedNote.memo_no) && selectedNote.upload_state == 4,
                    selectedNote.upload_state ?: 3
                )
            )
        } else {
            removeSelectedEntry(selectedNote, position)
        }
    }

    /**
     * This toggles the row's selection rather than removing anything. Notes in state 4 toggle in
     * every selection mode, notes in state 3 or null only in move mode, and any other state is
     * ignored. For example, in delete mode a state-3 note cannot be selected. After each toggle it
     * posts whether anything is selected on UPDATE_RIGHT_BTN3_ENABLED.
     */
    private fun removeSelectedEntry(item: MemoDbEntry, position: Int) {
        when (item.upload_state) {
            4 -> {
                noteAdapter.toggleSelection(position)
                LiveEventBus.get<Boolean>("UPDATE_RIGHT_BTN3_ENABLED")
                    .post(noteAdapter.selectedItems.isNotEmpty())
            }

            // Move is the only title action whose request also carries local ids, used for
            // selected notes without a memo_no.
            3, null -> {
                if (note2ViewModel.noteTitleState.value is NoteTitleState.MoveState) {
                    noteAdapter.toggleSelection(position)
                    LiveEventBus.get<Boolean>("UPDATE_RIGHT_BTN3_ENABLED")
                        .post(noteAdapter.selectedItems.isNotEmpty())
                }
            }
        }
    }

    /**
     * 上传状态监听
     */
    private val uploadStateObserver = Observer<MemoDbEntry> { onUploadStateChanged(it) }

    /**
     * 显示toast
     */
    private fun showToast(msg: String) {
        toastOnUi(requireContext(), msg)
    }

    /**
     * 开通会员
     */
    private fun showVipDialog(code: Int) = VipOpenDialog().show(parentFragmentManager, "vip_open")

    /**
     * 每次都刷新页面
     */
    override fun onResume() {
        // The list reloads on every resume, so returning from the preview, edit, remark or move
        // pages shows fresh data. When a search key is active the search runs again instead, and
        // load-more stays disabled while searching.
        super.onResume()
        // 如果当前有搜索关键词，则重新执行搜索，而不是调用加载全部笔记
        val currentSearchKey = note2ViewModel.searchKey.value
        if (currentSearchKey.isNullOrEmpty()) {
            reloadNotes()
        } else {
            noteFolderTabItem?.let { tabItem ->
                noteListViewModel.searchMemos(
                    tabItem,
                    currentSearchKey,
                    noteAdapter.selectedItems
                )
                binding.pageRefreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * 观察事件订阅
     */
    override fun observeLiveBus() {
        super.observeLiveBus()

        // observeForever keeps delivering upload events while the fragment is stopped, until
        // onDestroy removes the observer.
        NoteApplication.noteUploadViewModel.uploadState.observeForever(uploadStateObserver)

        // These observers use the fragment as their lifecycle owner, so they stop on their own
        // when it is destroyed.
        note2ViewModel.noteTitleState.observe(this) { state ->
            handleTitleState(state)
        }

        note2ViewModel.searchKey.observe(this) { searchKey ->
            onSearchKeywordChanged(searchKey)
        }

        note2ViewModel.status.observe(this) { status ->
            onSyncStatusChanged(status)
        }
        noteListViewModel.noteListLiveData.observe(this) { entries ->
            onMemoListChanged(entries)
        }

        note2ViewModel.titleSharedFlow.observe(this) { action ->
            handleTitleAction(action)
        }
    }

    /**
     * This is registered as a property initializer because the Activity Result API requires
     * registration before the fragment is created. The launcher is handed to
     * NoteRemarkActivity.start, and results arrive in onRemarkResult.
     */
    private val chooseResultLac =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onRemarkResult(it)
        }

    /**
     * 切换笔记目录
     */
    fun updateNoteFolderTabItem(noteFolderTabItem: NoteFolderTabItem) {
        // The tab is stored even when the fragment is not added, and the reload is skipped then.
        // onResume loads the new tab later.
        this.noteFolderTabItem = noteFolderTabItem
        if (!isAdded) return
        reloadNotes()
    }

    /**
     * 笔记同步状态变更
     */
    private fun onSyncStatusChanged(status: StatusConst.Status?) {
        // Every tab fragment receives the shared status, but only the current tab reloads, and
        // only on MemoSyncSuccess.
        if (!isCurrentFolder()) return
        when (status) {
            StatusConst.Status.MemoSyncSuccess -> reloadNotes()
            else -> {}
        }
    }

    /**
     * 列表数据变更
     */
    private fun onMemoListChanged(entries: List<MemoDbEntry>?) {
        // setList replaces the adapter data, so each emission is exactly what the list shows. Both
        // the refresh and load-more indicators are stopped afterwards.
        noteAdapter.setList(entries)
        binding.pageRefreshLayout.finish()
        binding.pageRefreshLayout.finishLoadMore()
    }

    /**
     * 校验笔记状态，仅上传成功的笔记执行回调
     */
    private fun noteStateVerify(item: MemoDbEntry, onSuccess: () -> Unit) {
        // A missing memo_no is reported as an upload failure even when upload_state is 4.
        // Otherwise state 2 shows the uploading hint, 4 runs onSuccess, and every other state,
        // null included, shows the failure hint. The check runs in a main-thread coroutine, so
        // onSuccess runs asynchronously.
        lifecycleScope.launch(Dispatchers.Main) {
            if (item.memo_no.isNullOrEmpty()) {
                ToastUtils.showToast(requireContext(), getString(R.string.note_upper_Upfail_edit_tips))
                return@launch
            }
            when (item.upload_state) {
                2 -> ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.note_upper_Uploading_edit_tips)
                )

                4 -> onSuccess()
                else -> ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.note_upper_Upfail_edit_tips)
                )
            }
        }
    }

    /**
     * 置顶/取消置顶
     */
    private fun toggleTop(entry: MemoDbEntry) {
        // The flip is decided from top_time, not top: a top_time of 0 sets top to 1, and anything
        // else sets it to 0. The entry with the same memo_no in the view model's list gets the
        // same value. editTop then reports messages through a toast and codes through the VIP
        // dialog.
        entry.top = if (entry.top_time == 0L) 1 else 0
        val listEntry = noteListViewModel.noteListLiveData.value
            ?.firstOrNull { it.memo_no == entry.memo_no }
        listEntry?.top = entry.top
        noteListViewModel.editTop(entry, { msg -> showToast(msg) }, { code -> showVipDialog(code) })
    }

    /**
     * 移动到新页面
     */
    private fun openMovePage(entry: MemoDbEntry) {
        // Uploaded notes (state 4) are moved by memo_no, and notes in state 3 or null by local id.
        // Any other state sends two empty lists. For an uploaded note without a memo_no, the
        // return inside buildList leaves this method without opening the page.
        val memoId = when (entry.upload_state) {
            4 -> buildList { add(entry.memo_no ?: return) }
            else -> emptyList()
        }

        val selected = when (entry.upload_state) {
            3 -> listOf(entry.id)
            null -> listOf(entry.id)
            else -> emptyList()

        }
        NoteFolderManagerActivity.start(
            requireContext(),
            NoteFolderManagerState.MoveState(entry.folder_no, selected, memoId)
        )
    }

    /**
     * 上传状态变更,监听该条依赖该状态要做的操作，如成功或者一条的失败状态显示
     */
    private fun onUploadStateChanged(memoDbEntry: MemoDbEntry?) {
        // Events for notes that do not belong to this tab are ignored.
        memoDbEntry?.run {
            if (!isEntryInFolder(this))
                return

            when (upload_state) {
                // State 1 inserts the note directly after the last pinned row, where pinned means
                // top_time is non-null and non-zero. For rows [pinned, pinned, plain], index is 1
                // and the note goes to position 2. With no pinned rows it goes to position 0.
                1 -> {
                    val index = noteAdapter.data.indexOfLast { it.top_time !== null && it.top_time != 0L }
                    WKLoggerUtils.getInstance().d("MemoDbEntry.JOIN  index = $index")
                    if (index >= 0) {
                        noteAdapter.addData(index + 1, this)
                        binding.recyclerView.smoothScrollToPosition(index+1)
                    } else {
                        noteAdapter.addData(0, this)
                        binding.pageRefreshLayout.finish()
                        binding.recyclerView.smoothScrollToPosition(0) // 滚动到新条目位置
                    }
                }

                // States 2, 3 and 4 only change the state of an existing row. updateItemState
                // ignores notes that are not in the list.
                2 -> {
                    WKLoggerUtils.getInstance().d("MemoDbEntry.START")
                    updateItemState(this, 2)
                }

                3 -> {
                    WKLoggerUtils.getInstance().d("MemoDbEntry.FAILED")
                    updateItemState(this, 3)
                }

                4 -> {
                    WKLoggerUtils.getInstance().d("MemoDbEntry.SUCCESS")
                    updateItemState(this, 4)
                }

                5 -> {
                    WKLoggerUtils.getInstance().d("MemoDbEntry.CANCELED")
                    // Canceled uploads are matched by local id and removed only if present.
                    val index = noteAdapter.data.indexOfFirst { it.id == id }
                    if (index >= 0) {
                        noteAdapter.removeAt(index)
                    }
                }
            }
        }
    }

    /**
     * This clears every row, then, if isCheck is set, walks the list in order and selects rows
     * with upload_state 4 until nine are selected. For example, with states [4, 3, 4] it selects
     * positions 0 and 2. The full redraw is needed because isSelect is written directly on the
     * items.
     */
    fun resetSelection(isCheck: Boolean) {
        // 清空之前的选择状态
        noteAdapter.data.forEach { it.isSelect = false }
        // 根据isCheck决定是否全选或全不选
        noteAdapter.selectAll(false)
        if (isCheck) {
            // 最多选中前9条上传成功的笔记
            val size = noteAdapter.data.size
            var index = 0
            var selectedCount = 0
            while (index < size && selectedCount < 9) {
                if (noteAdapter.data[index].upload_state == 4) {
                    noteAdapter.toggleSelection(index)
                    selectedCount++
                }
                index++
            }
        }
        noteAdapter.notifyDataSetChanged()
        binding.checkBox.isEnabled = true
    }

    /**
     * 编辑备注
     */
    private fun openRemarkPage(entry: MemoDbEntry) =
        NoteRemarkActivity.start(requireContext(), entry, NoteRemarkType.NoteList, chooseResultLac)

    /**
     * 开始编辑
     */
    private fun openCreatePage(position: Int) {
        // Unlike the preview request, both boolean flags here are always true and no upload state
        // is passed. uid must be non-null.
        val note = noteAdapter.data[position]
        Note2CreateActivity.startWithSnapshot(
            requireContext(),
            GetMemoSnapshotReq(
                note.id,
                note.memo_no,
                note.uid!!,
                note.version ?: 0,
                true,
                true,
                !TextUtils.isEmpty(note.memo_no) && note.upload_state == 4,
            )
        )
    }

    /**
     * 删除
     */
    fun confirmDelete(case: Boolean = false, position: Int = -1) {
        // With the defaults, the whole selection is deleted. Passing true with a valid position
        // deletes just that row.
        showDeleteConfirmationDialog(
            getString(com.chat.uikit.R.string.str_base_tips),
            getString(R.string.make_sure_delete_note)
        ) {
            deleteSelectedMemos(case, position)
        }
    }

    /**
     * 备注回调
     */
    private fun onRemarkResult(result: ActivityResult) {
        // Only RESULT_OK with data counts. A missing updateType defaults to 3, the remark update,
        // and an empty memo_no skips the refresh.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val updateType = result.data?.getIntExtra("updateType", 3) ?: 3
            val memoNo = result.data?.getStringExtra("memo_no") ?: ""
            if (updateType == 3) {
                // 备注
                if (memoNo.isNotEmpty()) {
                    noteListViewModel.updateMemo(memoNo)
                }
            }
        }
    }

    /**
     * 删除
     */
    private fun deleteSelectedMemos(isCheck: Boolean, position: Int) {
        // 获取要删除的笔记项集合
        val itemsToDelete = if (isCheck && position >= 0 && position < noteAdapter.data.size) {
            // 如果 isCheck 为真，删除指定位置的单个项
            listOf(noteAdapter.getItem(position))
        } else {
            // 如果 isCheck 为假，删除所有选中的项
            noteAdapter.data.filter { it.isSelect == true }
        }

        // When the single-row mode gets an out-of-range position, the current selection is deleted
        // instead. Nothing is sent if no row qualifies. itemsToDelete is a fresh list, so both
        // callbacks act on exactly the rows requested, even if the selection changes in the
        // meantime.
        if (itemsToDelete.isNotEmpty()) {
            note2ViewModel.deleteMemos(itemsToDelete, {
                // 成功回调，移除已删除的项
                removeDeletedEntries(itemsToDelete)
            }, { e ->
                // 失败回调，显示错误信息
                onDeleteFailed(itemsToDelete, e)
            })
        }
    }

    /**
     * 显示删除确认对话框
     */
    fun showDeleteConfirmationDialog(
        title: String,
        content: String? = "",
        hintStr: Int? = null,
        onDeleteConfirmed: () -> Unit
    ) {
        // onDeleteConfirmed runs only on confirmation. Without a stored parent FragmentManager the
        // dialog is never shown, so nothing is deleted.
        val dialog = CancelConfirmDialog(
            title,
            content,
            false,
            hintStr,
            null,
            null,
            null
        ) {
            onDeleteConfirmed()

        }
        val fm = noteParentFragmentManager ?: return
        dialog.show(fm, "CancelConfirmDialog")
    }

    /**
     * Each entry is removed by equality from the adapter, the selection set and the view model's
     * cached list, keeping all three in step.
     */
    private fun removeDeletedEntries(entries: List<MemoDbEntry>) {
        entries.forEach { entry ->
            noteAdapter.remove(entry)
            noteAdapter.selectedItems.remove(entry)
            noteListViewModel.noteListLiveData.value?.remove(entry)
        }
    }

    /**
     * If the error text contains the specific message about an empty note number, the rows are
     * still removed from the adapter. Any other failure shows a toast and keeps the rows.
     */
    private fun onDeleteFailed(entries: List<MemoDbEntry>, e: Exception) {
        e.printStackTrace()
        // 检测异常信息是否包含特定字符串
        if (e.toString().contains("删除笔记编号不可为空！")) {
            entries.forEach { entry ->
                noteAdapter.remove(entry)
            }
        } else {
            Toast.makeText(requireContext(), "删除失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 分享
     */
    fun showShareDialog(chatShare: Boolean) {
        // Only selected items still flagged isSelect are shared. The dialog returns chosen option
        // ids, and ids 1, 2 and 3 become the three boolean arguments of shareMemos in that order,
        // followed by the chat flag and the shared channel.
        val selectList = noteAdapter.selectedItems.filter { it.isSelect == true }
        val shareDialog = NoteShareDialog.newInstance()
        shareDialog.setOnSureButtonClickListener(object :
            NoteShareDialog.OnSureButtonClickListener {
            override fun onSureButtonClicked(items: Set<Int>) {
                isRefresh = false
                NoteApplication.noteShareViewModel.shareMemos(
                    selectList,
                    items.contains(1),
                    items.contains(2),
                    items.contains(3),
                    chatShare,
                    note2ViewModel.channelId,
                    note2ViewModel.channelType,
                    true
                )
            }

        })
        val fm = noteParentFragmentManager ?: return
        shareDialog.show(fm, "NoteShareDialog")
    }

    /**
     * A single timestamp is shared by all rows, so the debounce also covers taps on different pin
     * buttons.
     */
    private var lastClickTime = 0L

    /**
     * 处理顶部按钮点击事件
     */
    private fun handleTitleAction(action: TitleActionType) {
        // Title actions reach every tab fragment, but only the current tab acts, and always on its
        // own selection.
        if (!isCurrentFolder()) return
        val selectedList = noteAdapter.selectedItems

        when (action) {
            is TitleActionType.Share -> {
                // An empty selection shows a hint instead. The share targets a chat when the
                // shared channelId is non-empty.
                val memoNos = selectedList.map { it.memo_no ?: "" }
                if (memoNos.isEmpty()) {
                    showToast("请选择要分享的笔记")
                    return
                }
                val chatShare = note2ViewModel.channelId.isNotEmpty()
                showShareDialog(chatShare)
            }

            is TitleActionType.Delete -> {
                if (selectedList.isEmpty()) {
                    showToast("请选择要删除的笔记")
                    return
                }
                confirmDelete()
            }

            is TitleActionType.Move -> {
                // The selection is split into notes with a memo_no and notes without one, which go
                // by local id. In the All tab, a single selected note uses its own folder_no as
                // the target, and two or more use "-1". Other tabs use their own folder number.
                val memoNos = selectedList.filter { !it.memo_no.isNullOrEmpty() }
                    .map { it.memo_no ?: "" }
                val memoDbIds = selectedList.filter { it.memo_no.isNullOrEmpty() }
                    .map { it.id }
                if (memoNos.isEmpty() && memoDbIds.isEmpty()) {
                    showToast("请选择移动笔记")
                    return
                }
                val tabItem = noteFolderTabItem ?: return // 检查 noteFolderTabItem 是否为 null
                // 根据当前Fragment类型决定targetNoteFolderId
                val targetNoteFolderId = if (tabItem.noteFolderItemType is NoteFolderItemType.All) {
                    // 全部笔记：如果只移动了单个笔记，使用该笔记的 folder_no，否则使用 -1
                    if (selectedList.size == 1) {
                        selectedList.firstOrNull()?.folder_no ?: "-1"
                    } else {
                        "-1"
                    }
                } else {
                    // 自定义笔记和未分组：使用当前 Fragment 的 folderFolderNo
                    tabItem.folderFolderNo
                }
                NoteFolderManagerActivity.start(
                    requireContext(),
                    NoteFolderManagerState.MoveState(
                        targetNoteFolderId,
                        memoDbIds,
                        memoNos
                    )
                )
            }
        }
    }

    /**
     * 处理标题状态变更
     */
    private fun handleTitleState(state: NoteTitleState) {
        // Each state change first hides the select-nine bar and unchecks select-all. Unchecking
        // fires the checkbox listener, which posts resetSelection(false) when the box actually
        // changes. Only share mode shows the bar again, and each mode passes its own maxSelection.
        binding.llSelect9.visibility = View.GONE
        binding.checkBox.isChecked = false
        when (state) {
            is NoteTitleState.ShareState -> {
                noteAdapter.updateSelectMode(true, state.maxSelection)
                binding.llSelect9.visibility = View.VISIBLE
            }

            is NoteTitleState.DeleteState, is NoteTitleState.MoveState -> {
                noteAdapter.updateSelectMode(true, state.maxSelection)
            }

            is NoteTitleState.NormalState -> {
                noteAdapter.updateSelectMode(false, state.maxSelection)
            }
        }
    }

    /**
     * 搜索框内容变更
     */
    private fun onSearchKeywordChanged(searchKey: String?) {
        // Only the current tab reacts. A null or empty key goes back to the first page of the
        // normal listing.
        if (!isCurrentFolder()) return

        if (!searchKey.isNullOrEmpty()) {
            noteFolderTabItem?.let {
                noteListViewModel.searchMemos(it, searchKey, noteAdapter.selectedItems)
                binding.pageRefreshLayout.setEnableLoadMore(false)
            }
        } else {
            reloadNotes()
        }
    }

    /**
     * 重新加载第一页笔记
     */
    fun reloadNotes() {
        // The page resets to 1 before loading, so the next load-more asks for page 2. Load-more is
        // also re-enabled after a search disabled it. The page index is reset even when no tab is
        // set.
        noteListViewModel.pageIndex.value = 1
        noteFolderTabItem?.run {
            noteListViewModel.getNoteList(this, noteAdapter.selectedItems)
            binding.pageRefreshLayout.setEnableLoadMore(true)
        }
    }

    fun resetSelectionState() {
        // This clears the adapter selection, unchecks select-all and posts false on
        // UPDATE_RIGHT_BTN3_ENABLED.
        if (!isAdded) return // 检查 Fragment 是否已分离
        noteAdapter.selectAll(false)
        binding.checkBox.isChecked = false
        LiveEventBus.get<Boolean>("UPDATE_RIGHT_BTN3_ENABLED").post(false)
    }

    fun postSelectAll(isChecked: Boolean) {
        // Posting defers the reset until the current click or check-change dispatch has finished.
        binding.root.post {
            resetSelection(isChecked)
        }
    }

    /**
     * 更新状态
     */
    fun updateItemState(memoDbEntry: MemoDbEntry, newState: Int) {
        // The row is found by local id, and the method returns if it is absent. The passed entry,
        // carrying the new state, replaces that row in the adapter. A copied list with the same
        // replacement is assigned to noteListLiveData, which while the fragment is started makes
        // onMemoListChanged replace the adapter data. If the view model's list is shorter, only
        // the adapter is changed.
        val index = noteAdapter.data.indexOfFirst { it.id == memoDbEntry.id }
        if (index == -1) {
            WKLoggerUtils.getInstance().d("MemoDbEntry.updateItemState", "not found index: $index")
            return
        }
        WKLoggerUtils.getInstance().d("MemoDbEntry.updateItemState", "index: $index")
        // 通过索引更新数据并刷新 RecyclerView
        memoDbEntry.upload_state = newState
        // 确保 index 在有效范围内
        val safeIndex = minOf(index, noteAdapter.data.lastIndex)

        // 直接使用 index 更新数据
        noteAdapter.data[safeIndex] = memoDbEntry

        // 更新 ViewModel 中的数据
        noteListViewModel.noteListLiveData.value?.let { entries ->
            if (safeIndex < entries.size) {
                val updatedEntries = entries.toMutableList().apply {
                    set(safeIndex, memoDbEntry)
                }
                noteListViewModel.noteListLiveData.value = updatedEntries
            } else {
                Timber.tag("NoteListFragment")
                    .d("Invalid index $safeIndex for list size ${entries.size}")
            }
        }
        noteAdapter.notifyItemChanged(index)
    }

    /**
     * 判断是否当前文件夹
     */
    fun isCurrentFolder(): Boolean =
        note2ViewModel.currentNoteFolderTabItem.noteFolderItemType == noteFolderTabItem?.noteFolderItemType &&
                note2ViewModel.currentNoteFolderTabItem.folderFolderNo == noteFolderTabItem?.folderFolderNo

    /**
     * The All tab accepts every note. Customize and Ungrouped accept only notes whose folder_no
     * equals the tab's folder number. With no tab set, nothing matches.
     */
    private fun isEntryInFolder(memoDbEntry: MemoDbEntry): Boolean {
        val tabItem = noteFolderTabItem ?: return false
        return when (tabItem.noteFolderItemType) {
            is NoteFolderItemType.All -> true
            is NoteFolderItemType.Customize,
            is NoteFolderItemType.Ungrouped ->
                tabItem.folderFolderNo == memoDbEntry.folder_no
        }
    }
}
