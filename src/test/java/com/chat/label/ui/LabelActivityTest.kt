/*
 * Drives LabelActivity against a LocalApiServer used as a JUnit rule. GET requests get the current
 * labels JSON, and anything else gets a success reply with id 2. The test finds views by child
 * position and uses settle to wait until the list shows the expected count. It then adds a label
 * and checks both the POST body and the reloaded list.
 */
package com.chat.label.ui

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Contact labels: the list comes from the server, and a new label carries the chosen contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LabelActivityTest {

    private var labels = """[{"id":"1","name":"Work","count":2}]"""
    @get:Rule
    val server: LocalApiServer = LocalApiServer {
        // The handler chooses its reply from the last recorded call, so the request being served
        // is already in calls when it runs.
        if (this.server.calls.last().startsWith("GET")) labels else """{"status":200,"id":"2"}"""
    }

    @Test
    fun aNewLabelIsSavedWithItsContactsAndTheListReloads() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LabelActivity::class.java)
            .putStringArrayListExtra(LabelActivity.EXTRA_MEMBER_UIDS, arrayListOf("u1", "u2"))
        val activity = Robolectric.buildActivity(LabelActivity::class.java, intent).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val addBar = root.getChildAt(0) as ViewGroup
        val list = root.getChildAt(1) as ListView
        server.settle { list.adapter.count == 1 }
        // Each row shows the name followed by the count in parentheses, here Work with count 2.
        assertEquals("Work (2)", list.adapter.getItem(0))

        labels = """[{"id":"1","name":"Work","count":2},{"id":"2","name":"Family","count":2}]"""
        (addBar.getChildAt(0) as EditText).setText(" Family ")
        (addBar.getChildAt(1) as Button).performClick()
        server.settle { list.adapter.count == 2 }

        // calls[1] is the POST because calls[0] is the first list load; the body adds the member
        // uids passed in EXTRA_MEMBER_UIDS.
        assertEquals("POST /v1/label {\"name\":\"Family\",\"member_uids\":[\"u1\",\"u2\"]}", server.calls[1])
        assertEquals("Family (2)", list.adapter.getItem(1))
    }
}
