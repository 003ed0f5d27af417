package com.chat.uikit.robot.entity;

import java.util.List;

/**
 * One page of a robot inline query; an empty next_offset means there are no more pages.
 */
public class WKRobotInlineQueryResult {
    public String inline_query_sid;
    public String type;
    public String next_offset;
    public List<WKRobotGIFEntity> results;
}
