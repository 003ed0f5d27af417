/*
 * Captures List<Conversation> as a Gson type token so the element type survives erasure.
 */
package com.chat.uikit.fragment.chat

import com.chat.base.entiry.Conversation
import com.google.gson.reflect.TypeToken

class SyncDeleteConversationsType : TypeToken<List<Conversation>>()
