/*
 * Builds the VIP centre ViewModel from real use cases over VipRepositoryImpl, whose services come
 * from NetworkRuntime and reach a local server that answers by path. The test never calls a load
 * method, so loading starts when the ViewModel is built. It polls until both loading flags clear,
 * then checks the products, the preselected product, the rights and the VIP state. A user record
 * is stored first under the same uid as the database the rule opens.
 */
package com.chat.wkvip.vipcenter

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.chat.api.net.LocalApiServer
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.PaymentService
import com.chat.api.service.VipApiService
import com.chat.base.base.BaseApp
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.util.UserSpUtils
import com.chat.wkvip.data.repo.VipRepositoryImpl
import com.chat.wkvip.domain.model.VipState
import com.chat.wkvip.domain.usecase.GetUserVerifiedUseCase
import com.chat.wkvip.domain.usecase.GetVipListUseCase
import com.chat.wkvip.domain.usecase.GetVipRightsUseCase
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIP centre shows the server's prices and rights; a user who never bought stays not opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class VipCenterViewModelTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("vip_center_test_uid") }

    /**
     * GetVipList returns two products, with only the yearly one flagged def_select, and
     * GetVipRights returns one right. Every other path gets an empty product_id.
     */
    @get:Rule
    val server = LocalApiServer { path ->
        when (path) {
            "/v1/rpc/payment.Product/GetVipList" ->
                """{"products":[{"product_id":"vip_month","price":"18"},{"product_id":"vip_year","price":"168","def_select":true}]}"""
            "/v1/rpc/user.Vip/GetVipRights" -> """{"vip_rights_list":[{"title":"Badge"}],"utalk_rights_list":[]}"""
            else -> """{"product_id":""}"""
        }
    }

    @Test
    fun pricesAndRightsComeFromTheServerAndTheYearlyDefaultIsPreselected() {
        // Uses the same uid as the database opened by the rule.
        UserSpUtils.setUserInfo(UserInfoEntity().apply { uid = "vip_center_test_uid"; short_no = "100"; name = "Me" })
        val repository = VipRepositoryImpl(
            NetworkRuntime.createService(VipApiService::class.java),
            NetworkRuntime.createService(PaymentService::class.java),
        )
        val viewModel = VipCenterViewModel(
            GetVipListUseCase(repository), GetVipRightsUseCase(repository), GetUserVerifiedUseCase(repository), SavedStateHandle(),
        )
        val deadline = System.currentTimeMillis() + 10_000
        // Keeps looping while either flag is true, for up to ten seconds, draining the main looper
        // every 20 ms.
        while ((viewModel.isProductsLoading.value || viewModel.isLoading.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("vip_month", "vip_year"), viewModel.productsState.value.vipProducts.map { it.productId })
        // The selection follows def_select rather than list order: vip_year is second in the list.
        assertEquals("vip_year", viewModel.selectedProduct.value?.productId)
        // The reply has no uChat products, so that list is empty.
        assertEquals(emptyList<Any>(), viewModel.productsState.value.uChatProducts)
        assertEquals(listOf("Badge"), viewModel.vipPrivilegeList.value.map { it.title })
        // The remaining request was answered with an empty product_id, and the state is NotOpened.
        assertEquals(VipState.NotOpened, viewModel.vipStatus.value.state)
        // Three requests in all: products, rights, and one answered by the fallback branch.
        assertEquals(3, server.calls.size)
    }
}
