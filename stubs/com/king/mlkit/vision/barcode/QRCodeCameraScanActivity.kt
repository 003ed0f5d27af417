// Stand-in for Jenly's MLKit barcode helper QRCodeCameraScanActivity (com.github.jenly1314.MLKit:
// mlkit-barcode-scanning), which no registry serves: a camera-scan screen (served camera-scan
// base) whose analyzer reads QR codes from each camera frame with the served ML Kit scanner.
package com.king.mlkit.vision.barcode

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScanActivity
import com.king.camera.scan.FrameMetadata
import com.king.camera.scan.analyze.Analyzer
import com.king.camera.scan.util.ImageUtils
import com.king.view.viewfinderview.ViewfinderView

abstract class QRCodeCameraScanActivity : BaseCameraScanActivity<List<Barcode>>() {
    protected lateinit var viewfinderView: ViewfinderView

    override fun initUI() {
        val id = getViewfinderViewId()
        if (id != 0 && id != -1) {
            findViewById<ViewfinderView>(id)?.let { viewfinderView = it }
        }
        super.initUI()
    }

    open fun getViewfinderViewId(): Int = com.king.zxing.R.id.viewfinderView

    override fun createAnalyzer(): Analyzer<List<Barcode>> = QRCodeAnalyzer()

    /** Reads the QR codes in an NV21 copy of each frame; a frame with none reports failure. */
    private class QRCodeAnalyzer : Analyzer<List<Barcode>> {
        private val scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        )

        override fun analyze(imageProxy: ImageProxy, listener: Analyzer.OnAnalyzeListener<List<Barcode>>) {
            try {
                val width = imageProxy.width
                val height = imageProxy.height
                val rotation = imageProxy.imageInfo.rotationDegrees
                val nv21 = ByteArray(width * height * 3 / 2)
                ImageUtils.yuv_420_888toNv21(imageProxy, nv21)
                val image = InputImage.fromByteArray(nv21, width, height, rotation, InputImage.IMAGE_FORMAT_NV21)
                val frame = FrameMetadata(width, height, rotation)
                scanner.process(image)
                    .addOnSuccessListener { barcodes ->
                        if (barcodes.isNullOrEmpty()) {
                            listener.onFailure(null)
                        } else {
                            listener.onSuccess(AnalyzeResult(nv21, ImageFormat.NV21, frame, barcodes))
                        }
                    }
                    .addOnFailureListener { listener.onFailure(it) }
            } catch (e: Exception) {
                listener.onFailure(e)
            }
        }
    }
}
