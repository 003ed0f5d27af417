/*
 * Keeps locally stored channel data for the user ids shown in a RecyclerView, fetching any that
 * are missing while the list is attached to a window. Adapter changes call schedule(), which posts
 * to a conflated channel, and one coroutine turns each request into a fetch pass on the main
 * thread that moves the fetching to IO. attach() and the window attach and detach callbacks start
 * and stop that loop, and stop() ends the channel, the scope and the adapter observer together.
 */
package com.chat.base.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class ChannelSignListLoader(
    private val adapter: RecyclerView.Adapter<*>,
    private val userIds: () -> List<String?>
) : View.OnAttachStateChangeListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Conflated, so many adapter changes during one pass leave only a single pending request, not
     * a queue.
     */
    private var requests: Channel<Unit>? = null
    private var scope: CoroutineScope? = null

    private fun schedule() {
        // Does nothing before start() and after stop(), because requests is null then.
        requests?.trySend(Unit)
    }

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = schedule()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = schedule()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = schedule()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = schedule()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = schedule()
    }

    private fun start(view: RecyclerView) {
        // A non-null scope means the loop is already running, so a second attach event starts
        // nothing twice.
        if (scope != null) return

        val channels = Channel<Unit>(Channel.CONFLATED)
        requests = channels
        val loadingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = loadingScope
        adapter.registerAdapterDataObserver(observer)
        loadingScope.launch {
            // Created inside the launch, so each start begins with an empty set and ids fetched
            // earlier are checked against local storage again.
            val locallyHydrated = LinkedHashSet<String>()
            for (ignore in channels) {
                val loadedUids = userIds()
                    .filterNotNull()
                    .filter { it.isNotBlank() }
                    .distinct()
                // Only ids that are neither hydrated yet nor stored locally
                val missing = loadedUids.filter {
                    // The queryChannel lookup runs on the main dispatcher, once for each id not
                    // already in the set.
                    it !in locallyHydrated &&
                        ChannelRepository.queryChannel(it, 1) == null
                }
                if (missing.isEmpty()) continue
                try {
                    withContext(Dispatchers.IO) {
                        // Batches of at most 400 ids, so 950 missing ids make three calls: 400,
                        // 400 and 150.
                        missing.chunked(400).forEach {
                            ChannelRepository.hydrateChannels(it, 1)
                        }
                    }
                    // Ids are recorded only after every batch succeeds, so a failed pass leaves
                    // them missing and the next request retries them.
                    locallyHydrated.addAll(missing)
                    ChannelSignViews.refreshFromMemory(view)
                } catch (cancellation: CancellationException) {
                    // Rethrown so that cancelling the scope ends the loop rather than being logged
                    // as a failure.
                    throw cancellation
                } catch (throwable: Exception) {
                    Timber.Forest.w(throwable, "Unable to hydrate local badge channels")
                }
            }
        }
        // Queues the first pass at once, so ids already in the adapter are checked without waiting
        // for a change.
        schedule()
    }

    private fun stop() {
        // The observer is registered only in start(), so it is removed only when a scope exists.
        if (scope != null) adapter.unregisterAdapterDataObserver(observer)
        // Closing the channel ends the for loop, and cancelling the scope stops any pass still
        // running.
        requests?.close()
        requests = null
        scope?.cancel()
        scope = null
    }

    fun attach(recyclerView: RecyclerView) {
        // Clears any earlier RecyclerView and its running loop before the new one is bound.
        detach()
        this.recyclerView = recyclerView
        recyclerView.addOnAttachStateChangeListener(this)
        if (recyclerView.isAttachedToWindow) start(recyclerView)
    }

    fun detach() {
        stop()
        recyclerView?.removeOnAttachStateChangeListener(this)
        recyclerView = null
    }

    override fun onViewAttachedToWindow(view: View) = start(view as RecyclerView)

    override fun onViewDetachedFromWindow(view: View) {
        stop()
    }
}
