/*
 * Tests RiskVerificationViewModel with injected lambdas for refreshing the status, verifying a
 * code and turning failures into messages. The status offers only Phone, which becomes the chosen
 * method once loaded. A code that is too short is refused with an error before verify runs. A code
 * containing a letter is reduced to four digits and verified once, and the resulting authorization
 * is emitted on the authorizations flow.
 */
package com.chat.security.risk

import android.os.Looper
import com.chat.api.security.RiskAuthorization
import com.chat.security.center.SecurityConfiguration
import com.chat.security.center.SecurityFailure
import com.chat.security.center.VerificationMethod
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RiskVerificationViewModelTest {

    /**
     * Idles the main looper and tests done up to 1000 times, 10 ms apart (about 10 s), returning
     * early once done holds. On timeout it returns quietly and leaves the failure to the following
     * assertions.
     */
    private fun settle(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aWellFormedCodeIsVerifiedOnceAndAuthorizesTheAction() {
        val verified = mutableListOf<Pair<VerificationMethod, String>>()
        val model = RiskVerificationViewModel(
            refreshStatus = {
                SecurityConfiguration(phoneNumber = "13800138000", availableMethods = setOf(VerificationMethod.Phone))
            },
            verify = { method, code ->
                verified += method to code
                RiskAuthorization("u1", "/v1/user/updatepassword", "key", Long.MAX_VALUE) { 0L }
            },
            message = { failure: SecurityFailure -> failure.reason.name },
        )
        settle { model.state.value.loaded && !model.state.value.loading }
        assertEquals(VerificationMethod.Phone, model.state.value.method)

        // "12" is too short: submit sets an error, and the verified list stays empty.
        model.updatePinInput("12")
        model.submit()
        assertNotNull(model.state.value.error)
        assertTrue(verified.isEmpty())

        // "12a34" reaches verify as "1234".
        model.updatePinInput("12a34")
        model.submit()
        settle { verified.isNotEmpty() && !model.state.value.loading }
        assertEquals(listOf(VerificationMethod.Phone to "1234"), verified)
        // first() waits up to 2 s for the authorization emitted after the successful verify.
        val auth = runBlocking { withTimeout(2_000) { model.authorizations.first() } }
        assertEquals("key", auth.tokenFor("u1", "/v1/user/updatepassword"))
    }
}
