/*
 * Finds detections in an image, taken from a Uri or a caller's bitmap, by cutting it into crop
 * regions and running each crop through an ONNX Runtime session as a 320x320 planar RGB tensor.
 * Boxes from each crop are shifted back into full-image coordinates, merged by non-max
 * suppression, and scored by NsfwScoring, and only high-risk labels reach the result. The session
 * is built lazily on first inference, after the bundled model is copied to no-backup storage and
 * checked by byte length and SHA-256. Session creation, inference and close all run under
 * sessionLock, so calls are serialized and close cannot free a session mid-run.
 */
package com.solvitia.nsfw

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import java.io.Closeable
import java.io.File
import java.nio.FloatBuffer
import java.security.MessageDigest
import kotlin.math.roundToInt

class NsfwDetector(context: Context, config: NsfwDetectorConfig = NsfwDetectorConfig()) : Closeable {
    private val appContext = context.applicationContext
    private val environment: OrtEnvironment = OrtEnvironment.getEnvironment()
    private val sessionLock = Any()
    private var session: OrtSession? = null
    private val debugLogging = config.debugLogging
    /**
     * Negative config values become 0 before they are passed to computeCropRegions.
     */
    private val maxExtraCrops = config.maxExtraCrops.coerceAtLeast(0)

    /**
     * The bitmap decoded here belongs to this call and is recycled in finally, even when analysis
     * throws. The start time is taken before decoding, so the logged totalMs includes loading.
     */
    fun detectUri(uri: Uri, threshold: Float = 0.65f): NsfwResult {
        val startedAt = SystemClock.elapsedRealtime()
        debugLog { "detect uri start uriScheme=${uri.scheme} threshold=$threshold" }
        val bitmap = NsfwBitmapLoader.loadBitmap(appContext, uri)
        try {
            return analyzeBitmap(bitmap, threshold, "uri", startedAt)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * The caller keeps ownership of the bitmap, so it is not recycled here.
     */
    fun detectBitmap(bitmap: Bitmap, threshold: Float = 0.65f): NsfwResult {
        val startedAt = SystemClock.elapsedRealtime()
        debugLog { "detect bitmap start size=${bitmap.width}x${bitmap.height} threshold=$threshold" }
        return analyzeBitmap(bitmap, threshold, "bitmap", startedAt)
    }

    /**
     * Closing under the lock waits for any inference in progress. A later detect call finds
     * session null and builds a new one through getSession.
     */
    override fun close() {
        synchronized(sessionLock) {
            session?.close()
            session = null
        }
    }

    private fun getSession(): OrtSession {
        // An existing session is returned directly; runModel calls this while holding the lock. The
        // second null check inside the lock keeps concurrent first callers from building two sessions.
        session?.let { return it }
        return synchronized(sessionLock) {
            session ?: createSession().also { session = it }
        }
    }

    private fun analyzeBitmap(
        bitmap: Bitmap,
        threshold: Float,
        source: String,
        startedAt: Long
    ): NsfwResult {
        val imageSize = ImageSize(bitmap.width, bitmap.height)
        val regionAnalysis = analyzeRegions(bitmap)
        val allDetections = regionAnalysis.detections
        // The overall score uses every kept detection, including labels that the next line filters
        // out of the result.
        val overallRiskScore = NsfwScoring.INSTANCE.computeRiskScore(allDetections, imageSize)
        val riskDetections = allDetections.filter { NsfwScoring.INSTANCE.isHighRisk(it.label) }
        val diagnostics = buildDiagnostics(regionAnalysis, imageSize)
        
        val result = NsfwResult(
            score = overallRiskScore,
            detections = riskDetections, // 只显示高风险检测结果
            threshold = threshold,
            diagnostics = diagnostics
        )
        debugLog {
            "detect $source finished score=${result.score} exceeded=${result.isPositive} allDetections=${allDetections.size} riskDetections=${riskDetections.size} totalMs=${SystemClock.elapsedRealtime() - startedAt}"
        }
        return result
    }

    private fun debugLog(message: () -> String) {
        if (debugLogging) {
            Log.d(TAG, message())
        }
    }

    /**
     * Stale caches are removed on each call, which runs only when a session is being created. The
     * asset is copied to a .tmp file and checked before it replaces the cached file, so a partial
     * copy never sits under the final name.
     */
    private fun ensureModelFile(): File {
        deleteStaleModels()
        val modelFile = File(appContext.noBackupFilesDir, MODEL_ASSET_PATH)
        if (isValidModelFile(modelFile)) {
            debugLog { "model cache hit bytes=${modelFile.length()}" }
            return modelFile
        }

        val startedAt = SystemClock.elapsedRealtime()
        debugLog {
            "model cache miss existing=${modelFile.exists()} existingBytes=${modelFile.length()} expectedBytes=$MODEL_BYTES"
        }
        modelFile.parentFile?.mkdirs()
        val tempFile = File(modelFile.parentFile, "${modelFile.name}.tmp")
        if (tempFile.exists()) tempFile.delete()
        appContext.assets.open(MODEL_ASSET_PATH).use { input ->
            tempFile.outputStream().use { output -> input.copyTo(output) }
        }

        // check(false) throws IllegalStateException, so a bad bundled asset stops session
        // creation; the .tmp file is left on disk.
        if (!isValidModelFile(tempFile)) {
            check(false) { "Bundled NSFW model checksum mismatch" }
        }
        // The old file must go first because renameTo onto an existing file can fail; if it cannot
        // be deleted, the temp copy is removed before throwing.
        if (modelFile.exists() && !modelFile.delete()) {
            tempFile.delete()
            check(false) { "Unable to replace cached NSFW model" }
        }
        // When the rename fails, copying and deleting gives the same end state, and the check
        // after it re-verifies whichever path was taken.
        if (!tempFile.renameTo(modelFile)) {
            tempFile.copyTo(modelFile, overwrite = true)
            tempFile.delete()
        }
        check(isValidModelFile(modelFile)) { "Cached NSFW model checksum mismatch" }
        debugLog { "model copied bytes=${modelFile.length()} elapsedMs=${SystemClock.elapsedRealtime() - startedAt}" }
        return modelFile
    }

    private fun deleteStaleModels() {
        STALE_MODEL_ASSET_PATHS.forEach { path ->
            val staleModel = File(appContext.noBackupFilesDir, path)
            if (staleModel.exists() && staleModel.delete()) {
                debugLog { "deleted stale model cache path=$path" }
            }
        }
    }

    /**
     * The && chain checks length before the hash, so a file of the wrong size is never read
     * through.
     */
    private fun isValidModelFile(modelFile: File): Boolean {
        return modelFile.exists() &&
            modelFile.length() == MODEL_BYTES &&
            modelFile.sha256Hex() == MODEL_SHA256
    }

    /**
     * Reads the file in buffer-sized chunks until read reports end of stream. Each byte becomes
     * two lowercase hex digits, so a SHA-256 digest gives 64 characters to compare with
     * MODEL_SHA256.
     */
    private fun File.sha256Hex(): String {
        val digest = MessageDigest.getInstance("SHA-256")
        inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    private fun analyzeRegions(bitmap: Bitmap): RegionAnalysis {
        val regions = NsfwDetectorKt.computeCropRegions(bitmap.width, bitmap.height, maxExtraCrops)
        debugLog {
            "analyze regions image=${bitmap.width}x${bitmap.height} count=${regions.size} first=${regions.firstOrNull()?.toBracketString()} last=${regions.lastOrNull()?.toBracketString()}"
        }
        // These timers add up across all regions, so the diagnostics report totals rather than
        // per-crop times.
        var preprocessTime = 0L
        var inferenceTime = 0L
        var postProcessTime = 0L
        var rawDetectionCount = 0
        val topScores = mutableMapOf<String, Float>()
        val detections = mutableListOf<NsfwDetection>()
        regions.forEachIndexed { index, region ->
            val cropRect = region.toRect()
            val preprocessStartedAt = SystemClock.elapsedRealtime()
            val input = preprocessRegion(bitmap, cropRect)
            preprocessTime += SystemClock.elapsedRealtime() - preprocessStartedAt

            val inferenceStartedAt = SystemClock.elapsedRealtime()
            val grid = runModel(input)
            inferenceTime += SystemClock.elapsedRealtime() - inferenceStartedAt

            // Per-label maxima are merged from the raw grid of every crop, separately from the
            // decoded detections.
            mergeMaxScores(topScores, NsfwPostProcessor.topLabelScores(grid))

            val postProcessStartedAt = SystemClock.elapsedRealtime()
            val croppedDetections = NsfwPostProcessor.decodeDetections(grid, ImageSize(cropRect.width(), cropRect.height()))
            postProcessTime += SystemClock.elapsedRealtime() - postProcessStartedAt

            rawDetectionCount += croppedDetections.size
            // Per-region lines are logged only when there are at most eight regions, which keeps
            // the log short for large images.
            if (regions.size <= VERBOSE_REGION_LOG_LIMIT) {
                debugLog {
                    "region ${index + 1}/${regions.size} rect=${region.toBracketString()} detections=${croppedDetections.size}"
                }
            }

            // Shift crop-relative boxes back into full-image coordinates
            detections += croppedDetections.map { detection ->
                detection.copy(box = detection.box.offsetBox(cropRect.left.toFloat(), cropRect.top.toFloat()))
            }
        }

        // Suppression runs over the detections of all crops together, so the same object seen in
        // overlapping crops can collapse to one box. The sort puts lower getRiskLevel values first
        // and, within a level, higher confidence first.
        val globalDetections = NsfwPostProcessor.nonMaxSuppression(detections)
            .sortedWith(compareBy<NsfwDetection> { NsfwScoring.INSTANCE.getRiskLevel(it.label) }.thenByDescending { it.confidence })
        debugLog {
            "analyze finished regions=${regions.size} regionDetections=$rawDetectionCount kept=${globalDetections.size} preprocessMs=$preprocessTime inferenceMs=$inferenceTime postProcessMs=$postProcessTime"
        }
        debugLog { "analyze keptDetections=${globalDetections.formatDetections()}" }

        return RegionAnalysis(
            detections = globalDetections,
            regionCount = regions.size,
            rawRegionDetections = rawDetectionCount,
            preprocessMs = preprocessTime,
            inferenceMs = inferenceTime,
            postProcessMs = postProcessTime,
            topScores = topScores.toTopScores()
        )
    }

    private fun buildDiagnostics(
        regionAnalysis: RegionAnalysis,
        imageSize: ImageSize
    ): NsfwDiagnostics {
        // Only the first 12 of the sorted detections are kept here; the result's own detections
        // list is not limited.
        return NsfwDiagnostics(
            modelAssetPath = MODEL_ASSET_PATH,
            modelBytes = MODEL_BYTES,
            imageSize = imageSize,
            regionCount = regionAnalysis.regionCount,
            rawRegionDetections = regionAnalysis.rawRegionDetections,
            preprocessMs = regionAnalysis.preprocessMs,
            inferenceMs = regionAnalysis.inferenceMs,
            postProcessMs = regionAnalysis.postProcessMs,
            topScores = regionAnalysis.topScores,
            keptDetections = regionAnalysis.detections.take(12)
        )
    }

    /**
     * A missing label counts as 0, so a score of 0 or less is never added. Example: target {a=0.4}
     * and scores a=0.7, b=0.0 give {a=0.7}, with b absent.
     */
    private fun mergeMaxScores(target: MutableMap<String, Float>, scores: List<NsfwLabelScore>) {
        scores.forEach { score ->
            if (score.score > (target[score.label] ?: 0f)) {
                target[score.label] = score.score
            }
        }
    }

    /**
     * Keeps the ten labels with the highest maximum score, in descending order.
     */
    private fun Map<String, Float>.toTopScores(): List<NsfwLabelScore> {
        return map { (label, score) -> NsfwLabelScore(label = label, score = score) }
            .sortedByDescending { it.score }
            .take(10)
    }

    /**
     * Crop boxes are decoded in crop pixel units, so only the origin moves. Example: a box at
     * (10,20) in a crop whose left is 100 and top is 50 becomes (110,70) with the same size.
     */
    private fun DetectionBox.offsetBox(dx: Float, dy: Float): DetectionBox {
        return copy(left + dx, top + dy, width, height)
    }

    /**
     * The options object is closed by use once createSession returns, and inference is limited to
     * two intra-op threads.
     */
    private fun createSession(): OrtSession {
        val modelFile = ensureModelFile()
        val options = OrtSession.SessionOptions()
        return options.use {
            options.setIntraOpNumThreads(2)
            debugLog {
                "creating ONNX session threads=2 modelAsset=$MODEL_ASSET_PATH modelBytes=${modelFile.length()}"
            }
            environment.createSession(modelFile.absolutePath, options)
        }
    }

    /**
     * Letterboxes the crop: the longer side is scaled to 320 and drawn from the top-left corner,
     * and the rest stays black. Example: a 640x480 crop gives scale 0.5 and is drawn as 320x240,
     * leaving the bottom 80 rows black.
     */
    private fun preprocessRegion(bitmap: Bitmap, rect: Rect): FloatArray {
        val square = Bitmap.createBitmap(MODEL_SIZE, MODEL_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(square)
        canvas.drawColor(Color.BLACK)

        val scale = MODEL_SIZE / maxOf(rect.width(), rect.height()).toFloat()
        canvas.drawBitmap(
            bitmap,
            rect,
            RectF(0f, 0f, rect.width() * scale, rect.height() * scale),
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        )

        val pixels = IntArray(MODEL_SIZE * MODEL_SIZE)
        square.getPixels(pixels, 0, MODEL_SIZE, 0, 0, MODEL_SIZE, MODEL_SIZE)
        // All pixels were copied into the array, so the scratch bitmap can be freed before
        // conversion.
        square.recycle()

        // Planar CHW layout: all red values, then green, then blue
        val input = FloatArray(MODEL_SIZE * MODEL_SIZE * 3)
        val plane = MODEL_SIZE * MODEL_SIZE
        // Red, green and blue are taken from bits 16-23, 8-15 and 0-7 of each ARGB int and scaled
        // to 0..1; alpha is dropped.
        pixels.forEachIndexed { index, pixel ->
            input[index] = ((pixel shr 16) and 0xff) / 255f
            input[plane + index] = ((pixel shr 8) and 0xff) / 255f
            input[(plane * 2) + index] = (pixel and 0xff) / 255f
        }
        return input
    }

    /**
     * The lock is held across session creation and the run; getSession takes the same lock again,
     * which synchronized allows on one thread. The tensor shape [1, 3, 320, 320] matches the
     * planar layout built by preprocessRegion.
     */
    private fun runModel(input: FloatArray): Array<Array<FloatArray>> {
        synchronized(sessionLock) {
            val nativeSession = getSession()
            val inputName = nativeSession.inputNames.first()
            // The return inside both use blocks still closes the result set and the tensor on the
            // way out.
            OnnxTensor.createTensor(
                environment,
                FloatBuffer.wrap(input),
                longArrayOf(1, 3, MODEL_SIZE.toLong(), MODEL_SIZE.toLong())
            ).use { tensor ->
                nativeSession.run(mapOf(inputName to tensor)).use { results ->
                    @Suppress("UNCHECKED_CAST")
                    return results[0].value as Array<Array<FloatArray>>
                }
            }
        }
    }

    /**
     * Limits log output to the first eight detections, each shown as label@confidence with a
     * rounded box.
     */
    private fun List<NsfwDetection>.formatDetections(): String {
        if (isEmpty()) return "[]"
        return take(8).joinToString(prefix = "[", postfix = "]") { detection ->
            "${detection.label}@${"%.3f".format(detection.confidence)} ${detection.box.formatBox()}"
        }
    }

    private fun DetectionBox.formatBox(): String {
        return "box=${left.roundToInt()},${top.roundToInt()} ${width.roundToInt()}x${height.roundToInt()}"
    }

    /**
     * MODEL_BYTES and MODEL_SHA256 must both match the bundled asset at MODEL_ASSET_PATH, or
     * ensureModelFile throws and no session can be created.
     */
    private companion object {
        const val TAG = "NsfwDetector"
        const val MODEL_ASSET_PATH = "models/nudenet_320n.ort"
        const val MODEL_SHA256 = "ef177c289f88605c53e618347ea463a45eade32570438b2abe40b8be7125fd1d"
        const val MODEL_BYTES = 12_256_824L
        const val MODEL_SIZE = 320
        const val VERBOSE_REGION_LOG_LIMIT = 8
        /**
         * Files at these paths under noBackupFilesDir are deleted each time ensureModelFile runs.
         */
        val STALE_MODEL_ASSET_PATHS = listOf("models/nudenet_320n.onnx")
    }
}
