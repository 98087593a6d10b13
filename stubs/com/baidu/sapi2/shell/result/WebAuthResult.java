package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in (sign-in SDK, not served by any registry): the outcome of a login screen.
 */
public class WebAuthResult extends SapiResult {
}
