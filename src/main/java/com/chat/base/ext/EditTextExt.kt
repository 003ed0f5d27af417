/*
 * Caps an EditText by weight: after each edit the whole text is rebuilt, keeping counted
 * characters up to maxBytes, then written back with the cursor at the end.
 */
package com.chat.base.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.setMaxBytesLength(maxBytes: Int) {
    val editText = this
    addTextChangedListener(object : TextWatcher {
        private var isUpdating = false

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // The setText below fires this watcher again, and this flag makes that nested call
            // return at once.
            if (isUpdating) return
            isUpdating = true

            val text = editable.toString()
            var bytes = 0
            val sb = StringBuilder()

            var index = 0
            while (index < text.length) {
                val cp = text.codePointAt(index)
                index += Character.charCount(cp)
                // Printable ASCII weighs 1, and ideographs 4E00–9FFF and emoticons 1F600–1F64F
                // weigh 2; with maxBytes 5, "ab中文" reaches 6 at 文, so "ab中" is kept.
                val charBytes = if (' '.code <= cp && cp < 0x7F) {
                    1
                } else if ((0x4E00 <= cp && cp < 0xA000) || (0x1F600 <= cp && cp < 0x1F650)) {
                    2
                } else {
                    // characters outside the counted ranges are dropped
                    continue
                }

                bytes += charBytes
                if (bytes > maxBytes) break
                sb.appendCodePoint(cp)
            }

            editText.setText(sb.toString())
            editText.setSelection(sb.length) // 保持光标在末尾

            isUpdating = false
        }
    })
}
