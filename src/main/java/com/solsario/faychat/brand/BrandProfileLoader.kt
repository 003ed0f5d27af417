/*
 * Builds the app's BrandProfile from fixed brand, push, legal and feature values, plus network
 * addresses read from a JSON asset named after the environment id. Gson parses the asset into
 * NetworkBootstrapDto, whose fields are all nullable. Missing values become 0, empty lists or
 * empty strings when the network config is assembled. The assembled profile goes through
 * BrandProfileValidator before it is returned to the application, which installs it at startup.
 */
package com.solsario.faychat.brand

import android.content.Context
import com.chat.base.brand.AppEnvironment
import com.chat.base.brand.BrandProfile
import com.chat.base.brand.BrandProfileValidator
import com.chat.base.brand.FeaturePolicy
import com.chat.base.brand.LegalConfig
import com.chat.base.brand.NetworkBootstrapConfig
import com.chat.base.brand.PushProviderPolicy
import com.chat.base.brand.WebBaseMode
import com.chat.base.util.WKGsonUtils
import com.google.gson.annotations.SerializedName
import java.io.InputStreamReader

object BrandProfileLoader {
    /**
     * The environment is fixed at id "prod"; the asset opened is environment.id plus ".json", and
     * a missing asset makes open throw an IOException.
     */
    fun loadProfile(context: Context): BrandProfile {
        val environment = AppEnvironment.fromId("prod")
        // Both streams are closed by use, even when parsing throws. The !! throws if Gson returns
        // null, which happens for an empty asset.
        val apiJson = context.assets.open(environment.id + ".json").use { input ->
            InputStreamReader(input).use { reader ->
                WKGsonUtils.getInstance().fromJson(reader, NetworkBootstrapDto::class.java)!!
            }
        }
        val profile = BrandProfile(
            brandId = "milo",
            apiAppId = "Milo",
            httpPackageName = "com.solsario.faychat",
            environment = environment,
            network = NetworkBootstrapConfig(
                schemaVersion = apiJson.schemaVersion ?: 0,
                apiAddrs = apiJson.apiAddrs.orEmpty(),
                allocatorAddrs = apiJson.allocatorAddrs.orEmpty(),
                tcpAddrs = apiJson.tcpAddrs.orEmpty(),
                wsAddrs = apiJson.wsAddrs.orEmpty(),
                webBaseMode = WebBaseMode.fromConfigValue(apiJson.webBaseMode.orEmpty()),
                webBaseUrl = apiJson.webBaseUrl.orEmpty(),
                cdnHosts = apiJson.cdnHosts.orEmpty()
            ),
            push = PushProviderPolicy(
                xiaomiEnabled = true,
                huaweiEnabled = true,
                honorEnabled = true,
                oppoEnabled = false,
                vivoEnabled = false
            ),
            legal = LegalConfig(
                userAgreementPath = "uuu_user_agreement.html",
                virtualPropAgreementPath = "recharge_virtual_prop_agreement.html",
                privacyPolicyPath = "uuu_privacy_policy.html",
                sdkInfoPath = "uuu_sdk.html",
                reportPath = "report.html"
            ),
            features = FeaturePolicy(
                emailLoginEnabled = true,
                wechatLoginEnabled = false,
                circleEnabled = true,
                robotMenuEnabled = true,
                seatManagementEnabled = true,
                burnAfterReadingEnabled = true,
                forgotPasswordAccountPrefillEnabled = true,
                selfUpdateEnabled = true,
                mockUChatUnrestricted = false,
                reportLabel = "\u00e6\u008a\u0095\u00e8\u00af\u0089"
            )
        )
        // The caller gets whatever requireValid returns, so its checks decide whether startup
        // receives this profile.
        return BrandProfileValidator.requireValid(profile)
    }

    /**
     * Every field is nullable because Gson can leave any absent key null whatever the Kotlin type
     * says; loadProfile applies the defaults. SerializedName fixes the JSON keys, so renaming a
     * property does not change the expected file format.
     */
    data class NetworkBootstrapDto(
        @SerializedName("schemaVersion") val schemaVersion: Int?,
        @SerializedName("apiAddrs") val apiAddrs: List<String>?,
        @SerializedName("allocatorAddrs") val allocatorAddrs: List<String>?,
        @SerializedName("tcpAddrs") val tcpAddrs: List<String>?,
        @SerializedName("wsAddrs") val wsAddrs: List<String>?,
        @SerializedName("webBaseMode") val webBaseMode: String?,
        @SerializedName("webBaseUrl") val webBaseUrl: String?,
        @SerializedName("cdnHosts") val cdnHosts: List<String>?
    )
}
