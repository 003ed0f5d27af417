/*
 * Builds a Compose screen for cropping a bitmap, with a top bar holding back, rotate and save
 * buttons above a surface that hosts an Android crop view. WKCropImageScreen stacks the bar over
 * CropImageSurface. CropImageSurface embeds either an AvatarCropView or a ComposeCropImageView
 * through AndroidView, passes the created view to a callback, and passes null again when the view
 * is released. The bar only forwards clicks to the lambdas it is given. WKCropImageTheme maps app
 * color resources onto a Material 3 scheme, and the tag constants label the buttons and the
 * surface for testTag lookups.
 */
package com.chat.base.act

import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex

import com.chat.base.R
import com.theartofdev.edmodo.cropper.CropImageView

/**
 * With no bitmap, or when running in a preview, draws a black box and returns early, so no Android
 * view is built and neither callback is called. Otherwise useAvatar picks which view to host. Each
 * branch is its own AndroidView call, so flipping useAvatar releases one view through its
 * onRelease and builds the other.
 */
@Composable
private fun CropImageSurface(
    bitmap: Bitmap?,
    useAvatar: Boolean,
    onCropImageView: (CropImageView?) -> Unit,
    onAvatarCropView: (com.chat.base.views.AvatarCropView?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Preview tooling sets LocalInspectionMode, which keeps the preview from building a real crop
    // view.
    if (LocalInspectionMode.current || bitmap == null) {
        Box(modifier = modifier.background(Color.Black))
        return
    }
    if (useAvatar) {
        // The factory runs once per hosted view, and there is no update block, so the bitmap is
        // set only at creation. A new bitmap passed in later does not reach a view that already
        // exists.
        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                com.chat.base.views.AvatarCropView(ctx).apply {
                    setImageBitmap(bitmap)
                    // The reference is handed out after the bitmap is set, so the receiver gets a
                    // view that already has its image. onRelease sends null and clears the view's
                    // bitmap when the view leaves composition.
                    onAvatarCropView(this)
                }
            },
            onRelease = { onAvatarCropView(null); it.setImageBitmap(null) }
        )
    } else {
        // Same lifecycle as the avatar branch. The view is passed to a callback typed
        // CropImageView?, so ComposeCropImageView has to be a CropImageView.
        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                ComposeCropImageView(ctx).apply {
                    setImageBitmap(bitmap)
                    onCropImageView(this)
                }
            },
            onRelease = { onCropImageView(null); it.setImageBitmap(null) }
        )
    }
}

/**
 * Lays out a 48dp-high row with a back button, a 48dp spacer, a weighted title box, then the
 * rotate and save buttons. Every button gets a 48dp touch area whatever its icon size.
 */
@Composable
private fun CropImageTopBar(
    onBack: () -> Unit,
    onRotate: () -> Unit,
    onSave: () -> Unit
) {
    val titleColor = colorResource(R.color.colorDark)
    val backIconColor = colorResource(R.color.titleBarIcon)
    val actionIconColor = colorResource(R.color.popupTextColor)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .size(48.dp)
                .testTag(CROP_IMAGE_BACK_TAG)
        ) {
            Icon(
                painter = painterResource(R.mipmap.ic_ab_back),
                contentDescription = stringResource(R.string.crop_back),
                tint = backIconColor,
                modifier = Modifier.size(24.dp)
            )
        }
        // Balances the row: 48 back plus 48 spacer makes 96dp on the left, and rotate plus save
        // make 96dp on the right. That keeps the weighted title box, and the text inside it,
        // centered in the full row.
        Spacer(modifier = Modifier.width(48.dp))
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // Marked as a heading for accessibility services, and kept to one line so a long
            // translation ends in an ellipsis instead of making the bar taller.
            Text(
                text = stringResource(R.string.crop),
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics { heading() },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        IconButton(
            onClick = onRotate,
            modifier = Modifier
                .size(48.dp)
                .testTag(CROP_IMAGE_ROTATE_TAG)
        ) {
            // The rotate icon is drawn at 32dp, against 24dp for back and save, inside the same
            // 48dp button.
            Icon(
                painter = painterResource(R.mipmap.bg_rotate_large),
                contentDescription = stringResource(R.string.crop_rotate),
                tint = actionIconColor,
                modifier = Modifier.size(32.dp)
            )
        }
        IconButton(
            onClick = onSave,
            modifier = Modifier
                .size(48.dp)
                .testTag(CROP_IMAGE_SAVE_TAG)
        ) {
            Icon(
                painter = painterResource(R.mipmap.ic_ab_done),
                contentDescription = stringResource(R.string.crop_save),
                tint = actionIconColor,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * The outer column pads only the horizontal and bottom safe-drawing insets. The top inset is taken
 * by the inner column's status-bar padding instead, so its background color fills the area behind
 * the status bar.
 */
@Composable
internal fun WKCropImageScreen(
    bitmap: Bitmap?,
    useAvatar: Boolean,
    onBack: () -> Unit,
    onRotate: () -> Unit,
    onSave: () -> Unit,
    onCropImageView: (CropImageView?) -> Unit,
    onAvatarCropView: (com.chat.base.views.AvatarCropView?) -> Unit,
    modifier: Modifier = Modifier
) {
    val backgroundColor = colorResource(R.color.homeColor)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // zIndex 1 draws the bar above the crop surface. Putting the background before the
        // status-bar padding paints that strip in the screen color.
        Column(
            modifier = Modifier.zIndex(1f)
                .background(backgroundColor)
                .windowInsetsPadding(WindowInsets.statusBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CropImageTopBar(
                onBack = onBack,
                onRotate = onRotate,
                onSave = onSave
            )
        }
        // weight(1f) gives the surface all the height left under the bar. clipToBounds keeps the
        // hosted view's drawing inside that area.
        CropImageSurface(
            bitmap = bitmap,
            useAvatar = useAvatar,
            onCropImageView = onCropImageView,
            onAvatarCropView = onAvatarCropView,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipToBounds()
                .testTag(CROP_IMAGE_SURFACE_TAG)
        )
    }
}

/**
 * darkTheme picks only the dark or light base scheme. Primary, background and surface come from
 * the same color resources either way, with surface copying background and onSurface copying
 * onBackground.
 */
@Composable
fun WKCropImageTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val primary = colorResource(R.color.color_main)
    val background = colorResource(R.color.homeColor)
    val onBackground = colorResource(R.color.colorDark)
    // The scheme is rebuilt only when the dark flag or one of the three resolved colors changes,
    // not on every recomposition.
    val colorScheme = remember(primary, darkTheme, background, onBackground) {
        if (darkTheme) {
            darkColorScheme(
                primary = primary,
                background = background,
                onBackground = onBackground,
                surface = background,
                onSurface = onBackground
            )
        } else {
            lightColorScheme(
                primary = primary,
                background = background,
                onBackground = onBackground,
                surface = background,
                onSurface = onBackground
            )
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}

/**
 * Two 360x800 previews in light and dark mode. bitmap is null, so the surface shows the black-box
 * branch.
 */
@Preview(name = "Light", showBackground = true, widthDp = 360, heightDp = 800)
@Preview(name = "Dark", showBackground = true, widthDp = 360, heightDp = 800, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun WKCropImageScreenPreview() {
    // isSystemInDarkTheme follows each preview's uiMode, so the Dark preview passes true and the
    // Light one false.
    WKCropImageTheme(darkTheme = isSystemInDarkTheme()) {
        WKCropImageScreen(
            bitmap = null,
            useAvatar = false,
            onBack = {},
            onRotate = {},
            onSave = {},
            onCropImageView = {},
            onAvatarCropView = {}
        )
    }
}

/**
 * These strings match the testTag modifiers on the back, rotate and save buttons and on the crop
 * surface, so tests can find those nodes by tag.
 */
const val CROP_IMAGE_BACK_TAG = "crop_image_back"
const val CROP_IMAGE_ROTATE_TAG = "crop_image_rotate"
const val CROP_IMAGE_SAVE_TAG = "crop_image_save"
const val CROP_IMAGE_SURFACE_TAG = "crop_image_surface"
