/*
 * Plain data holder for a robot, with public fields and no logic, so callers read and write each
 * field directly.
 */
package com.chat.api.entity.robot;

public class WKRobot {
    // 机器人ID
    public String robotID;
    // 状态
    public int status;
    public String placeholder;
    // 机器人用户名
    public String username;
    // 版本
    public long version;

    // 是否开启行内查询
    public int inlineOn;

    public String createdAT;

    public String updatedAT;
}
