package com.chat.uikit.robot.entity;

/**
 * One GIF of a robot inline query. isNull marks a filler cell that only pads the grid.
 */
public class WKRobotGIFEntity {
    public String url;
    public int width;
    public int height;
    public boolean isNull;
}
