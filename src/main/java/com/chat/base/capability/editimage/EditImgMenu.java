package com.chat.base.capability.editimage;

import android.content.Context;

/**
 * A picture to open in the image editor; the edited picture's path comes back through the
 * callback.
 */
public final class EditImgMenu {
    public final Context context;
    public final String path;
    public final IBack iBack;

    public EditImgMenu(Context context, String path, IBack iBack) {
        this.context = context;
        this.path = path;
        this.iBack = iBack;
    }

    public interface IBack {
        void onBack(String editedPath);
    }
}
