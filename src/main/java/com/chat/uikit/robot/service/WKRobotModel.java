/*
 * Builds the list of robot command menus available in a conversation from the local database,
 * through a shared singleton. In a personal chat the peer itself is looked up as the robot. In any
 * other channel type, the method collects the members flagged as robots and keeps the menus of
 * those that are not disabled. The result is a flat list of WKRobotMenuEntity objects.
 */
package com.chat.uikit.robot.service;

import android.text.TextUtils;

import com.chat.api.entity.chanel.WKChannelType;
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager;
import com.obmeren.base.db.wkdb.manager.robot.RobotDBManager;
import com.chat.api.entity.channelmember.WKChannelMember;
import com.chat.api.entity.robot.WKRobot;
import com.chat.api.entity.robot.WKRobotMenu;
import com.chat.uikit.robot.entity.WKRobotMenuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WKRobotModel {

    /**
     * The holder idiom creates the model when getInstance first touches this class, and the JVM
     * makes that class initialisation thread-safe. Because the constructor is public, other
     * instances can still exist alongside the shared one.
     */
    public static class WKRobotModelBinder {
        static final WKRobotModel model = new WKRobotModel();
    }

    public static WKRobotModel getInstance() {
        return WKRobotModelBinder.model;
    }

    public WKRobotModel() {
    }

    /**
     * 加载某个会话机器人菜单
     *
     * @param channelId   频道id
     * @param channelType 频道类型
     * @return List<WKRobotMenuEntity>
     */
    public List<WKRobotMenuEntity> loadRobotMenus(String channelId, byte channelType) {
        // The method returns an empty list, never null, when the channel has no usable robots or
        // menus.
        List<WKRobotMenuEntity> list = new ArrayList<>();
        // PERSONAL: the channel id itself is looked up as a robot. Its menus are returned only when
        // its status is 1.
        if (channelType == WKChannelType.PERSONAL) {
            WKRobot robot = RobotDBManager.getInstance().getRobotWithRobotId(channelId);
            if (robot != null && !TextUtils.isEmpty(robot.robotID) && robot.status == 1) {
                List<WKRobotMenu> robotMenus = RobotDBManager.getInstance().getRobotMenusWithRobotId(robot.robotID);
                for (WKRobotMenu menu : robotMenus) {
                    WKRobotMenuEntity entity = new WKRobotMenuEntity();
                    entity.robot_id = menu.robotID;
                    entity.cmd = menu.cmd;
                    entity.remark = menu.remark;
                    entity.type = menu.type;
                    list.add(entity);
                }

            }

        } else {
            // For group and other channel types, only members with a non-empty uid and robot == 1
            // count as robots.
            List<WKChannelMember> channelMembers = ChannelMembersDbManager.getInstance().queryMembers(channelId, channelType);
            if (channelMembers != null && !channelMembers.isEmpty()) {
                List<String> robotIDs = new ArrayList<>();
                for (WKChannelMember member : channelMembers) {
                    if (!TextUtils.isEmpty(member.memberUID) && member.robot == 1) {
                        robotIDs.add(member.memberUID);
                    }
                }
                if (!robotIDs.isEmpty()) {
                    Map<String, List<WKRobotMenuEntity>> menusMap = new HashMap<>();
                    List<WKRobot> robots = RobotDBManager.getInstance().getRobotWithRobotIds(robotIDs);
                    List<WKRobotMenu> robotMenus = RobotDBManager.getInstance().getRobotMenusWithRobotIds(robotIDs);
                    for (WKRobotMenu menu : robotMenus) {
                        // A menu is kept unless its robot record is found with status 0. Menus
                        // whose robot has no record, or has any other status, are kept. This is
                        // looser than the personal branch: a robot with status 2 is kept here but
                        // dropped there.
                        boolean isResolute = true;
                        if (robots != null && !robots.isEmpty()) {
                            for (WKRobot robot : robots) {
                                if (menu.robotID.equals(robot.robotID)) {
                                    if (robot.status == 0) {
                                        isResolute = false;
                                    }
                                    break;
                                }
                            }
                        }
                        if (isResolute) {
                            WKRobotMenuEntity entity = new WKRobotMenuEntity();
                            entity.cmd = menu.cmd;
                            entity.robot_id = menu.robotID;
                            entity.remark = menu.remark;
                            entity.type = menu.type;
                            List<WKRobotMenuEntity> entities;
                            // The containsKey check uses entity.robot_id, which is the same value
                            // as menu.robotID. Each robot's menus therefore collect in one list,
                            // in the order the database returned them.
                            if (menusMap.containsKey(entity.robot_id)) {
                                entities = menusMap.get(menu.robotID);
                            } else {
                                entities = new ArrayList<>();
                            }
                            entities.add(entity);
                            menusMap.put(menu.robotID, entities);
                        }
                    }
                    // HashMap iteration order is unspecified, so the robot blocks can come out in
                    // any order. Within each block, a robot's menus stay together.
                    for (String robotId : menusMap.keySet()) {
                        list.addAll(menusMap.get(robotId));
                    }

                }
            }

        }


        return list;
    }
}
