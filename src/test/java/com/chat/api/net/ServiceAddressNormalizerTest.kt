/*
 * normalizeUrl removes the trailing slash from an API address and keeps the scheme, host and port.
 */
package com.chat.api.net

import org.junit.Assert.assertEquals
import org.junit.Test

class ServiceAddressNormalizerTest {
    @Test
    fun anApiAddressEndingInASlashLosesTheSlash() {
        assertEquals("http://127.0.0.1:8090", ServiceAddressNormalizer.normalizeUrl("http://127.0.0.1:8090/"))
    }
}
