/*
 * A bottom sheet lets the user pick any mix of three share options (note, video, location), then
 * passes the chosen set to a registered listener when the confirm button is pressed. The choice is
 * kept as a set of the companion's int codes. toggleSelection is the one path that moves a code in
 * or out of the set, repaints that option's row and refreshes the confirm button, which stays
 * disabled while the set is empty. The views exist only after onCreateDialog has inflated the
 * binding, and every view method depends on that.
 */
package com.chat.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import com.chat.base.R
import com.chat.base.databinding.DialogNoteShareBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NoteShareDialog : BottomSheetDialogFragment() {
    /**
     * Holds the companion codes; being a set, each option can be selected at most once. It lives
     * only as long as this fragment instance.
     */
    private val selectedTypes: MutableSet<Int> = mutableSetOf()
    private var listener: OnSureButtonClickListener? = null
    private lateinit var binding: DialogNoteShareBinding

    companion object {
        const val CHECK_NOTE = 1
        const val CHECK_SHOW_VIDEO = 2
        const val CHECK_LOCATION = 3

        fun newInstance(): NoteShareDialog {
            val args = Bundle()
            val fragment = NoteShareDialog()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnSureButtonClickListener {
        fun onSureButtonClicked(types: Set<Int>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        arguments?.let {

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The binding is lateinit, so initializeView, resetView and updateSureButtonState must not
        // run before this line.
        binding = DialogNoteShareBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.applyCommonBottomSheetEdgeToEdge(
            binding.root,
            R.drawable.shap_bottom_sheet_bg,
        )
        initView()
        return dialog
    }

    private fun initView() {
        // On a fresh instance the set is empty, so note is pre-selected through toggleSelection,
        // which also adds code 1 to the set. If the set already has codes, only those rows are
        // repainted and the set itself is left unchanged.
        if (selectedTypes.isEmpty()) toggleSelection(CHECK_NOTE) else selectedTypes.forEach { initializeView(it) }
        binding.apply {
            rlpopBtnNote.setOnClickListener {
                toggleSelection(CHECK_NOTE)
            }
            rlpopBtnShow.setOnClickListener {
                toggleSelection(CHECK_SHOW_VIDEO)
            }
            rlpopBtnLocation.setOnClickListener {
                toggleSelection(CHECK_LOCATION)
            }
            // Needed for the branch that only repaints rows, because that branch never reaches
            // toggleSelection's own call to this method.
            updateSureButtonState()
            btnSure.setOnClickListener {
                // Hands over the same set object this dialog keeps, not a copy. With no listener
                // set, the tap only dismisses.
                listener?.onSureButtonClicked(selectedTypes)
                dismiss()
            }
        }
    }

    /**
     * Paints one row in its selected look; a code outside the three constants matches no branch
     * and changes nothing.
     */
    private fun initializeView(type: Int) {
        binding.apply {
            when (type) {
                CHECK_NOTE -> {
                    rlpopBtnNote.setBackgroundResource(R.drawable.btn_noteshare_okbg)
                    txtpopBtnNote.setTextColor(requireContext().getColor(R.color.c3F74FC))
                    imgPopBtnNote.setImageResource(R.mipmap.note_share_isok)
                }
                CHECK_SHOW_VIDEO -> {
                    rlpopBtnShow.setBackgroundResource(R.drawable.btn_noteshare_okbg)
                    txtpopBtnShow.setTextColor(requireContext().getColor(R.color.c3F74FC))
                    imgPopBtnShow.setImageResource(R.mipmap.note_share_isok)
                }
                CHECK_LOCATION -> {
                    rlpopBtnLocation.setBackgroundResource(R.drawable.btn_noteshare_okbg)
                    txtpopBtnLocation.setTextColor(requireContext().getColor(R.color.c3F74FC))
                    imgPopBtnLocation.setImageResource(R.mipmap.note_share_isok)
                }
            }
        }
    }

    /**
     * The reverse of initializeView: it restores the unselected background, text colour and icon
     * for one row.
     */
    private fun resetView(type: Int) {
        binding.apply {
            when (type) {
                CHECK_NOTE -> {
                    rlpopBtnNote.setBackgroundResource(R.drawable.btn_noteshare_nobg)
                    txtpopBtnNote.setTextColor(requireContext().getColor(R.color.popnote2text))
                    imgPopBtnNote.setImageResource(R.mipmap.note_share_isno)
                }
                CHECK_SHOW_VIDEO -> {
                    rlpopBtnShow.setBackgroundResource(R.drawable.btn_noteshare_nobg)
                    txtpopBtnShow.setTextColor(requireContext().getColor(R.color.popnote2text))
                    imgPopBtnShow.setImageResource(R.mipmap.note_share_isno)
                }
                CHECK_LOCATION -> {
                    rlpopBtnLocation.setBackgroundResource(R.drawable.btn_noteshare_nobg)
                    txtpopBtnLocation.setTextColor(requireContext().getColor(R.color.popnote2text))
                    imgPopBtnLocation.setImageResource(R.mipmap.note_share_isno)
                }
            }
        }
    }

    /**
     * For example, with {1} selected, tapping location gives {1, 3}, and then tapping note gives
     * {3}.
     */
    private fun toggleSelection(type: Int) {
        if (selectedTypes.contains(type)) {
            resetView(type)
            selectedTypes.remove(type)
        } else {
            initializeView(type)
            selectedTypes.add(type)
        }
        updateSureButtonState()
    }

    /**
     * The button is disabled, and its background swapped, only when nothing is selected, so the
     * listener is never called with an empty set.
     */
    private fun updateSureButtonState() {
        if (selectedTypes.isEmpty()) {
            binding.btnSure.isEnabled = false
            binding.btnSure.setBackgroundResource(R.drawable.btn_99999_shape_bg_select)
        } else {
            binding.btnSure.isEnabled = true
            binding.btnSure.setBackgroundResource(R.drawable.btn_3f74fc_shape_bg_select)
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSureButtonClickListener(listener: OnSureButtonClickListener) {
        this.listener = listener
    }

    /**
     * Flushes transactions already queued on this manager, then posts show to the main looper so
     * it runs on a later pass of the message loop rather than inside the current call.
     */
    fun showBottomSheet(fragmentManager: FragmentManager, tag: String) {
        fragmentManager.executePendingTransactions()
        fragmentManager.beginTransaction()
        Handler(Looper.getMainLooper()).post {
            show(fragmentManager, tag)
        }
    }
}
