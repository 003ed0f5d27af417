/*
 * Zips log files and uploads the archive for a screen. handleIntentExtras stores the file paths
 * and the description. uploadLogs then zips them together with the user's short_no and uploads the
 * zip. Progress goes to progressState, while one-shot outcomes (share, success, failure) go
 * through a rendezvous channel exposed as navigateFlow. handleIntentExtras must be called before
 * uploadLogs.
 */
package com.chat.base.log.uploadlog.ui

import androidx.lifecycle.viewModelScope
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.log.uploadlog.core.LogUploadUseCase
import com.chat.base.log.uploadlog.data.LogFileRepository
import com.chat.base.log.uploadlog.data.LogFileRepositoryImpl
import com.chat.base.log.uploadlog.utils.UploadProgressListener
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LogUploadViewModel : BaseViewModel() {
    /**
     * Holds the last 10% bucket that onProgress logged; it starts at -1 so the first progress
     * value, even 0, is logged.
     */
    internal var lastProgressLog = -1
    // --- 状态定义 ---
    private val _progressState = MutableStateFlow(0)
    val progressState: StateFlow<Int> = _progressState

    /**
     * Rendezvous means each send suspends until a collector receives the event, so events wait for
     * the UI instead of being buffered.
     */
    private val _navigateChannel = Channel<NavigateEvent>(Channel.RENDEZVOUS)
    val navigateFlow: Flow<NavigateEvent> = _navigateChannel.receiveAsFlow()

    // --- 内部数据 ---
    private var filePaths: ArrayList<String>? = null
    private var problemDesc: String? = null
    var zipFile: File? = null
        private set
    private var uploadJob: Job? = null

    // --- Repository 和 UseCase ---
    companion object {
        private fun createLogFileRepository(): LogFileRepositoryImpl {
            return LogFileRepositoryImpl()
        }
        
        private fun createLogUploadUseCase(viewModel: LogUploadViewModel): LogUploadUseCase {
            return LogUploadUseCase(viewModel.logFileRepository)
        }
    }
    
    private val logFileRepository: LogFileRepository by lazy { createLogFileRepository() }
    /**
     * Built on first use; the factory reads logFileRepository, so the repository is initialized
     * first.
     */
    private val logUploadUseCase: LogUploadUseCase by lazy { createLogUploadUseCase(this) }

    // --- 公共方法 ---
    val zipFileName: String?
        get() = zipFile?.name

    fun handleIntentExtras(filePaths: ArrayList<String>, problemDesc: String) {
        this.filePaths = filePaths
        this.problemDesc = problemDesc
    }

    fun uploadLogs() {
        if (uploadJob?.isActive == true) return // 防止重复点击

        // Reset so a new upload starts both the progress bar and the checkpoint logging from zero.
        _progressState.value = 0
        lastProgressLog = -1
        val shortNo = UserSpUtils.getUserInfo().short_no

        uploadJob = viewModelScope.launch(exceptionHandler) {
            // 1. 创建Zip文件
            try {
                // If handleIntentExtras was never called, filePaths!! throws here and, like any
                // zip error, ends in GoFailure without uploading.
                zipFile = logUploadUseCase.createZipForLogs(filePaths!!, problemDesc, shortNo)
                // Because the channel is rendezvous, the upload below starts only after the UI has
                // collected ShowShare.
                _navigateChannel.send(NavigateEvent.ShowShare)
            } catch (e: Exception) {
                _navigateChannel.send(NavigateEvent.GoFailure)
                return@launch
            }

            // 2. 上传文件
            zipFile?.let {
                logUploadUseCase.uploadZipFile(it, object : UploadProgressListener {
                    override fun onSuccess() {
                        // The callbacks are not suspending, so each send runs in its own
                        // coroutine, separate from uploadJob.
                        viewModelScope.launch {
                            _navigateChannel.send(NavigateEvent.GoSuccess)
                        }
                    }

                    override fun onFailure(errorMsg: String) {
                        viewModelScope.launch {
                            _navigateChannel.send(NavigateEvent.GoFailure)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        _progressState.value = progress
                        // Log a progress checkpoint once per 10% step, and always at 100%
                        val bucket = (progress / 10) * 10
                        if (bucket != lastProgressLog || progress == 100) {
                            lastProgressLog = bucket
                            WKLoggerUtils.getInstance().event(
                                event = "log_upload_progress_checkpoint",
                                category = LogCategory.UPLOAD,
                                context = LogContext(scene = "log_upload"),
                                fields = mapOf("progress" to progress)
                            )
                        }
                    }
                })
            }
        }
    }
}
