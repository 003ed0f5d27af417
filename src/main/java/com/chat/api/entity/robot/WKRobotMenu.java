/*
 * Plain data holder for one robot menu entry, tied to its robot through robotID.
 */
package com.chat.api.entity.robot;

public class WKRobotMenu {
    public String cmd;
    // 菜单类型
    public String type;
    // 机器人ID
    public String robotID;
    // 备注
    public String remark;
    // 创建时间
    public String createdAT;
    // 更新时间
    public String updatedAT;
}
