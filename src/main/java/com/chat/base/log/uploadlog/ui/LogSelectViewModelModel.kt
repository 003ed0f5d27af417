/*
 * Holds the log files offered for selection as an observable list, fills it in a coroutine through
 * a lazily built use case and repository, and lets the screen set the check mark on every file or
 * on a single one. Each change swaps in a new list of copied entries instead of editing entries in
 * place, so collectors of logFiles receive a fresh value. getSelectedFiles reads only the current
 * snapshot, so before loadLogFiles completes it returns an empty list.
 */
package com.chat.base.log.uploadlog.ui

import androidx.lifecycle.viewModelScope
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.log.uploadlog.core.LogUploadUseCase
import com.chat.base.log.uploadlog.data.LogFile
import com.chat.base.log.uploadlog.data.LogFileRepository
import com.chat.base.log.uploadlog.data.LogFileRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LogSelectViewModelModel() : BaseViewModel() {

    var problemDesc: String? = null
    

    private val _logFiles = MutableStateFlow<List<LogFile>>(emptyList())
    val logFiles: StateFlow<List<LogFile>> = _logFiles.asStateFlow()

    /**
     * Created on first access, so neither the repository nor the use case exists until
     * loadLogFiles first runs.
     */
    private val logFileRepository: LogFileRepository by lazy {
        createLogFileRepository()
    }

    private val logUploadUseCase: LogUploadUseCase by lazy {
        createLogUploadUseCase(logFileRepository)
    }

    private fun createLogFileRepository(): LogFileRepositoryImpl {
        return LogFileRepositoryImpl()
    }

    private fun createLogUploadUseCase(logFileRepository: LogFileRepository): LogUploadUseCase {
        return LogUploadUseCase(logFileRepository)
    }

    /**
     * 加载日志文件列表
     */
    fun loadLogFiles() {
        viewModelScope.launch {
            val files = logUploadUseCase.getAvailableLogFiles()
            // Replaces the whole list, so check marks set before this load finished are not kept.
            _logFiles.value = files
        }
    }

    /**
     * 设置所有文件的选择状态
     */
    fun setAllSelected(selected: Boolean) {
        _logFiles.update { files ->
            files.map { it.copy(isChecked = selected) }
        }
    }

    /**
     * 切换单个文件的选择状态
     */
    fun toggleFileSelection(filePath: String) {
        // Every entry whose path equals filePath flips, so duplicate paths toggle together, and an
        // unknown path yields an equal list.
        _logFiles.update { list ->
            list.map { file ->
                if (file.path == filePath) file.copy(isChecked = !file.isChecked) else file
            }
        }
    }

    /**
     * 获取选中的文件
     */
    fun getSelectedFiles(): List<LogFile> {
        // For example, three files with only the second checked return a one-item list holding
        // that file.
        return _logFiles.value.filter { it.isChecked }
    }
}
