/*
 * Declares the callbacks a camera screen exposes: readiness, focus touches, recording state and
 * elapsed milliseconds, photo and preview bitmaps, reset and tip text.
 */
package com.chat.video.camera.view;

import android.graphics.Bitmap;

public interface CameraView {
    void onCameraReady();

    boolean handleFocusTouch(float x, float y);

    void onRecordStateChanged(int recordState);

    void showPhotoResult(Bitmap bitmap, String filePath);

    void showPreview(Bitmap bitmap, boolean isVertical);

    void onRecordProgress(int millis);

    void resetView();

    void setTip(String tip);
}
