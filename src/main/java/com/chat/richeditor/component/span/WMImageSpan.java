/*
 * Image span that remembers where its picture came from, which is a Uri, a URL string or a
 * drawable resource ID depending on the constructor used, and reports that origin through
 * getSource. Drawing is passed straight to ImageSpan.
 */
package com.chat.richeditor.component.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class WMImageSpan extends ImageSpan {
    private Context mContext;
    private int mResId;
    private String mUrl;
    private Uri mUri;

    public enum ImageType {
        URI,
        URL,
        RES
    }

    public WMImageSpan(Context context, Bitmap bitmap, Uri uri) {
        // Every constructor uses ALIGN_CENTER.
        super(context, bitmap, ALIGN_CENTER);
        this.mContext = context;
        this.mUri = uri;
    }

    public WMImageSpan(Context context, Bitmap bitmap, String url) {
        super(context, bitmap, ALIGN_CENTER);
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Takes no Context, so mContext stays null for spans built this way.
     */
    public WMImageSpan(Drawable drawable, String source) {
        super(drawable, source, ALIGN_CENTER);
        this.mUrl = source;
    }

    public WMImageSpan(Context context, int resId) {
        super(context, resId, ALIGN_CENTER);
        this.mContext = context;
        this.mResId = resId;
    }

    /**
     * Precedence is Uri, then URL, then resource ID. A span with neither Uri nor URL returns its
     * resource ID as text; for example, the Drawable constructor given a null source yields "0".
     */
    @Override
    public String getSource() {
        Uri uri = this.mUri;
        if (uri != null) {
            return uri.toString();
        }
        String url = this.mUrl;
        if (url != null) {
            return url;
        }
        return String.valueOf(this.mResId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
