package com.solsario.faychat

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.util.WKToastUtils
import com.chat.login.ui.LoginSelectActivity
import com.chat.uikit.chat.ChooseChatActivity
import com.solsario.faychat.share.ShareProcessor
import com.solsario.faychat.share.ShareResult
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.ArrayList
import kotlin.time.Duration.Companion.milliseconds

class ShareActivity : AppCompatActivity() {
    private val messageContentList: MutableList<WKMessageContent> = ArrayList()
    private val toastDisplayDuration = 2000L

    // 委托给ShareProcessor
    lateinit var shareProcessor: ShareProcessor

    // 获取单个文件URI
    fun getUriFromIntent(): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                Intent.EXTRA_STREAM,
                Uri::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
    }

    // 获取多个文件URI
    fun getUrisFromIntent(): List<Uri>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
        }
    }

    // 处理分享结果
    suspend fun handleResult(result: ShareResult) {
        when (result) {
            is ShareResult.Success -> {
                // Clearing first means a repeated result replaces the list instead of adding to
                // it.
                messageContentList.clear()
                messageContentList.addAll(result.messageContents)
                // This return skips the delay and finish below, since showChatChooser finishes the
                // activity itself.
                return showChatChooser()
            }
            is ShareResult.Failure -> withContext(Dispatchers.Main) {
                Timber.e("分享失败 - ${result.errorMessage}")
                WKToastUtils.getInstance().showToast(result.errorMessage)
            }
        }
        // Only failures reach here, because success returns early. The 2000 ms delay keeps the
        // error toast visible before the activity closes and its task is sent to the back.
        delay(toastDisplayDuration.milliseconds)
        withContext(Dispatchers.Main) {
            finish()
            moveTaskToBack(true)
        }
    }

    private fun processShareIntent() {
        val action = intent?.action
        val mimeType = intent?.type
        // A missing or blank MIME type fails before any stream is read.
        if (mimeType.isNullOrBlank()) {
            lifecycleScope.launch {
                handleResult(ShareResult.Failure("不支持的分享类型"))
            }
            return
        }

        // Share processing runs on the IO dispatcher. handleResult switches back to Main for
        // toasts, navigation and finish.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = when (action) {
                Intent.ACTION_SEND -> {
                    // 单个文件分享
                    val uri = getUriFromIntent() ?: return@launch handleResult(ShareResult.Failure("获取分享内容失败"))
                    shareProcessor.processSingleShare(uri, mimeType)
                }
                Intent.ACTION_SEND_MULTIPLE -> {
                    // 多个文件分享
                    val uris = getUrisFromIntent()
                    // A null list and an empty list are both treated as missing content.
                    if (uris.isNullOrEmpty()) {
                        return@launch handleResult(ShareResult.Failure("获取分享内容失败"))
                    }
                    shareProcessor.processMultipleShare(uris, mimeType)
                }
                else -> {
                    ShareResult.Failure("不支持的分享操作")
                }
            }
            
            // 根据分析结果，使用处理结果函数处理结果
            handleResult(result)
        }
    }

    private suspend fun showChatChooser() {
        withContext(Dispatchers.Main) {
            // 使用LiveEventBus通信方式
            LiveEventBus.get("share_activity_message_list").post(messageContentList)
            
            val chooseChat =
                Intent(this@ShareActivity, ChooseChatActivity::class.java)
            chooseChat.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            chooseChat.putExtra("from_share_activity", true)
            // The extra carries a new list copy, taken from messageContentList after it was posted
            // on the bus.
            chooseChat.putParcelableArrayListExtra(
                "share_message_list",
                ArrayList(messageContentList)
            )
            chooseChat.putExtra("isShareCircle", false)
            chooseChat.putExtra("isNote", false)
            chooseChat.putStringArrayListExtra("memo_nos", ArrayList())
            startActivity(chooseChat)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActManagerUtils.getInstance().addActivity(this@ShareActivity)
        // A logged-out user is sent to login and this share intent is dropped. shareProcessor
        // stays uninitialized, so processShareIntent must not run on this path.
        if (!UserSpUtils.isLogin) {
            val intent =
                Intent(this@ShareActivity, LoginSelectActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        
        // 初始化ShareProcessor
        shareProcessor = ShareProcessor(this, contentResolver)
        
        processShareIntent()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        // This pairs with addActivity in onCreate and also runs after the login redirect finishes
        // the activity.
        ActManagerUtils.getInstance().removeActivity(this@ShareActivity)
    }
}
