/*
 * Scans QR codes either live from the camera or from a single still image, which is loaded from an
 * "imgUrl" extra or picked from the album through ScanImagePickCallback. Every path ends in
 * updateScanResult, which pauses frame analysis. A single code goes straight to handleResult. Any
 * other count shows the frozen image with clickable points over the codes. handleResult passes the
 * text to ScanUtils, whose callbacks open a web page or a plain-result screen, or close this
 * activity. The imgUrl field decides the mode: when it is non-empty, analysis is off from the
 * start and cancel closes the activity instead of resuming the camera.
 */
package com.chat.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chat.base.act.WKWebViewActivity
import com.chat.base.capability.qrcode.ParseQrCodeMenu
import com.chat.base.ext.click
import com.chat.base.ext.getCompatDrawable
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.GlideUtils
import com.chat.scan.databinding.ActivityQrcodeScanningBinding
import com.glide.GlideApp.GlideApp
import com.google.mlkit.vision.barcode.common.Barcode
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.util.PointUtils
import com.king.mlkit.vision.barcode.BarcodeDecoder
import com.king.mlkit.vision.barcode.QRCodeCameraScanActivity
import com.luck.picture.lib.utils.ToastUtils
import timber.log.Timber

class QRCodeScanningActivity : QRCodeCameraScanActivity() {
    /**
     * Internal so ScanImagePickCallback can measure binding.ivResult when it scales picked images.
     */
    internal val binding by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityQrcodeScanningBinding.inflate(layoutInflater)
    }

    /**
     * Empty means live camera mode; any other value is the image URL from launch.
     */
    private var imgUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode_scanning
    }

    /**
     * Returns false because initUI installs binding.root as the content view itself, before
     * calling super.initUI.
     */
    override fun isContentView(): Boolean {
        return false
    }

    override fun initCameraScan(cameraScan: CameraScan<List<Barcode>>) {
        super.initCameraScan(cameraScan)
        // 根据需要设置CameraScan相关配置
        cameraScan.setPlayBeep(true)
            .setVibrate(true)
    }

    override fun initUI() {
        setContentView(binding.root)
        super.initUI()

        imgUrl = intent.getStringExtra("imgUrl") ?: ""
        if (imgUrl.length > 0) {
            // Camera frames are ignored in URL mode, so only the downloaded image is decoded.
            cameraScan.setAnalyzeImage(false)
            GlideApp.with(this)
                .asBitmap()
                .load(imgUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap is scaled to ivResult's size and copied as mutable ARGB_8888,
                        // and the copy's own width and height are passed on, so the bounding boxes
                        // and the point mapping use the same scaled coordinates.
                        val scaledBitmap = scaleBitmapToFitView(resource, binding.ivResult)
                        val copiedBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true)
                        BarcodeDecoder.process(
                            copiedBitmap,
                            Barcode.FORMAT_QR_CODE
                        ).addOnSuccessListener { results ->
                            if (results.isEmpty()) {
                                ToastUtils.showToast(
                                    this@QRCodeScanningActivity,
                                    getText(R.string.wk_scan_module_scan_no_result).toString()
                                )
                                return@addOnSuccessListener
                            }
                            updateScanResult(copiedBitmap, copiedBitmap.width, copiedBitmap.height, results, true)
                        }.addOnFailureListener {
                            ToastUtils.showToast(
                                this@QRCodeScanningActivity,
                                getText(R.string.wk_scan_module_scan_no_result).toString()
                            )
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ToastUtils.showToast(
                            this@QRCodeScanningActivity,
                            getText(R.string.wk_scan_module_scan_no_result).toString()
                        )
                    }

                    // When Glide clears this target, the activity closes.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        finish()
                    }
                })
        }

        binding.backIv.click {
            finish()
        }

        binding.cancelTv.click {
            // In URL mode there is no live scan to return to, so cancel closes the activity.
            // Otherwise it hides the result view, clears the image, shows the scanner and resumes
            // analysis.
            if (imgUrl.length > 0) {
                finish()
                return@click
            }
            updateUI(isShowResult = false)
            binding.ivResult.setImageResource(0)
            binding.viewfinderView.showScanner()
            cameraScan.setAnalyzeImage(true)
        }

        binding.photoAlbumTv.click {
            GlideUtils.getInstance().chooseIMG(
                this, 1, 1, false,
                ChooseMimeType.img, false, false, ScanImagePickCallback(this)
            )
        }

        // Sets the label and icon from the current torch state before any tap; each tap toggles
        // the torch and then refreshes them.
        updateFlashlight()
        binding.flashlightTv.setOnClickListener {
            toggleTorchState()
            updateFlashlight()
        }

        binding.qrcodeTv.click {
            // Posts true on that LiveEventBus channel and leaves this activity open.
            LiveEventBus.get<Boolean>("跳转个人详情").post(true)
        }
    }






    /**
     * Fits the bitmap inside the view and keeps its aspect ratio by using the smaller of the two
     * ratios. For example, a 1080x1920 view and a 2160x2160 bitmap give ratios 0.5 and about 0.89,
     * so the result is 1080x1080. If the view has not been laid out yet (width or height 0), the
     * original bitmap is returned unscaled.
     */
    internal fun scaleBitmapToFitView(bitmap: Bitmap, imageView: ImageView): Bitmap {
        val viewWidth = imageView.width
        val viewHeight = imageView.height
        return if (viewWidth > 0 && viewHeight > 0) {
            val scaleWidth = viewWidth.toFloat() / bitmap.width.toFloat()
            val scaleHeight = viewHeight.toFloat() / bitmap.height.toFloat()
            val scale = Math.min(scaleWidth, scaleHeight)

            val scaledWidth = (bitmap.width * scale).toInt()
            val scaledHeight = (bitmap.height * scale).toInt()
            Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
        } else {
            bitmap
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Analysis is switched off before the camera is released, and the ScanUtils singleton is
        // released as well.
        cameraScan.setAnalyzeImage(false)
        cameraScan.release()
        ScanUtils.getInstance().release()
    }

    /**
     * 扫描结果回调
     * @param result 扫码结果
     */
    override fun onScanResultCallback(result: AnalyzeResult<List<Barcode>>) {
        // Camera path: the preview's current bitmap becomes the frozen result image, and the
        // callback is dropped if the preview has none. isSelectImg keeps its default of false, so
        // points are mapped with PointUtils.
        val bitmap = previewView.bitmap ?: return
        updateScanResult(
            bitmap,
            result.imageHeight,
            result.imageWidth,
            result.result
        )
    }

    /**
     * 根据扫码结果，界面对应显示
     * @param bitmap 扫的图片
     * @param imageWidth 图像宽度
     * @param imageHeight 图像高度
     * @param results 条码识别结果，可能为empty
     */
    fun updateScanResult(
        bitmap: Bitmap, imageWidth: Int, imageHeight: Int,
        results: List<Barcode>, isSelectImg: Boolean = false
    ) {
        // Pauses analysis so that no further camera callbacks replace the result on screen. It
        // stays paused until cancel resumes it.
        cameraScan.setAnalyzeImage(false)
        Timber.tag("QRCodeScanningActivity").i("updateScanResult: width-$imageWidth     height-$imageHeight")
        Timber.tag("QRCodeScanningActivity").i("updateScanResult: results-${results.map { "${it.boundingBox}" }}")
        // Exactly one code is acted on at once. Any other count, zero included, shows the still
        // image with its result points.
        if (results.size == 1) {
            //扫描结果只有一个的时候，直接处理结果
            results[0].rawValue?.let {
                handleResult(result = it, isCameraScan = !isSelectImg)
            }
        } else {
            //扫描结果有多个的时候，直接在界面上显示扫描结果
            binding.ivResult.setImageBitmap(bitmap)
            updateUI(isShowResult = true)
            // Barcodes without a bounding box are dropped first, so each point's index in the
            // viewfinder matches its index in boundedResults, which the click listener reads.
            val boundedResults = results.filter { hasBarcodeBounds(it) }
            // The sequence is lazy: the listener is attached first, and the points are computed
            // only when toList runs inside showResultPoints.
            boundedResults.asSequence()
                .map { getBarcodeBounds(it) }
                .map { toViewfinderPoint(isSelectImg, this, imageWidth, imageHeight, it) }
                .apply {
                    // 当点击了View上显示的扫描点位时
                    viewfinderView.setOnItemClickListener {
                        // isSelectImg decides whether the tapped code counts as a camera scan.
                        onResultItemClicked(boundedResults, this@QRCodeScanningActivity, isSelectImg, it)
                    }
                }.apply { viewfinderView.showResultPoints(toList()) }
        }
    }


    private fun updateUI(isShowResult: Boolean) {
        if (isShowResult) {
            binding.scanResultGroup.visibility = View.VISIBLE
            binding.scanGroup.visibility = View.GONE
            binding.previewView.visibility = View.GONE
        } else {
            binding.scanResultGroup.visibility = View.GONE
            binding.scanGroup.visibility = View.VISIBLE
            binding.previewView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashlight() {
        // Reads the torch state from cameraScan, so the label follows the camera even after
        // toggleTorchState.
        val isOpen = cameraScan.isTorchEnabled
        binding.flashlightTv.apply {
            if (isOpen) {
                text = "关闭"
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getCompatDrawable(R.mipmap.ic_open_flashlight),
                    null,
                    null
                )
            } else {
                text = "开灯"
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getCompatDrawable(R.mipmap.ic_close_flashlight),
                    null,
                    null
                )
            }
        }
    }

    /**
     * 将扫码结果的Rect转换为Point，让它比较居中显示
     */
    fun transformRectToCenterPoint(
        rect: Rect,
        imageWidth: Int,
        imageHeight: Int,
        viewWidth: Int,
        viewHeight: Int
    ): Point {
        // Treats the image as centred in the view at its own pixel size. For example, a 1080x1920
        // view and a 1080x1080 image give offsets 0 and 420, so a rect centred at (540,300) maps
        // to (540,720).
        val offsetX = (viewWidth - imageWidth) / 2
        val offsetY = (viewHeight - imageHeight) / 2
        return Point(rect.centerX() + offsetX, rect.centerY() + offsetY)
    }

    private fun handleResult(result: String, isCameraScan: Boolean) {
        // Each ScanUtils outcome (URL, other text or cancel) ends by finishing this activity. The
        // first two start their target screen first.
        ScanUtils.getInstance().handleScanResult(this, isCameraScan, result, object : ScanUtils.IHandleScanResult {
            override fun onUrlResult(url: String) {
                val intent = Intent(this@QRCodeScanningActivity, WKWebViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                finish()
            }

            override fun onOtherResult(result: String) {
                val intent =
                    Intent(this@QRCodeScanningActivity, WKScanOtherResultActivity::class.java)
                intent.putExtra("result", result)
                startActivity(intent)
                finish()
            }

            override fun onCancel() {
                finish()
            }
        })
    }

    companion object {
        fun launch(
            context: Context,
            menu: ParseQrCodeMenu? = null
        ) {
            val intent = Intent(context, QRCodeScanningActivity::class.java)
            // 检查context是否是Activity的实例，如果不是，则添加Intent.FLAG_ACTIVITY_NEW_TASK标志
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A menu URL becomes the "imgUrl" extra, which switches initUI into image mode.
            menu?.url?.let {
                intent.putExtra("imgUrl", it)
            }
            context.startActivity(intent)
        }

        /**
         * Only called on barcodes that already passed hasBarcodeBounds in updateScanResult.
         */
        private fun getBarcodeBounds(barcode: Barcode): Rect = barcode.boundingBox!!
        private fun hasBarcodeBounds(barcode: Barcode): Boolean = barcode.boundingBox != null
        private fun toViewfinderPoint(
            isSelectImg: Boolean,
            activity: QRCodeScanningActivity,
            imageWidth: Int,
            imageHeight: Int,
            it: Rect
        ): Point {
            // Picked and downloaded images go through centre offsetting in viewfinder space, while
            // camera frames are mapped with PointUtils.transform from image to view size.
            return if (isSelectImg) {
                activity.transformRectToCenterPoint(
                    it,
                    imageWidth,
                    imageHeight,
                    activity.viewfinderView.width,
                    activity.viewfinderView.height
                )
            } else {
                PointUtils.transform(
                    it.centerX(), it.centerY(),
                    imageWidth, imageHeight,
                    activity.viewfinderView.width, activity.viewfinderView.height
                )
            }
        }

        private fun onResultItemClicked(
            results: List<Barcode>?,
            activity: QRCodeScanningActivity,
            isSelectImg: Boolean,
            index: Int
        ) {
            // The index comes from the viewfinder click and points into the filtered list. A
            // barcode without a raw value is ignored.
            results?.get(index)?.let { it.rawValue?.let { res -> activity.handleResult(res, !isSelectImg) } }
        }
    }
}
