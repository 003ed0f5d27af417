/*
 * Draws a store product's card artwork: the product image fills the box, and optional value and
 * title texts are laid over it at positions given as fractions of the box size. All text sizes
 * scale with the box width. Colors, vertical positions and the title font come from the product's
 * ArtworkStyle. The value is painted twice, as an outline and then a gradient fill, with its unit
 * label on a shared baseline.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.store.R
import com.chat.store.domain.StoreProduct

@Composable
fun StoreProductArtwork(
    product: StoreProduct,
    modifier: Modifier,
    useDetailImage: Boolean = false
) {
    BoxWithConstraints(modifier) {
        // Scale factor against a 105dp-wide reference. For example, a 210dp box gives s = 2, so
        // the value's largest font is 30.48387 × 2 ≈ 60.97sp.
        val s = maxWidth.value / 105f
        val typeface = StoreTypography.numericFont
        val style = ArtworkStyle.forProduct(product)
        val valueBrush = Brush.verticalGradient(
            0.188f to style.valueTop,
            0.821f to style.valueBottom
        )
        // "day" and "num" map to localized labels, and "num" picks people, notes or a generic
        // count by subType. Any other unit is shown as given, and an empty unit hides the label.
        val unitText = when (product.imageUnit) {
            "day" -> stringResource(R.string.store_card_days)
            "num" -> stringResource(
                when (product.subType) {
                    "groupMemberEnlarge" -> R.string.store_card_people
                    "memoCountEnlarge" -> R.string.store_card_notes
                    else -> R.string.store_card_count
                }
            )

            else -> product.imageUnit
        }
        // The detail image is used only when it is requested and present; otherwise the regular
        // image is shown.
        StoreImageView(
            image = if (useDetailImage) product.detailImage ?: product.image else product.image,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Fit
        )
        // A blank value skips the whole row, including the unit.
        if (product.imageValue.isNotBlank()) {
            val numberStyle = TextStyle(
                brush = valueBrush,
                fontSize = (30.48387f * s).sp,
                fontWeight = FontWeight.Bold,
                fontFamily = typeface,
                platformStyle = androidx.compose.ui.text.PlatformTextStyle(includeFontPadding = false),
                letterSpacing = StoreTypography.artworkLetterSpacing
            )
            // Starts at full size and steps down by 0.5 × s sp, never below 12 × s sp, until the
            // value fits on one line.
            val autoSize = TextAutoSize.StepBased(
                minFontSize = (12f * s).sp,
                maxFontSize = (30.48387f * s).sp,
                stepSize = (0.5f * s).sp
            )
            // Stroke width is in pixels, so the scaled dp width is converted with the current
            // density.
            val valueStroke = with(LocalDensity.current) {
                (0.67741936f * s).dp.toPx()
            }
            Row(
                modifier = Modifier
                    .offset(x = maxWidth * 0.06f, y = maxHeight * style.valueY)
                    .width(maxWidth * if (product.subType == "shortNo") 0.48f else 0.48f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weighted children are measured after the unit label, so the number gets only the
                // leftover width and shrinks instead of pushing the unit out. fill = false stops
                // it from stretching wider than its text.
                Box(modifier = Modifier.weight(1f, fill = false).alignByBaseline()) {
                    // Outline drawn beneath the filled value; hidden from accessibility
                    Text(
                        text = product.imageValue,
                        modifier = Modifier.clearAndSetSemantics {  },
                        autoSize = autoSize,
                        style = numberStyle.copy(
                            drawStyle = Stroke(width = valueStroke)
                        ),
                        maxLines = 1
                    )
                    // Uses the same text, style and auto-size as the outline, so both lay out the
                    // same way and the fill covers the stroke.
                    Text(
                        text = product.imageValue,
                        autoSize = autoSize,
                        maxLines = 1,
                        style = numberStyle
                    )
                }
                // The unit has a fixed 11 × s sp size and is not auto-sized.
                if (unitText.isNotEmpty()) {
                    Text(
                        text = unitText,
                        modifier = Modifier.alignByBaseline(),
                        maxLines = 1,
                        style = TextStyle(
                            brush = valueBrush,
                            fontSize = (11f * s).sp,
                            platformStyle = androidx.compose.ui.text.PlatformTextStyle(
                                includeFontPadding = false
                            )

                        )
                    )
                }
            }
        }
        if (product.imageTitle.isNotBlank()) {
            // The title is capped at 65% of the width and ends with an ellipsis when it is longer
            // than one line.
            Text(
                text = product.imageTitle,
                modifier = Modifier
                    .offset(x = maxWidth * 0.06f, y = maxHeight * style.titleY)
                    .width(maxWidth * 0.65f),
                style = TextStyle(
                    fontSize = (style.titleSize * s).sp,
                    fontFamily = style.titleFont,
                    letterSpacing = 0.sp,
                    platformStyle = androidx.compose.ui.text.PlatformTextStyle(
                        includeFontPadding = false
                    )

                ),
                fontWeight = FontWeight.Bold,
                color = style.titleColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
