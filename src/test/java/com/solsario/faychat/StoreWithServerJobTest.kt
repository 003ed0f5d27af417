package com.solsario.faychat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.payment.ui.CashierBottomSheet
import com.chat.store.ui.ProductDetailActivity
import com.chat.store.ui.StoreActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.fragment.ProfileFragment
import com.chat.wkvip.vipcenter.VipCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The store against the running server stand-in: from Me's UCoin card the store lists the
 * products of the server's catalogue; buying 300 UCoin through the product page and the cashier
 * creates an order for that product and amount, which stays unpaid (the cashier is then closed by
 * its close), so the UCoin balance shown and the VIP centre stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class StoreWithServerJobTest {

    @Test
    fun theStoreListsItsProductsAndAPurchaseStaysUnpaid() {
        val me = registerOnServer()
        val home = loginThroughScreens(me).home
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()

        tapAsUser(profile.binding.profileCoinCard)
        val store = Robolectric.buildActivity(StoreActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val storePage = ComposeTree(store)
        // The host measures no view added to a Compose AndroidView after its first pass (the store's
        // tab fragments): their container is laid out at its size, as a device's next frame does.
        val tabs = store.findViewById<ViewGroup>(com.chat.store.R.id.store_main_fragment_container)
        storePage.waitUntil { tabs.childCount > 0 }
        tabs.forceLayout()
        tabs.measure(View.MeasureSpec.makeMeasureSpec(tabs.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(tabs.height, View.MeasureSpec.EXACTLY))
        tabs.layout(tabs.left, tabs.top, tabs.right, tabs.bottom)
        storePage.waitUntil { "VIP 月卡" in storePage.texts() }
        storePage.click("U币充值")
        storePage.waitUntil { "300 U币" in storePage.texts() }
        storePage.click("300 U币")

        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(store).nextStartedActivity).setup().get()
        val detailPage = ComposeTree(detail)
        detailPage.click(detail.getString(com.chat.store.R.string.store_buy_now))
        val cashier = detail.supportFragmentManager.findFragmentByTag("CashierBottomSheet") as CashierBottomSheet
        tapAsUser(cashier.requireView().findViewById(com.chat.payment.R.id.btnPay))
        detailPage.waitUntil { Regex("ORDER created id=\\d+ uid=${me.uid} product=ucoin_300 amount=30 CNY status=unpaid").containsMatchIn(serverLog()) }
        tapAsUser(cashier.requireView().findViewById(com.chat.payment.R.id.ivClose))
        detailPage.waitUntil { detail.supportFragmentManager.findFragmentByTag("CashierBottomSheet") == null }

        val orders = me.call("POST", "rpc/payment.Order/PageMyOrders", "{}").asJsonObject["list"].asJsonArray
        assertEquals(listOf("ucoin_300", "30", "unpaid"), orders.single().asJsonObject.let { o ->
            listOf(o["product_id"].asString, o["total_amount"].asString, o["status"].asString) })
        assertEquals("0", profile.binding.profileBalance.text.toString())

        tapAsUser(profile.binding.profileMembershipCard)
        val vip = Robolectric.buildActivity(VipCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(vip.getString(com.chat.wkvip.R.string.vip_not_yet), vip.findViewById<TextView>(com.chat.wkvip.R.id.tv_viptime).text.toString())
    }
}

