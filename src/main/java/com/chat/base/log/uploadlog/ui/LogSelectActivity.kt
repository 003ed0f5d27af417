/*
 * Lets the user pick log files and describe a problem, then hands both to LogUploadActivity. The
 * view model owns the file list and selection: row toggles and the select-all checkbox call into
 * it, and each list it emits redraws the adapter and resyncs the select-all box. The description
 * is copied into the view model on every edit, so the upload button reads the view model's text
 * rather than the view. The adapter is only created in setupRecyclerView, so initObserver, which
 * writes to it, has to run after initView.
 */
package com.chat.base.log.uploadlog.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.base.R
import com.chat.base.databinding.ActivityLogSelectBinding
import com.chat.base.ext.applyNavigationBarInsetToMargin
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.log.uploadlog.data.LogFile
import com.chat.base.ui.components.CheckBox
import kotlinx.coroutines.launch

class LogSelectActivity : BaseActivity<ActivityLogSelectBinding,LogSelectViewModelModel>() {
    private lateinit var adapter: LogFileAdapter
    private fun setupRecyclerView() {
        adapter = LogFileAdapter().apply {
            // Only the path is sent, and the view model's selection changes by that path. The
            // adapter redraws only when a new list arrives from logFiles.
            setOnItemCheckedChange { item ->
                viewModel.toggleFileSelection(item.path)
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@LogSelectActivity)
            adapter = this@LogSelectActivity.adapter
        }
    }

    /**
     * With an empty list, all returns true, so the select-all box shows as checked when there are
     * no files.
     */
    private fun updateSelectAllCheckBox(files: List<LogFile>) {
        val allSelected = files.all { it.isChecked }
        // The listener is removed before the box is set, so setting it from the list does not call
        // setAllSelected again and start a loop. A new listener is added afterwards, replacing the
        // one set in initObserver.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = allSelected
        binding.checkBox.setOnCheckedChangeListener { box, isChecked ->
            onSelectAllToggled(box, isChecked)
        }
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }
    override fun enableEdgeToEdge(): Boolean {
        return true
    }
    override fun applyEdgeToEdgeInsets() {
        super.applyEdgeToEdgeInsets()
        binding.btnUpload.applyNavigationBarInsetToMargin()
    }

    @RequiresApi(26)
    override fun initView() {
        viewModel.loadLogFiles()
        setupRecyclerView()
         //设置提示词
        val imageSpan = ImageSpan(this, R.mipmap.ic_log_uplog_tips)
        val text = " " +getString(R.string.log_question)
        val spannableString = SpannableString(text)
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val sp16ToPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics
        ).toInt()
        // The size span starts at index 1, so it covers only the hint text and not the icon. At a
        // scaled density of 2.0, 16sp becomes 32px.
        spannableString.setSpan(
            TextAppearanceSpan(null, 0, sp16ToPx, null, null),
            1,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.etDesc.hint = spannableString
    }

    override fun initClick() {
        //全选/取消全选
        binding.tvAll.setOnClickListener {
            onSelectAllClick(it)
        }

        //上报日志
        binding.btnUpload.setOnClickListener {
            uploadSelectedLogs(it)
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun initObserver() {

         lifecycleScope.launch {
            repeatOnLifecycle (Lifecycle.State.STARTED){
                launch {
                    // the first emission starts an inner collection that keeps updating the list
                    viewModel.logFiles.collect { _ ->
                        viewModel.logFiles.collect { files ->
                            adapter.setList(files.toMutableList())
                            // The select-all box is synced on every emitted list, so manual
                            // changes to row selection keep it accurate.
                            updateSelectAllCheckBox(files)
                        }
                    }
                }
            }
        }

        //观察输入框内容变化
        binding.etDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so the counter shows 0 rather than
                // failing.
                val descText = s?.toString() ?: ""

                viewModel.problemDesc = descText

                binding.tvCount.text = String.format(getString(R.string.desc_100), descText.length)
            }

        })

        //复选框选择状态变化监听
        binding.checkBox.setOnCheckedChangeListener { box, isChecked ->
            onSelectAllCheckedChanged(box, isChecked)
        }
    }

    fun onSelectAllClick(view: View) {
        // 切换复选框状态
        binding.checkBox.isChecked=!binding.checkBox.isChecked
    }

    //复选框选择状态变化监听
    fun onSelectAllCheckedChanged(buttonView: CheckBox, isChecked: Boolean) {
            viewModel.setAllSelected(isChecked)
    }

    fun onSelectAllToggled(buttonView: CheckBox, isChecked: Boolean) {
        viewModel.setAllSelected(isChecked)
    }

    fun uploadSelectedLogs(view: View) {
        val selectedFiles = viewModel.getSelectedFiles()
        // If nothing is selected, a toast is shown and no activity is started.
        if (selectedFiles.isEmpty()) {
            toast(getString(R.string.log_selector_tips))
            return
        }

        // Only the paths and the stored description are passed, converted to an ArrayList.
        LogUploadActivity.startActivity(
            this,
            selectedFiles.map { it.path }.toCollection(ArrayList()),
            viewModel.problemDesc
        )
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, LogSelectActivity::class.java)
            context.startActivity(intent)
        }
    }
}
