package com.igexin.sdk;

import android.util.Base64;

/**
 * Stand-in (Getui push SDK, not served by any registry): the encoding the SDK keeps a message's
 * info in, in its pushsdk.db store: Base64 of the info's bytes.
 */
public class MessageCodec {

    public static byte[] encode(byte[] info) {
        return Base64.encode(info, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] stored) {
        return Base64.decode(stored, Base64.NO_WRAP);
    }
}
