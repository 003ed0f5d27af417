/*
 * Declares Retrofit GET calls, used from Kotlin suspend functions, that look up a user's circles
 * and extra profile details.
 */
package com.chat.uikit.kotlin.service;

import com.chat.uikit.kotlin.entity.CircleInformationModel;
import com.chat.uikit.kotlin.entity.JoinedCircleListModel;
import com.chat.uikit.kotlin.entity.MutualCircleModel;
import com.chat.uikit.kotlin.entity.UserDetailMoreInfoModel;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MutualServiceKt {
    /**
     * Both values go in the query string, giving a URL of the form
     * circle/members/entercircleinfo?circle_no=...&uid=....
     */
    @GET("circle/members/entercircleinfo")
    public Object getInformationCircle(@Query("circle_no") @NotNull String circleNo, @Query("uid") @NotNull String uid, @NotNull Continuation<? super CircleInformationModel> $completion);

    @GET("circle/members/joined")
    public Object getJoinedCircles(@Query("uid") @NotNull String uid, @NotNull Continuation<? super JoinedCircleListModel> $completion);

    @GET("circle/members/commoncircle")
    public Object getMutualCircle(@Query("uid") @NotNull String uid, @NotNull Continuation<? super MutualCircleModel> $completion);

    /**
     * The uid replaces {uid} inside the path rather than going in the query string. For example,
     * uid "42" requests user/moreinfo/42.
     */
    @GET("user/moreinfo/{uid}")
    public Object getMoreInfo(@Path("uid") @NotNull String uid, @NotNull Continuation<? super UserDetailMoreInfoModel> $completion);
}
