package com.baidu.sapi2.result;

/**
 * Stand-in (sign-in SDK, not served by any registry): how the account centre closed.
 */
public class AccountCenterResult extends SapiResult {
}
