/*
 * Hands out Alibaba OSS clients from one shared manager, reusing a client for each combination of
 * endpoint, credentials and settings. getOrCreateClient reads the endpoint from the app config,
 * keys it through buildCacheKey, and returns either the cached client or a newly stored one.
 * clearExpiredClients empties the cache, so later calls build fresh clients.
 */
package com.chat.api.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.chat.base.global.WKConfig
import com.chat.base.util.WKLoggerUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * OSSClient管理类
 */
class OssClientManager {
    
    // 缓存OSSClient实例，避免重复创建
    private val ossClientCache = ConcurrentHashMap<String, OSS>()
    
    // 默认配置
    private val defaultConfig = ClientConfiguration().apply {
        // Values are in milliseconds, so each timeout is 15 seconds; this configuration is used
        // whenever the caller passes none.
        connectionTimeout = 15 * 1000
        socketTimeout = 15 * 1000
        maxConcurrentRequest = 5
        maxErrorRetry = 2
    }
    
    companion object {
        @Volatile
        private var INSTANCE: OssClientManager? = null
        
        fun getInstance(): OssClientManager {
            // The second null check inside the lock stops two racing threads from each creating a
            // manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: OssClientManager().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 获取或创建OSSClient实例
     */
    fun getOrCreateClient(
        context: Context,
        provider: OSSCredentialProvider,
        configuration: ClientConfiguration? = null
    ): OSS? {
        // The endpoint is trimmed first, so one made only of spaces also returns null.
        val endpoint = WKConfig.getInstance().appConfig.endpoint?.trim()
        if (endpoint.isNullOrEmpty()) {
            WKLoggerUtils.getInstance().e("OssClientManager", "Cannot create OSSClient: appConfig.endpoint is empty")
            return null
        }
        
        // 生成缓存key
        val cacheKey = buildCacheKey(endpoint, provider, configuration)
        
        // 检查缓存中是否已存在
        var client = ossClientCache[cacheKey]
        // Two threads may both miss here; putIfAbsent keeps the first stored client, so every
        // caller with the same key gets the same instance.
        if (client == null) {
            WKLoggerUtils.getInstance().d("OssClientManager", "Creating new OSSClient for endpoint: $endpoint")
            
            // 使用自定义配置或默认配置
            val config = configuration ?: defaultConfig
            
            // 创建新的OSSClient
            client = OSSClient(context, endpoint, provider, config)
            
            // 放入缓存，若已被其他线程放入则使用已缓存的实例
            client = ossClientCache.putIfAbsent(cacheKey, client) ?: client
        }
        
        return client
    }
    
    /**
     * 生成缓存key
     */
    fun buildCacheKey(endpoint: String, provider: OSSCredentialProvider, configuration: ClientConfiguration?): String {
        // Only these four fields enter the key, giving for example 15000_15000_5_2.
        val configHash = if (configuration != null) {
            "${configuration.connectionTimeout}_${configuration.socketTimeout}_${configuration.maxConcurrentRequest}_${configuration.maxErrorRetry}"
        } else {
            "default"
        }
        
        // A refreshed STS token yields a new key and so a new client; other providers are keyed
        // only by their class name.
        val providerInfo = when (provider) {
            is OSSStsTokenCredentialProvider -> {
                "${provider.accessKeyId}_${provider.securityToken}"
            }
            else -> {
                provider.javaClass.simpleName
            }
        }
        
        // For example, endpoint E, STS id A, token T and no configuration give E_A_T_default.
        return "${endpoint}_${providerInfo}_${configHash}"
    }
    
    /**
     * 清空所有缓存的OSSClient
     */
    fun clearExpiredClients() {
        WKLoggerUtils.getInstance().d("OssClientManager", "Clearing expired OSS clients")
        // Drops every entry, not only old ones.
        ossClientCache.clear()
    }
    
    /**
     * 设置日志状态
     */
    fun applyLogState() {
        // The SDK logger changes only when this runs, so call it again after IS_PRINT_LOG changes.
        if (WKLoggerUtils.IS_PRINT_LOG) {
            OSSLog.enableLog()
        } else {
            OSSLog.disableLog()
        }
    }
}
