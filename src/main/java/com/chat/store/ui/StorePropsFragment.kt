/*
 * Shows the signed-in user's owned props and lets the user equip, unequip or reorder them, driven
 * by the repository's state flow. ScreenContent picks a loading, error-with-retry or content view
 * from the props load status. Tapping a prop stores it in pendingProp, which opens an action bar
 * whose action runs in the view lifecycle scope. The Compose state fields are shared between the
 * composable and coroutines started in onViewCreated: props are refreshed on every resume, and the
 * user header is rebuilt whenever the user's own channel is updated or refreshed. Failures reach
 * the user only as toasts.
 */
package com.chat.store.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.flow.MyChannelFlowManager
import com.chat.api.sign.SignV2Cache
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.WKRefreshLayout
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.StoreActionResult
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreRepository
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class StorePropsFragment : Hilt_StorePropsFragment() {

    @Inject
    lateinit var repository: StoreRepository

    /**
     * Prop whose action bar is open. It is cleared on dismiss or after an action returns without
     * throwing, so after an exception the bar stays open for another try.
     */
    private var pendingProp by mutableStateOf<OwnedProp?>(null)
    /**
     * True while an equip or unequip call runs. It blocks new taps, dismissal and a second action,
     * and is reset in a finally block so failure or cancellation cannot leave the screen locked.
     */
    private var changingProp by mutableStateOf(false)
    /**
     * Header data from the user's personal channel, replaced by the STARTED collector in
     * onViewCreated.
     */
    private var storeUserInfo by mutableStateOf(StoreUserInfo())

    @Composable
    override fun ScreenContent() {
        val state by repository.state.collectAsStateWithLifecycle()
        val signCache by SignV2Cache.cacheState.collectAsStateWithLifecycle()
        val props = state.ownedProps
        val status = state.propsLoadStatus
        // IDLE is drawn like LOADING, so nothing but the loader shows before the first refresh
        // finishes.
        when (status) {
            StoreLoadStatus.IDLE, StoreLoadStatus.LOADING -> {
                WKPageSvgaLoading(message = stringResource(R.string.store_loading))
            }
            StoreLoadStatus.ERROR -> {
                WKRefreshLayout(
                    false,
                    {
                        // Launched in the view lifecycle scope, so the refresh is cancelled if the
                        // view is destroyed; the retry button below does the same.
                        viewLifecycleOwner.lifecycleScope.launch {
                            repository.refreshProps()
                        }
                    },
                    Modifier.fillMaxSize(),
                ) {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        item {
                            // fillParentMaxSize makes the single item fill the list's whole
                            // viewport.
                            WKEmptyState(
                                stringResource(R.string.store_load_failed),
                                Modifier.fillParentMaxSize(),
                            ) {
                                TextButton(
                                    onClick = {
                                        viewLifecycleOwner.lifecycleScope.launch {
                                            repository.refreshProps()
                                        }
                                    },
                                ) {
                                    Text(stringResource(R.string.store_retry))
                                }
                            }
                        }
                    }
                }
            }
            StoreLoadStatus.CONTENT -> {
                StorePropsScreen(
                    props = props,
                    onPropClick = { prop ->
                        // Ignore taps while a prop change, another operation or a refresh is running.
                        if (!changingProp && !state.operationInProgress && !state.propsRefreshing) {
                            pendingProp = prop
                        }
                    },
                    userInfo = storeUserInfo,
                    onSaveOrder = { newOrder ->
                        try {
                            // saveOrder is called directly here, so StorePropsScreen must run this
                            // callback from a coroutine; it returns true only on Success.
                            val result = repository.saveOrder(newOrder)
                            if (result is StoreActionResult.Success) {
                                WKToastUtils.getInstance()
                                    .showToast(getString(R.string.store_props_order_saved))
                                true
                            } else {
                                // A non-success result shows its message or the generic failure
                                // text and reports false to the screen.
                                reportActionResult(result)
                                false
                            }
                        } catch (cancelled: CancellationException) {
                            // Cancellation is rethrown so it ends the coroutine instead of showing
                            // a failure toast.
                            throw cancelled
                        } catch (_: Exception) {
                            WKToastUtils.getInstance()
                                .showToast(getString(R.string.store_action_failed))
                            false
                        }
                    },
                    signCache = signCache,
                    enabled = !changingProp && !state.operationInProgress &&
                        !state.propsRefreshing,
                    hasRefreshFailed = state.propsRefreshFailed,
                    isRefreshing = state.propsRefreshing,
                    onRetryRefresh = {
                        viewLifecycleOwner.lifecycleScope.launch {
                            repository.refreshProps()
                        }
                    },
                )
            }
        }

        // A local copy lets the null check smart-cast the delegated property and fixes the prop
        // the lambdas below act on.
        val pendingProp = pendingProp
        if (pendingProp != null) {
            PropActionBar(
                isEquipped = pendingProp.equipped,
                isChanging = changingProp,
                onDismiss = {
                    if (!changingProp) {
                        this@StorePropsFragment.pendingProp = null
                    }
                },
                onAction = {
                    if (!changingProp) {
                        // Set before launching, so a second tap before the coroutine starts is
                        // already ignored.
                        changingProp = true
                        viewLifecycleOwner.lifecycleScope.launch {
                            try {
                                // An equipped prop is unequipped and any other is equipped, both
                                // by id.
                                val result = if (pendingProp.equipped) {
                                    repository.unequipProp(pendingProp.id)
                                } else {
                                    repository.equipProp(pendingProp.id)
                                }
                                // A non-success result is reported but still closes the bar on the
                                // next line, because only a thrown exception skips that.
                                if (result !is StoreActionResult.Success) {
                                    reportActionResult(result)
                                }
                                this@StorePropsFragment.pendingProp = null
                            } catch (cancelled: CancellationException) {
                                throw cancelled
                            } catch (_: Exception) {
                                // After an unexpected exception pendingProp is kept, so the bar
                                // stays open.
                                WKToastUtils.getInstance()
                                    .showToast(getString(R.string.store_action_failed))
                            } finally {
                                changingProp = false
                            }
                        }
                    }
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Refreshes each time the view reaches RESUMED; a refresh still running is cancelled
            // when the view pauses.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                repository.refreshProps()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The uid is read again each time the view restarts.
                val uid = UserSpUtils.uid
                // The channel is read on the IO dispatcher.
                val userChannel = withContext(Dispatchers.IO) {
                    ChannelRepository.getChannel(uid, WKChannelType.PERSONAL)
                }
                storeUserInfo = buildUserInfo(userChannel)
                val channelUpdateFlow = MyChannelFlowManager.myChannelUpdateFlow
                    .map { it.channel }
                val channelRefreshFlow = ChannelFlowManager.myChannelRefreshFlow
                    .map { it.channel }

                // Updates and refreshes of channels feed one collector; collection stops below
                // STARTED and on the next start the channel is loaded again first.
                merge(channelUpdateFlow, channelRefreshFlow)
                    .collect { channel ->
                        // Only updates of the signed-in user's own channel change the shown info.
                        if (channel.channelID == UserSpUtils.uid &&
                            channel.channelType == WKChannelType.PERSONAL
                        ) {
                            // The stored channel is read again, falling back to the emitted one if
                            // the lookup returns null.
                            val freshChannel = withContext(Dispatchers.IO) {
                                ChannelRepository
                                    .getChannel(channel.channelID, channel.channelType)
                            } ?: channel
                            storeUserInfo = buildUserInfo(freshChannel)
                        }
                    }
            }
        }
    }

    /**
     * Reports a prop action outcome to the user.
     */
    private fun reportActionResult(result: StoreActionResult) {
        // Only a Failure with a non-blank message shows its own text; a Failure with message "  "
        // or any other result shows store_action_failed.
        val message = (result as? StoreActionResult.Failure)?.message
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.store_action_failed)
        WKToastUtils.getInstance().showToast(message)
    }
}
