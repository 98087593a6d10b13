package com.baidu.sapi2.callback;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in (sign-in SDK, not served by any registry): the app crops a chosen portrait and hands
 * the result back base64-encoded (null when cancelled).
 */
public interface ImageCropCallback {
    void onImageCrop(Context context, Uri uri, ImageCropResult result);

    interface ImageCropResult {
        void onImageResult(String base64Image);
    }
}
