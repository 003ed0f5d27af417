package com.cjt2325.cameralibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's camera as the camera driver of JCameraView (cjt2325's CameraView
 * library, whose CaptureLayout, FoucsView and CameraView the recorder's parts follow) drives it
 * over android.hardware.Camera: the host has no camera. Only the members the recorder calls. It
 * opens at once and previews at the size the screen gives; a picture is a plain frame of that size,
 * lighter for the front camera and with the flash on. A recording is that frame for each tenth of a
 * second recorded, written as a Motion-JPEG AVI.
 */
public class CameraInterface {

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    private static final int FRAME_RATE = 10;

    private static CameraInterface instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private int previewWidth;
    private int previewHeight;
    private String videoPath;
    private long recordStartedAt;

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
        Bitmap frame = frame();
        boolean vertical = previewHeight >= previewWidth;
        mainHandler.post(() -> callback.captureResult(frame, vertical));
    }

    /** Records the preview into a new file in saveVideoPath until stopRecord; nothing while no preview runs. */
    public void startRecord(String saveVideoPath) {
        if (!opened || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        videoPath = new File(saveVideoPath, "VID_" + System.currentTimeMillis() + ".avi").getAbsolutePath();
        recordStartedAt = SystemClock.uptimeMillis();
    }

    /** Writes the recording (at least one frame) and hands its path and first frame to the callback on the main thread. */
    public void stopRecord(StopRecordCallback callback) {
        if (videoPath == null) {
            return;
        }
        String path = videoPath;
        videoPath = null;
        int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - recordStartedAt) * FRAME_RATE / 1000);
        Bitmap frame = frame();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(avi(jpeg.toByteArray(), frames));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mainHandler.post(() -> callback.recordResult(path, frame));
    }

    private Bitmap frame() {
        boolean flash = Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        int level = (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0x60 : 0x40) + (flash ? 0x40 : 0);
        Bitmap frame = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(level, level, level));
        return frame;
    }

    /** An AVI file (RIFF: main and stream headers, the frames, their index): the JPEG [frames] times at FRAME_RATE. */
    private byte[] avi(byte[] jpeg, int frames) {
        int w = previewWidth;
        int h = previewHeight;
        int chunk = 8 + jpeg.length + (jpeg.length & 1);
        ByteBuffer b = ByteBuffer.allocate(12 + 200 + 12 + frames * chunk + 8 + 16 * frames).order(ByteOrder.LITTLE_ENDIAN);
        b.put(tag("RIFF")).putInt(b.capacity() - 8).put(tag("AVI ")).put(tag("LIST")).putInt(192).put(tag("hdrl"));
        b.put(tag("avih")).putInt(56).putInt(1_000_000 / FRAME_RATE).putInt(chunk * FRAME_RATE).putInt(0).putInt(0x10)
                .putInt(frames).putInt(0).putInt(1).putInt(chunk).putInt(w).putInt(h).put(new byte[16]);
        b.put(tag("LIST")).putInt(116).put(tag("strl"));
        b.put(tag("strh")).putInt(56).put(tag("vids")).put(tag("MJPG")).putInt(0).putInt(0).putInt(0).putInt(1)
                .putInt(FRAME_RATE).putInt(0).putInt(frames).putInt(chunk).putInt(-1).putInt(0).putShort((short) 0)
                .putShort((short) 0).putShort((short) w).putShort((short) h);
        b.put(tag("strf")).putInt(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .put(tag("MJPG")).putInt(w * h * 3).put(new byte[16]);
        b.put(tag("LIST")).putInt(4 + frames * chunk).put(tag("movi"));
        for (int i = 0; i < frames; i++) {
            b.put(tag("00dc")).putInt(jpeg.length).put(jpeg).position(b.position() + (jpeg.length & 1));
        }
        b.put(tag("idx1")).putInt(16 * frames);
        for (int i = 0; i < frames; i++) {
            b.put(tag("00dc")).putInt(0x10).putInt(4 + i * chunk).putInt(jpeg.length);
        }
        return b.array();
    }

    private static byte[] tag(String fourcc) {
        return fourcc.getBytes(StandardCharsets.US_ASCII);
    }

    public void doDestroyCamera() {
        opened = false;
        previewWidth = 0;
        previewHeight = 0;
        videoPath = null;
        facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }
}
