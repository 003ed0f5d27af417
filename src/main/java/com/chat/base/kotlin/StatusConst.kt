/*
 * Defines status codes in one object, each pairing a numeric code with a Chinese message and an
 * optional position. Callers pick a constant to report the outcome of an operation such as
 * loading, syncing members, saving memos or editing groups.
 */
package com.chat.base.kotlin

object StatusConst {
    /**
     * All three properties are var on enum constants, which are single shared instances, so
     * setting position or msg changes it for every holder of that constant until it is reset.
     */
    enum class Status(
        var value: Int,
        var msg: String,
        var position: Int? = null
    ) {
        Default(0, "默认状态"),                         //默认状态
        Loading(1, "加载中"),                           //加载中
        Success(2, "成功"),                             //成功
        Failed(3, "失败"),                              //失败
        Error(4, "错误"),
        ExitSuccess(5, "退出圈子成功"),                  //退出圈子成功
        ExitError(6, "退出圈子失败"),                    //退出圈子失败
        RefreshSuccess(7, "刷新成功"),                  //刷新
        LoadMoreSuccess(8, "加载更多成功"),              //加载更多
        DeleteMomentsSuccess(9, "加载更多成功"),         //删除圈子动态成功
        CircleInviteSuccess(10, "邀请成功"),
        CircleInviteFailed(11, "邀请失败"),
        SeatCreateSuccess(101, "创建坐席成功"),
        SeatFinishSuccess(102, "结束坐席成功"),
        SeatRenameSuccess(103, "修改坐席名字成功"),         //修改坐席名字
        ChatFirstFetchMemberSuccess(10031, "首次获取群成员成功"), //首次获取群成员
        ChatFetchMemberSuccess(104, "获取群成员成功"),    //获取群成员
        ChatSyncMemberSuccess(105, "同步群成员成功"),      //同步群成员
        ChatFetchMemberComplete(106, "全部同步群成员成功"),  //全部同步群成员
        CircleSettingSuccess(107, "圈子设置成功"),  //圈子设置成功
        ChatMemberMySuccess(108, "同步群成员中的自己"),  //同步群成员中的自己
        MemoSyncSuccess(2000, "同步笔记成功"),       //同步笔记
        MemoSyncFailed(2001, "同步笔记失败"),        //同步笔记
        MemoTopSuccess(2002, "置顶笔记成功"),       //置顶笔记
        MemoRemarkSuccess(2003, "修改笔记备注成功"),       //修改笔记备注成功
        MemoShareSuccess(2004, "笔记分享成功"),       //笔记分享成功
        /**
         * Value 2005 is shared by this constant and the next, as 3001 is by the two notice
         * constants, so identify statuses by constant, not by value.
         */
        MemoSaveMediaStart(2005, "开始保存文件"),       //开始保存文件
        MemoSaveMediaSuccess(2005, "保存文件成功"),       //保存文件成功
        MemoSaveMediaFailed(2006, "保存文件失败"),       //保存文件失败
        MemoShareFailed(2007, "没有对应类型消息"),       //笔记分享失败
        SaveMemoSnapshot2LocalSuccess(2008, "保存笔记成功"),
        NoticeLoadSuccess(3001, "首页广告加载成功"), //首页广告数据加载
        NoticeAddDataSuccess(3001, "首页广告添加数据成功"), //首页广告添加数据
        NoticeCloseSuccess(3002, "关闭广告成功"),
        QueryConversationSuccess(3003, "查询会话成功"),
        /**
         * Archive codes pair success 400x with failure 410x for the same action.
         */
        CreateArchiveSuccess(4001, "创建分组成功"), //创建分组成功
        CreateArchiveFail(4101, "创建分组失败"), //创建分组失败
        EditArchiveSuccess(4002, "编辑分组成功"), //编辑分组成功
        EditArchiveFail(4102, "编辑分组失败") //编辑分组失败
    }
}
