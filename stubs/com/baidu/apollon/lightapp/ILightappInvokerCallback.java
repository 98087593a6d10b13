package com.baidu.apollon.lightapp;

/**
 * Stand-in (wallet light-app bridge, not served by any registry): the answer to a light-app call.
 */
public interface ILightappInvokerCallback {
    void onResult(int resultCode, String result);
}
