/*
 * Routes log calls from any thread through level, tag and stack-prefix handling, optionally prints
 * them to Logcat, and queues file lines on a bounded channel. A single coroutine on a one-thread
 * IO view drains that channel and batches lines into a per-day ".log" file under the app's
 * external or internal files directory. When the day changes, it also deletes log files older than
 * seven days. Structured events first pass config filters (categories, trace and channel ids, a
 * timed debug window) and then join the same path. File lines are queued only after init supplies
 * a Context, and shutdown flushes and closes the channel, which ends the consumer.
 */
package com.chat.base.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Picks the log tag: defaultTag when not blank, else tag when not blank. Falls back to
 * "WKLogger" when both inputs are null or blank.
 */
fun resolveLogTag(defaultTag: String?, tag: String?): String {
    if (!defaultTag.isNullOrBlank()) return defaultTag
    return if (tag.isNullOrBlank()) "WKLogger" else tag
}

class WKLoggerUtils private constructor() : StructuredLogger {
    /**
     * Write carries one finished line's parts; Flush only asks the consumer to push buffered lines
     * out and flush the writer.
     */
    sealed class LogEvent {
        data class Write(val time: Long, val level: String, val tag: String, val msg: String) : LogEvent()
        object Flush : LogEvent()
    }

    companion object {
        /**
         * The renamed getter keeps this property from clashing on the JVM with the explicit
         * getInstance() below.
         */
        @get:JvmName("instanceValue")
        val instance: WKLoggerUtils by lazy { WKLoggerUtils() }

        @JvmStatic
        fun getInstance(): WKLoggerUtils = instance
        const val LOG_VERSION = "2.1.0"
        const val IS_WRITE_LOG = true
        /**
         * Set only through init; gates all Logcat output and the consumer's own error printing.
         */
        @Volatile
        var IS_PRINT_LOG = false
            private set
        /**
         * Threshold that log() compares ordinals against; configure keeps it equal to the config's
         * minLevel.
         */
        @Volatile
        var currentLogLevel = LogLevel.INFO
        private const val SAVE_DAYS = 7
        /**
         * With DROP_OLDEST, once 10,000 events are queued a new trySend discards the oldest event
         * instead of suspending or failing.
         */
        private const val CHANNEL_CAPACITY = 10_000
        private const val BATCH_SIZE = 50
        private const val MAX_SINGLE_LOG_LENGTH = 20000

        /**
         * Filtering compares ordinals, so declaration order is the severity order; a minimum of
         * NONE suppresses every call that is not forced.
         */
        enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }
    }

    private var mContext: Context? = null
    private var logDir: String = ""
    private var isDebugMode = false
    private val isInitialized = AtomicBoolean(false)

    /**
     * Set by tag() and read and cleared by the next log() on the same thread.
     */
    private val localTag = ThreadLocal<String?>()
    private val rateLimiter = LogRateLimiter()
    @Volatile
    private var logConfig = LogConfig(minLevel = currentLogLevel)

    private val logChannel = Channel<LogEvent>(
        capacity = CHANNEL_CAPACITY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * One-at-a-time execution keeps the SimpleDateFormat instances below, which are not
     * thread-safe, off concurrent threads.
     */
    private val ioDispatcher = Dispatchers.IO.limitedParallelism(1)
    private val logScope = CoroutineScope(SupervisorJob() + ioDispatcher + CoroutineName("WKLogger-Worker"))

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * The consumer starts at construction and simply waits until events arrive.
     */
    init {
        startLogConsumer()
    }

    fun init(
        context: Context,
        debugOverride: Boolean? = null,
        printLogs: Boolean = false
    ) {
        // Only the first call takes effect; later calls with other flags return immediately.
        if (isInitialized.getAndSet(true)) return
        mContext = context.applicationContext
        IS_PRINT_LOG = printLogs
        // Overwrites any earlier minimum: DEBUG when printing to Logcat, INFO otherwise.
        configure(logConfig.copy(minLevel = if (printLogs) LogLevel.DEBUG else LogLevel.INFO))

        initializeLogDir()
        // An explicit override wins; otherwise the app's debuggable flag decides whether every
        // level gets a caller prefix.
        isDebugMode = debugOverride ?: try {
            mContext?.applicationInfo?.let { (it.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 } ?: false
        } catch (_: Exception) { false }
    }

    fun configure(config: LogConfig) {
        // A failing require throws IllegalArgumentException and leaves the previous config in
        // place.
        require(config.repeatedEventIntervalMs >= 0) { "repeatedEventIntervalMs must be non-negative" }
        require(config.successSampleRate in 0.0..1.0) { "successSampleRate must be between 0 and 1" }
        logConfig = config
        currentLogLevel = config.minLevel
    }

    fun currentConfig(): LogConfig = logConfig

    /**
     * Allows chaining such as tag("Net").d("msg"); an explicit tag argument on that call still
     * takes precedence.
     */
    fun tag(tagName: String): WKLoggerUtils {
        localTag.set(tagName)
        return this
    }

    fun d(tag: String, msg: String) = log(Log.DEBUG, LogLevel.DEBUG, msg, tag)
    fun e(tag: String?, msg: String) = log(Log.ERROR, LogLevel.ERROR, msg, tag)
    fun i(tag: String, msg: String) = log(Log.INFO, LogLevel.INFO, msg, tag)
    fun w(tag: String, msg: String) = log(Log.WARN, LogLevel.WARN, msg, tag)
    fun v(tag: String, msg: String) = log(Log.VERBOSE, LogLevel.VERBOSE, msg, tag)

    // 仅写入文件，不输出到控制台
    fun writeOnlyD(tag: String, msg: String) =
        log(Log.DEBUG, LogLevel.DEBUG, msg, tag, printToConsole = false, withStack = false)
    fun writeOnlyE(tag: String?, msg: String) =
        log(Log.ERROR, LogLevel.ERROR, msg, tag, printToConsole = false, withStack = false)
    fun writeOnlyW(tag: String, msg: String) =
        log(Log.WARN, LogLevel.WARN, msg, tag, printToConsole = false, withStack = false)

    fun e(msg: String) = log(Log.ERROR, LogLevel.ERROR, msg)
    fun e(tag: String?, msg: String, e: Throwable?) = log(Log.ERROR, LogLevel.ERROR, msg, tag, e)
    fun e(ex: Throwable?) = log(Log.ERROR, LogLevel.ERROR, "Exception", throwable = ex)
    fun e(tag: String?, ex: Throwable?) = log(Log.ERROR, LogLevel.ERROR, "Exception", tag, ex)
    fun i(msg: String) = log(Log.INFO, LogLevel.INFO, msg)
    fun v(msg: String) = log(Log.VERBOSE, LogLevel.VERBOSE, msg)
    fun w(msg: String) = log(Log.WARN, LogLevel.WARN, msg)
    fun d(msg: String) = log(Log.DEBUG, LogLevel.DEBUG, msg)
    fun w(tag: String, msg: String, throwable: Throwable?) = log(Log.WARN, LogLevel.WARN, msg, tag, throwable)
    override fun event(
        event: String,
        level: LogLevel,
        category: LogCategory,
        context: LogContext,
        fields: Map<String, Any?>,
        throwable: Throwable?
    ) {
        val config = logConfig
        // An empty category set means every category passes.
        if (config.enabledCategories.isNotEmpty() && category !in config.enabledCategories) return
        if (config.traceIdFilter != null && config.traceIdFilter != context.traceId) return
        if (config.channelIdFilter != null && config.channelIdFilter != context.channelId) return
        val debugUntil = config.debugUntilMs
        // While debugUntilMs lies in the future, any level from DEBUG up bypasses minLevel and the
        // retention policy, e.g. minLevel WARN with debugUntilMs = now + 60000 still logs DEBUG
        // events for a minute; VERBOSE never gets this override.
        val debugOverride = level.ordinal >= LogLevel.DEBUG.ordinal && debugUntil != null && debugUntil > System.currentTimeMillis()

        if (!debugOverride && level.ordinal < config.minLevel.ordinal) return
        if (!debugOverride && !StructuredLogPolicy.shouldRetain(level, event, context, fields, config, rateLimiter)) return

        val message = StructuredLogFormatter.format(event, context, fields)
        val androidLevel = when (level) {
            LogLevel.VERBOSE -> Log.VERBOSE
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARN -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
            LogLevel.NONE -> Log.ASSERT
        }
        // forceLog carries the override past log()'s global level check, and the category's enum
        // name becomes the tag.
        log(
            priority = androidLevel,
            level = level,
            message = message,
            tag = category.name,
            throwable = throwable,
            withStack = false,
            forceLog = debugOverride
        )
    }
    /**按进度限流打印
     * @param scope 作用域，同时用作日志标签
     * @param key 事件唯一标识，如 "responseProgressA1b2C3"
     * 或 "sendProgressXyZ789"
     * @param progress 当前进度值（0-100）
     * @param minStep 两次打印之间的最小进度步长（默认10%）
     * @param msgProvider 消息生成函数，只有需要打印时才会被调用
     */
    fun dProgress(
        scope: String,
        key: String,
        progress: Int,
        minStep: Int = 10,
        msgProvider: (Int) -> String
    ) {
        // Out-of-range values are clamped, so 150 is treated as 100 and -5 as 0.
        val validProgress = progress.coerceIn(0, 100)

        // Scope and key are combined, so the same key in two scopes is tracked separately; the
        // message is built only when the limiter allows it, and d() still applies the level
        // filter.
        if (rateLimiter.shouldLogProgress("$scope:$key", validProgress, minStep)) {
            d(scope, msgProvider(validProgress))
        }
    }

    /**
     * 限流打印（基于时间间隔）
     * @param scope 作用域，同时用作日志标签
     * @param key 事件唯一标识
     * @param intervalMs 两次打印之间的最小间隔（毫秒）
     * @param msgProvider 消息生成函数，只有需要打印时才会被调用
     */
    fun dThrottled(
        scope: String,
        key: String,
        intervalMs: Long,
        msgProvider: () -> String
    ) {
        // Same scope-plus-key tracking as dProgress, but gated by elapsed time instead of
        // progress.
        if (rateLimiter.shouldLog("$scope:$key", intervalMs)) {
            d(scope, msgProvider())
        }
    }

    /**
     * 重置进度跟踪
     * @param key 事件唯一标识
     */
    fun resetProgress(scope: String, key: String) {
        rateLimiter.resetProgress("$scope:$key")
    }

    fun d(msg: Any?) = log(Log.DEBUG, LogLevel.DEBUG, msg?.toString() ?: "null")

    fun flushCacheLog() {
        // trySend never suspends; after shutdown has closed the channel, the request is simply not
        // delivered.
        logChannel.trySend(LogEvent.Flush)
    }

    private fun log(
        priority: Int,
        level: LogLevel,
        message: String,
        tag: String? = null,
        throwable: Throwable? = null,
        printToConsole: Boolean = true,
        writeToFile: Boolean = IS_WRITE_LOG,
        withStack: Boolean = true,
        forceLog: Boolean = false
    ) {
        // The thread-local tag is taken before the level check, so even a filtered-out call clears
        // it.
        val contextTag = localTag.get()
        localTag.remove()
        if (!forceLog && level.ordinal < currentLogLevel.ordinal) return
        // The explicit tag argument is passed first, so it beats the thread-local tag.
        val realTag = resolveLogTag(tag, contextTag)
        // The caller prefix is added only in debug mode or for ERROR, and never for the writeOnly
        // variants or structured events.
        val shouldIncludeStack = withStack && (isDebugMode || level == LogLevel.ERROR)
        val finalMsg = buildString {
            if (shouldIncludeStack) {
                val info = getStackInfo()
                if (info.isNotEmpty()) append(info).append(" - ")
            }
            append(message)
            throwable?.let { append("\n").append(Log.getStackTraceString(it)) }
        }
        if (IS_PRINT_LOG && printToConsole) {
            // Only Logcat output is cut, e.g. a 25,000-character message prints its first 20,000
            // characters plus "..."; the file keeps the full text.
            if (finalMsg.length > MAX_SINGLE_LOG_LENGTH) {
                Log.println(priority, realTag, finalMsg.substring(0, MAX_SINGLE_LOG_LENGTH) + "...")
            } else {
                Log.println(priority, realTag, finalMsg)
            }
        }

        if (writeToFile && IS_WRITE_LOG && mContext != null) {
            // The level is reduced to its first letter, e.g. WARN becomes "W".
            val event = LogEvent.Write(System.currentTimeMillis(), level.name.first().toString(), realTag, finalMsg)
            logChannel.trySend(event)
        }
    }

    private fun startLogConsumer() {
        logScope.launch {
            var currentWriter: BufferedWriter? = null
            var currentDateStr = ""
            val buffer = ArrayList<String>(BATCH_SIZE)

            // With nothing buffered it only flushes the writer; otherwise it reopens the current
            // day's file if needed and clears the buffer only after a successful write, so lines
            // stay buffered when a write fails.
            fun flushBufferToDisk() {
                if (buffer.isEmpty()) {
                    try { currentWriter?.flush() } catch (_: Exception) {}
                    return
                }
                try {
                    // An empty date means no Write has arrived yet, so there is no file name to
                    // open.
                    if (currentWriter == null && currentDateStr.isNotEmpty()) {
                        val file = File("$logDir$currentDateStr.log")
                        currentWriter = BufferedWriter(FileWriter(file, true))
                    }

                    for (line in buffer) {
                        currentWriter?.write(line)
                    }
                    currentWriter?.flush()
                    buffer.clear()
                } catch (e: Exception) {
                    if (IS_PRINT_LOG) e.printStackTrace()
                }
            }

            try {
            for (event in logChannel) {
                try {
                    // Events are queued only once a Context exists, so the directory can be
                    // resolved here if it is still unset.
                    if (logDir.isEmpty()) initializeLogDir()

                    when (event) {
                        is LogEvent.Write -> {
                            val date = Date(event.time)
                            val todayStr = dateFormat.format(date)

                            val logLine = "${timeFormat.format(date)} ${event.level}/${event.tag}: ${event.msg}\n"

                            // True on the first event and on each day change; pending lines go to
                            // the old file before it closes, and cleanup is skipped on the first
                            // event.
                            if (currentDateStr != todayStr) {
                                flushBufferToDisk()
                                try { currentWriter?.close() } catch (_: Exception) {}

                                // 日期切换时清理过期日志
                                if (currentDateStr.isNotEmpty()) {
                                    cleanExpiredLogs()
                                }

                                currentDateStr = todayStr

                                // Append mode lets a restart continue the same day's file.
                                currentWriter = BufferedWriter(FileWriter(File("$logDir$currentDateStr.log"), true))
                            }

                            buffer.add(logLine)

                            // Lines are written when a batch fills or the queue drains, and
                            // flushed only on drain; e.g. a burst of 120 queued lines is written
                            // as 50, 50 and then 20, followed by one flush.
                            if (buffer.size >= BATCH_SIZE || logChannel.isEmpty) {
                                for (l in buffer) { currentWriter?.write(l) }
                                buffer.clear()
                                if (logChannel.isEmpty) currentWriter?.flush()
                            }
                        }
                        is LogEvent.Flush -> {
                            flushBufferToDisk()
                        }
                    }
                } catch (e: Exception) {
                    // The per-event catch keeps the loop running after an I/O or format error.
                    if (IS_PRINT_LOG) Log.e("WKLogger", "Consumer error", e)
                }
            }
            } finally {
                // Runs when the loop ends because the channel closed, or when the coroutine is
                // cancelled, so buffered lines are written and the file is closed.
                flushBufferToDisk()
                try { currentWriter?.close() } catch (_: Exception) {}
                logScope.cancel()
            }
        }
    }

    /**
     * Stays an empty string until a Context has been supplied.
     */
    val logDirPath: String
        get() {
            if (logDir.isEmpty()) initializeLogDir()
            return logDir
        }

    fun getLogFilePath(fileName: String): String {
        if (logDir.isEmpty()) initializeLogDir()
        // "crash" becomes logDir + "crash.log", while "crash.log" is used unchanged.
        val fName = if (!fileName.endsWith(".log")) "$fileName.log" else fileName
        return "$logDir$fName"
    }

    fun shutdown() {
        flushCacheLog()
        logChannel.close()
    }

    private fun initializeLogDir() {
        // The directory is fixed on first resolution.
        if (logDir.isNotEmpty()) return
        mContext?.let {
            // Falls back to internal storage when getExternalFilesDir returns null.
            val base = it.getExternalFilesDir(null)?.absolutePath ?: it.filesDir.absolutePath
            logDir = "$base/logs/"
            val dir = File(logDir)
            if (!dir.exists()) dir.mkdirs()
        }
    }

    private fun cleanExpiredLogs() {
        try {
            val dir = File(logDir)
            if (!dir.exists()) return
            // 7 × 86,400 seconds × 1000L gives 604,800,000 ms, computed as Long.
            val expirationTime = System.currentTimeMillis() - (SAVE_DAYS * 24 * 60 * 60 * 1000L)

            dir.listFiles()?.forEach { file ->
                if (file.name.endsWith(".log") && file.lastModified() < expirationTime) {
                    file.delete()
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun getStackInfo(): String {
        val stack = Thread.currentThread().stackTrace
        // Skips the getStackTrace frame and the logger's own frames, including default-argument
        // helpers, so the first remaining frame is normally the caller.
        for (element in stack) {
            if (element.isNativeMethod) continue
            if (element.className == Thread::class.java.name) continue
            if (element.className == WKLoggerUtils::class.java.name) continue
            return "[${Thread.currentThread().name}: ${element.fileName}:${element.lineNumber}]"
        }
        return ""
    }
}
