// Stand-in for Jenly's MLKit barcode helper BarcodeDecoder (com.github.jenly1314.MLKit:
// mlkit-barcode-scanning), which no registry serves: decodes the barcodes in a bitmap with the
// served ML Kit barcode scanner.
package com.king.mlkit.vision.barcode;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import java.util.List;

public final class BarcodeDecoder {
    private BarcodeDecoder() {}

    /** Decodes the barcodes of the given formats (Barcode.FORMAT_*) found in bitmap. */
    public static Task<List<Barcode>> process(Bitmap bitmap, int format) {
        BarcodeScanner scanner = BarcodeScanning.getClient(
                new BarcodeScannerOptions.Builder().setBarcodeFormats(format).build());
        return scanner.process(InputImage.fromBitmap(bitmap, 0))
                .addOnCompleteListener(task -> scanner.close());
    }
}
