package com.chat.base.ext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers taking an EditText as their first argument.
 */
public final class EditTextExtKt {

    /**
     * Caps the text at maxBytes using this method's own weights. Each call adds another watcher.
     */
    public static final void setMaxBytesLength(@NotNull EditText editText, int maxBytes) {

        editText.addTextChangedListener(new TextWatcher() {
            private boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText below fires this callback again; the flag stops that nested pass.
                if (isUpdating) return;
                isUpdating = true;

                String text = String.valueOf(editable);
                int bytes = 0;
                StringBuilder sb = new StringBuilder();

                for (char c : text.toCharArray()) {
                    int charBytes;

                    // Printable ASCII weighs 1, the CJK block 2.
                    if (' ' <= c && c < 0x7F) {
                        charBytes = 1;
                    } else if ((0x4E00 <= c && c < 0xA000) || (0x1F600 <= c && c < 0x1F650)) {
                        charBytes = 2;
                    } else {
                        // characters outside the counted ranges are dropped
                        continue;
                    }

                    bytes += charBytes;
                    // Stops at the first character that would pass the cap, so the rest of the
                    // text is cut off.
                    if (bytes > maxBytes) break;
                    sb.append(c);
                }

                // Text is always replaced, even when nothing was removed, and the cursor moves to
                // the end.
                editText.setText(sb.toString());
                editText.setSelection(sb.length()); // 保持光标在末尾

                isUpdating = false;
            }
        });

    }


}
