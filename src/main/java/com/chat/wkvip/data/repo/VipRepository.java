/*
 * Contract for VIP data access: a user's basic info, VIP rights, a single VIP product, and VIP
 * product lists selected by category, channel, platform or an int argument. Every method is a
 * Kotlin suspend function seen from Java, taking a Continuation and returning a value or the
 * suspension marker. getVipList has a default argument, reached through the static
 * getVipList$default bridge and its DefaultImpls forwarder.
 */
package com.chat.wkvip.data.repo;

import com.chat.api.model.UserBasicBean;
import com.chat.api.model.VipProductBean;
import com.chat.api.response.VipRightsResponse;
import com.chat.base.ext.ApiResponse;

import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.errors.UnsupportedErrors;

/**
 * 内容: VIP业务数据仓库接口
 * 说明: 提供VIP相关数据访问的统一入口
 */
public interface VipRepository {

    /**
     * 内容: getVipList 的默认参数实现
     * 说明: mask 第 1 位置位时 n 取默认值 0；handler 非空时不支持
     */
    static Object getVipList$default(VipRepository repo, int n, Continuation cont, int mask, Object handler) {
        // A null handler is the normal default-argument call; a non-null handler marks a super
        // call with default arguments, which this target does not support.
        if (handler == null) {
            // Bit 0 of mask means the caller left n out. For example, mask 1 with n 7 calls
            // getVipList(0, cont), and mask 0 with n 7 calls getVipList(7, cont).
            return repo.getVipList((mask & 1) != 0 ? 0 : n, cont);
        }
        UnsupportedErrors.throwUnsupported("Super calls with default arguments not supported in this target, function: getVipList-gIAlu-s");
        return null;
    }

    // ==============================================================
    // === 用户信息相关 ===
    // ==============================================================
    
    /**
     * 内容: 获取用户基础信息
     * ApiResponse<UserBasicBean>
     */
    Object getUserBasicInfo(@NotNull String uid, @NotNull Continuation<? super ApiResponse<UserBasicBean>> continuation);

    // ==============================================================
    // === VIP权益 / 产品 / 列表相关 ===
    // ==============================================================

    Object getVipRights(@NotNull Continuation<? super Result<VipRightsResponse>> continuation);

    /**
     * Unlike getUserBasicInfo, which resumes with an ApiResponse, the rights, product and list
     * methods resume with a kotlin Result.
     */
    Object getVipProduct(@NotNull Continuation<? super Result<VipProductBean>> continuation);

    Object getVipProductsByCategory(@NotNull String category, @NotNull Continuation<? super Result<? extends List<VipProductBean>>> continuation);

    Object getVipProductsByChannel(@NotNull String channelId, @NotNull Continuation<? super Result<? extends List<VipProductBean>>> continuation);

    /**
     * 内容: 获取VIP列表
     * 说明: 单参数默认值(n = 0)，通过 getVipList$default 提供
     */
    Object getVipList(int n, @NotNull Continuation<? super Result<? extends List<VipProductBean>>> continuation);

    Object getVipProductsByPlatform(@NotNull String platform, @NotNull Continuation<? super Result<? extends List<VipProductBean>>> continuation);

    /**
     * 内容: 默认参数实现类
     * 说明: 转发到接口中的 getVipList$default
     */
    public static final class DefaultImpls {
        /**
         * Passes every argument, mask and handler included, unchanged to the interface's static
         * bridge, so both entry points behave the same.
         */
        public static Object getVipList$default(VipRepository repo, int n, Continuation cont, int mask, Object handler) {
            return VipRepository.getVipList$default(repo, n, cont, mask, handler);
        }
    }
}
