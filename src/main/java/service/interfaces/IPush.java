/*
 * Serializable contract, generic in the push payload type T, for handling push data with or
 * without a Context.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IPush<T> extends Serializable {
    /**
     *  推送消息
     */
    void notify(T data);

    void handlePushReceiver(Context context, T data);
}
