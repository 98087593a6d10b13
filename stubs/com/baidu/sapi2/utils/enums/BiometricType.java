package com.baidu.sapi2.utils.enums;

/**
 * Stand-in (sign-in SDK, not served by any registry): the biometric checks a configuration offers.
 */
public enum BiometricType {
    LIVENESS_RECOG
}
