/*
 * Singleton holding the app context and two database helpers, one for IM and one local, each
 * opened per uid and closed together.
 */
package com.obmeren.base.db

import android.content.Context
import com.obmeren.base.db.db.DBHelperKt
import com.obmeren.base.db.wkdb.WKDBHelperKt

/**
 * 数据库管理器
 */
object DBManager {
    /**
     * IM 的 SQLCIPHER 库
     */
    lateinit var wkDBHelperKt: WKDBHelperKt

    /**
     * 本地的数据库
     */
    lateinit var dBHelper: DBHelperKt

    /**
     * Set by init; both open methods read it, so init must come first.
     */
    lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * 打开 IM 数据库
     */
    fun openWkDb(uid: String, checkIsExists: Boolean = true) {
        // Each call builds a new helper for this uid and replaces the field.
        wkDBHelperKt = WKDBHelperKt(appContext)
        wkDBHelperKt.open(uid, checkIsExists)
    }

    /**
     * 打开本地数据库
     */
    fun openDb(uid: String) {
        dBHelper = DBHelperKt(appContext)
        dBHelper.initDatabase(uid)
    }

    fun close() {
        // isInitialized checks let close run even if a database was never opened.
        if (::wkDBHelperKt.isInitialized) {
            wkDBHelperKt.close()
        }
        if (::dBHelper.isInitialized) {
            dBHelper.reset()
        }
    }
}
