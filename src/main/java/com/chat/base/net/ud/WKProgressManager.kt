package com.chat.base.net.ud

/**
 * Progress listeners of uploads and downloads, keyed by a tag (a message's client seq, a picked
 * file's key…). Whoever transfers the file reports through [onProgress]/[onSuccess]/[onFail];
 * the listener registered for that tag is called.
 */
class WKProgressManager private constructor() {

    interface IProgress {
        fun onProgress(tag: Any?, progress: Int)
        fun onSuccess(tag: Any?, path: String?)
        fun onFail(tag: Any?, msg: String?)
    }

    private val listeners = LinkedHashMap<Any, IProgress>()

    @Synchronized
    fun registerProgress(tag: Any, progress: IProgress) {
        listeners[tag] = progress
    }

    @Synchronized
    fun unregisterProgress(tag: Any) {
        listeners.remove(tag)
    }

    @Synchronized
    fun clear() {
        listeners.clear()
    }

    fun onProgress(tag: Any, progress: Int) {
        listenerOf(tag)?.onProgress(tag, progress)
    }

    fun onSuccess(tag: Any, path: String?) {
        listenerOf(tag)?.onSuccess(tag, path)
    }

    fun onFail(tag: Any, msg: String?) {
        listenerOf(tag)?.onFail(tag, msg)
    }

    @Synchronized
    private fun listenerOf(tag: Any): IProgress? = listeners[tag]

    companion object {
        private val holder by lazy { WKProgressManager() }

        @JvmStatic
        fun getInstance(): WKProgressManager = holder
    }
}
