package com.obmeren.base.db

import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * The database setup the DB tests share: DBManager on the test application, [open] (openWkDb or
 * openDb of a test uid) before each test, DBManager.close() after it.
 */
class OpenDbRule(private val open: () -> Unit) : ExternalResource() {
    override fun before() {
        DBManager.init(RuntimeEnvironment.getApplication())
        open()
    }

    override fun after() {
        DBManager.close()
    }
}
