package com.baidu.sapi2.callback;

import android.content.Intent;

/**
 * Stand-in (sign-in SDK, not served by any registry): results of screens the SDK's own screens
 * started.
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
