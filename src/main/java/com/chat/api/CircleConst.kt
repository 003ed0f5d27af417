/*
 * Defines constants for the circle feature: a developer-environment flag, string keys for
 * event-bus messages, and enums that pair each state or permission with an integer code (`type`)
 * and a Chinese label (`desc`). Nothing here holds state or runs logic, so other code only reads
 * these values.
 */
package com.chat.api

object CircleConst {
    /**
     * 是否是开发者环境
     */
    const val DEV_CIRCLE = false

    /**
     * The keys live in a companion object, so callers use them as `CircleConst.EventBusKey.name`
     * without creating an instance. Because a key is matched by its string value, two keys with
     * the same text could not be told apart.
     */
    class EventBusKey {
        companion object {
            /**
             * 审核成员进圈成功
             */
            const val applyMember = "审核成员进圈成功"
            /**
             * Keys for the outcomes of adding or removing an administrator.
             */
            const val addManager = "添加管理员成功"
            const val removeManager = "移除管理员成功"

            /**
             * 拒绝成员进圈成功
             */
            const val refuseMember = "拒绝成员进圈成功"
            /**
             * Keys for circle permission changes and general setting changes that saved
             * successfully.
             */
            const val CirclePermissionSuccess = "圈子权限设置成功"
            const val CircleSettingSuccess = "圈子设置成功"

            /**
             * 失败
             */
            const val CircleError = "失败"

            /**
             * 发布圈子动态成功
             */
            const val publishCircleMoment = "发布圈子动态成功"

            /**
             * 解散圈子成功
             */
            const val disbandCircle = "解散圈子成功"

            /**
             * 转让圈子成功
             */
            const val transferCircle = "转让圈子成功"

            /**
             * 圈子编号-退出圈子成功
             */
            const val exitCircleItemSuccess = "退出圈子成功-圈子编号"

            /**
             * 更新圈子成功
             */
            const val updateCircle = "更新圈子成功"

            /**
             * 圈子-单选圈子
             */
            const val singleSelectCircle = "单选圈子返回"

            /**
             * 圈子-选择圈子多选
             */
            const val selectMoreCircle = "选择圈子多选返回"

            /**
             * 圈子-选择圈子和城市多选
             */
            const val selectCircleOrCity = "选择圈子和城市多选返回"

            /**
             * 邀请圈子成员成功
             */
            const val inviteCircleMemberSuccess = "邀请圈子成员成功"

            /**
             * 创建圈子成功点击确认
             */
            const val createCircleSuccessSure = "创建圈子成功点击确认"

            /**
             * 创建圈子成功
             */
            const val createCircleSuccess = "创建圈子成功"

            /**
             * 退出圈子成功
             */
            const val exitCircleSuccess = "退出圈子成功"

            /**
             * 圈子单选城市返回
             */
            const val singleSelectCity = "单选城市返回"
        }
    }

    /**
     * Has no integer code, so only the constant's name and its ordinal identify it.
     */
    enum class MomentFileType {
        Add, Image
    }
    /**
     * 圈子-文件上传状态
     */
    enum class MomentsFileUploadStatus {
        /**
         * Also has no integer code, so reordering these constants changes their ordinals.
         */
        waiting,
        uploading,
        fail,
        success,
    }

    /**
     * 我的圈子
     */
    enum class MyType(val type:Int,val desc:String) {
        /**
         * Codes start at 1, so no constant here has code 0.
         */
        Join(1,"我加入的"),
        Manage(2,"我管理的")
    }

    /**
     * 我的圈子数据筛选类型
     */
    enum class FilterType(val type:Int,val desc:String) {
        ALL(0,"全部"),//不用筛选
        SEND(1,"发动态筛选"),
        VIEW(2,"看动态筛选")
    }

    /**
     * 圈子审核状态
     */
    enum class Review(val type:Int,val desc:String) {
        REVIEWING(0,"审核中"),
        PASS(1,"审核通过"),
        FAIL(2,"审核失败")
    }

    /**
     * 圈子角色
     */
    enum class Role(val type:Int,val desc:String) {
        /**
         * Codes run 1 to 3, from owner to ordinary member.
         */
        OWNER(1,"圈主"),
        ADMIN(2,"管理员"),
        MEMBER(3,"普通成员")
    }

    /**
     * 私密0 公开1
     */
    enum class isPrivate(val type:Int,val desc:String){
        /**
         * Here `Yes` carries code 0 and means private. In `Admin` and `Ban`, by contrast, `No` is
         * 0.
         */
        Yes(0,"私密"),
        No(1,"公开")
    }

    enum class Admin(val type:Int,val desc:String){
        No(0,"非管理员"),
        Yes(1,"管理员"),
    }

    /**
     * 封禁 正常0 封禁1
     */
    enum class Ban(val type: Int, val desc: String) {
        No(0, "正常"),
        Yes(1,"封禁")
    }

    /**
     * 查看权限 正常0 无1
     */
    enum class CanView(val type: Int, val desc: String) {
        /**
         * Code 0 means viewing is allowed and 1 means it is blocked. This is the reverse of the
         * Yes/No order in `Admin` and `Ban`.
         */
        Yes(0, "允许查看"),
        No(1,"禁止")
    }

    /**
     * 发送权限 正常0 无1
     */
    enum class CanSend(val type:Int,val desc:String){
        /**
         * As with `CanView`, code 0 grants sending permission and 1 removes it.
         */
        Yes(0,"允许发送"),
        No(1,"禁止")
    }

    /**
     * 是否有靓号 非靓号0 靓号1
     */
    enum class IsSotNo(val type: Int, val desc: String) {
        No(0, "非靓号"),
        Yes(1, "靓号")
    }

    /**
     * 申请成员状态 未加入0 审核中1  已加入2 邀请中3
     */
    enum class ApplyStatus(val type: Int, val desc: String) {
        /**
         * Holds four membership states. `Invite` (3) comes after `Success` (2) even though it is
         * not a joined state.
         */
        UnJoin(0, "未加入"),
        Reviewing(1, "审核中"),
        Success(2, "已加入"),
        Invite(3,"邀请中")
    }

    /**
     * 删除权限 没有0 有1
     */
    enum class DeleteMoments(val type: Int, val desc: String) {
        No(0, "没有删除权限"),
        Yes(1, "有删除权限")
    }

    /*
    * 是否有用户申请 0=无用户申请 1=有用户申请，展示红点
    * */
    enum class HasApply(val type: Int, val desc: String) {
        /**
         * Code 1 is the value that shows the red dot.
         */
        No(0, "无用户申请"),
        Yes(1, "有用户申请，展示红点")
    }
}
