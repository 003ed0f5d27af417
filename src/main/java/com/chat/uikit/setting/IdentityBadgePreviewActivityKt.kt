/*
 * Builds a settings screen for previewing the identity badge. The user edits the badge text, picks
 * one of the sample badges, can swap in a fixed custom palette, chooses icon and text effects, and
 * turns animation on or off. Each choice is held in a rememberSaveable variable in
 * IdentityBadgePreviewScreen, so it survives configuration changes. Every control writes one of
 * these variables, and recomposition passes the derived icon and colors to two live badges: one at
 * actual size and one enlarged. Below the controls, a reference grid draws every sample without
 * animation. badgeSwitch is a labelled switch row whose state is owned by the caller.
 */
package com.chat.uikit.setting

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.chat.base.ui.components.IdentityBadgeColors
import com.chat.base.ui.components.IdentityBadgeGradient
import com.chat.base.ui.components.IdentityBadgeIcon
import com.chat.base.ui.components.IdentityBadgePalettes
import com.chat.base.ui.components.IdentityIconEffect
import com.chat.base.ui.components.IdentityTextEffect
import com.chat.compose.components.WKIdentityBadge
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.uikit.R
import com.chat.basekt.R as BasekitR

/**
 * The order of this list matters. selectedIndex points into it, with a default of 2, which is the
 * third entry. The resource chips lay it out in rows of three, so six entries give two rows. The
 * reference grid lays it out in pairs, so six entries give three rows. Each entry provides the
 * title, resource and colors that the screen reads.
 */
private val badgeSamples = listOf(
    BadgeSample(R.string.identity_badge_silver, BasekitR.drawable.identity_badge_silver, IdentityBadgePalettes.SILVER),
    BadgeSample(R.string.identity_badge_gold, BasekitR.drawable.identity_badge_gold, IdentityBadgePalettes.GOLD),
    BadgeSample(R.string.identity_badge_purple, BasekitR.drawable.identity_badge_purple_gold, IdentityBadgePalettes.PURPLE_GOLD),
    BadgeSample(R.string.identity_badge_black, BasekitR.drawable.identity_badge_black_diamond, IdentityBadgePalettes.BLACK_DIAMOND),
    BadgeSample(R.string.identity_badge_fortune, BasekitR.drawable.identity_badge_fortune, IdentityBadgePalettes.FORTUNE),
    BadgeSample(R.string.identity_badge_official, BasekitR.drawable.identity_badge_official, IdentityBadgePalettes.OFFICIAL),
)

@Composable
fun IdentityBadgePreviewScreen(onBack: () -> Unit) {
    // Captured during composition so the button's click lambda can start an activity with it
    // later.
    val context = LocalContext.current
    // Read from resources only to seed the text state. rememberSaveable runs its initializer only
    // when no saved value exists, so a restored screen keeps the user's edited text.
    val sampleText = stringResource(R.string.identity_badge_sample_text)
    var text by rememberSaveable { mutableStateOf(sampleText) }

    // This must stay a valid index into badgeSamples, because badgeSamples[selectedIndex] throws
    // otherwise. Chip clicks only ever write indices that come from badgeSamples.indices.
    var selectedIndex by rememberSaveable { mutableIntStateOf(2) }
    // Enum values can be saved by rememberSaveable's default saver because Kotlin enums are
    // Serializable, so the chosen effects survive recreation.
    var iconEffect by rememberSaveable { mutableStateOf(IdentityIconEffect.COMET_TRAIL) }
    var textEffect by rememberSaveable { mutableStateOf(IdentityTextEffect.PRISM_SWEEP) }
    var animationEnabled by rememberSaveable { mutableStateOf(true) }
    var customColors by rememberSaveable { mutableStateOf(false) }

    // Re-read on every recomposition, so a chip click immediately changes the icon, and also the
    // palette while custom colors are off.
    val selectedSample = badgeSamples[selectedIndex]
    val resourceIcon = IdentityBadgeIcon.Static(selectedSample.resource)
    // When customColors is on, this palette replaces the sample's colors whatever sample is
    // selected. The icon still follows the selected sample.
    val colors = if (customColors) {
        // The hex literals are larger than Int.MAX_VALUE, so Kotlin types them as Long. toInt()
        // keeps the same 32 ARGB bits. For example, 0xFF208A9B is the Long 4280322715, which
        // becomes the Int -14644581.
        IdentityBadgeColors(
            background = IdentityBadgeGradient(listOf(0xFF208A9B.toInt(), 0xFF17486D.toInt())),
            border = IdentityBadgeGradient(listOf(0xFFB8FFF0.toInt(), 0xFF80B5FF.toInt())),
            glow = 0xFF98EBD3.toInt(),
        )
    } else {
        selectedSample.colors
    }

    // The column fills the screen inside the safe-drawing and IME insets. The fixed header and
    // preview take their natural height, and the weighted scrolling column below receives whatever
    // height is left.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        pageTopBar(
            title = stringResource(R.string.identity_badge_preview_title),
            backLabel = stringResource(R.string.setting_back),
            onBack = onBack,
        )
        // Opens a separate activity through an explicit Intent built from the composition's
        // context.
        TextButton(
            onClick = { context.startActivity(Intent(context, BadgePerformancePreviewActivity::class.java)) },
            content = { Text(stringResource(R.string.identity_badge_performance_preview)) },
        )

        // The live preview sits outside the scrolling column, so it stays visible while the
        // controls below it are changed.
        Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surface) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The weighted title takes all spare width, which pushes the label and the
                // animation switch to the row's end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.identity_badge_live),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(stringResource(R.string.identity_badge_animate), style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.width(8.dp))
                    // This flag drives both live badges. The reference grid ignores it.
                    switchControl(
                        checked = animationEnabled,
                        onCheckedChange = { animationEnabled = it },
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) caps the badge at the width the label leaves free
                    // without stretching it. Long text therefore cannot push the "actual size"
                    // label off the row.
                    WKIdentityBadge(
                        modifier = Modifier.weight(1f, fill = false),
                        text = text,
                        icon = resourceIcon,
                        colors = colors,
                        iconEffect = iconEffect,
                        textEffect = textEffect,
                        animationEnabled = animationEnabled,
                    )
                    Text(
                        text = stringResource(R.string.identity_badge_actual_size),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // Takes exactly the same inputs as the badge above, adding only cardWidth = 52.dp,
                // so the two previews always show the same state at two sizes.
                WKIdentityBadge(
                    text = text,
                    icon = resourceIcon,
                    colors = colors,
                    iconEffect = iconEffect,
                    textEffect = textEffect,
                    animationEnabled = animationEnabled,
                    cardWidth = 52.dp,
                )
                Text(
                    text = stringResource(R.string.identity_badge_enlarged),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        // weight(1f) bounds this column to the height that is left, which lets verticalScroll
        // work. Because padding comes after verticalScroll, the 20.dp padding is part of the
        // scrolled content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Input is cut to its first 40 characters. Pasting a 50-character string keeps
            // characters 1–40 and drops the rest.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it.take(40) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(stringResource(R.string.identity_badge_text)) },
            )
            Text(stringResource(R.string.identity_badge_resource), style = MaterialTheme.typography.titleSmall)
            // The indices are chunked rather than the samples, so each chip's click can store its
            // index. With six samples this gives [0,1,2] and [3,4,5]. The equal weights split each
            // row's width evenly.
            badgeSamples.indices.chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Exactly one chip shows as selected, the one whose index equals
                    // selectedIndex.
                    row.forEach { index ->
                        FilterChip(
                            modifier = Modifier.weight(1f),
                            selected = selectedIndex == index,
                            onClick = { selectedIndex = index },
                            label = { Text(stringResource(badgeSamples[index].title)) },
                        )
                    }
                }
            }
            // Switches between the selected sample's palette and the fixed custom palette defined
            // above.
            badgeSwitch(
                label = R.string.identity_badge_custom_colors,
                checked = customColors,
                onCheckedChange = { customColors = it },
            )

            Text(stringResource(R.string.identity_badge_icon_effect), style = MaterialTheme.typography.titleSmall)
            // Eight label-and-effect pairs chunked by two give four rows of two chips. A chip is
            // selected when its effect equals iconEffect.
            listOf(
                R.string.identity_badge_none to IdentityIconEffect.NONE,
                R.string.identity_badge_metal to IdentityIconEffect.METAL_SWEEP,
                R.string.identity_badge_glint to IdentityIconEffect.GLINT_SWEEP,
                R.string.identity_badge_prism_glint to IdentityIconEffect.PRISM_GLINT,
                R.string.identity_badge_cross_glint to IdentityIconEffect.CROSS_GLINT,
                R.string.identity_badge_comet to IdentityIconEffect.COMET_TRAIL,
                R.string.identity_badge_crystal to IdentityIconEffect.CRYSTAL_REFRACTION,
                R.string.identity_badge_aurora to IdentityIconEffect.AURORA_GLINT,
            ).chunked(2).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Destructures each Pair into its string resource id and the effect that a
                    // click stores.
                    row.forEach { (label, effect) ->
                        FilterChip(
                            modifier = Modifier.weight(1f),
                            selected = iconEffect == effect,
                            onClick = { iconEffect = effect },
                            label = { Text(stringResource(label)) },
                        )
                    }
                }
            }

            Text(stringResource(R.string.identity_badge_text_effect), style = MaterialTheme.typography.titleSmall)
            // Four text effects chunked by two give two rows. Selection is decided by equality
            // with textEffect, as with the icon effects.
            listOf(
                R.string.identity_badge_none to IdentityTextEffect.NONE,
                R.string.identity_badge_soft to IdentityTextEffect.SOFT_SWEEP,
                R.string.identity_badge_prism to IdentityTextEffect.PRISM_SWEEP,
                R.string.identity_badge_double to IdentityTextEffect.DOUBLE_SWEEP,
            ).chunked(2).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { (label, effect) ->
                        FilterChip(
                            modifier = Modifier.weight(1f),
                            selected = textEffect == effect,
                            onClick = { textEffect = effect },
                            label = { Text(stringResource(label)) },
                        )
                    }
                }
            }

            Text(stringResource(R.string.identity_badge_static_reference), style = MaterialTheme.typography.titleSmall)
            // Each reference badge uses its own sample's title as text and its own colors. Edited
            // text, custom colors and the chosen effects are never passed in, so these badges stay
            // fixed for comparison.
            badgeSamples.chunked(2).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { sample ->
                        // Static references are always rendered without animation
                        WKIdentityBadge(
                            modifier = Modifier.weight(1f, fill = false),
                            text = stringResource(sample.title),
                            icon = IdentityBadgeIcon.Static(sample.resource),
                            colors = sample.colors,
                            animationEnabled = false,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless labelled switch. label is a string resource id, and the caller holds checked and
 * updates it in onCheckedChange. The weighted label pushes the switch to the row's end.
 */
@Composable
fun badgeSwitch(label: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(label), modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        switchControl(checked = checked, onCheckedChange = onCheckedChange)
    }
}
