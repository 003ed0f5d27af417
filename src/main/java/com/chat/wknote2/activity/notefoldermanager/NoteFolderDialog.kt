/*
 * A dialog fragment that asks for a folder name, checks it and passes it to confirmAction.
 * onCreateDialog builds an AlertDialog around the inflated binding, filters the input and focuses
 * the field with the keyboard shown after a delay. The OK handler checks the name in a coroutine
 * and asks noteFolderManagerViewModel whether the name is taken. The overridden dismiss hides the
 * keyboard and reads binding, so it must run only after onCreateDialog has assigned it.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.chat.base.ext.click
import com.chat.uikit.R
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.wknote2.databinding.DialogCreateArchiveBinding
import kotlinx.coroutines.launch

/**
 * content is the starting text of the field and is also compared on OK to detect an unchanged
 * name; confirmAction receives only a name that passed every check.
 */
class NoteFolderDialog(
    private val noteFolderManagerViewModel: NoteFolderManagerViewModel,
    private val title: String = "提示",
    private val content: String = "",
    private val maxInputLength: Int = 15,
    private val showCancel: Boolean = true,
    private val rightBtnColor: Int? = R.color.color_main,
    private val confirmAction: (String) -> Unit,
) : DialogFragment() {

    /**
     * Assigned in onCreateDialog; dismiss reads it, so calling dismiss before the dialog is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogCreateArchiveBinding

    // 去掉输入中的换行符和空格
    private val noLeadingTrailingSpaceFilterStrict by lazy {
        // Gets only the inserted text: returning null keeps it as typed, otherwise the stripped
        // copy replaces it, so pasting "a b\n" inserts "ab".
        InputFilter { sequence, _, _, _, _, _ ->
            if (!sequence.contains("\n") && !sequence.contains("\r") && !sequence.contains(" ")) {
                return@InputFilter null
            } else {
                sequence.toString().replace("\n", "").replace("\r", "").replace(" ", "")
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireContext())
        binding = DialogCreateArchiveBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        val dialog: AlertDialog = builder.create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.decorView?.setPadding(130, 130, 130, 130)


        binding.tvTitle.text = title

        val etContent = binding.etContent
        etContent.doAfterTextChanged {
            binding.searchCloseImg.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Filters run in array order, so the length limit counts characters after spaces and line
        // breaks are removed.
        etContent.filters = arrayOf(
            noLeadingTrailingSpaceFilterStrict,
            InputFilter.LengthFilter(maxInputLength)
        )
        etContent.setText(content)
        etContent.setSelection(content.length)
        // Runs 200 ms later, after onCreateDialog has returned, so focus and the keyboard request
        // reach a field that is already shown.
        etContent.postDelayed({
            etContent.requestFocus()
            val inputManager = etContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(binding.etContent, 0)
        }, 200)


        binding.searchCloseImg.click {
            etContent.setText("")
        }
        rightBtnColor?.let {
            binding.buttonOK.setTextColor(resources.getColor(it))
        }

        // 设置按钮点击事件
        binding.buttonOK.setOnClickListener {
            // These are the titles of the built-in folders, so a custom folder may not reuse them.
            val all = getString(com.chat.wknote2.R.string.All)
            val ungrouped = getString(com.chat.wknote2.R.string.note_ungrouped)
            dialog.lifecycleScope.launch {
                val content = binding.etContent.text.toString()
                // Checks run in order: blank, unchanged, taken or reserved, prohibited word.
                // Opening with "Work" and pressing OK unchanged just closes the dialog without
                // calling confirmAction, and because this check comes first the old name is never
                // reported as a duplicate.
                when {
                    content.isBlank() -> Toast.makeText(dialog.context, "分组名称不可为空", Toast.LENGTH_SHORT).show()

                    this@NoteFolderDialog.content == content -> dialog.dismiss()

                    noteFolderManagerViewModel.checkNoteFolderNameRepeat(content) || content == all || content == ungrouped -> {
                        Toast.makeText(dialog.context, "分组名称重复", Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        // 无特殊的敏感词汇
                        val prohibitWord = MessageProhibitWordHelper.findProhibitWord(content)
                        // A non-empty result is the prohibited word found; it is shown in the
                        // toast and the dialog stays open.
                        if (prohibitWord.isNotEmpty()) {
                            Toast.makeText(
                                dialog.context,
                                String.format(dialog.context.getString(com.chat.uikit.R.string.contain_prohibit_word_str), prohibitWord),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@launch
                        }

                        // Dismissing first schedules the keyboard hide before the caller acts on
                        // the new name.
                        dialog.dismiss()
                        confirmAction(content)
                    }

                }

            }
        }
        binding.buttonCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Without Cancel the dialog still closes by OK, by an outside tap or by back.
        if (!showCancel) {
            binding.buttonCancel.visibility = View.GONE
        }
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun dismiss() {
        // Read now, before super.dismiss detaches the view, because a detached view's token is
        // null.
        val windowToken = binding.etContent.windowToken
        binding.etContent.postDelayed({
            val inputMethodManager = binding.etContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            binding.etContent.clearFocus()
        }, 200)
        super.dismiss()
    }
}
