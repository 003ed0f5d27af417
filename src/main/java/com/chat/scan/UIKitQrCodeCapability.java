/*
 * Decodes barcodes from a bitmap and routes the outcome by how many codes were found and whether
 * the request asks to jump. If no code is found or decoding fails, the optional result callback
 * gets "". One code goes either to the callback or, when jumping with non-empty text, to
 * ScanUtils, which opens a web page or the other-result screen. Several codes open the scanning
 * screen when jumping and otherwise send the fixed text "result". Every callback use checks
 * iResult for null, so a request without a callback gets no answer in those branches.
 */
package com.chat.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.act.WKWebViewActivity;
import com.chat.base.capability.qrcode.ParseQrCodeMenu;
import com.chat.base.capability.qrcode.QrCodeCapability;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.mlkit.vision.barcode.BarcodeDecoder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitQrCodeCapability implements QrCodeCapability {
    @JvmField
    public static final int $stable = 8;

    /**
     * Stored as given and used only to launch the scanning screen when several codes are found.
     */
    @NotNull
    private final Context appContext;

    public UIKitQrCodeCapability(@NotNull Context context) {
        context.getClass();
        this.appContext = context;
    }

    @Override
    public void parse(@NotNull ParseQrCodeMenu parseQrCodeMenu) {
        parseQrCodeMenu.getClass();
        Task<List<Barcode>> task = BarcodeDecoder.process(parseQrCodeMenu.bitmap, 256);
        Function1<List<Barcode>, Unit> onBarcodes = barcodes -> {
            if (barcodes.isEmpty()) {
                if (parseQrCodeMenu.iResult != null) {
                    parseQrCodeMenu.iResult.onResult("");
                }
            } else if (barcodes.size() == 1) {
                String content = barcodes.get(0).getRawValue();
                // A non-jump request always gets the raw value, which can be null. A jump request
                // with null or empty text also falls back to the callback.
                if (!parseQrCodeMenu.isJump || TextUtils.isEmpty(content)) {
                    if (parseQrCodeMenu.iResult != null) {
                        parseQrCodeMenu.iResult.onResult(content);
                    }
                } else if (content != null) {
                    ScanUtils.Companion.getInstance().handleScanResult(parseQrCodeMenu.activity, false, content, new ScanUtils.IHandleScanResult() {
                        // Cancelling the handled result leaves the caller without any callback.
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOtherResult(String text) {
                            text.getClass();
                            // New screens start from the request's activity, so they open on top
                            // of it.
                            Intent intent = new Intent(parseQrCodeMenu.activity, WKScanOtherResultActivity.class);
                            intent.putExtra("result", text);
                            parseQrCodeMenu.activity.startActivity(intent);
                        }

                        @Override
                        public void onUrlResult(String url) {
                            url.getClass();
                            Intent intent = new Intent(parseQrCodeMenu.activity, WKWebViewActivity.class);
                            intent.putExtra("url", url);
                            parseQrCodeMenu.activity.startActivity(intent);
                        }
                    });
                }
            } else if (parseQrCodeMenu.isJump) {
                // Several codes in the picture: let the user pick one on the scanning screen
                QRCodeScanningActivity.Companion.launch(this.appContext, parseQrCodeMenu);
            } else if (parseQrCodeMenu.iResult != null) {
                parseQrCodeMenu.iResult.onResult("result");
            }
            return Unit.INSTANCE;
        };
        // The success listener receives the decoded list. The failure listener answers with "",
        // the same as an empty result, so callers cannot tell the two cases apart.
        task.addOnSuccessListener(onBarcodes::invoke)
                .addOnFailureListener(exception -> {
                    exception.getClass();
                    if (parseQrCodeMenu.iResult != null) {
                        parseQrCodeMenu.iResult.onResult("");
                    }
                });
    }
}
