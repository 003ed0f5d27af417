package com.chat.uikit.share

import android.content.Intent
import android.os.Build
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.base.utils.ActManagerUtils
import com.chat.uikit.state.UIKitChooseChatSessionStore
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import timber.log.Timber

/**
 * 分享相关委托类
 * <p>
 * 处理从 ShareActivity 接收到的分享消息发送逻辑
 */
class ShareDelegate {

    companion object {
        private const val TAG = "ShareDelegate"
        private const val KEY_FROM_SHARE = "from_share_activity"
        private const val KEY_SHARE_MESSAGE_LIST = "share_message_list"
        private const val EVENT_LAUNCH_MAIN = "launch_main_activity"
    }

    /**
     * Set only by checkShareIntent; until that runs, handleShare returns false and sends nothing.
     */
    private var fromShareActivity = false

    /**
     * 处理分享数据
     * 将分享数据发送到用户选择的会话
     *
     * @param contacts 选中的联系人/群组列表
     * @param messages 待发送的消息内容列表
     * @return 是否成功处理了分享数据
     */
    fun handleShare(contacts: List<WKChannel>, messages: List<WKMessageContent>?): Boolean {
        // 检查是否来自分享场景
        if (!fromShareActivity) {
            Timber.tag(TAG).d("非分享场景，跳过处理")
            return false
        }

        // 检查消息内容
        if (messages.isNullOrEmpty()) {
            Timber.tag(TAG).d("消息内容为空，无法发送")
            // Returns true so the caller treats the share as handled, even though nothing is sent
            // here.
            return true
        }

        // 检查选中的会话
        if (contacts.isEmpty()) {
            Timber.tag(TAG).w("未选择任何会话")
            return true
        }

        // 发送消息
        sendMessages(contacts, messages)

        // 清空分享数据
        UIKitChooseChatSessionStore.setMessageContents(null)

        // 判断是否是冷启动
        val isColdStart = isColdStart()
        // Cold start means no HomeActivity exists, so the main screen must be raised through the
        // event bus.
        if (isColdStart) {
            // 冷启动场景，需要拉起主界面
            launchMainActivity()
        } else {
            // 热启动场景，不主动拉起界面
            Timber.tag(TAG).d("热启动，无需拉起主界面")
        }
        return true
    }

    /**
     * 从 Intent 中读取分享数据
     *
     * @param intent 启动 Intent
     */
    fun readShareMessages(intent: Intent) {
        // 从 Intent 中获取消息列表
        val messageContentList: ArrayList<WKMessageContent>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload; older versions only have the untyped one.
            intent.getParcelableArrayListExtra(KEY_SHARE_MESSAGE_LIST, WKMessageContent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(KEY_SHARE_MESSAGE_LIST)
        }

        if (!messageContentList.isNullOrEmpty()) {
            Timber.tag(TAG).d("从 Intent 获取到分享数据，数量: ${messageContentList.size}")
            // 存储到 UIKitChooseChatSessionStore 中
            UIKitChooseChatSessionStore.setMessageContents(messageContentList)
        } else {
            Timber.tag(TAG).w("Intent 中的分享数据为空")
        }
    }

    /**
     * 检查是否是分享场景
     *
     * @param intent 启动 Intent
     * @return 是否是分享场景
     */
    fun checkShareIntent(intent: Intent): Boolean {
        // Stored so that the gate in handleShare follows the most recently checked intent.
        fromShareActivity = intent.getBooleanExtra(KEY_FROM_SHARE, false)

        if (!fromShareActivity) {
            Timber.tag(TAG).d("不是来自 ShareActivity，跳过分享处理")
            return false
        }

        Timber.tag(TAG).d("检测到来自 ShareActivity，开始处理分享数据")
        readShareMessages(intent)
        return true
    }

    /**
     * 判断是否是冷启动
     *
     * @return 是否是冷启动
     */
    fun isColdStart(): Boolean {
        return try {
            // The activity is looked up by class name; if the lookup throws, the result falls back
            // to cold start so the main screen still opens.
            val hasTabActivity = ActManagerUtils.getInstance().getActivityByName("HomeActivity") != null
            val isColdStart = !hasTabActivity
            Timber.tag(TAG).d("hasTabActivity: $hasTabActivity, 冷启动: $isColdStart")
            isColdStart
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "判断冷启动失败，默认为冷启动")
            true
        }
    }

    /**
     * 发送事件拉起主界面
     */
    fun launchMainActivity() {
        LiveEventBus.get(EVENT_LAUNCH_MAIN, Boolean::class.java).post(true)
        Timber.tag(TAG).d("已发送拉起主界面事件")
    }

    /**
     * 发送消息到多个会话
     *
     * @param contacts 目标会话列表
     * @param messages 待发送的消息列表
     */
    fun sendMessages(contacts: List<WKChannel>, messages: List<WKMessageContent>) {
        // One send per contact and message pair, e.g. 3 contacts × 2 messages gives 6.
        val totalCount = contacts.size * messages.size
        try {
            var sentCount = 0

            contacts.forEach { contact ->
                messages.forEach { messageContent ->
                    try {
                        // Receipt setting is taken from each target contact, so it can differ per
                        // send.
                        val msgSetting = WKMsgSetting().apply {
                            receipt = contact.receipt
                        }
                        
                        // 图片消息：设置原图标识
                        if (messageContent is WKImageContent) {
                            // These flags change the shared content object, so they stay set for
                            // every later contact too.
                            messageContent.isOriginal = true
                            messageContent.needUpload = true
                            Timber.tag(TAG)
                                .d("发送图片消息: channelID=${contact.channelID}, isOriginal=${messageContent.isOriginal}")
                        }

                        // 调用 sendMessage 发送消息
                        val resultMsg = MsgManagerKt.instance.sendMessage(
                            messageContent,
                            msgSetting,
                            contact.channelID,
                            contact.channelType
                        )

                        // Only sends that report true are counted, so sentCount can be below
                        // totalCount.
                        if (resultMsg) {
                            sentCount++
                            Timber.tag(TAG)
                                .d("发送消息成功: channelID=${contact.channelID}, contentType=${messageContent.type}")
                        }
                    } catch (e: Exception) {
                        // Caught per send so one failing pair does not stop the remaining contacts
                        // and messages.
                        Timber.tag(TAG)
                            .e(e, "发送消息失败: channelID=${contact.channelID}")
                    }
                }
            }

            Timber.tag(TAG).i("消息发送完成: 成功=$sentCount, 总数=$totalCount")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "发送消息过程中发生异常")
        }
    }

    /**
     * 清理（当前仅输出日志）
     */
    fun clear() {
        Timber.tag(TAG).d("ShareDelegate 已清理")
    }
}
