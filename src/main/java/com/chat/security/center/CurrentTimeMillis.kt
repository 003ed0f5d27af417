/*
 * Private wall-clock source in milliseconds, visible only inside this file.
 */
package com.chat.security.center

private val CurrentTimeMillis: () -> Long = System::currentTimeMillis
