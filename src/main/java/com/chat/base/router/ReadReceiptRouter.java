package com.chat.base.router;

import org.jetbrains.annotations.NotNull;

/**
 * Opens read receipt detail described by a ReadMsgDetailMenu.
 */
public interface ReadReceiptRouter {
    void openReadReceiptDetail(@NotNull ReadMsgDetailMenu menu);
}
