/*
 * Declares the view and presenter pair for group management in a model-view-presenter split.
 * Presenter calls act on a group identified by groupNo: settings sent as a JSON object, mutes,
 * member removal, blacklist changes and ownership transfer. Results come back through the view,
 * which receives a GroupForbiddenTime list or a refreshData call carrying a scene value.
 */
package com.chat.groupmanage.service;

import com.chat.api.entity.group.GroupForbiddenTime;
import com.chat.base.base.WKBasePresenter;
import com.chat.base.base.WKBaseView;
import com.google.gson.JsonObject;

import java.util.List;

public class GroupManageContract {

    public interface GroupManageView extends WKBaseView {

        void forbiddenTimeList(List<GroupForbiddenTime> list);

        void refreshData(int scene);

    }

    public interface GroupManagePresenter extends WKBasePresenter {

        void updateGroupSettings(String groupNo, JsonObject jsonObject);

        void setForbiddenTime(String groupNo, String value,int setTime,int setType);

        void deleteMembers(String groupNo, List<String> uids);

        void addBlacklistMembers(String groupNo, String uids,List<String> uidList);

        void removeBlacklistMembers(String groupNo, List<String> uids);

        void loadData();

        void transferGroupOwner(String groupNo, String ownerUid);

        void setMemberForbiddenTime(String groupNo, String uid,int mute) ;
    }
}
