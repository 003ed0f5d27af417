/*
 * Friend-request record: sender and target uids and names, status, remark, creation time and
 * verification fields.
 */
package com.chat.api.entity.friend;

public class NewFriendEntity {
    public long id;
    public String uid;
    public String to_uid;
    public String name;
    public int status;
    public String created_at;
    public String remark;
    public String vercode;
    public String token;
    public String to_name;
}
