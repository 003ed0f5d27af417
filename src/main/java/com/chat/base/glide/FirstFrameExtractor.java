/*
 * Takes the frame at time zero of a video with MediaMetadataRetriever and writes it as a PNG to
 * the given path. It returns the path and the File in a FrameResult. Data-source, decode and write
 * failures of the caught kinds are printed, not rethrown, so callers must check for a null
 * absolutePath.
 */
package com.chat.base.glide;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FirstFrameExtractor {


    /**
     * 获取视频第一帧
     *
     * @param url       视频地址
     * @param imagePath 第一帧图片保存路径
     * @return 保存结果，失败时路径为空
     */
    public static FrameResult getFirstFrameInfoFromVideo(String url, String imagePath) throws IOException {
        String absolutePath = null;
        File file = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            Bitmap bitmap = retriever.getFrameAtTime(0);
            // No frame could be decoded, so both fields of the result are null and no file is
            // created; the finally block still releases the retriever.
            if (bitmap == null) return new FrameResult(absolutePath, file);
            file = new File(imagePath);
            FileOutputStream outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // The path is set only after the stream is flushed and closed, so a non-null
            // absolutePath means the write finished.
            absolutePath = file.getAbsolutePath();
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, so the native retriever is always
            // freed.
            retriever.release();
        }
        // If the stream fails after the File is made, file is set but absolutePath stays null; if
        // setDataSource fails, both are null.
        return new FrameResult(absolutePath, file);
    }

    public static class FrameResult {
        public String absolutePath;
        public File file;


        public FrameResult(String absolutePath, File file) {
            this.absolutePath = absolutePath;
            this.file = file;
        }
    }

}
