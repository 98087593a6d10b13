package com.baidu.cloudsdk.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the request parameters of Baidu's cloud SDK HTTP client (not served by any
 * registry): name-value pairs, kept in the order they were put.
 */
public class RequestParams {

    final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        if (name != null && value != null) {
            params.put(name, value);
        }
    }
}
