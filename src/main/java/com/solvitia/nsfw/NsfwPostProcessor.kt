/*
 * Turns a raw detector output tensor into labeled boxes in image coordinates. decodeDetections
 * reads the first element's rows, with one column per anchor, and filters, scales and clamps each
 * anchor and label pair before greedy per-label suppression. topLabelScores reads the same layout
 * to give per-label maxima. Only fixed constants and the label table are shared, so calls need no
 * set order.
 */
package com.solvitia.nsfw

import kotlin.math.max
import kotlin.math.min

internal object NsfwPostProcessor {
    fun decodeDetections(output: Array<Array<FloatArray>>, imageSize: ImageSize): List<NsfwDetection> {
        // Empty output or too few rows returns an empty list instead of failing on an index.
        val predictions = output.firstOrNull() ?: return emptyList()
        // Rows 0-3 hold the box center and size, class scores start at row 4.
        if (predictions.size < LABELS.size + 4 || predictions[0].isEmpty()) return emptyList()

        // Model coordinates are scaled by the image's longer side over 320; for 1280x720 the scale
        // is 4, so cx 160 with width 40 maps to x 560, width 160.
        val scale = max(imageSize.widthValue, imageSize.heightValue) / MODEL_SIZE
        val detections = mutableListOf<NsfwDetection>()

        // One anchor can yield several detections, one per label that passes the filters.
        for (anchorIndex in predictions[0].indices) {
            for ((labelIndex, label) in LABELS.withIndex()) {
                val confidence = predictions[4 + labelIndex][anchorIndex]
                // Scores from 0.12 up to 0.15 pass here but are then removed by the default NMS
                // score cut.
                if (confidence < RAW_SCORE_THRESHOLD) continue
                if (isFemaleBreastSuppressed(label, confidence, predictions, anchorIndex)) continue

                val cx = predictions[0][anchorIndex]
                val cy = predictions[1][anchorIndex]
                val width = predictions[2][anchorIndex]
                val height = predictions[3][anchorIndex]

                val box = createClampedBox(
                    x = (cx - width / 2f) * scale,
                    y = (cy - height / 2f) * scale,
                    width = width * scale,
                    height = height * scale,
                    imageSize = imageSize
                )
                // A box lying wholly outside the image clamps to zero width or height and is
                // skipped.
                if (!(box.widthValue > 0f && box.heightValue > 0f)) continue

                detections += NsfwDetection(
                    label = normalizeLabel(label),
                    confidence = confidence,
                    box = box
                )
            }
        }

        return nonMaxSuppression(detections)
    }

    fun topLabelScores(output: Array<Array<FloatArray>>): List<NsfwLabelScore> {
        val predictions = output.firstOrNull() ?: return emptyList()
        if (predictions.size < LABELS.size + 4 || predictions[0].isEmpty()) return emptyList()

        // Gives each label's maximum over all anchors in LABELS order, unthresholded and
        // unrenamed; a row with no columns gives 0.
        return LABELS.mapIndexed { index, label ->
            NsfwLabelScore(label, predictions[4 + index].maxOrNull() ?: 0f)
        }
    }

    fun nonMaxSuppression(
        detections: List<NsfwDetection>,
        scoreThreshold: Float = NMS_SCORE_THRESHOLD,
        iouThreshold: Float = NMS_IOU_THRESHOLD
    ): List<NsfwDetection> {
        // Highest confidence goes first, so a suppressed box is never outranked by the box it lost
        // to; the stable sort keeps input order for ties.
        val sorted = detections
            .filter { it.confidence >= scoreThreshold }
            .sortedByDescending { it.confidence }

        val kept = mutableListOf<NsfwDetection>()
        for (candidate in sorted) {
            // A candidate is dropped only for IoU strictly above the threshold with a kept box of
            // the same canonical label; different labels may overlap freely.
            val overlapsKept = kept.any { existing ->
                canonicalLabel(candidate.label) == canonicalLabel(existing.label) &&
                    computeIou(candidate.box, existing.box) > iouThreshold
            }
            if (!overlapsKept) kept += candidate
        }
        return kept
    }

    /**
     * Edges are clamped before width and height are taken, so x -10 with width 30 on a 100-wide
     * image gives left 0, width 20.
     */
    private fun createClampedBox(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        imageSize: ImageSize
    ): DetectionBox {
        val left = x.coerceIn(0f, imageSize.widthValue.toFloat())
        val top = y.coerceIn(0f, imageSize.heightValue.toFloat())
        val right = (x + width).coerceIn(0f, imageSize.widthValue.toFloat())
        val bottom = (y + height).coerceIn(0f, imageSize.heightValue.toFloat())

        return DetectionBox(
            left,
            top,
            (right - left).coerceAtLeast(0f),
            (bottom - top).coerceAtLeast(0f)
        )
    }

    private fun computeIou(a: DetectionBox, b: DetectionBox): Float {
        val left = max(a.leftCoord, b.leftCoord)
        val top = max(a.topCoord, b.topCoord)
        val right = min(a.right, b.right)
        val bottom = min(a.bottom, b.bottom)

        val intersectionWidth = (right - left).coerceAtLeast(0f)
        val intersectionHeight = (bottom - top).coerceAtLeast(0f)
        val intersection = intersectionWidth * intersectionHeight
        val union = a.area + b.area - intersection

        // A zero union returns 0 rather than dividing by zero; two 10x10 boxes offset by 5 give
        // 50/150, about 0.33, under the 0.45 default.
        return if (union <= 0f) 0f else intersection / union
    }

    /**
     * Drops the sex prefix from genitalia labels, so both exposed variants report as
     * GENITALIA_EXPOSED.
     */
    private fun normalizeLabel(label: String): String = when (label) {
        "FEMALE_GENITALIA_COVERED" -> "GENITALIA_COVERED"
        "FEMALE_GENITALIA_EXPOSED" -> "GENITALIA_EXPOSED"
        "MALE_GENITALIA_EXPOSED" -> "GENITALIA_EXPOSED"
        else -> label
    }

    /**
     * Lets suppression treat raw and merged exposed-genitalia labels as one class, including in
     * lists built outside decodeDetections.
     */
    private fun canonicalLabel(label: String): String = when (label) {
        "FEMALE_GENITALIA_EXPOSED", "MALE_GENITALIA_EXPOSED", "GENITALIA_EXPOSED" -> "GENITALIA_EXPOSED"
        else -> label
    }

    /**
     * At the same anchor, an exposed female breast is dropped only when the male breast score is
     * strictly higher, as 0.4 against 0.6; a tie keeps it.
     */
    private fun isFemaleBreastSuppressed(
        label: String,
        confidence: Float,
        predictions: Array<FloatArray>,
        anchorIndex: Int
    ): Boolean {
        if (label != "FEMALE_BREAST_EXPOSED") return false

        val maleBreastScore = scoreForLabel("MALE_BREAST_EXPOSED", predictions, anchorIndex)
        return maleBreastScore > confidence
    }

    private fun scoreForLabel(label: String, predictions: Array<FloatArray>, anchorIndex: Int): Float {
        val labelIndex = LABELS.indexOf(label)
        // A label missing from LABELS scores 0, so it cannot suppress anything.
        if (labelIndex < 0) return 0f
        return predictions[4 + labelIndex][anchorIndex]
    }

    private const val MODEL_SIZE = 320f
    private const val RAW_SCORE_THRESHOLD = 0.12f
    private const val NMS_SCORE_THRESHOLD = 0.15f
    private const val NMS_IOU_THRESHOLD = 0.45f

    /**
     * Order must match the model's score rows, since label i is read from row 4 + i.
     */
    private val LABELS = listOf(
        "FEMALE_GENITALIA_COVERED",
        "FACE_FEMALE",
        "BUTTOCKS_EXPOSED",
        "FEMALE_BREAST_EXPOSED",
        "FEMALE_GENITALIA_EXPOSED",
        "MALE_BREAST_EXPOSED",
        "ANUS_EXPOSED",
        "FEET_EXPOSED",
        "BELLY_COVERED",
        "FEET_COVERED",
        "ARMPITS_COVERED",
        "ARMPITS_EXPOSED",
        "FACE_MALE",
        "BELLY_EXPOSED",
        "MALE_GENITALIA_EXPOSED",
        "ANUS_COVERED",
        "FEMALE_BREAST_COVERED",
        "BUTTOCKS_COVERED"
    )
}
