/*
 * Contract for a handler that parses the QR request described by a ParseQrCodeMenu.
 */
package com.chat.base.capability.qrcode;

import org.jetbrains.annotations.NotNull;

public interface QrCodeCapability {
    void parse(@NotNull ParseQrCodeMenu menu);
}
