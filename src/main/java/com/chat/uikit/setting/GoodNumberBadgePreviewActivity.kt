/*
 * Shows a digit string rendered by WKGoodNumberBadge in every shine style side by side, plus one
 * cell with its own colour palette, so styles can be compared live. Two saveable values, the typed
 * number and the animation switch, sit at the top of the screen and flow down to every badge on
 * each recomposition, so one edit updates all cells at once. The activity hosts the screen under
 * UIKitComposeTheme with back wired to finish, and the preview function renders the same screen
 * with a no-op back.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.uikit.R
import com.chat.base.ui.components.GoodNumberBadgeColors
import com.chat.base.ui.components.GoodNumberShine
import com.chat.compose.components.WKGoodNumberBadge
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.uikit.user.UIKitComposeTheme
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

@Composable
fun GoodNumberBadgePreviewScreen(onBack: () -> Unit) {
    // rememberSaveable keeps the typed number and the switch across configuration changes such as
    // rotation; the starting digits give each badge something to draw before any input.
    var number by rememberSaveable { mutableStateOf("1234567") }
    var isShineEnabled by rememberSaveable { mutableStateOf(true) }

    // The inset paddings keep the bar and content clear of system bars, cutouts and the on-screen
    // keyboard while the background still fills the whole window.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        pageTopBar(
            title = stringResource(R.string.good_number_preview_title),
            backText = stringResource(R.string.setting_back),
            clickOfBack = onBack
        )

        // Scrolling keeps all four badge rows and the input reachable on short screens or while
        // the keyboard takes space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = number,
                onValueChange = { input ->
                    // Keep only ASCII digits, at most 30 of them
                    number = input.filter { it in '0'..'9' }.take(30)
                },
                label = { Text(text = stringResource(R.string.good_number_preview_input)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the label all spare width, which pushes the switch to the row's
                // end.
                Text(
                    text = stringResource(R.string.good_number_preview_animate),
                    modifier = Modifier.weight(1f)
                )
                switchControl(
                    checked = isShineEnabled,
                    checkedChange = { isShineEnabled = it }
                )
            }

            // Each pair links a caption resource to a shine style; list order sets the grid order,
            // read left to right, top to bottom.
            val presetItems = listOf(
                R.string.good_number_preview_prism to GoodNumberShine.PRISM_SWEEP,
                R.string.good_number_preview_soft to GoodNumberShine.SOFT_SWEEP,
                R.string.good_number_preview_beam to GoodNumberShine.LIGHT_BEAM,
                R.string.good_number_preview_wave to GoodNumberShine.DIGIT_WAVE,
                R.string.good_number_preview_double to GoodNumberShine.DOUBLE_SWEEP,
                R.string.good_number_preview_star to GoodNumberShine.STAR_SWEEP,
                R.string.good_number_preview_static to GoodNumberShine.NONE
            )
            // The custom cell reuses PRISM_SWEEP, so it is told apart below by its label resource,
            // not its shine. With it the list holds 8 items, and chunked(2) lays them out as 4
            // rows of two.
            val customItem = R.string.good_number_preview_custom to GoodNumberShine.PRISM_SWEEP

            (presetItems + customItem).chunked(2).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Every cell has weight 1f, so two cells split a row equally; a row with a
                    // single cell would give it the full width.
                    rowItems.forEach { (labelRes, shine) ->
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(labelRes),
                                style = MaterialTheme.typography.titleSmall
                            )
                            // Animation also requires a shine other than NONE, so the static cell
                            // stays still even with the switch on.
                            WKGoodNumberBadge(
                                number = number,
                                colors = if (labelRes == R.string.good_number_preview_custom) {
                                    // The hex literals exceed Int range and are Long, so toInt
                                    // keeps their ARGB bits as a signed Int colour.
                                    GoodNumberBadgeColors(
                                        backgroundStart = 0xFF4B4265.toInt(),
                                        backgroundEnd = 0xFF2B263D.toInt(),
                                        shine = 0xFFE4D6FF.toInt(),
                                        accent = 0xFFFFFFFF.toInt()
                                    )
                                } else {
                                    // The default palette is used by every cell but the custom
                                    // one.
                                    GoodNumberBadgeColors()
                                },
                                shine = shine,
                                animationEnabled = isShineEnabled && shine != GoodNumberShine.NONE
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen in the IDE under the app theme; back does nothing here.
 */
@Preview(showBackground = true)
@Composable
fun GoodNumberBadgeScreenPreview() {
    UIKitComposeTheme {
        GoodNumberBadgePreviewScreen(onBack = {})
    }
}

/**
 * Test-tools page that shows GoodNumberBadgePreviewScreen under the app theme; back closes it.
 */
class GoodNumberBadgePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            UIKitComposeTheme {
                // Passing finish as onBack makes the top bar's back button close this activity.
                GoodNumberBadgePreviewScreen(onBack = ::finish)
            }
        }
    }
}
