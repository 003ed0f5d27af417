/*
 * Holds shared font families, each from one bold font resource, plus a letter spacing for store
 * text.
 */
package com.chat.store.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import com.chat.store.R

object StoreTypography {
    val numericFont = FontFamily(Font(R.font.din_alternate_bold, FontWeight.Bold))
    val vipLabelFont = FontFamily(Font(com.chat.basekt.R.font.ut_membership_vip, FontWeight.Bold))
    val artworkTitleFont = FontFamily(Font(R.font.alimama_shuhei_bold, FontWeight.Bold))
    /**
     * Negative em, so spacing tightens in proportion to font size.
     */
    val artworkLetterSpacing = (-0.025444444f).em
}
