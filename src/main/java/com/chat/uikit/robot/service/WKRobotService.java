/*
 * Declares two Retrofit POST endpoints for robots in Kotlin suspend form. The trailing
 * Continuation receives the result, and the Object return holds either the value or a suspension
 * marker. robot/sync takes a JSON array of robot ids, and robot/inline_query takes a JSON object
 * body.
 */
package com.chat.uikit.robot.service;

import com.chat.uikit.robot.entity.WKRobotInlineQueryResult;
import com.chat.uikit.robot.entity.WKSyncRobotEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WKRobotService {
    /**
     * 根据uid同步机器人
     *
     * @param robotIds robotIds
     */
    @POST("robot/sync")
    Object syncRobot(@Body @NotNull JsonArray robotIds, @NotNull Continuation<? super List<? extends WKSyncRobotEntity>> continuation);


    /**
     * 查询机器人信息
     *
     * @param bodyObject bodyObject
     */
    @POST("robot/inline_query")
    Object inlineQuery(@Body @NotNull JsonObject bodyObject, @NotNull Continuation<? super WKRobotInlineQueryResult> continuation);

}
