/*
 * Shows a number badge by hosting GoodNumberBadgeView through AndroidView and copying the height,
 * colors, shine, animation flag and number onto it on every update. A blank number draws nothing.
 * In inspection mode a Compose Row draws a gradient pill with styled text instead, because the
 * view cannot be hosted there. A reused view has its number cleared, and release() runs when the
 * view leaves composition.
 */
package com.chat.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.ui.components.GoodNumberBadgeColors
import com.chat.base.ui.components.GoodNumberBadgeView
import com.chat.base.ui.components.GoodNumberShine

@Composable
fun WKGoodNumberBadge(
    number: String,
    modifier: Modifier = Modifier,
    colors: GoodNumberBadgeColors = GoodNumberBadgeColors(),
    shine: GoodNumberShine? = GoodNumberShine.PRISM_SWEEP,
    animationEnabled: Boolean = true,
    badgeHeight: Dp = 28.dp
) {
    // isBlank also matches whitespace-only input, so "  " returns here and the badge takes no
    // space in the layout.
    if (number.isBlank()) return

    // Inspection mode cannot host the native view, so draw a static stand-in
    if (LocalInspectionMode.current) {
        // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape. The gradient
        // runs from backgroundStart on the left to backgroundEnd on the right.
        Row(
            modifier = modifier
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(colors.backgroundStart),
                            Color(colors.backgroundEnd)
                        )
                    ),
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 10.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The fixed prefix is drawn at 16sp normal weight, then the dot and the number at 18sp
            // bold, all in colors.number. "1234567" therefore shows as the prefix, then
            // "·1234567".
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append("靓")
                    }
                    withStyle(
                        style = SpanStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("·")
                        append(number)
                    }
                },
                color = Color(colors.number)
            )
        }
        return
    }

    // update runs on first composition and again whenever a parameter it reads changes. The number
    // is set after the styling properties. A null shine maps to NONE, and badgeHeight passes its
    // raw dp value, so 28.dp becomes 28f.
    AndroidView(
        factory = { context -> GoodNumberBadgeView(context) },
        modifier = modifier,
        onReset = { view -> view.number = "" },
        onRelease = { view -> view.release() },
        update = { view ->
            view.badgeHeightDp = badgeHeight.value
            view.colors = colors
            view.shine = shine ?: GoodNumberShine.NONE
            view.animationEnabled = animationEnabled
            view.number = number
        }
    )
}

@Preview(showBackground = true)
@Composable
fun GoodNumberBadgePreview() {
    // Uses every default, so this shows the PRISM_SWEEP shine with animation on at 28dp.
    WKGoodNumberBadge("1234567")
}
