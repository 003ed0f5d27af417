/*
 * Fetches a user's basic profile by uid by passing the request and the coroutine continuation
 * straight to VipRepository, so the ApiResponse, or a suspension, comes from the repository.
 */
package com.chat.wkvip.domain.usecase;

import com.chat.api.model.UserBasicBean;
import com.chat.base.ext.ApiResponse;
import com.chat.wkvip.data.repo.VipRepository;

import javax.inject.Inject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetUserBasicInfoUseCase {
   @NotNull
   private final VipRepository repo;

   @Inject
   public GetUserBasicInfoUseCase(@NotNull VipRepository repo) {
      super();
      // getClass() throws NullPointerException when repo is null, so a null repository fails at
      // construction.
      repo.getClass();
      this.repo = repo;
   }

   public final Object fetchUserBasicInfo(@NotNull String uid, @NotNull Continuation<? super ApiResponse<UserBasicBean>> $completion) {
      return this.repo.getUserBasicInfo(uid, $completion);
   }
}
