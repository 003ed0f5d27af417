package com.chat.uikit.robot.entity;

/**
 * One robot in a sync request: identified by robot id or by username, with the version held
 * locally (0 when none is stored).
 */
public class WKRobotEntity {
    public String robot_id;
    public String username;
    public long version;

    public WKRobotEntity(String robot_id, long version) {
        this(robot_id, "", version);
    }

    public WKRobotEntity(String robot_id, String username, long version) {
        this.robot_id = robot_id;
        this.username = username;
        this.version = version;
    }
}
