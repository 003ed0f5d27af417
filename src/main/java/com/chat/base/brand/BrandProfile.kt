/*
 * Groups one brand's identity, API app id, environment and its network, push, legal and feature
 * settings into one immutable value.
 */
package com.chat.base.brand

data class BrandProfile(
    val brandId: String,
    val apiAppId: String,
    val httpPackageName: String,
    val environment: AppEnvironment,
    val network: NetworkBootstrapConfig,
    val push: PushProviderPolicy,
    val legal: LegalConfig,
    val features: FeaturePolicy
)
