/*
 * Keeps one WKSecurityApplication for the process, created on first use by the nested holder
 * object, and builds its BindAccountService from NetworkRuntime on the first call to
 * getBindAccountService.
 */
package com.chat.security

import com.chat.api.net.NetworkRuntime
import com.chat.security.service.BindAccountService

class WKSecurityApplication private constructor() {
    companion object {
        private fun createBindAccountService(): BindAccountService {
            return NetworkRuntime.createService(BindAccountService::class.java)
        }
        fun getInstance(): WKSecurityApplication {
            return SingletonInstance.instance
        }
    }
    object SingletonInstance {
        val instance = WKSecurityApplication()
    }

    /**
     * The service is built once on first read, and LazyThreadSafetyMode.NONE puts no lock around
     * that build.
     */
    @get:JvmName("lazyBindAccountService")
    private val bindAccountService: BindAccountService by lazy(LazyThreadSafetyMode.NONE) { createBindAccountService() }


    fun getBindAccountService() = bindAccountService
}
