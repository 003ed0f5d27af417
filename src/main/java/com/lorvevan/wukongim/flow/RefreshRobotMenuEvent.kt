/*
 * Event for robot menu refreshes that carries an optional source label, empty by default.
 */
package com.lorvevan.wukongim.flow

data class RefreshRobotMenuEvent(
    val source: String = ""
)
