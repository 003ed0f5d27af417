/*
 * Shows a list of user records with a summary line, pull-to-refresh, and a thumbnail avatar for
 * each row. InviteRecordRoute reads UI state from InviteRecordViewModel, sends non-blank
 * load-failure messages to onMessage, and passes the state and callbacks to the stateless
 * InviteRecordScreen. The screen builds the title bar and summary, then shows a loading spinner,
 * an empty text or the list, based on hasLoaded and records. Each row loads its avatar through
 * Glide into a remembered Compose state. A default drawable is drawn until a bitmap arrives, and
 * the Glide request is cleared when the row leaves composition or its uid changes.
 */
package com.chat.uikit.user

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.chat.base.glide.GlideRequestOptions
import com.chat.base.ui.avatar.AvatarCacheKeyFactory
import com.chat.base.ui.avatar.AvatarSource
import com.chat.base.ui.avatar.AvatarUrlFactory
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.viewmodel.InviteRecordEvent
import com.chat.uikit.user.viewmodel.InviteRecordItem
import com.chat.uikit.user.viewmodel.InviteRecordUiState
import com.chat.uikit.user.viewmodel.InviteRecordViewModel
import com.glide.GlideApp.GlideApp

@Composable
internal fun InviteRecordRoute(
    viewModel: InviteRecordViewModel,
    onBack: () -> Unit,
    onRecordClick: (InviteRecordItem) -> Unit,
    onMessage: (String) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the view model, so recomposition does not restart the collector. It restarts only
    // when a different view model instance is passed.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is InviteRecordEvent.LoadFailed -> {
                    // Blank or whitespace-only messages are dropped, so onMessage never gets an
                    // empty string.
                    if (event.message.isNotBlank()) {
                        onMessage(event.message)
                    }
                }
            }
        }
    }

    // refresh is passed as a method reference, so pull-to-refresh calls the view model directly.
    InviteRecordScreen(
        state = uiState,
        onBack = onBack,
        onRefresh = viewModel::refresh,
        onRecordClick = onRecordClick,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InviteRecordScreen(
    state: InviteRecordUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRecordClick: (InviteRecordItem) -> Unit,
) {
    // safeDrawing insets padding keeps the title bar and list clear of system bars and display
    // cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        InviteRecordTitleBar(onBack = onBack)
        InviteRecordSummary(
            invitedCount = state.invitedCount,
            rewardDays = state.rewardDays,
        )
        // The refresh indicator is gated on hasLoaded, so during the first load only the centred
        // spinner shows. For example, hasLoaded=false with isRefreshing=true gives an indicator
        // value of false. weight(1f) gives this box all the height left below the title and
        // summary.
        PullToRefreshBox(
            isRefreshing = state.isRefreshing && state.hasLoaded,
            onRefresh = onRefresh,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // The order of the branches matters. The spinner shows only before the first load and
            // with no records, and the empty text shows only after a load. If records exist before
            // hasLoaded is set, the list shows directly.
            when {
                !state.hasLoaded && state.records.isEmpty() -> InviteRecordLoading()
                state.records.isEmpty() -> InviteRecordEmpty()
                else -> InviteRecordList(
                    records = state.records,
                    onRecordClick = onRecordClick,
                )
            }
        }
    }
}

@Composable
private fun InviteRecordTitleBar(onBack: () -> Unit) {
    pageTopBar(
        title = stringResource(R.string.share_app_invite_record_title),
        backDescription = stringResource(R.string.share_app_invite_record_back),
        onBack = onBack,
        modifier = Modifier.background(colorResource(R.color.white)),
    )
}

@Composable
private fun InviteRecordSummary(
    invitedCount: Int,
    rewardDays: Int,
) {
    val summaryColor = colorResource(R.color.c787A7E)
    val highlightColor = colorResource(R.color.color_main)
    val summaryPrefix = stringResource(R.string.share_app_invite_record_summary_invited)
    val summaryMiddle = stringResource(R.string.share_app_invite_record_summary_people)
    val summarySuffix = stringResource(R.string.share_app_invite_record_summary_days)
    // Pieces are appended as prefix, count, middle, days, suffix, and only the two numbers take
    // color_main. For example, invitedCount=3 and rewardDays=1 put a highlighted "3" after the
    // prefix and a highlighted "1" after the middle text, with the rest in the Text colour
    // c787A7E.
    val summaryText = buildAnnotatedString {
        append(summaryPrefix)
        withStyle(SpanStyle(color = highlightColor)) {
            append(invitedCount.toString())
        }
        append(summaryMiddle)
        withStyle(SpanStyle(color = highlightColor)) {
            append(rewardDays.toString())
        }
        append(summarySuffix)
    }
    Text(
        text = summaryText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        color = summaryColor,
        fontSize = 14.sp,
    )
}

@Composable
private fun InviteRecordLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = colorResource(R.color.color_main),
            strokeWidth = 2.dp,
        )
    }
}

@Composable
private fun InviteRecordEmpty() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.share_app_invite_record_empty),
            color = colorResource(R.color.c888A95),
            fontSize = 15.sp,
        )
    }
}

@Composable
private fun InviteRecordList(
    records: List<InviteRecordItem>,
    onRecordClick: (InviteRecordItem) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Keys are record uids, so uids must be unique within records because LazyColumn rejects
        // duplicate keys. The single contentType lets every row share composition reuse.
        items(
            count = records.size,
            key = { index -> records[index].uid },
            contentType = { "invite_record" },
        ) { index ->
            val record = records[index]
            // The divider is drawn under every row except the last. With two records, index 0 gets
            // one and index 1, the last index, does not.
            InviteRecordRow(
                record = record,
                showDivider = index < records.lastIndex,
                onClick = { onRecordClick(record) },
            )
        }
        // A fixed-key trailing item adds 20dp of space after the last row, so it is not flush with
        // the bottom edge.
        item(key = "bottom_spacing") {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Composable
private fun InviteRecordRow(
    record: InviteRecordItem,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    // The whole column is the click target, including the divider and the 11dp bottom spacer, and
    // it is announced as a button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = onClick,
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            InviteUserAvatar(
                uid = record.uid,
                modifier = Modifier.size(42.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = record.name,
                    color = colorResource(R.color.colorDark),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The string resource is formatted with shortNo as its argument. Long values are
                // cut to one line with an ellipsis.
                Text(
                    text = stringResource(R.string.share_app_invite_record_user_id, record.shortNo),
                    color = colorResource(R.color.c787A7E),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (showDivider) {
            // The 66dp start inset equals the 16dp row padding plus the 42dp avatar plus the 8dp
            // spacer, so the divider starts under the text column rather than under the avatar.
            HorizontalDivider(
                modifier = Modifier.padding(start = 66.dp, end = 16.dp),
                thickness = 1.dp,
                color = colorResource(R.color.line_color),
            )
        }
        Spacer(modifier = Modifier.height(11.dp))
    }
}

@Composable
internal fun InviteUserAvatar(
    uid: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on uid, so a new uid starts with null and never shows the previous user's bitmap while
    // its own image loads.
    val bitmapState = remember(uid) { mutableStateOf<ImageBitmap?>(null) }

    // Keyed on context and uid. When either changes, dispose clears the old target before the
    // effect runs again with a new request.
    DisposableEffect(context, uid) {
        // Preview avatars are not loaded through Glide
        if (uid == PREVIEW_AVATAR_UID) {
            // The preview uid returns a no-op result without starting any request, so the default
            // avatar is drawn.
            return@DisposableEffect object : DisposableEffectResult {
                override fun dispose() = Unit
            }
        }
        val source = AvatarSource(uid, 1)
        // The target is sized to AVATAR_THUMBNAIL_SIZE on both sides, matching the override and
        // the thumbnail URL size below.
        val target = object : CustomTarget<Bitmap>(
            AVATAR_THUMBNAIL_SIZE,
            AVATAR_THUMBNAIL_SIZE,
        ) {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
            ) {
                // Writing the bitmap to state triggers recomposition, which swaps the default
                // painter for this image.
                bitmapState.value = resource.asImageBitmap()
            }

            // Clearing leaves bitmapState unchanged. The state is dropped anyway when uid changes
            // or the composable leaves.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        val requestManager = GlideApp.with(context)
        var request = requestManager
            .asBitmap()
            .load(AvatarUrlFactory.buildThumbnailUrl(source, AVATAR_THUMBNAIL_SIZE))
            .dontAnimate()
            .apply(
                GlideRequestOptions.getInstance()
                    .headRequestOption()
                    .override(AVATAR_THUMBNAIL_SIZE, AVATAR_THUMBNAIL_SIZE),
            )
        // When a cache key exists, it and the pixel size form the Glide signature, so different
        // keys or sizes get separate cache entries. For example, key k at size 128 becomes
        // "k@128px". With a null key, no signature is set and Glide's default key for the URL is
        // used.
        AvatarCacheKeyFactory.build(source)?.let { cacheKey ->
            request = request.signature(ObjectKey("$cacheKey@${AVATAR_THUMBNAIL_SIZE}px"))
        }
        // Starts the load. The result reaches bitmapState only through onResourceReady on the
        // target.
        request.into(target)

        // dispose clears the target through the same request manager, which cancels an unfinished
        // load for this row.
        object : DisposableEffectResult {
            override fun dispose() {
                requestManager.clear(target)
            }
        }
    }

    // The same 6dp rounded clip is used on both branches, so the loaded image and the placeholder
    // have the same outline.
    val shape = RoundedCornerShape(6.dp)
    val bitmap = bitmapState.value
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = modifier.clip(shape),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Shown while no bitmap is set: before the load finishes, for the preview uid, and after a
        // failed load, since onLoadFailed is not overridden and the state stays null.
        Image(
            painter = painterResource(R.mipmap.ic_default_avatar_circle),
            contentDescription = null,
            modifier = modifier.clip(shape),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Builds the screen parts directly with fixed data and no view model. The first record uses
 * PREVIEW_AVATAR_UID, so it skips Glide, while the second goes through the normal avatar load.
 */
@Preview(showBackground = true)
@Composable
private fun InviteRecordScreenPreview() {
    UIKitComposeTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white)),
        ) {
            InviteRecordTitleBar(onBack = {})
            InviteRecordSummary(
                invitedCount = 3,
                rewardDays = 1,
            )
            InviteRecordList(
                records = listOf(
                    InviteRecordItem(uid = PREVIEW_AVATAR_UID, name = "Alice", shortNo = "10000"),
                    InviteRecordItem(uid = "preview_user_2", name = "Tom", shortNo = "10001"),
                ),
                onRecordClick = {},
            )
        }
    }
}

/**
 * Pixel size used for the thumbnail URL, the target, the override and the cache signature, so all
 * four stay in step.
 */
private const val AVATAR_THUMBNAIL_SIZE = 128
/**
 * InviteUserAvatar compares uids against this value to skip Glide loading for this record.
 */
private const val PREVIEW_AVATAR_UID = "preview_user"
