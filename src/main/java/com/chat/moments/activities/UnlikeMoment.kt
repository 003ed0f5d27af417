/*
 * Unlikes a moment through the default API executor. On success it removes the current user's
 * entry from the likes and refreshes that moment's row.
 */
package com.chat.moments.activities

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.util.UserSpUtils
import com.chat.moments.WKMomentsApplication
import com.chat.moments.entity.Moments

suspend fun MomentsActivity.unlikeMoment(moments: Moments, position: Int) {
    when (val result = ApiCallExecutors.default.execute { requestUnlike(moments) }) {
        is ApiResult.Success -> {
            // A status other than 200, or no application context, only shows the returned message.
            if (result.data.status != 200 || WKMomentsApplication.getInstance().context == null) {
                showToastMessage(result.data.msg)
                return
            }
            val index = moments.likes!!.indexOfFirst { it.uid == UserSpUtils.uid }
            // An index of -1 means the user had no entry, so nothing is removed but the row still
            // refreshes.
            if (index >= 0) moments.likes.removeAt(index)
            updatePraiseSpan(moments)
            adapter.notifyItemChanged(position + adapter.headerLayoutCount, moments)
        }
        is ApiResult.Error -> showToastMessage(result.exception.message)
    }
}
