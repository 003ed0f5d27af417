package com.chat.uikit.robot.entity;

/**
 * A robot command menu: the command, its remark and type, and the robot it belongs to.
 */
public class WKRobotMenuEntity {
    public String robot_id;
    public String cmd;
    public String remark;
    public String type;
    public String created_at;
    public String updated_at;
}
