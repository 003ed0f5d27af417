/*
 * Likes a moment through the default API executor. On success it appends the current user to the
 * moment's likes and refreshes that moment's row.
 */
package com.chat.moments.activities

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.util.UserSpUtils
import com.chat.moments.WKMomentsApplication
import com.chat.moments.entity.Moments
import com.chat.moments.entity.MomentsPraise

suspend fun MomentsActivity.likeMoment(moments: Moments, position: Int) {
    when (val result = ApiCallExecutors.default.execute { requestLike(moments) }) {
        is ApiResult.Success -> {
            // A status other than 200, or no application context, only shows the returned message
            // and leaves the likes untouched.
            if (result.data.status != 200 || WKMomentsApplication.getInstance().context == null) {
                showToastMessage(result.data.msg)
                return
            }
            if (moments.likes == null) moments.likes = arrayListOf()
            moments.likes.add(MomentsPraise(UserSpUtils.uid, UserSpUtils.name))
            updatePraiseSpan(moments)
            // Header rows shift adapter indices: position 2 with one header refreshes adapter item
            // 3.
            adapter.notifyItemChanged(position + adapter.headerLayoutCount, moments)
        }
        is ApiResult.Error -> showToastMessage(result.exception.message)
    }
}
