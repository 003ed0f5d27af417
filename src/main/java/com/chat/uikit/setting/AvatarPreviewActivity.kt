/*
 * Builds a preview page that renders AvatarView in every membership style and at several sizes,
 * under the flag and corner settings the user picks. AvatarPreviewScreen holds all the settings as
 * saveable state. Each change recomposes the screen, and the update block of SampleAvatar pushes
 * the new values into the wrapped Android view. AvatarPreviewSwitch is a stateless row whose
 * checked value and callback come from the screen. AvatarPreviewActivity hosts the screen under
 * UIKitComposeTheme, and its back action calls finish.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.ui.components.AvatarMembership
import com.chat.base.ui.components.AvatarView
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.uikit.R
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Owns every setting of the page, so the top row, the switches, the chips and the size row all
 * read from the same four values.
 */
@Composable
private fun AvatarPreviewScreen(
    onBackClick: () -> Unit,
) {
    // rememberSaveable keeps these values across configuration changes; an enum value like
    // membership can be saved because Kotlin enums are Serializable.
    var isTemporary by rememberSaveable { mutableStateOf(false) }
    var isExpired by rememberSaveable { mutableStateOf(false) }
    var membership by rememberSaveable { mutableStateOf(AvatarMembership.VIP) }
    // The starting value 0.22f equals one of the chip literals below, so that chip starts out
    // selected under the exact float comparison.
    var cornerScale by rememberSaveable { mutableStateOf(0.22f) }
    // Label per membership, indexed by AvatarMembership.entries order
    val membershipLabels = listOf(
        R.string.avatar_preview_normal,
        R.string.avatar_preview_utalk,
        R.string.avatar_preview_vip,
    )

    // safeDrawingPadding sits on the outer column, so the top bar and the content both stay clear
    // of the system bars and the cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        pageTopBar(
            title = stringResource(R.string.avatar_preview_title),
            leadingText = stringResource(R.string.setting_back),
            leadingClick = onBackClick,
        )

        // Only this inner column scrolls, so the top bar stays fixed while the samples move
        // beneath it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.avatar_preview_description),
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Shows every membership side by side at 96dp, whatever membership is chosen
                // below. The label comes from membershipLabels[index], so that list must match the
                // count and order of AvatarMembership.entries, or the lookup throws or mislabels.
                AvatarMembership.entries.forEachIndexed { index, item ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        SampleAvatar(item, isTemporary, isExpired, 96.dp, cornerScale)
                        Text(
                            text = stringResource(membershipLabels[index]),
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }

            AvatarPreviewSwitch(
                labelRes = R.string.avatar_preview_temporary,
                checked = isTemporary,
                onCheckedChange = { isTemporary = it },
            )
            AvatarPreviewSwitch(
                labelRes = R.string.avatar_preview_expired,
                checked = isExpired,
                onCheckedChange = { isExpired = it },
            )

            Text(text = stringResource(R.string.avatar_preview_corners))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each chip stores its literal as cornerScale, and the label truncates scale times
                // 100 to an integer, so 0.5f shows as "50%".
                listOf(0f, 0.15f, 0.22f, 0.5f).forEach { scale ->
                    FilterChip(
                        selected = cornerScale == scale,
                        onClick = { cornerScale = scale },
                        label = { Text("${(scale * 100).toInt()}%") },
                    )
                }
            }

            Text(text = stringResource(R.string.avatar_preview_switch))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Sets the membership that only the size row below uses; the top row always shows
                // all of them.
                AvatarMembership.entries.forEachIndexed { index, item ->
                    FilterChip(
                        selected = membership == item,
                        onClick = { membership = item },
                        label = {
                            Text(
                                text = stringResource(membershipLabels[index]),
                            )
                        },
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Renders the chosen membership at each size, with the corner radius scaled to
                // fit: at a cornerScale of 0.22 and a size of 120dp, the radius is 26.4.
                listOf(40.dp, 48.dp, 72.dp, 120.dp).forEach { sizeDp ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        SampleAvatar(membership, isTemporary, isExpired, sizeDp, cornerScale)
                        Text(
                            text = "${sizeDp.value.toInt()}dp",
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateless switch row: the caller stores the value and updates it in onCheckedChange. The label
 * has weight 1, so it fills the leftover width and pushes the switch to the trailing edge.
 */
@Composable
private fun AvatarPreviewSwitch(
    labelRes: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.weight(1f),
        )
        switchControl(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Wraps one AvatarView for Compose. Sizes are passed to the view as the raw dp number, and the
 * corner radius is cornerScale times that number.
 */
@Composable
private fun SampleAvatar(
    membership: AvatarMembership,
    temporary: Boolean,
    expired: Boolean,
    sizeDp: Dp,
    cornerScale: Float,
) {
    // The factory runs once per view instance. The update block runs after creation and again
    // whenever membership, temporary, expired, sizeDp or cornerScale change, and onRelease hands
    // the view to AvatarView.release.
    AndroidView(
        factory = { context ->
            AvatarView(context, true).apply {
                prepareForReuse()
                // The sample photo is set once at creation, so update only has to change size,
                // corners and identity state.
                imageView.setImageResource(R.drawable.avatar_preview_photo)
            }
        },
        modifier = Modifier.size(sizeDp),
        update = { view ->
            view.setImageSize(sizeDp.value, cornerScale * sizeDp.value)
            // Active non-normal memberships expire one hour from now (epoch seconds)
            val vipExpireAt = if (membership == AvatarMembership.NORMAL || expired) {
                // NORMAL, or any membership marked expired, passes 0 as the expiry. Role is 1 only
                // for VIP, so the UTALK label goes with role 0 and a future expiry.
                0L
            } else {
                // The expiry is in epoch seconds. For example, 1,700,000,000,000 ms becomes
                // 1,700,000,000 s, plus 3600 gives 1,700,003,600. It is computed only when update
                // runs, so it does not advance while the inputs stay the same.
                System.currentTimeMillis() / 1000 + 3600
            }
            view.setIdentityState(
                role = if (membership == AvatarMembership.VIP) 1 else 0,
                vipExpireAt = vipExpireAt,
                temporary = temporary,
            )
        },
        onRelease = AvatarView::release,
    )
}

/**
 * Test-tools page that shows AvatarPreviewScreen under the app theme; back closes it.
 */
class AvatarPreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            UIKitComposeTheme {
                // Passing finish as the back action closes the activity, ending the page.
                AvatarPreviewScreen(onBackClick = ::finish)
            }
        }
    }
}
