/*
 * Shows the user's note folders in a draggable list that works in one of three modes, chosen by
 * the NoteFolderManagerState passed in the launch intent. initView reads that state and derives
 * the starting selection. It then wires the save button, the add button and the row callbacks, and
 * finally asks the view model to load the folders. Each list the view model emits through its
 * LiveData replaces the adapter's models. The save button's action depends on the mode: in normal
 * mode it uploads the new order, in selecting mode it reports the chosen folder, and in move mode
 * it moves notes into it, with results sent to other screens over LiveEventBus.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.wknote2.R
import com.chat.wknote2.databinding.ActivityNoteFolderManagerBinding
import com.chat.wknote2.databinding.ItemNoteFolderManagerBinding
import com.chat.wknote2.entity.req.DeleteMemoFolderReq
import com.chat.wknote2.entity.req.SaveMemoFolderReq
import com.chat.wknote2.entity.req.UpdateMemoFolderIndexRep
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.jeremyliao.liveeventbus.LiveEventBus

class NoteFolderManagerActivity : BaseActivity<ActivityNoteFolderManagerBinding, NoteFolderManagerViewModel>() {

    companion object {
        /**
         * Event bus channel names; other screens that listen must use these exact strings.
         */
        const val UPDATE_NOTE_FOLDER_LIST = "update_Note_Folder_LIST"
        const val UPDATE_NOTE_FOLDER = "update_Note_Folder"
        const val DELETE_NOTE_FOLDER = "delete_Note_Folder"
        const val SELECTED_NOTE_FOLDER_NO = "SELECTED_NOTE_FOLDER_NO"
        const val MOVE_NOTE_TO_FOLDER = "MOVE_NOTE_TO_FOLDER"

        /**
         * Intent extra key; start writes it and initView reads it back.
         */
        private const val NOTE_ARCHIVE_MANAGER_STATE = "NoteArchiveManagerState"

        /**
         * The state travels as a Parcelable extra, so it must be Parcelable for initView's cast to
         * find it.
         */
        fun start(context: Context, noteArchiveManagerState: NoteFolderManagerState) {
            val intent = Intent(context, NoteFolderManagerActivity::class.java)
            intent.putExtra(NOTE_ARCHIVE_MANAGER_STATE, noteArchiveManagerState)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        val noteFolderManagerState =
            intent.getParcelableExtra<Parcelable>(NOTE_ARCHIVE_MANAGER_STATE) as? NoteFolderManagerState
        // A missing or wrongly typed extra closes the screen before anything reads
        // viewModel.noteFolderManagerState.
        if (noteFolderManagerState == null) {
            finish()
            return
        }
        viewModel.noteFolderManagerState = noteFolderManagerState
        // Normal mode starts with an empty selection string, while the selecting and moving modes
        // start from the folder number carried in their state.
        viewModel.selectedNoteFolderNo =
            when (val state = viewModel.noteFolderManagerState) {
                is NoteFolderManagerState.NormalState -> ""
                is NoteFolderManagerState.SelectedState -> state.selectedNoteFolderNo
                is NoteFolderManagerState.MoveState -> state.selectedNoteFolderNo
            }
        // Lets the window lay out past the screen edges, so content can draw under the system
        // bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        binding.titleBar.btnBack.setOnClickListener { finish() }
        binding.titleBar.title.text = getString(viewModel.noteFolderManagerState.titleRes)
        binding.titleBar.rightBtn3.text = getString(R.string.save)
        binding.titleBar.rightBtn3.click {
            when (val state = viewModel.noteFolderManagerState) {
                is NoteFolderManagerState.NormalState -> {
                    // Only customized folders are sent, in the adapter's current order after any
                    // drags; built-in folders are left out. If the adapter has no models, the
                    // click does nothing.
                    val folderNos = binding.noteFolderManagerRv.bindingAdapter.models?.asSequence()
                        ?.filter { (it as NoteFolderItemDragModel).isCustomize }
                        ?.map { (it as NoteFolderItemDragModel).folderNo }
                        ?.toList()
                        ?: return@click
                    viewModel.updateMemoFolderIdx(UpdateMemoFolderIndexRep(folderNos)) {
                        // The payload is an empty string; listeners only need the signal to
                        // reload.
                        LiveEventBus.get<String>(UPDATE_NOTE_FOLDER_LIST).post("")
                        finish()
                    }
                }
                is NoteFolderManagerState.SelectedState -> {
                    val selectedNoteFolderNo = viewModel.selectedNoteFolderNo
                    // Posts whatever folder number the row clicks last stored, or the preselected
                    // one if none was tapped.
                    LiveEventBus.get<String>(SELECTED_NOTE_FOLDER_NO).post(selectedNoteFolderNo)
                    finish()
                }
                is NoteFolderManagerState.MoveState -> {
                    // The selected folder's model is needed for its display title. If no row
                    // matches the selection, the click returns and the move request is never sent.
                    val noteFolderItemDragModel = binding.noteFolderManagerRv.mutable.firstOrNull {
                        (it as NoteFolderItemDragModel).folderNo == viewModel.selectedNoteFolderNo
                    } as NoteFolderItemDragModel? ?: return@click
                    viewModel.moveMemos(
                        viewModel.selectedNoteFolderNo,
                        state.moveNoteNos,
                        state.uploadFailNoteIds
                    ) {
                        // Counts both note numbers and failed-upload ids, e.g. 3 moved notes plus
                        // 2 failed uploads gives "5" in the toast.
                        val moved = state.moveNoteNos.size + state.uploadFailNoteIds.size
                        toast("已将所选${moved}个笔记移动到分组")
                        val folderTitle = noteFolderItemDragModel.getDisplayTitle(this)
                        LiveEventBus.get<String>(MOVE_NOTE_TO_FOLDER).post(folderTitle)
                        finish()
                    }
                }
            }
        }
        binding.addNoteFolderTv.click {
            // The limit counts only customized folders, so built-in rows never use up the 30
            // slots. A null model list counts as 0.
            val count = binding.noteFolderManagerRv.bindingAdapter.models
                ?.count { (it as NoteFolderItemDragModel).isCustomize }
                ?: 0
            if (count >= 30) {
                toast("笔记分组数量上限30个")
            } else {
                // Creation and rename share SaveMemoFolderReq and differ only in the first
                // argument: here an empty string, in rename the folder's own number.
                NoteFolderDialog(
                    noteFolderManagerViewModel = viewModel,
                    title = getString(R.string.note_create_archive),
                    confirmAction = { name ->
                        viewModel.saveMemoFolderReq(SaveMemoFolderReq("", name))
                    }
                ).show(supportFragmentManager, "")
            }
        }
        binding.noteFolderManagerRv.linear().setup {
            addType<NoteFolderItemDragModel>(R.layout.item_note_folder_manager)
            onBind {
                val model = getModel<NoteFolderItemDragModel>()
                // In normal mode the delete, edit and sort icons appear only on customized folders
                // and no check mark shows. In the other modes those icons are hidden and the check
                // mark follows model.selected.
                val stateNormal = viewModel.noteFolderManagerState.isNormalState
                with(getBinding<ItemNoteFolderManagerBinding>()) {
                    nameTv.text = model.getDisplayTitle(this@NoteFolderManagerActivity)
                    if (stateNormal) {
                        deleteIv.isVisible = model.isCustomize
                        editIv.isVisible = model.isCustomize
                        sortIv.isVisible = model.isCustomize
                        checkIv.isVisible = false
                    } else {
                        deleteIv.isVisible = false
                        editIv.isVisible = false
                        sortIv.isVisible = false
                        checkIv.isVisible = model.selected
                    }
                }
            }
            // Row taps change the selection only outside normal mode. Selection is single: every
            // model's flag is recomputed so only the tapped folderNo stays selected, and then the
            // whole list rebinds.
            R.id.cl.onClick {
                val model = getModel<NoteFolderItemDragModel>()
                if (viewModel.noteFolderManagerState.isNormalState) return@onClick
                viewModel.selectedNoteFolderNo = model.folderNo
                (mutable as List<NoteFolderItemDragModel>).forEach {
                    it.selected = it.folderNo == model.folderNo
                }
                notifyDataSetChanged()
            }
            R.id.deleteIv.onClick {
                // Nothing is sent until the user confirms; the request then carries a one-element
                // list with this row's folder number.
                showCancelConfirmDialog("确认删除该分组?") {
                    val model = getModel<NoteFolderItemDragModel>()
                    viewModel.deleteMemoFolder(DeleteMemoFolderReq(listOf(model.folderNo)))
                }
            }
            R.id.editIv.onClick {
                val folderEntity = getModel<NoteFolderItemDragModel>().folderEntity
                NoteFolderDialog(
                    noteFolderManagerViewModel = viewModel,
                    title = getString(R.string.note_rename_archive),
                    content = folderEntity.name,
                    confirmAction = { name ->
                        viewModel.saveMemoFolderReq(SaveMemoFolderReq(folderEntity.folderNo, name))
                    }
                ).show(supportFragmentManager, "")
            }
            // Drag handling maps the target's layout position to its header, body or footer
            // section to find its model. For example, with 1 header and 5 models, position 7
            // resolves to footers[1], and position 3 resolves to models[2].
            itemTouchHelper = ItemTouchHelper(object : DefaultItemTouchCallback() {
                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val targetPosition = recyclerView.getChildLayoutPosition(target.itemView)
                    // Only customized folders may be used as a drop target
                    val targetModel = when {
                        this@setup.isHeader(targetPosition) -> {
                            this@setup.headers[targetPosition] as? NoteFolderItemDragModel
                        }
                        this@setup.isFooter(targetPosition) -> {
                            val header = this@setup.headerCount
                            val body = this@setup.modelCount
                            val position = targetPosition - header - body
                            this@setup.footers[position] as? NoteFolderItemDragModel
                        }
                        else -> {
                            val header = this@setup.headerCount
                            val position = targetPosition - header
                            this@setup.models?.getOrNull(position) as? NoteFolderItemDragModel
                        }
                    }
                    // Dropping onto a built-in folder is refused, so custom folders cannot be
                    // dragged past it. An unresolved target (null) falls through to the default
                    // move.
                    if (targetModel != null && !targetModel.isCustomize) {
                        return false
                    }
                    return super.onMove(recyclerView, source, target)
                }
            })
        }
        // Loading runs after the adapter is set up, so the first emitted list has an adapter to
        // land in.
        viewModel.initNoteFolderList()
    }

    override fun initClick() {
    }

    override fun initObserver() {
        viewModel.noteFolderItemDragModelList.observe(this) { refreshFolderList(it) }
        viewModel.status.observe(this) { showStatusToast(it) }
    }

    private fun refreshFolderList(noteFolderItemDragModelList: List<NoteFolderItemDragModel>) {
        // A mutable copy is handed over because dragging reorders the adapter's list in place.
        binding.noteFolderManagerRv.models = noteFolderItemDragModelList.toMutableList()
    }

    private fun showStatusToast(status: StatusConst.Status?) {
        // Only Failed and Error statuses produce a toast; every other status is ignored.
        if (status == StatusConst.Status.Failed || status == StatusConst.Status.Error) {
            toast(status.msg)
        }
    }

}
