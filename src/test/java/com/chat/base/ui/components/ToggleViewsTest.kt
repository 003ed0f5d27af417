/*
 * Checks the listener rules of two toggle views. SwitchView reports only state changed by a tap,
 * not state set from code, and ignores taps while disabled. CheckBox reports taps and programmatic
 * changes alike, once per actual change.
 */
package com.chat.base.ui.components

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToggleViewsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun switchReportsTapsButNotStateSetFromCode() {
        val switch = SwitchView(context)
        val reported = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, checked -> reported += checked }
        // Set from code, the switch turns on without a report, so the tap that follows turns it
        // off and is the only report.
        switch.isChecked = true
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(listOf(false), reported)
        // Disabled, the tap leaves the switch off.
        switch.isEnabled = false
        switch.performClick()
        assertFalse(switch.isChecked)
    }

    @Test
    fun checkBoxReportsEveryChangeOnce() {
        val box = CheckBox(context)
        val reported = mutableListOf<Boolean>()
        box.setOnCheckedChangeListener { _, checked -> reported += checked }
        box.performClick()
        // The box is already checked after the tap, so setting true again reports nothing; only
        // the later change to false is reported.
        box.setChecked(true, true)
        box.isChecked = false
        assertFalse(box.isChecked)
        assertEquals(listOf(true, false), reported)
        box.performClick()
        assertTrue(box.isChecked)
    }
}
