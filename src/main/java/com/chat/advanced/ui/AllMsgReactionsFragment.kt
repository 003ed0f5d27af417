/*
 * Displays one message's reactions: onCreate copies the fragment arguments into two fields, which
 * the composable built in onCreateView uses to load reactions off the main thread into Compose
 * state that ReactionList renders.
 */
package com.chat.advanced.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.chat.advanced.R
import com.chat.api.entity.message.WKMsgReaction
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows all reactions for a message, optionally filtered by emoji.
 *
 * Arguments: "text" (filter emoji), "msgID" (message id)
 */
class AllMsgReactionsFragment : Fragment() {

    private var messageId = ""
    private var filterText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, never null.
        filterText = arguments?.getString(ARG_TEXT) ?: ""
        messageId = arguments?.getString(ARG_MESSAGE_ID) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle rather than the
            // fragment's.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                var reactions by remember(messageId, filterText) { mutableStateOf<List<WKMsgReaction>>(emptyList()) }
                // Reloads whenever either key changes; a null result from the manager becomes an
                // empty list.
                LaunchedEffect(messageId, filterText) {
                    reactions = withContext(Dispatchers.IO) {
                        val all = WKIM.getInstance().msgManager.getMsgReactions(messageId) ?: emptyList()
                        // Only the localized "all" label skips filtering; any other text keeps
                        // reactions whose emoji matches it exactly.
                        if (filterText == getString(R.string.str_all)) all
                        else all.filter { it.emoji == filterText }
                    }
                }
                ReactionList(reactions)
            }
        }

    private companion object {
        /**
         * Bundle keys read in onCreate; since the companion is private, callers must supply these
         * same literal strings.
         */
        const val ARG_TEXT = "text"
        const val ARG_MESSAGE_ID = "msgID"
    }
}
