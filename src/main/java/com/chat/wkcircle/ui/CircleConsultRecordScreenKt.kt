/*
 * Shows the consult-record page for one circle moment: a title bar above a pull-to-refresh list
 * whose first row is the moment itself, followed by rows chosen from the loading, error, empty and
 * paging flags of the UI state. The route collects the view model's state and passes its refresh,
 * retry and next-page methods down as plain callbacks, so the screen and its parts read only the
 * state they are given. Paging is driven from the list: when more pages exist, a footer item keyed
 * by the record count starts the next load when the list composes it. The moment header, avatar
 * and sign badges embed classic Android views through AndroidView, and their update blocks rebind
 * them when a row gets new data.
 */
package com.chat.wkcircle.ui

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.circle.CircleMomentConsultPageModel
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R
import com.chat.compose.components.pageTopBar
import com.chat.wkcircle.adapter.CircleSquareAdapter
import com.chat.wkcircle.viewmodel.CircleConsultRecordUiState
import com.chat.wkcircle.viewmodel.CircleConsultRecordViewModel

/**
 * Collects uiState with collectAsStateWithLifecycle, so collection stops while the lifecycle is
 * below STARTED and resumes afterwards. Method references hand refresh, retry and loadNextPage to
 * the screen without passing the view model itself.
 */
@Composable
fun CircleConsultRecordRoute(
    item: CircleMomentListModel.CircleMomentItem,
    model: CircleConsultRecordViewModel,
    onBack: () -> Unit,
    onUserClick: (CircleMomentConsultPageModel.ConsultUser) -> Unit,
    onMomentClick: (CircleMomentListModel.CircleMomentItem) -> Unit,
    onImageClick: (Int, List<String>, ImageView, List<ImageView>) -> Unit
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    CircleConsultRecordScreen(
        item = item,
        state = state,
        onBack = onBack,
        onUserClick = onUserClick,
        onMomentClick = onMomentClick,
        onRefresh = model::refresh,
        onRetry = model::retry,
        onLoadMore = model::loadNextPage,
        onImageClick = onImageClick
    )
}

/**
 * The order of the when branches sets priority: initial loading beats initial error, which beats
 * the empty message, and only then are records and a footer drawn. For example, with
 * isInitialLoading and hasInitialError both true, only the 160dp spinner appears under the header.
 * The moment header comes before every branch, so it shows in all states.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CircleConsultRecordScreen(
    item: CircleMomentListModel.CircleMomentItem,
    state: CircleConsultRecordUiState,
    onBack: () -> Unit,
    onUserClick: (CircleMomentConsultPageModel.ConsultUser) -> Unit,
    onMomentClick: (CircleMomentListModel.CircleMomentItem) -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onImageClick: (Int, List<String>, ImageView, List<ImageView>) -> Unit
) {
    // The background is applied before the insets padding, so white fills the whole window,
    // including the system bar areas, while the content stays inside the safe drawing region.
    val background = colorResource(R.color.white)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        CircleConsultRecordTitleBar(onBack = onBack)
        // weight(1f) gives the list all height left under the title bar. The refresh indicator
        // follows state.isRefreshing, so it stays visible until the state clears that flag.
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // A fixed key and its own content type keep this row's embedded RecyclerView in
                // place across state changes and stop Compose from reusing it for a user row.
                item(key = "moment", contentType = "moment") {
                    CircleMomentHeader(
                        item = item,
                        onMomentClick = onMomentClick,
                        onImageClick = onImageClick
                    )
                }
                when {
                    state.isInitialLoading -> {
                        item(key = "initial_loading") {
                            CircleConsultRecordLoading(modifier = Modifier.height(160.dp))
                        }
                    }

                    state.hasInitialError -> {
                        item(key = "initial_error") {
                            CircleConsultRecordError(onRetry = onRetry)
                        }
                    }

                    // The empty message needs hasLoaded. Before the first load, with no records
                    // and no loading or error flag, control falls to the else branch, which draws
                    // no rows and only a footer.
                    state.hasLoaded && state.records.isEmpty() -> {
                        item(key = "empty") { CircleConsultRecordEmpty() }
                    }

                    else -> {
                        // Records are keyed by uid, so uids must be unique within the list;
                        // LazyColumn rejects duplicate keys. Example for showDivider: with 3
                        // records lastIndex is 2, so rows 0 and 1 get a divider and the last row
                        // gets none.
                        itemsIndexed(
                            items = state.records,
                            key = { _, record -> record.uid }
                        ) { index, record ->
                            CircleConsultUserRow(
                                user = record,
                                showDivider = index < state.records.lastIndex,
                                onClick = { onUserClick(record) }
                            )
                        }
                        when {
                            // Footer priority: the spinner while a page loads, then a tappable
                            // error, then the paging trigger, and otherwise bottom spacing.
                            state.isLoadingMore -> {
                                item(key = "loading_more") {
                                    CircleConsultRecordLoading(modifier = Modifier.height(72.dp))
                                }
                            }

                            state.hasLoadMoreError -> {
                                item(key = "load_more_error") {
                                    CircleConsultRecordError(
                                        onRetry = onRetry,
                                        modifier = Modifier.height(72.dp)
                                    )
                                }
                            }

                            state.hasMore && state.records.isNotEmpty() -> {
                                // Putting the record count in the key turns each page into a new
                                // footer item. For example, after a page grows the list from 20 to
                                // 40 records, the key changes from load_more_20 to load_more_40,
                                // the effect starts fresh and asks for the next page. LazyColumn
                                // composes items only near the viewport, so the request fires when
                                // the user scrolls to the end. The isNotEmpty check keeps an empty
                                // list from starting a load.
                                item(key = "load_more_" + state.records.size) {
                                    LaunchedEffect(state.records.size) {
                                        onLoadMore()
                                    }
                                }
                            }

                            else -> {
                                // Reached when no page is pending, failed or expected, so the list
                                // ends with 16dp of space.
                                item(key = "bottom_space") { Spacer(modifier = Modifier.height(16.dp)) }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CircleConsultRecordTitleBar(
    onBack: () -> Unit
) {
    // Title and back-button description come from string resources, and the bar gets the same
    // white background as the page.
    pageTopBar(
        title = stringResource(R.string.circle_consult_record_title),
        backDescription = stringResource(R.string.circle_consult_record_back),
        onBack = onBack,
        modifier = Modifier.background(colorResource(R.color.white))
    )
}

@Composable
private fun CircleMomentHeader(
    item: CircleMomentListModel.CircleMomentItem,
    onMomentClick: (CircleMomentListModel.CircleMomentItem) -> Unit,
    onImageClick: (Int, List<String>, ImageView, List<ImageView>) -> Unit
) {
    // The factory below runs once per view, so the adapter callback reads these State holders
    // instead of capturing the first lambdas passed in.
    val latestMomentClick by rememberUpdatedState(onMomentClick)
    val latestImageClick by rememberUpdatedState(onImageClick)
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            RecyclerView(context).apply {
                // WRAP_CONTENT height lets the embedded list take only the height of its single
                // moment row inside the LazyColumn item.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutManager = LinearLayoutManager(context)
                // Keeps this inner list out of nested scrolling with the outer LazyColumn; it
                // shows one row and does not scroll itself.
                isNestedScrollingEnabled = false
                val adapter = CircleSquareAdapter(
                    // Reads the latest callbacks at click time rather than at view creation.
                    callback = CircleMomentHeaderCallback(
                        onMomentClick = { moment -> latestMomentClick(moment) },
                        onImageClick = { index, urls, imageView, imageViews ->
                            latestImageClick(index, urls, imageView, imageViews)
                        }
                    ),
                    showSelectFriend = false
                )
                // The adapter gets its single item before it is attached, so the first layout
                // already has the moment.
                adapter.setList(listOf(item))
                this.adapter = adapter
            }
        },
        update = { recycler ->
            val adapter = recycler.adapter as? CircleSquareAdapter ?: return@AndroidView
            if (adapter.data.singleOrNull() != item) {
                // Reached only when the adapter's data is not exactly one entry equal to item
                // under !=. Recompositions with the same moment therefore do not reset the list.
                adapter.setList(listOf(item))
            }
        }
    )
}

/**
 * The whole column, divider included, is one button-role click target. The inner row keeps a
 * minimum height of 64dp even when there is no short-number line.
 */
@Composable
internal fun CircleConsultUserRow(
    user: CircleMomentConsultPageModel.ConsultUser,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .sizeIn(minHeight = 64.dp)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircleConsultUserAvatar(user)
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // BoxWithConstraints exposes the available width so the sign badges can be capped
                // at 70% of it. For example, at 200dp wide the signs get at most 140dp. The
                // weighted name is measured after them and takes the rest, ending with an ellipsis
                // when it is too long.
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    val signMaxWidth = maxWidth * 0.7f
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = user.name,
                            color = colorResource(R.color.colorDark),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        CircleConsultUserSigns(
                            user = user,
                            modifier = Modifier.widthIn(max = signMaxWidth)
                        )
                    }
                }
                // The short-number line is left out when it is blank, so the name then stands
                // alone next to the avatar.
                if (user.shortNo.isNotBlank()) {
                    Text(
                        text = user.shortNo,
                        color = colorResource(R.color.c787A7E),
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colorResource(R.color.c888A95)
            )
        }
        // The divider is inset from both edges and is left out for the last row of the list.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 80.dp, end = 16.dp),
                thickness = 0.5.dp,
                color = colorResource(R.color.line_color)
            )
        }
    }
}

@Composable
private fun CircleConsultUserAvatar(user: CircleMomentConsultPageModel.ConsultUser) {
    // The avatar view has no Compose semantics of its own, so a description built from the user's
    // name is attached to the AndroidView node.
    val avatarDescription = stringResource(R.string.circle_consult_record_avatar, user.name)
    // update renders again with the current uid and avatar on each pass, so a row that gets a
    // different user does not keep the previous picture.
    AndroidView(
        modifier = Modifier
            .size(44.dp)
            .semantics { contentDescription = avatarDescription },
        factory = { context -> AvatarView(context).apply { setSize(44f) } },
        update = { avatarView ->
            avatarView.renderRadiusAvatarWithCacheKey(
                user.uid,
                1.toByte(),
                user.avatar,
                12
            )
        }
    )
}

@Composable
private fun CircleConsultUserSigns(
    user: CircleMomentConsultPageModel.ConsultUser,
    modifier: Modifier = Modifier
) {
    // The LinearLayout is only a horizontal container; ChannelSignViews.bindUser fills it from the
    // user's uid, sign list and short number. onReset clears it when the lazy list reuses the node
    // for another row, and onRelease clears it when the node leaves composition. The 20dp minimum
    // height keeps the row height steady when there are no badges.
    AndroidView(
        modifier = modifier.heightIn(min = 20.dp),
        factory = { context ->
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
        },
        update = { signView ->
            ChannelSignViews.bindUser(
                group = signView,
                uid = user.uid,
                signs = user.signListV2,
                shortNo = user.shortNo
            )
        },
        onReset = ChannelSignViews::clear,
        onRelease = ChannelSignViews::clear
    )
}

/**
 * The default 160dp matches the initial spinner; the load-more footer passes 72dp instead. A tap
 * anywhere in the block calls onRetry.
 */
@Composable
private fun CircleConsultRecordError(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier.height(160.dp)
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onRetry)
            .sizeIn(minHeight = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.circle_consult_record_load_failed),
            color = colorResource(R.color.c888A95),
            fontSize = 15.sp
        )
        Text(
            text = stringResource(R.string.circle_consult_record_retry),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun CircleConsultRecordEmpty() {
    // The empty message takes the same 160dp as the initial spinner and error blocks.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.circle_consult_record_empty),
            color = colorResource(R.color.c888A95),
            fontSize = 15.sp
        )
    }
}

/**
 * The caller sets the height (160dp for the first load, 72dp for the footer). With the default
 * modifier the box only wraps the 28dp indicator.
 */
@Composable
private fun CircleConsultRecordLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp
        )
    }
}

/**
 * With hasLoaded true and no records, this state goes to the empty branch, so the preview shows
 * the title bar, the moment header and the empty message.
 */
@Preview(showBackground = true)
@Composable
private fun CircleConsultRecordScreenPreview() {
    CircleComposeTheme {
        CircleConsultRecordScreen(
            item = previewMoment(),
            state = CircleConsultRecordUiState(
                isRefreshing = false,
                hasLoaded = true,
                records = emptyList(),
                hasMore = false
            ),
            onBack = {},
            onUserClick = {},
            onMomentClick = {},
            onRefresh = {},
            onRetry = {},
            onLoadMore = {},
            onImageClick = { _, _, _, _ -> }
        )
    }
}

/**
 * A sample moment with no images and no signs, so the preview header renders only text fields.
 */
private fun previewMoment() = CircleMomentListModel.CircleMomentItem(
    uid = "preview-user",
    text = "老城区打麻将 3 缺一 来的报名",
    moment_no = "moment-1",
    name = "示例用户",
    created_at = "2026-07-15 16:01:00",
    area_code = "430100",
    area_name = "长沙市",
    circle_no = "circle-1",
    circle_name = "长沙信息交互中心",
    avatar = "",
    delete_permission = 0,
    id = 0,
    imgs = emptyList(),
    sign_list = emptyList(),
    is_special_short_no = 0
)
