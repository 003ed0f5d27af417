package com.chat.uikit

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Works an activity's Compose content as a user does: by the texts shown on it. */
class ComposeTree(private val activity: Activity) {

    init {
        resumeComposeDispatch()
    }

    /**
     * Robolectric clears the main looper's messages and the choreographer's callbacks between the tests of a
     * class, but not Compose's main-thread dispatcher, which one JVM shares: a dispatch it had posted when the
     * last test ended is lost while its flags still say it is coming, so no later state change would recompose.
     * Posts it again (a second run of it finds nothing to do).
     */
    private fun resumeComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
        val callback = field("dispatchCallback")
        if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
        if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.run {
            removeFrameCallback(callback as Choreographer.FrameCallback)
            postFrameCallback(callback)
        }
    }

    /** Runs what the main looper holds now; the clock stays. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the clock on by some frames, so Compose lays out what changed. */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper (and the threads behind it) until [done] holds, for at most 10 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }.toList()

    /** The state descriptions shown (a submit button's "loading" while its work runs). */
    fun stateDescriptions(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.StateDescription) }.toList()

    /** Taps the first clickable that holds [text]. */
    fun click(text: String) {
        val target = nodes()
            .filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .firstNotNullOfOrNull { node ->
                generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
            }
        checkNotNull(target) { "no clickable $text" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Taps the clickable tagged [tag] (Modifier.testTag), or the first clickable inside it, then runs what the
     * main looper holds; without [idle] (a tap that starts an endless animation, such as a button's turning
     * wheel, would keep it busy), it doesn't.
     */
    fun clickTag(tag: String, idle: Boolean = true) {
        val target = nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .firstNotNullOfOrNull { tagged -> walk(tagged).firstOrNull { SemanticsActions.OnClick in it.config } }
        checkNotNull(target) { "no clickable tagged $tag" }.config[SemanticsActions.OnClick].action!!.invoke()
        if (idle) idle()
    }

    /** Scrolls the list tagged [tag] to its [index]th item, as a swipe brings one below the fold on screen. */
    fun scrollTo(tag: String, index: Int) {
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        idle()
    }

    /** Replaces the text of the [index]th text field. */
    fun type(value: String, index: Int = 0) {
        val field = nodes().filter { SemanticsActions.SetText in it.config }.elementAt(index)
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** The nodes of the activity's content and of the dialogs showing, the latest first (a sheet stays behind a closed captcha). */
    private fun nodes(): Sequence<SemanticsNode> {
        frames()
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.asReversed().mapNotNull { it.window?.decorView }
        return (listOf(activity.window.decorView) + dialogs).flatMap(::findRoots)
            // Laid out as the next drawn frame would (Robolectric draws none; a nested root in an AndroidView is
            // not laid out again by the host's frames), so a lazy list holds its new items.
            .onEach { it.measureAndLayoutForTest() }.asSequence()
            .flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun walk(node: SemanticsNode): Sequence<SemanticsNode> =
        sequenceOf(node) + node.children.asSequence().flatMap { walk(it) }

    /** Every Compose root in [view], also those nested in another's AndroidView (a fragment's). */
    private fun findRoots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findRoots(group.getChildAt(it)) } } ?: emptyList())
}
