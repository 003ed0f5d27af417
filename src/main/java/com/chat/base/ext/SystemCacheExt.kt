/*
 * Keeps the offset between server and device clocks so that device times can be shifted to server
 * time.
 */
package com.chat.base.ext

import timber.log.Timber

var isChangeSystemTime: Boolean = false

private var timeDifference = 0L

fun getServerTime(time: Long): Long = time + timeDifference

fun setPingTime(time: Long) {
    timeDifference = time - System.currentTimeMillis()
    Timber.tag("timeDifference").i(timeDifference.toString())
    isChangeSystemTime = true
}
