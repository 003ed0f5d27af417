package com.solvitia.nsfw

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NsfwPostProcessorTest {

    /** One anchor of an 18-label model output: box rows 0-3, then one score row per label. */
    private fun singleAnchorOutput(labelIndex: Int, score: Float, cx: Float, cy: Float, w: Float, h: Float): Array<Array<FloatArray>> {
        val rows = Array(4 + 18) { FloatArray(1) }
        rows[0][0] = cx
        rows[1][0] = cy
        rows[2][0] = w
        rows[3][0] = h
        rows[4 + labelIndex][0] = score
        return arrayOf(rows)
    }

    @Test
    fun exposedGenitaliaIsDecodedMergedAndScoredPositive() {
        // Label 4 is FEMALE_GENITALIA_EXPOSED; it is reported under the merged label.
        val output = singleAnchorOutput(labelIndex = 4, score = 0.9f, cx = 160f, cy = 160f, w = 200f, h = 200f)
        val detections = NsfwPostProcessor.decodeDetections(output, ImageSize(320, 320))
        assertEquals(1, detections.size)
        assertEquals("GENITALIA_EXPOSED", detections[0].label)
        val score = NsfwScoring.INSTANCE.computeRiskScore(detections, ImageSize(320, 320))
        assertTrue(NsfwResult(score, detections, 0.65f).isPositive)
    }

    @Test
    fun weakScoresAndHarmlessLabelsGiveNoRisk() {
        // Below the raw threshold nothing is decoded.
        val weak = singleAnchorOutput(labelIndex = 4, score = 0.1f, cx = 160f, cy = 160f, w = 200f, h = 200f)
        assertTrue(NsfwPostProcessor.decodeDetections(weak, ImageSize(320, 320)).isEmpty())
        // A face is decoded but carries no risk.
        val face = singleAnchorOutput(labelIndex = 1, score = 0.9f, cx = 160f, cy = 160f, w = 200f, h = 200f)
        val detections = NsfwPostProcessor.decodeDetections(face, ImageSize(320, 320))
        assertEquals("FACE_FEMALE", detections.single().label)
        assertEquals(0f, NsfwScoring.INSTANCE.computeRiskScore(detections, ImageSize(320, 320)), 0f)
    }
}
