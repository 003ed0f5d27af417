/*
 * Provides a developer-only settings screen that toggles stored test flags, adjusts a simulated
 * remaining-time value and the logger level, and creates or deletes a per-user database snapshot.
 * Most entries build a plain-text report of the environment, account, IM connection, permissions,
 * push state or storage as key=value lines, then pass it to one shared dialog that can copy it to
 * the clipboard. Reports that touch the disk or export data are built on Dispatchers.Default
 * inside lifecycleScope and shown back on the main thread. The mock-remaining switch and its
 * duration dialog share a suppression flag so that setting the switch from code does not run its
 * own listener again.
 */
package com.chat.uikit.setting

import android.Manifest
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.DebugDbSnapshotManager
import com.chat.api.WKApiConfig
import com.chat.api.net.ChuckerTool
import com.chat.api.net.PingUtil
import com.chat.base.ext.hasOverlayPermission
import com.chat.base.global.WKConfig
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.util.LogConfig
import com.chat.base.util.SPUtils
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.VideoCacheCleaner
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.DataCleanManager
import com.chat.base.utils.WKDeviceUtils
import com.chat.push.OsUtils
import com.chat.push.runtime.PushRuntimeState
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityTestToolsBinding
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor
import com.chat.uikit.viewmodel.setting.TestToolsViewModel
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.message.type.WKConnectStatus
import com.lorvevan.wukongim.websocket.runtime.ConnectStatusMsg
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class TestToolsActivity : BaseActivity<ActivityTestToolsBinding, TestToolsViewModel>() {
    companion object {
        const val TAG = "TestToolsActivity"

        /**
         * Launches the screen with a bare intent and no extras; all state is read from stored
         * settings in initView.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TestToolsActivity::class.java))
        }
    }

    // Ignores switch callbacks caused by programmatic updates of the switch state
    private var suppressMockUtalkRemainingSwitchCallback = false

    override fun initView() {
        // The access check runs first, so a user without test-tool access sees a toast and the
        // activity finishes before any switch is filled or read.
        if (!TestToolsAccess.isTestToolsEnabled()) {
            WKToastUtils.getInstance().showToastNormal(getString(R.string.test_tools_no_permission))
            finish()
            return
        }
        binding.autoRecallSwitch.isChecked = TestConfigSpUtil.getAutoRecall()
        binding.chuckerSwitch.isChecked = TestConfigSpUtil.getChuckerEnabled()
        binding.webViewDebugSwitch.isChecked = TestConfigSpUtil.getWebViewDebugEnabled()
        // The mock switch shows the interceptor's current unrestricted state rather than a
        // separate stored flag, so it matches what the rest of the app sees.
        binding.mockUtalkRemainingSwitch.isChecked =
            UChatFeatureRestrictionInterceptor.isUChatUnrestricted()
        updateMockUtalkRemainingText()
    }

    override fun initObserver() {

    }

    override fun initClick() {
        binding.avatarPreviewLL.setOnClickListener {
            startActivity(Intent(this, AvatarPreviewActivity::class.java))
        }
        binding.identityBadgePreviewLL.setOnClickListener {
            startActivity(Intent(this, IdentityBadgePreviewActivity::class.java))
        }
        binding.goodNumberPreviewLL.setOnClickListener {
            startActivity(Intent(this, GoodNumberBadgePreviewActivity::class.java))
        }
        // Each of these three switches writes straight to TestConfigSpUtil on every change; no
        // confirmation and no other side effect.
        binding.autoRecallSwitch.setOnCheckedChangeListener { _, isChecked ->
            TestConfigSpUtil.setAutoRecall(isChecked)
        }
        binding.chuckerSwitch.setOnCheckedChangeListener { _, isChecked ->
            TestConfigSpUtil.setChuckerEnabled(isChecked)
        }
        binding.webViewDebugSwitch.setOnCheckedChangeListener { _, isChecked ->
            TestConfigSpUtil.setWebViewDebugEnabled(isChecked)
        }
        binding.mockUtalkRemainingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (suppressMockUtalkRemainingSwitchCallback) return@setOnCheckedChangeListener
            UChatFeatureRestrictionInterceptor.setMockUtalkEnabled(isChecked)
            // The state is read back after writing, and the switch, label and toast all follow
            // that reported value, not the raw isChecked from the tap.
            val enabled = UChatFeatureRestrictionInterceptor.isUChatUnrestricted()
            setMockUtalkRemainingSwitchChecked(enabled)
            updateMockUtalkRemainingText()
            WKToastUtils.getInstance().showToastNormal(
                getString(
                    if (enabled) {
                        R.string.mock_utalk_remaining_enabled
                    } else {
                        R.string.mock_utalk_remaining_disabled
                    }
                )
            )
        }
        // Opens the minutes editor; saving a valid value there also turns the switch on.
        binding.mockUtalkRemainingDurationLL.setOnClickListener {
            showMockUtalkRemainingDialog()
        }
        binding.openChuckerLL.setOnClickListener {
            ChuckerTool.INSTANCE.openChuckerScreen(this)
        }
        binding.environmentInfoLL.setOnClickListener {
            showEnvironmentInfo()
        }
        binding.logDiagnosticsLL.setOnClickListener {
            showLogDiagnosticsDialog()
        }
        binding.networkTestLL.setOnClickListener {
            NetWorkTestActivity.start(this)
        }
        binding.pushDiagnosisLL.setOnClickListener {
            // Diagnosis reports built here are computed synchronously on the main thread before
            // the dialog opens, unlike the storage report.
            showCopyableInfoDialog(R.string.push_diagnosis, buildPushDiagnosis())
        }
        binding.permissionDiagnosisLL.setOnClickListener {
            showCopyableInfoDialog(R.string.permission_diagnosis, buildPermissionDiagnosis())
        }
        binding.storageInfoLL.setOnClickListener {
            showStorageInfo()
        }
        binding.accountDiagnosisLL.setOnClickListener {
            showCopyableInfoDialog(R.string.account_diagnosis, buildAccountDiagnosis())
        }
        binding.imDiagnosisLL.setOnClickListener {
            showCopyableInfoDialog(R.string.im_diagnosis, buildImDiagnosis())
        }
        binding.createDbSnapshotLL.setOnClickListener {
            confirmCreateDbSnapshot()
        }
        binding.deleteDbSnapshotLL.setOnClickListener {
            confirmDeleteDbSnapshot()
        }
    }

    /**
     * Asks for confirmation before exporting, since createDbSnapshot starts background work and
     * always ends by showing a result dialog.
     */
    private fun confirmCreateDbSnapshot() {
        AlertDialog.Builder(this)
            .setTitle(R.string.create_db_snapshot)
            .setMessage("会把当前加密数据库导出为明文临时快照，仅用于本机调试。生成后请在 Android Studio Database Inspector 中刷新数据库列表。")
            .setPositiveButton(com.chat.base.R.string.sure) { _, _ -> createDbSnapshot() }
            .setNegativeButton(com.chat.base.R.string.cancel, null)
            .show()
    }

    private fun confirmDeleteDbSnapshot() {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_db_snapshot)
            .setMessage("将关闭并删除当前用户的明文数据库快照。")
            .setPositiveButton(com.chat.base.R.string.sure) { _, _ ->
                showCopyableInfoDialog(R.string.delete_db_snapshot, deleteDbSnapshot())
            }
            .setNegativeButton(com.chat.base.R.string.cancel, null)
            .show()
    }

    private fun createDbSnapshot() {
        // lifecycleScope runs the block on the main thread, so only the export itself moves to
        // Dispatchers.Default; if the activity is destroyed first the coroutine is cancelled and
        // no dialog appears.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                // Any exception from the export becomes a failure line holding the exception
                // message, or the class name when the message is null, so the dialog always gets
                // text.
                runCatching { exportEncryptedDbSnapshot() }
                    .getOrElse { throwable ->
                        "生成失败: ${throwable.message ?: throwable.javaClass.simpleName}"
                    }
            }
            showCopyableInfoDialog(R.string.create_db_snapshot, result)
        }
    }

    /**
     * Returns the manager's result message for the current uid; this screen does not inspect it
     * beyond showing it.
     */
    private fun deleteDbSnapshot(): String {
        val uid = UserSpUtils.getUid()
        return DebugDbSnapshotManager.deleteSnapshot(this, uid)
    }

    private fun exportEncryptedDbSnapshot(): String {
        val uid = UserSpUtils.getUid()
        // Passes formatSize as a function reference so sizes in the manager's result text use the
        // same formatting as the storage report.
        return DebugDbSnapshotManager.createSnapshot(this, uid, this::formatSize)
    }

    /**
     * Builds the environment report: app and OS versions, user ids, every API and WebSocket
     * address in use or configured, the test flags, and finally appConfig serialized to JSON.
     */
    private fun buildDebugInfo(): String = buildString {
        val deviceUtils = WKDeviceUtils.getInstance()
        appendLine("app=${getString(R.string.app_name)}")
        appendLine("version=${deviceUtils.getVersionName(this@TestToolsActivity)}(${deviceUtils.getVersionCode(this@TestToolsActivity)})")
        appendLine("android=${Build.VERSION.RELEASE} sdk=${Build.VERSION.SDK_INT}")
        appendLine("device=${Build.MANUFACTURER} ${Build.MODEL}")
        appendLine("uid=${UserSpUtils.getUid()}")
        appendLine("shortNo=${UserSpUtils.getUserInfo().short_no}")
        appendLine("apiBaseUrl=${WKApiConfig.baseUrl}")
        appendLine("webBaseUrl=${WKApiConfig.baseWebUrl}")
        appendLine("currentApi=${AddressManager.currentUseApi}")
        appendLine("currentWss=${AddressManager.currentUseWss}")
        appendLine("configApi=${AddressManager.configUseApi}")
        appendLine("configWss=${AddressManager.configUseWss}")
        appendLine("useConfigApi=${AddressManager.isUseConfigApi}")
        appendLine("useConfigWss=${AddressManager.isUseConfigWss}")
        appendLine("realIp=${PingUtil.clientRealIP}")
        appendLine("imVersion=${WKIM.getInstance().appVersion}")
        appendLine("chucker=${TestConfigSpUtil.getChuckerEnabled()}")
        appendLine("webViewDebug=${TestConfigSpUtil.getWebViewDebugEnabled()}")
        appendLine("autoRecall=${TestConfigSpUtil.getAutoRecall()}")
        appendLine("mockUtalkRemaining=${UChatFeatureRestrictionInterceptor.isUChatUnrestricted()}")
        appendLine("mockUtalkRemainingMinutes=${UChatFeatureRestrictionInterceptor.getMockUtalkRemainingMinutes()}")
        // append with an explicit newline gives the same line ending as appendLine while chaining
        // the Gson output.
        append("appConfig=").append(WKGsonUtils.getInstance().toJson(WKConfig.getInstance().appConfig)).append('\n')
    }

    /**
     * Builds the account report; tokens are never printed raw, only through maskSecret plus their
     * full length, so a missing or truncated token shows up as a length difference.
     */
    private fun buildAccountDiagnosis(): String = buildString {
        val userInfo = UserSpUtils.getUserInfo()
        val token = UserSpUtils.getToken()
        val imToken = UserSpUtils.getImToken()
        val userInfoStr = UserSpUtils.getUserInfoStr()
        val pageInfo = UserSpUtils.getConversationPageInfo()
        appendLine("isLogin=${UserSpUtils.isLogin}")
        appendLine("uid=${UserSpUtils.getUid()}")
        appendLine("shortNo=${userInfo.short_no}")
        appendLine("name=${UserSpUtils.getName()}")
        appendLine("deviceId=${UserSpUtils.getDeviceId()}")
        appendLine("deviceUUID=${UserSpUtils.getDeviceUUID()}")
        appendLine("token=${maskSecret(token)}")
        appendLine("tokenLength=${token.length}")
        appendLine("imToken=${maskSecret(imToken)}")
        appendLine("imTokenLength=${imToken.length}")
        appendLine("userInfoCached=${userInfoStr.isNotBlank()}")
        appendLine("userInfoLength=${userInfoStr.length}")
        appendLine("dbUpgradeIndex=${UserSpUtils.getDBUpgradeIndex()}")
        // The normal database upgrade index is looked up per uid, while dbUpgradeIndex is read
        // without one.
        appendLine("normalDbUpgradeIndex=${UserSpUtils.getMaxNormalDbUpdateIndex(UserSpUtils.getUid())}")
        appendLine("conversationPageVersion=${pageInfo.pageVersion}")
        appendLine("conversationUpdatePageVersion=${pageInfo.updatePageVersion}")
        appendLine("conversationUpdatePageChannelId=${pageInfo.updatePageChannelId}")
        // Settings fields use safe calls, so when userInfo has no setting object each of these
        // lines prints the text null instead of throwing.
        appendLine("newMsgNotice=${userInfo.setting?.new_msg_notice}")
        appendLine("msgShowDetail=${userInfo.setting?.msg_show_detail}")
        appendLine("voiceOn=${userInfo.setting?.voice_on}")
        appendLine("shockOn=${userInfo.setting?.shock_on}")
        appendLine("isTyping=${userInfo.setting?.is_typing}")
        appendLine("deviceLock=${userInfo.setting?.device_lock}")
        appendLine("offlineProtection=${userInfo.setting?.offline_protection}")
    }

    /**
     * Builds the IM report; each lookup on the connection manager is wrapped in runCatching, so a
     * manager that is not ready or a failing snapshot yields null values in the report rather than
     * a crash.
     */
    private fun buildImDiagnosis(): String = buildString {
        val manager = runCatching { WsConnectionManager.getInstance() }.getOrNull()
        val snapshot = runCatching { manager?.snapshot() }.getOrNull()
        val latestStatusMsg = runCatching {
            // Takes the last replayed connection-state value and keeps it only if it is a
            // ConnectStatusMsg; any other type or an empty cache leaves it null.
            manager?.conversationState?.replayCache?.lastOrNull() as? ConnectStatusMsg
        }.getOrNull()
        val latestStatusString = latestStatusMsg?.code?.let { code ->
            WKConnectStatus.getConnectStatusString(code)
        } ?: "none"
        appendLine("managerInitialized=${manager != null}")
        appendLine("wkIMVersion=${WKIM.getInstance().appVersion}")
        appendLine("currentApi=${AddressManager.currentUseApi}")
        appendLine("currentWss=${AddressManager.currentUseWss}")
        appendLine("configApi=${AddressManager.configUseApi}")
        appendLine("configWss=${AddressManager.configUseWss}")
        appendLine("useConfigApi=${AddressManager.isUseConfigApi}")
        appendLine("useConfigWss=${AddressManager.isUseConfigWss}")
        appendLine("latestStatusCode=${latestStatusMsg?.code}")
        appendLine("latestStatus=$latestStatusString")
        appendLine("latestStatusReason=${latestStatusMsg?.reason}")
        // When the manager is null these safe calls print null, which is why managerInitialized is
        // listed first to explain them.
        appendLine("connected=${manager?.isConnected}")
        appendLine("canConnect=${manager?.isCanConnect}")
        appendLine("connectionNull=${manager?.connectionIsNull()}")
        appendLine("snapshot.generation=${snapshot?.generation}")
        appendLine("snapshot.traceId=${snapshot?.traceId}")
        appendLine("snapshot.from=${snapshot?.from}")
        appendLine("snapshot.phase=${snapshot?.phase}")
        appendLine("snapshot.foreground=${snapshot?.foreground}")
        appendLine("snapshot.socketSingleId=${snapshot?.socketSingleId}")
        appendLine("snapshot.connectionId=${snapshot?.connectionId}")
        appendLine("snapshot.currentEndpoint=${snapshot?.currentEndpoint}")
        appendLine("snapshot.selectedHost=${snapshot?.selectedHost}")
        appendLine("snapshot.selectedPort=${snapshot?.selectedPort}")
        appendLine("snapshot.connected=${snapshot?.connected}")
        appendLine("snapshot.connecting=${snapshot?.connecting}")
        appendLine("snapshot.closing=${snapshot?.closing}")
        appendLine("snapshot.reconnectScheduled=${snapshot?.reconnectScheduled}")
        appendLine("snapshot.unReceivePongCount=${snapshot?.unReceivePongCount}")
    }

    /**
     * Starts with six permissions valid on every SDK, adds three on API 33 and one more on API 34,
     * so an API 34 device reports ten permission lines plus the sdk and overlay lines.
     */
    private fun buildPermissionDiagnosis(): String = buildString {
        val permissions = mutableListOf(
            "CAMERA" to Manifest.permission.CAMERA,
            "RECORD_AUDIO" to Manifest.permission.RECORD_AUDIO,
            "ACCESS_FINE_LOCATION" to Manifest.permission.ACCESS_FINE_LOCATION,
            "ACCESS_COARSE_LOCATION" to Manifest.permission.ACCESS_COARSE_LOCATION,
            "READ_EXTERNAL_STORAGE" to Manifest.permission.READ_EXTERNAL_STORAGE,
            "WRITE_EXTERNAL_STORAGE" to Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("POST_NOTIFICATIONS" to Manifest.permission.POST_NOTIFICATIONS)
            permissions.add("READ_MEDIA_IMAGES" to Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add("READ_MEDIA_VIDEO" to Manifest.permission.READ_MEDIA_VIDEO)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions.add(
                    "READ_MEDIA_VISUAL_USER_SELECTED" to Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
        }
        appendLine("sdk=${Build.VERSION.SDK_INT}")
        appendLine("canDrawOverlays=${canDrawOverlays()}")
        // Each pair prints its label and whether checkSelfPermission returns PERMISSION_GRANTED at
        // this moment.
        permissions.forEach { (label, permission) ->
            appendLine("$label=${isPermissionGranted(permission)}")
        }
    }

    /**
     * Builds the push report from the stored push token, notification settings and the app's
     * message channel.
     */
    private fun buildPushDiagnosis(): String = buildString {
        val token = SPUtils.getString("push_token", "")
        val notificationsEnabled = NotificationManagerCompat.from(this@TestToolsActivity)
            .areNotificationsEnabled()
        // Below API 33 notification posting needs no runtime permission, so the report prints true
        // there instead of checking.
        val postNotificationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
        appendLine("rom=${OsUtils.getRomName()} ${OsUtils.getRomVersion()}")
        appendLine("manufacturer=${Build.MANUFACTURER}")
        appendLine("model=${Build.MODEL}")
        appendLine("packageName=$packageName")
        // Blank bundle id or token is printed as empty so it cannot be mistaken for a missing
        // line; the token length is printed separately.
        appendLine("pushBundleId=${PushRuntimeState.getPushBundleID().ifBlank { "empty" }}")
        appendLine("pushToken=${token.ifBlank { "empty" }}")
        appendLine("pushTokenLength=${token.length}")
        appendLine("notificationEnabled=$notificationsEnabled")
        appendLine("postNotificationPermission=$postNotificationGranted")
        // The channel id is fixed here; the helper reports unsupported below API 26 and missing
        // when the channel has not been created.
        appendLine("defaultChannel=${getNotificationChannelInfo("wk_new_msg_notification_v2")}")
    }

    private fun showEnvironmentInfo() {
        showCopyableInfoDialog(R.string.environment_info, buildDebugInfo())
    }

    private fun showStorageInfo() {
        // Directory walks can be slow, so the report is built on Dispatchers.Default and the
        // dialog is shown after it returns to the main thread.
        lifecycleScope.launch {
            val info = withContext(Dispatchers.Default) {
                buildStorageInfo()
            }
            showCopyableInfoDialog(R.string.storage_info, info)
        }
    }

    /**
     * Measures each app storage area separately, plus a total from DataCleanManager and one line
     * per video cache entry, all formatted with formatSize.
     */
    private fun buildStorageInfo(): String = buildString {
        val cacheSize = getDirSize(cacheDir)
        // externalCacheDir and getExternalFilesDir may be null when external storage is
        // unavailable; getDirSize turns that into 0.
        val externalCacheSize = getDirSize(externalCacheDir)
        val filesSize = getDirSize(filesDir)
        val externalFilesSize = getDirSize(getExternalFilesDir(null))
        // Sums the byte length of every file name returned by databaseList, resolved through
        // getDatabasePath.
        val databasesSize = databaseList().sumOf { getDatabasePath(it).length() }
        val logSize = getDirSize(File(WKLoggerUtils.getInstance().logDirPath))
        val videoCaches = VideoCacheCleaner.getDetailedCacheSizes()
        appendLine("totalCache=${DataCleanManager.getTotalCacheSize(this@TestToolsActivity)}")
        appendLine("cacheDir=${formatSize(cacheSize)}")
        appendLine("externalCacheDir=${formatSize(externalCacheSize)}")
        appendLine("filesDir=${formatSize(filesSize)}")
        appendLine("externalFilesDir=${formatSize(externalFilesSize)}")
        appendLine("databases=${formatSize(databasesSize)}")
        appendLine("logs=${formatSize(logSize)}")
        appendLine("videoCaches:")
        // Each video cache entry is printed as an indented dash line under the videoCaches header,
        // in the order the map yields them.
        videoCaches.forEach { (key, value) ->
            appendLine("- $key=${formatSize(value)}")
        }
    }

    private fun showLogDiagnosticsDialog() {
        // The list index doubles as the level code: 0 is INFO, 1 DEBUG, 2 TRACE, where TRACE is
        // stored as LogLevel.VERBOSE.
        val levels = arrayOf("INFO", "DEBUG", "TRACE")
        val current = WKLoggerUtils.getInstance().currentConfig().minLevel
        // Any current level other than DEBUG or VERBOSE preselects INFO, so an unlisted level
        // still opens the dialog with a valid choice.
        val checked = when (current) {
            WKLoggerUtils.Companion.LogLevel.DEBUG -> 1
            WKLoggerUtils.Companion.LogLevel.VERBOSE -> 2
            else -> 0
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.log_diagnostics)
            .setSingleChoiceItems(levels, checked) { dialog, which ->
                val level = when (which) {
                    1 -> WKLoggerUtils.Companion.LogLevel.DEBUG
                    2 -> WKLoggerUtils.Companion.LogLevel.VERBOSE
                    else -> WKLoggerUtils.Companion.LogLevel.INFO
                }
                // INFO has no expiry; DEBUG and TRACE set an auto-close time 30 min ahead, for
                // example now plus 1,800,000 ms.
                val autoCloseAt = if (which == 0) null else System.currentTimeMillis() + 30 * 60 * 1000L
                val previous = WKLoggerUtils.getInstance().currentConfig()
                // Only the level and auto-close time change; categories, filters, repeat interval
                // and sample rate are copied from the previous config.
                WKLoggerUtils.getInstance().configure(
                    LogConfig(
                        level,
                        previous.enabledCategories,
                        autoCloseAt,
                        previous.traceIdFilter,
                        previous.channelIdFilter,
                        previous.repeatedEventIntervalMs,
                        previous.successSampleRate
                    )
                )
                // Shows the chosen label as confirmation and closes the dialog on the first pick,
                // without needing an OK button.
                WKToastUtils.getInstance().showToastNormal(levels[which])
                dialog.dismiss()
            }
            .setNegativeButton(com.chat.base.R.string.cancel, null)
            .show()
    }

    /**
     * Shared by every report: the positive button copies the exact shown text and the negative
     * button just closes.
     */
    private fun showCopyableInfoDialog(titleRes: Int, info: String) {
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setMessage(info)
            .setPositiveButton(com.chat.base.R.string.copy) { _, _ ->
                copyInfo(info)
            }
            .setNegativeButton(com.chat.base.R.string.sure, null)
            .show()
    }

    private fun copyInfo(info: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is fixed and the text is copied as plain text, unchanged from what the
        // dialog showed.
        clipboard.setPrimaryClip(ClipData.newPlainText("Test Tools Info", info))
        WKToastUtils.getInstance().showToastNormal(getString(com.chat.base.R.string.copyed))
    }

    /**
     * Returns 0 for a null or nonexistent directory instead of passing it to getFolderSize.
     */
    private fun getDirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0L
        return DataCleanManager.getFolderSize(dir)
    }

    private fun formatSize(size: Long): String = DataCleanManager.getFormatSize(size)

    /**
     * Does nothing when the switch already has the value, so no callback fires; otherwise the flag
     * is raised around the assignment and reset in finally even if setting it throws.
     */
    private fun setMockUtalkRemainingSwitchChecked(checked: Boolean) {
        if (binding.mockUtalkRemainingSwitch.isChecked == checked) return
        suppressMockUtalkRemainingSwitchCallback = true
        try {
            binding.mockUtalkRemainingSwitch.isChecked = checked
        } finally {
            suppressMockUtalkRemainingSwitchCallback = false
        }
    }

    private fun showMockUtalkRemainingDialog() {
        // Number-only input without a signed flag, prefilled with the current minutes and the
        // cursor placed after them.
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            isSingleLine = true
            setText(UChatFeatureRestrictionInterceptor.getMockUtalkRemainingMinutes().toString())
            setSelection(text?.length ?: 0)
            hint = getString(R.string.mock_utalk_remaining_hint)
            // Converts 16 dp to pixels for the side padding, for example 32 px at density 2.0, and
            // keeps the existing top and bottom padding.
            val horizontalPadding = (16 * resources.displayMetrics.density).toInt()
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }
        // The positive button gets a null listener here and is wired after show, because a
        // listener set through the builder would close the dialog even on invalid input.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.mock_utalk_remaining_duration)
            .setView(input)
            .setNegativeButton(com.chat.base.R.string.cancel, null)
            .setPositiveButton(com.chat.base.R.string.sure, null)
            .create()
        dialog.setOnShowListener {
            // The button exists only once the dialog is shown, so this lookup sits in the show
            // listener.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val minutes = input.text?.toString()?.trim()?.toLongOrNull()
                // Accepts 0 to 5,256,000 minutes, which is ten 365-day years; empty text,
                // non-numbers, negatives or larger values keep the dialog open and show an error
                // toast.
                if (minutes == null || minutes < 0L || minutes > 60L * 24L * 365L * 10L) {
                    WKToastUtils.getInstance()
                        .showToastNormal(getString(R.string.mock_utalk_remaining_invalid))
                    return@setOnClickListener
                }
                UChatFeatureRestrictionInterceptor.setMockUtalkRemainingMinutes(minutes)
                // Saving a duration also turns the switch on through the suppressed path, so
                // setMockUtalkEnabled is not called a second time.
                setMockUtalkRemainingSwitchChecked(true)
                updateMockUtalkRemainingText()
                dialog.dismiss()
                WKToastUtils.getInstance()
                    .showToastNormal(getString(R.string.mock_utalk_remaining_saved))
            }
        }
        dialog.show()
    }

    private fun updateMockUtalkRemainingText() {
        val minutes = UChatFeatureRestrictionInterceptor.getMockUtalkRemainingMinutes()
        // Zero minutes shows the expired text; any other value is formatted into the value string,
        // for example 90 shows 90.
        binding.mockUtalkRemainingDurationValueTv.text =
            if (minutes == 0L) {
                getString(R.string.mock_utalk_remaining_value_expired)
            } else {
                getString(R.string.mock_utalk_remaining_value, minutes)
            }
    }

    private fun isPermissionGranted(permission: String): Boolean =
        checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun canDrawOverlays(): Boolean = hasOverlayPermission()

    private fun getNotificationChannelInfo(channelId: String): String {
        // Notification channels exist only from API 26, so older devices report unsupported
        // instead of calling the channel API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "unsupported"
        val manager = getSystemService(NotificationManager::class.java)
        val channel = manager?.getNotificationChannel(channelId) ?: return "missing"
        // Lists the channel's id, name, importance, sound and vibration in one comma-separated
        // line.
        return "id=${channel.id},name=${channel.name},importance=${channel.importance},sound=${channel.sound},vibration=${channel.shouldVibrate()}"
    }

    /**
     * Blank input gives empty; up to 8 characters gives only the length, for example ***(8);
     * longer values keep 4 characters at each end, so a 12-character abcdefghijkl becomes
     * abcd...ijkl(12).
     */
    private fun maskSecret(value: String): String {
        if (value.isBlank()) return "empty"
        if (value.length <= 8) return "***(${value.length})"
        return "${value.take(4)}...${value.takeLast(4)}(${value.length})"
    }
}
