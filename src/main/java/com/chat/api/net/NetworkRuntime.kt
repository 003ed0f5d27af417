/*
 * Holds one lazily built Retrofit instance and a per-interface cache of Retrofit services, and
 * resetClients clears both together. getOrCreateService returns the cached service object.
 * createService instead returns a proxy that looks the service up again on every call, so it keeps
 * working after a reset. The base URL is read only when Retrofit is built, so a setBaseUrl change
 * reaches an existing instance only after resetClients.
 */
package com.chat.api.net

import com.chat.api.WKApiConfig
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

internal object NetworkRuntime {
    private val lock = Any()

    @Volatile
    private var configuredBaseUrl: String = ""

    @Volatile
    private var retrofit: Retrofit? = null

    private val services = mutableMapOf<Class<*>, Any>()

    fun setBaseUrl(baseUrl: String) {
        synchronized(lock) {
            configuredBaseUrl = baseUrl
        }
    }

    inline fun <reified T : Any> getAnyService(): T {
        return getOrCreateService(T::class.java)
    }

    fun <T : Any> getOrCreateService(serviceClass: Class<T>): T {
        return synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            services[serviceClass] as? T
                ?: getRetrofit().create(serviceClass).also { services[serviceClass] = it }
        }
    }

    inline fun <reified T : Any> createAnyService(): T {
        return createService(T::class.java)
    }

    fun <T : Any> createService(serviceClass: Class<T>): T {
        // java.lang.reflect.Proxy accepts only interfaces, so a class is rejected here with a
        // clearer message.
        if (!serviceClass.isInterface) {
            throw IllegalArgumentException("Retrofit service must be an interface")
        }

        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            serviceClass.classLoader,
            arrayOf(serviceClass)
        ) { proxy, method, args ->
            dispatchServiceCall(serviceClass, proxy, method, args)
        } as T
    }

    // Object methods are answered by the proxy itself; service calls go to the cached Retrofit service.
    private fun dispatchServiceCall(
        serviceClass: Class<*>,
        proxy: Any,
        method: Method,
        args: Array<out Any?>?
    ): Any? {
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.firstOrNull()
                "toString" -> "DynamicRetrofitService(${serviceClass.name})"
                else -> null
            }
        }

        return try {
            // The service is looked up on each call, so after resetClients the next call goes
            // through a newly built Retrofit.
            method.invoke(getOrCreateService(serviceClass), *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the service's own exception, such as
            // an IOException, rather than InvocationTargetException.
            throw e.targetException
        }
    }

    fun resetClients(reason: String = "manual") {
        // Runs before Retrofit is dropped, so the next createRetrofit reads OkHttpUtilsKt.client
        // after its reset.
        OkHttpUtilsKt.resetClient("NetworkRuntime:$reason")
        synchronized(lock) {
            retrofit = null
            services.clear()
            WKLoggerUtils.getInstance().d("NetworkRuntime", "event=reset reason=$reason")
        }
    }

    fun getGson(): Gson {
        return WKGsonUtils.getInstance().gson()
    }

    fun getRetrofit(): Retrofit {
        // The fast path reads the volatile field without locking. The locked re-check stops two
        // threads from both building Retrofit.
        val existing = retrofit
        if (existing != null) return existing
        return synchronized(lock) {
            retrofit ?: createRetrofit().also { retrofit = it }
        }
    }

    private fun createRetrofit(): Retrofit {
        val baseUrl = resolveBaseUrl()
        if (baseUrl.isNotBlank()) {
            return Retrofit.Builder().baseUrl(baseUrl)
                .client(OkHttpUtilsKt.client)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
        }
        // Reached when both setBaseUrl and WKApiConfig.baseUrl are blank, and throws
        // IllegalStateException.
        error("NetworkRuntime requires WKApiConfig.initBaseURL before creating Retrofit")
    }

    fun resolveBaseUrl(): String {
        synchronized(lock) {
            return configuredBaseUrl.ifBlank { WKApiConfig.baseUrl }
        }
    }

}
