/*
 * Dagger module in the Hilt singleton component that binds VipRepository to VipRepositoryImpl, so
 * each consumer of the interface shares one instance that Hilt builds from the
 * constructor-injected services.
 */
package com.chat.wkvip.data.di;

import com.chat.wkvip.data.repo.VipRepository;
import com.chat.wkvip.data.repo.VipRepositoryImpl;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * 内容: 提供VIP业务数据仓库依赖的模块
 * 说明: 使用Hilt将VipRepository接口绑定到默认实现VipRepositoryImpl
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
public abstract class VipRepositoryModule {

    @Binds
    @Singleton
    @NotNull
    public abstract VipRepository bindVipRepository(@NotNull VipRepositoryImpl vipRepositoryImpl);
}
