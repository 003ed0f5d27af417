/*
 * Bundles the inputs of one QR code parse request with a callback that receives the decoded text:
 * the image, the host activity, a source tag, an optional url and a jump flag.
 */
package com.chat.base.capability.qrcode;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

public class ParseQrCodeMenu {
    public Bitmap bitmap;
    public boolean isJump;
    /**
     * The empty default is always replaced by the constructor, so passing null leaves this field
     * null.
     */
    public String source = "";
    public ParseQrCodeMenu.IResult iResult;
    public AppCompatActivity activity;
    public String url;

    public ParseQrCodeMenu(AppCompatActivity activity, Bitmap bitmap, boolean isJump, String source, ParseQrCodeMenu.IResult iResult, String url) {
        this.bitmap = bitmap;
        this.isJump = isJump;
        this.source = source;
        this.iResult = iResult;
        this.activity = activity;
        this.url = url;
    }

    public interface IResult {
        void onResult(String content);
    }
}
