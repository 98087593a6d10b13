package com.baidu.pass.ndid.base.utils;

/**
 * The name the stat reporter gives {@link DeviceInfoUtil}.
 */
public class DeviceUtil extends DeviceInfoUtil {
}
