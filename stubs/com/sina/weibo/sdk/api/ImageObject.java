package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in (old Weibo SDK, not served by any registry): the picture of a Weibo post.
 */
public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = bitmap == null ? null : jpeg(bitmap);
    }
}
