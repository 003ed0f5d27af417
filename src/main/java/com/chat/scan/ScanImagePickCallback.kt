/*
 * Receives the album picker's result, decodes the first chosen file, scales it to the activity's
 * result view and runs ML Kit QR decoding on a mutable copy. Any codes found are passed to the
 * activity's updateScanResult in image mode; no codes or a failed decode shows the no-result
 * toast.
 */
package com.chat.scan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.google.mlkit.vision.barcode.common.Barcode
import com.king.mlkit.vision.barcode.BarcodeDecoder
import com.luck.picture.lib.utils.ToastUtils

class ScanImagePickCallback (private val activity: QRCodeScanningActivity):GlideUtils.ISelectBackAdapter{
    override fun onBack(list: List<ChooseResult>) {
        super.onBack(list)
        // An empty selection does nothing and leaves the scan screen as it was.
        if (list.isEmpty()) return
        val path = list[0].path
        val bitmap = BitmapFactory.decodeFile(path)
        val scaledBitmap = activity.scaleBitmapToFitView(bitmap, activity.binding.ivResult)
        // The copy's dimensions are passed on below, so the bounding boxes and the point mapping
        // share one coordinate space.
        val copiedBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true)
        BarcodeDecoder.process(
            copiedBitmap, Barcode.FORMAT_QR_CODE
        ).addOnSuccessListener { results ->
            if (results.isEmpty()) {
                ToastUtils.showToast(
                    activity, activity.getText(R.string.wk_scan_module_scan_no_result)
                        .toString()
                )
                return@addOnSuccessListener
            }
            //此次扫描按照图片来扫描处理，所以isCameraScan传false
            activity.updateScanResult(
                copiedBitmap,
                copiedBitmap.width,
                copiedBitmap.height,
                results,
                true
            )
        }
            .addOnFailureListener {
                ToastUtils.showToast(
                    activity, activity.getText(R.string.wk_scan_module_scan_no_result)
                        .toString()
                )
            }
    }
}
