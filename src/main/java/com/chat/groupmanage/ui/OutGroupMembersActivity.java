/*
 * Shows the members who have exited a group, read from the local channel-member database and
 * ordered by pinyin. initPresenter reads the group id from the intent, initView attaches the
 * adapter, and initListener does the loading. Loading wraps each member in a GroupMemberEntity
 * with a sort key, sorts the list with CommUtils, splits it into three buckets, and hands the
 * joined list to the adapter. The query returns its list directly, so all loading finishes inside
 * initListener.
 */
package com.chat.groupmanage.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.chat.api.entity.chanel.WKChannelType;
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager;
import com.chat.api.entity.channelmember.WKChannelMember;
import com.chat.base.base.WKBaseActivity;
import com.chat.groupmanage.CommUtils;
import com.chat.groupmanage.R;
import com.chat.groupmanage.adapter.OutUserAdapter;
import com.chat.groupmanage.databinding.ActOutGroupMemberLayoutBinding;
import com.chat.groupmanage.entity.GroupMemberEntity;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OutGroupMembersActivity extends WKBaseActivity<ActOutGroupMemberLayoutBinding> {
    private String groupId = "";
    private final OutUserAdapter adapter = new OutUserAdapter();
    private ArrayList<GroupMemberEntity> allList = new ArrayList<>();

    @Override
    public void initPresenter() {
        // initListener passes this id to the exited-members query.
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void initView() {
        initAdapter(wkVBinding.recyclerView, adapter);
    }

    @Override
    public void initListener() {
        List<WKChannelMember> memberList = ChannelMembersDbManager.getInstance().queryExitedMembers(groupId, WKChannelType.GROUP);
        ArrayList<GroupMemberEntity> mList = new ArrayList<>();
        for (WKChannelMember wkChannelMember : memberList) {
            GroupMemberEntity mMember = new GroupMemberEntity(wkChannelMember);
            // The display name prefers the member's remark and falls back to the member name.
            String name = TextUtils.isEmpty(wkChannelMember.memberRemark) ? wkChannelMember.memberName : wkChannelMember.memberRemark;
            if (!TextUtils.isEmpty(name)) {
                // Names that CommUtils treats as symbols, and empty names, get the key "#". Other
                // names become uppercase pinyin joined with no separator, so a Chinese name read
                // as "zhang san" gives "ZHANGSAN".
                if (CommUtils.getInstance().isSymbol(name)) {
                    mMember.pying = "#";
                } else {
                    mMember.pying = Pinyin.toPinyin(name, "").toUpperCase(Locale.getDefault());
                }
            } else {
                mMember.pying = "#";
            }
            mList.add(mMember);
        }
        // Sorting happens before bucketing; each bucket keeps the sorted order because the loop
        // below appends members in list order.
        CommUtils.getInstance().sortList(mList);
        // 字母开头的排在最前，其次是符号开头的，最后是其他
        List<GroupMemberEntity> pyList = new ArrayList<>();
        List<GroupMemberEntity> symbolList = new ArrayList<>();
        List<GroupMemberEntity> otherList = new ArrayList<>();
        for (GroupMemberEntity member : mList) {
            String name = TextUtils.isEmpty(member.channelMember.memberRemark) ? member.channelMember.memberName : member.channelMember.memberRemark;
            // The letter test checks the sort key while the symbol test checks the raw display
            // name. A member whose key fails isLetter therefore lands in symbolList or otherList
            // depending on its name.
            if (CommUtils.getInstance().isLetter(member.pying)) {
                pyList.add(member);
            } else if (CommUtils.getInstance().isSymbol(name)) {
                symbolList.add(member);
            } else {
                otherList.add(member);
            }
        }
        // A fresh list is built on each load and given to the adapter, replacing any previous
        // rows.
        allList = new ArrayList<>();
        allList.addAll(pyList);
        allList.addAll(symbolList);
        allList.addAll(otherList);
        adapter.setList(allList);
    }

    @NotNull
    @Override
    public ActOutGroupMemberLayoutBinding getViewBinding() {
        return ActOutGroupMemberLayoutBinding.inflate(getLayoutInflater());
    }

    public final OutUserAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setTitle(@Nullable TextView titleTv) {
        titleTv.setText(R.string.exit_members);
    }
}
