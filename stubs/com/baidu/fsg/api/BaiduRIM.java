package com.baidu.fsg.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the identity-verification SDK (not served by any registry): it keeps the binding
 * data it is initialised with; no verification service is reached.
 */
public class BaiduRIM {

    private static BaiduRIM instance;

    private final Map<String, Object> bindData = new HashMap<String, Object>();

    public static synchronized BaiduRIM getInstance() {
        if (instance == null) {
            instance = new BaiduRIM();
        }
        return instance;
    }

    public void initRIM(Context context, Map<String, Object> data) {
        bindData.clear();
        if (data != null) {
            bindData.putAll(data);
        }
    }
}
