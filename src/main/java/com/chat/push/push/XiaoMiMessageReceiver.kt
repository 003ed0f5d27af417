/*
 * Receives callbacks from the Xiaomi MiPush SDK and passes a successful registration token on to
 * the app's backend. Both onCommandResult and onReceiveRegisterResult treat a "register" command
 * with result code 0 as success and take its first argument as the token. They save and register
 * the token only when it and the push bundle ID from PushRuntimeState are both non-empty: it is
 * stored under "push_token" in SPUtils, then given to DeviceTokenRegisterTaskManager with a label
 * naming the callback. The other commands and the message callbacks only copy values into instance
 * fields, overwriting them on each call.
 */
package com.chat.push.push

import android.content.Context
import android.text.TextUtils

import com.chat.base.util.SPUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.push.runtime.PushRuntimeState
import com.chat.push.task.DeviceTokenRegisterTaskManager
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaoMiMessageReceiver : PushMessageReceiver() {

    private var mRegId: String? = null

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        // The first argument is read only when the list is non-null and non-empty, and the second
        // only when it has more than one entry; for example, ["abc"] gives cmdArg1 "abc" and
        // cmdArg2 null.
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        if ("register" == command) {
            // A result code of 0 counts as success; any other code leaves the method without
            // changing a field.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                WKLoggerUtils.getInstance().d("注册小米推送token token = " + mRegId + " bundleID = " + PushRuntimeState.getPushBundleID() + " deviceType = " + "小米")
                // The log line above runs before this check, so an empty or null token is still
                // logged but is never stored or registered.
                if (!TextUtils.isEmpty(mRegId) && !TextUtils.isEmpty(PushRuntimeState.getPushBundleID())) {
                    // The non-null assertion holds because the isEmpty check above has already
                    // ruled out null.
                    SPUtils.putString("push_token", mRegId!!)
                    // The last argument labels which callback triggered the registration.
                    DeviceTokenRegisterTaskManager.registerDeviceToken(mRegId, PushRuntimeState.getPushBundleID(), "小米 onCommandResult")
                } else {
                    return
                }
            } else {
                return
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            } else {
                return
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            } else {
                return
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            } else {
                return
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            } else {
                return
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            } else {
                return
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        mMessage = message.content
        // Only the first non-empty value among topic, alias and user account is stored; a message
        // with both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * Repeats the register branch of onCommandResult without its log line, so a result delivered
     * through both callbacks saves and registers the token twice.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        if ("register" == command && message.resultCode == 0L) {
            mRegId = cmdArg1
            if (!TextUtils.isEmpty(cmdArg1) && !TextUtils.isEmpty(PushRuntimeState.getPushBundleID())) {
                SPUtils.putString("push_token", mRegId!!)
                DeviceTokenRegisterTaskManager.registerDeviceToken(mRegId, PushRuntimeState.getPushBundleID(), "小米 onReceiveRegisterResult")
            }
        }
    }

    /**
     * These fields are declared after the methods but are still visible to them; mResultCode is a
     * val that stays -1.
     */
    private var mMessage: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mTopic: String? = null
    private val mResultCode: Long = -1
    private var mReason: String? = null
    private var mCommand: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
}
