package com.chat.base.router

import android.app.Activity
import android.content.Context
import com.chat.base.msg.IConversationContext
import java.util.concurrent.ConcurrentHashMap

/**
 * 路由管理类，提供统一的路由调用方法
 */
object RouterManager {

    // 存储所有注册的路由实现
    private val routers = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 注册路由实现
     * @param clazz 路由接口类型
     * @param router 路由实现实例
     */
    @JvmStatic
    fun <T : Any> register(clazz: Class<T>?, router: T?) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // throwing. Registering the same interface again replaces the earlier instance.
        if (clazz != null && router != null) {
            routers[clazz] = router
        }
    }

    /**
     * 取消注册路由实现
     * @param clazz 路由接口类型
     */
    @JvmStatic
    fun <T : Any> unregister(clazz: Class<T>?) {
        if (clazz == null) {
            return
        }
        // Removing an interface that was never registered does nothing.
        routers.remove(clazz)
    }

    /**
     * 获取路由实现
     * @param clazz 路由接口类型
     * @return 路由实现，如果不存在则返回null
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> get(clazz: Class<T>?): T? {
        if (clazz == null) {
            return null
        }
        // T is erased, so this cast is not checked at runtime; register's signature is what keeps
        // the stored value a T. Lookup matches the exact Class key only, so a router stored under
        // a different Class is not found.
        return routers[clazz] as? T
    }

    /**
     * 打开聊天界面
     * @param chatViewMenu 聊天界面参数
     */
    @JvmStatic
    fun openChat(chatViewMenu: ChatViewMenu?) {
        // Every open method silently does nothing when a required argument is null or no router is
        // registered for that interface.
        if (chatViewMenu != null) {
            get(ChatRouter::class.java)?.openChat(chatViewMenu)
        }
    }

    /**
     * 打开用户详情界面
     * @param userDetailMenu 用户详情参数
     */
    @JvmStatic
    fun openUserDetail(userDetailMenu: UserDetailMenu?) {
        if (userDetailMenu != null) {
            get(UserDetailRouter::class.java)?.openUserDetail(userDetailMenu)
        }
    }

    /**
     * 打开二维码扫描界面
     * @param context 上下文
     */
    @JvmStatic
    fun openScanner(context: Context?) {
        if (context != null) {
            get(ScanRouter::class.java)?.openScanner(context)
        }
    }

    /**
     * 打开设置聊天密码界面
     */
    @JvmStatic
    fun openSetChatPwd() {
        get(SafetyRouter::class.java)?.openSetChatPwd()
    }

    /**
     * 打开断开连接界面
     * @param context 上下文
     */
    @JvmStatic
    fun openDisconnectScreen(context: Context?) {
        if (context != null) {
            get(SafetyRouter::class.java)?.openDisconnectScreen(context)
        }
    }

    /**
     * 打开圈子广场
     * @param context 上下文
     */
    @JvmStatic
    fun openCircleSquare(context: Context?) {
        if (context != null) {
            get(CircleRouter::class.java)?.openCircleSquare(context)
        }
    }

    /**
     * 打开我的圈子
     * @param context 上下文
     */
    @JvmStatic
    fun openMyCircle(context: Context?) {
        if (context != null) {
            get(CircleRouter::class.java)?.openMyCircle(context)
        }
    }

    /**
     * 打开圈子详情
     * @param context 上下文
     * @param circleId 圈子ID
     * @param type 圈子类型
     */
    @JvmStatic
    fun openCircleDetail(context: Context?, circleId: String?, type: Int = -1) {
        // Only null is filtered. An empty circleId is still forwarded, and type stays -1 unless
        // the caller gives one.
        if (context != null && circleId != null) {
            get(CircleRouter::class.java)?.openCircleDetail(context, circleId, type)
        }
    }

    /**
     * 打开主页
     * @param tab 打开的tab
     */
    @JvmStatic
    fun openMainHome(tab: Int = 0) {
        get(MainRouter::class.java)?.openMainHome(tab)
    }

    /**
     * 打开播放视频
     * @param playVideoMenu 播放视频参数
     */
    @JvmStatic
    fun openVideo(playVideoMenu: PlayVideoMenu?) {
        if (playVideoMenu != null) {
            get(VideoRouter::class.java)?.openVideo(playVideoMenu)
        }
    }

    /**
     * 打开我的笔记
     * @param context 上下文
     */
    @JvmStatic
    fun openMyNote(context: Context?) {
        if (context != null) {
            get(NoteRouter::class.java)?.openMyNote(context)
        }
    }

    /**
     * 打开选择区号界面
     * @param context 上下文
     */
    @JvmStatic
    fun openChooseAreaCode(context: Context?) {
        if (context != null) {
            get(LoginRouter::class.java)?.openChooseAreaCode(context)
        }
    }

    /**
     * 打开重置登录密码界面
     */
    @JvmStatic
    fun openResetLoginPwd() {
        get(LoginRouter::class.java)?.openResetLoginPwd()
    }

    /**
     * 打开PC登录界面
     * @param activity 上下文
     */
    @JvmStatic
    fun openPcLogin(activity: Activity?) {
        if (activity != null) {
            get(LoginRouter::class.java)?.openPcLogin(activity)
        }
    }

    /**
     * 打开网页登录说明界面
     * @param context 上下文
     */
    @JvmStatic
    fun openWebLoginDesc(context: Context?) {
        if (context != null) {
            get(LoginRouter::class.java)?.openWebLoginDesc(context)
        }
    }

    /**
     * 打开已读详情界面
     * @param readMsgDetailMenu 已读详情参数
     */
    @JvmStatic
    fun openReadReceiptDetail(readMsgDetailMenu: ReadMsgDetailMenu?) {
        if (readMsgDetailMenu != null) {
            get(ReadReceiptRouter::class.java)?.openReadReceiptDetail(readMsgDetailMenu)
        }
    }

    /**
     * 打开历史图片界面
     * @param context 上下文
     * @param channelId 频道ID
     * @param channelType 频道类型
     */
    @JvmStatic
    fun openImageHistory(context: Context?, channelId: String?, channelType: Byte?) {
        // All three values must be non-null. The nullable Byte lets Java callers pass a missing
        // channel type without a crash.
        if (context != null && channelId != null && channelType != null) {
            get(ChatSearchRouter::class.java)?.openImageHistory(context, channelId, channelType)
        }
    }

    /**
     * 打开历史视频界面
     * @param context 上下文
     * @param channelId 频道ID
     * @param channelType 频道类型
     */
    @JvmStatic
    fun openVideoHistory(context: Context?, channelId: String?, channelType: Byte?) {
        if (context != null && channelId != null && channelType != null) {
            get(ChatSearchRouter::class.java)?.openVideoHistory(context, channelId, channelType)
        }
    }

    /**
     * 打开文件详情界面
     * @param context 上下文
     * @param fileId 文件ID
     */
    @JvmStatic
    fun openFileDetail(context: Context?, fileId: String?) {
        // This check is stricter than the others because blank file IDs are also rejected. It also
        // smart-casts fileId to String.
        if (context != null && !fileId.isNullOrBlank()) {
            get(ChatSearchRouter::class.java)?.openFileDetail(context, fileId)
        }
    }

    /**
     * 打开群成员搜索界面
     * @param context 上下文
     * @param channelId 群ID
     * @param channelType 频道类型
     */
    @JvmStatic
    fun openGroupMemberSearch(context: Context?, channelId: String?, channelType: Byte?) {
        if (context != null && channelId != null && channelType != null) {
            get(ChatSearchRouter::class.java)?.openGroupMemberSearch(context, channelId, channelType)
        }
    }

    /**
     * 打开聊天带日期界面
     * @param context 上下文
     * @param channelId 频道ID
     * @param channelType 频道类型
     */
    @JvmStatic
    fun openChatWithDate(context: Context?, channelId: String?, channelType: Byte?) {
        if (context != null && channelId != null && channelType != null) {
            get(ChatSearchRouter::class.java)?.openChatWithDate(context, channelId, channelType)
        }
    }

    /**
     * 显示开启通知弹窗
     * @param context 上下文
     */
    @JvmStatic
    fun showOpenNotificationDialog(context: Context?) {
        if (context != null) {
            get(NotificationRouter::class.java)?.showOpenNotificationDialog(context)
        }
    }

    /**
     * 打开富文本编辑器界面
     * @param context 会话上下文
     */
    @JvmStatic
    fun openRichEditor(context: IConversationContext?) {
        if (context != null) {
            get(RichEditorRouter::class.java)?.openRichEditor(context)
        }
    }
}
