package com.chat.moments.db;

/**
 * A stored moment notice (like, comment, remind, deleted comment) from the "momentMsg" command.
 */
public class MomentsDBMsg {
    public int id;
    public String action;
    public long action_at;
    public String moment_no;
    public String uid;
    public String name;
    public String comment;
    public int comment_id;
    public String content;
    public int is_deleted;
}
