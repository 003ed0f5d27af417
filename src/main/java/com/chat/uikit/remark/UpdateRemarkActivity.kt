/*
 * Lets the user edit a group or friend remark. The screen reads an UpdateRemarkType from its
 * intent, hands it to the view model, and fills the label, title and text field from it. Save
 * sends the field text to UpdateRemarkViewModel. The activity watches isUpdating to lock the save
 * button, and upDateState to either close on success or show the error message as a toast. A
 * character counter under the field is rebuilt on every text change.
 */
package com.chat.uikit.remark

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chat.base.ext.click
import com.chat.base.ext.getCompatColor
import com.chat.base.kotlin.base.BaseActivity
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityUpdateRemarkBinding
import com.brarelia.spannablex.buildSpannable
import com.luck.picture.lib.utils.ToastUtils

/**
 * 描述: 修改备注
 */
class UpdateRemarkActivity : BaseActivity<ActivityUpdateRemarkBinding, UpdateRemarkViewModel>(){

    companion object {
        // 必须保证先设置类型，不然viewModel使用时会报错
        fun start(context: Context, updateRemarkType: UpdateRemarkType) {
            val intent = Intent(context, UpdateRemarkActivity::class.java)
            // This key must match the one read in initView, and UpdateRemarkType travels as a
            // Parcelable.
            intent.putExtra("updateRemarkType", updateRemarkType)
            context.startActivity(intent)
        }
    }


    override fun initView() {
        // If the intent carries no type, the screen closes and returns before the view model is
        // touched, so its lateinit type is never read here.
        val updateRemarkType =
            intent.getParcelableExtra<UpdateRemarkType>("updateRemarkType") ?: run {
                finish()
                return
            }
        viewModel.updateRemarkType = updateRemarkType
        val oldRemark = viewModel.updateRemarkType.remark
        binding.labelTv.text = getString(viewModel.updateRemarkType.labelRes)
        binding.titleBar.title.text = getString(viewModel.updateRemarkType.titleRes)
        binding.contentEt.setText(oldRemark)
        // Puts the cursor after the existing remark so typing appends to it; for a four-character
        // remark the cursor goes to index 4.
        binding.contentEt.setSelection(oldRemark.length)
        showKeyboard(binding.contentEt)
        // Sets the counter from the prefilled remark so it matches the field from the start.
        updateFixedTv(oldRemark.length)
    }

    override fun initClick() {
        binding.titleBar.btnBack.click {
            finish()
            hideKeyboard()
        }

        binding.titleBar.rightBtn3.click {
            // Sends the field text as it is, including an empty string; repeat sends while one is
            // running are ignored by the view model.
            viewModel.updateRemark(binding.contentEt.text.toString())
        }

        binding.closeImg.click {
            // Clearing passes through the text watcher below, which hides this button and resets
            // the counter to 0.
            binding.contentEt.setText("")
        }

        binding.contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s?.toString().orEmpty()
                // The clear button is shown only while there is text to clear.
                binding.closeImg.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
                updateFixedTv(content.length)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun initObserver() {
        viewModel.isUpdating.observe(this) { updating ->
            binding.titleBar.rightBtn3.isEnabled = !updating
            binding.titleBar.rightBtn3.alpha = if (updating) 0.5f else 1f
        }
        viewModel.upDateState.observe(this) {
            if (it.first) {
                // On success the screen finishes and the keyboard is hidden, as on a manual back (a
                // click on the back button would be dropped within the save tap's click interval).
                finish()
                hideKeyboard()
            } else {
                // it.second holds the server or exception message, which may be empty.
                ToastUtils.showToast(this, it.second)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard()
    }

    /**
     * Builds the counter from two colored spans: the current length, then a fixed "/100" suffix.
     * For 12 characters it shows 12 in the main color followed by /100 in the second color.
     */
    fun updateFixedTv(num: Int) {
        val spannable = buildSpannable(this) {
            num.toString().span {
                color(getCompatColor(R.color.color_main))
            }
            "/100".span {
                color(getCompatColor(R.color.c9094A6))
            }
        }
        binding.fixedTv.text = spannable
    }

}
