/*
 * Follows the recipient search of the VIP-for-another dialog across an account's destruction. Me
 * opens the VIP centre from the profile's membership card, then the dialog from its for-other
 * button. B's short number, read from B's own user record, is searched once while B exists. It is
 * searched again after B has bound a mail address and destroyed the account through API calls,
 * each mail step using the code read back from serverLog().
 */
package com.solsario.faychat

import android.widget.TextView
import com.chat.uikit.fragment.ProfileFragment
import com.chat.wkvip.R
import com.chat.wkvip.vipcenter.VipCenterActivity
import com.chat.wkvip.vipcenter.VipForOtherDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * VIP for another user, from the start: Me's membership card → the VIP centre → "for other", whose
 * search by short number finds user B; once B destroys the account (with its mail code, over the
 * API), the same search refuses B as destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class VipRecipientDestroyedWithServerJobTest {

    @Test
    fun aDestroyedAccountIsRefusedAsRecipient() {
        val (me, b) = registerOnServer() to registerOnServer()
        val shortNo = b.call("GET", "users/${b.uid}").asJsonObject["short_no"].asString
        val (home, screen) = loginThroughScreens(me)
        tapAsUser(home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().binding.profileMembershipCard)
        val vip = Robolectric.buildActivity(VipCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val forOther = vip.findViewById<TextView>(R.id.tv_for_other)
        screen.waitUntil { forOther.isEnabled }
        tapAsUser(forOther); screen.idle()
        val dialog = vip.supportFragmentManager.fragments.filterIsInstance<VipForOtherDialog>().single().requireView()
        val id = dialog.findViewById<TextView>(R.id.et_user_id).also(::tapAsUser)
        fun search(ready: () -> Boolean) {
            // Emptying the field first makes the number a fresh edit even when the field already
            // holds it, as it does on the second search.
            id.text = ""; id.text = shortNo
            // Each check advances the main looper's clock by 100 ms, so work the dialog posts with
            // a delay gets to run before ready() is asked again.
            screen.waitUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); ready() }
        }
        search { dialog.findViewById<android.view.View>(R.id.recipient_avatar).isShown }

        val mail = "${b.uid}@mail.test"
        // findAll(...).last() takes the newest code of that kind for this address; with none
        // logged, last() throws NoSuchElementException and the test stops there.
        fun mailCode(kind: String) = Regex("CODE $kind to=$mail code=(\\d+)").findAll(serverLog()).last().groupValues[1]
        val voucher = b.call("POST", "rpc/user.User/VerifyPassword", """{"password":"secret1"}""").asJsonObject["voucher_code"].asString
        b.call("POST", "rpc/user.User/GetEmailBindCode", """{"email":"$mail","voucher_code":"$voucher"}""")
        b.call("POST", "rpc/user.User/BindEmail", """{"email":"$mail","code":"${mailCode("mail-bind")}"}""")
        b.call("POST", "user/email/destroy", "{}")
        b.call("DELETE", "user/destroy/email/${mailCode("mail-destroy")}")
        search { dialog.findViewById<TextView>(R.id.tv_error_message).text == vip.getString(R.string.recipient_destroyed) }
    }
}
