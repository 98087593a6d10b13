package com.baidu.magirain.base.protocol;

/**
 * Result of a request of the hot-patch engine.
 */
public interface RainProtocol<T, E> {
    void onSuccess(int statusCode, T entity);

    void onError(int statusCode, E info);
}
