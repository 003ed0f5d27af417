/*
 * Holds relative web paths of legal pages, all checked by BrandProfileValidator.
 */
package com.chat.base.brand

data class LegalConfig(
    val userAgreementPath: String,
    val virtualPropAgreementPath: String,
    val privacyPolicyPath: String,
    val sdkInfoPath: String,
    val reportPath: String,
)
