/*
 * Shows each robot menu entry as a row with its command, its remark and a 30-sized avatar of the
 * robot that owns the command. The entries it shows are the flat list that
 * WKRobotModel.loadRobotMenus builds.
 */
package com.chat.uikit.robot;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.chat.uikit.robot.entity.WKRobotMenuEntity;

/**
 * 机器人菜单适配器
 */
public class RobotMenuAdapter extends BaseQuickAdapter<WKRobotMenuEntity, BaseViewHolder> {
    public RobotMenuAdapter() {
        // The layout must contain cmdTv, remarkTv and avatarView, because convert looks up each of
        // them by id.
        super(R.layout.item_robot_menu_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WKRobotMenuEntity wkRobotMenu) {
        holder.setText(R.id.cmdTv, wkRobotMenu.cmd);
        holder.setText(R.id.remarkTv, wkRobotMenu.remark);
        AvatarView avatarView = holder.getView(R.id.avatarView);
        avatarView.setSize(30f);
        // PERSONAL is the same channel type for which loadRobotMenus looks up the robot by the
        // channel id itself.
        avatarView.renderAvatar(wkRobotMenu.robot_id, WKChannelType.PERSONAL);
    }
}
