/*
 * Gson type token for parsing a JSON array into List<String>.
 */
package com.chat.uikit.fragment.chat

import com.google.gson.reflect.TypeToken

class SyncReminderJsonType : TypeToken<List<String>>()
