/*
 * Holds the arguments for opening a user's detail view as public mutable fields. Overloaded
 * constructors fill more or fewer of them, and fields such as source, momentNo and entryPrompt are
 * set by callers after construction.
 */
package com.chat.base.router;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserDetailMenu {
    /**
     * Starts as an empty list; the first constructor replaces it with its argument, which may be
     * null.
     */
    public List<String> signlist = new ArrayList<>();
    /**
     * One value a caller may put in source.
     */
    public final static String SOURCE_CIRCLE_MOMENT = "circle_moment";
    public String uid;
    public String groupID;
    public Context context;
    public String circleNo;
    /**
     * Boxed and set only by constructors taking showProhibit, so the two- and three-argument
     * constructors leave it null and unboxing it would throw.
     */
    public Boolean showProhibit;
    public String vercode;
    public String source;
    public String momentNo;
    public boolean shouldReportConsult;
    public String entryPrompt;

    public UserDetailMenu(@NotNull Context context, String uid, String groupID, String circleNo, boolean showProhibit, List<String> signlist) {
        this.uid = uid;
        this.groupID = groupID;
        this.context = context;
        this.circleNo = circleNo;
        this.showProhibit = showProhibit;
        this.signlist = signlist;
    }

    /**
     * Takes vercode in place of signlist, so signlist keeps its empty default.
     */
    public UserDetailMenu(@NotNull Context context, String uid, String groupID, String circleNo, boolean showProhibit, String vercode) {
        this.uid = uid;
        this.groupID = groupID;
        this.context = context;
        this.circleNo = circleNo;
        this.showProhibit = showProhibit;
        this.vercode = vercode;
    }

    public UserDetailMenu(@NotNull Context context, String uid, String groupID, String circleNo, boolean showProhibit) {
        this.uid = uid;
        this.groupID = groupID;
        this.context = context;
        this.circleNo = circleNo;
        this.showProhibit = showProhibit;
    }

    public UserDetailMenu(@NotNull Context context, String uid, String groupID) {
        this.uid = uid;
        this.groupID = groupID;
        this.context = context;
    }

    public UserDetailMenu(@NotNull Context context, String uid) {
        this.uid = uid;
        this.context = context;
    }

}
