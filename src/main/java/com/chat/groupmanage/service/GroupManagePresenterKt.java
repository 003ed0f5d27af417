/*
 * Pulls the business code out of an API error and returns it only when VipGuideCode accepts it as
 * a guide code; otherwise it returns null.
 */
package com.chat.groupmanage.service;

import com.chat.api.result.ApiException;
import com.chat.base.constants.VipGuideCode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupManagePresenterKt {

    @Nullable
    public static final Integer getGuideCode(@NotNull ApiException apiException) {
        // Only HttpError carries a business code, so any other ApiException subtype yields null
        // here.
        ApiException.HttpError httpError = apiException instanceof ApiException.HttpError ? (ApiException.HttpError) apiException : null;
        Integer businessCode = httpError != null ? httpError.getBusinessCode() : null;
        if (businessCode == null || !VipGuideCode.INSTANCE.isGuideCode(businessCode)) {
            return null;
        }
        return businessCode;
    }
}
