package com.cjt2325.cameralibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Stand-in for the device's camera as the camera driver of JCameraView (cjt2325's CameraView
 * library, whose CaptureLayout, FoucsView and CameraView the recorder's parts follow) drives it
 * over android.hardware.Camera: the host has no camera. Only the members the recorder calls. It
 * opens at once and previews at the size the screen gives; a picture is a plain frame of that size,
 * lighter for the front camera and with the flash on.
 */
public class CameraInterface {

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    private static CameraInterface instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private int previewWidth;
    private int previewHeight;

    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    public void doOpenCamera(CameraOpenOverCallback callback) {
        opened = true;
        mainHandler.post(callback::cameraHasOpened);
    }

    /** Previews on the holder at width x height pixels, the size of the preview view. */
    public void doStartPreview(SurfaceHolder holder, int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
    }

    /** A frame of the preview's size to the callback on the main thread; nothing while no preview runs. */
    public void takePicture(TakePictureCallback callback) {
        if (!opened || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        boolean flash = Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        int level = (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0x60 : 0x40) + (flash ? 0x40 : 0);
        Bitmap frame = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(level, level, level));
        boolean vertical = previewHeight >= previewWidth;
        mainHandler.post(() -> callback.captureResult(frame, vertical));
    }

    public void doDestroyCamera() {
        opened = false;
        previewWidth = 0;
        previewHeight = 0;
        facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }
}
