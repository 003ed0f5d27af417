package com.chat.base.log.uploadlog.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Now as "yyyyMMdd_HHmmss", the time part of log-upload file names. */
fun dateFormat(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
