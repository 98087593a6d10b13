package com.baidu.sapi2.result;

/**
 * Stand-in (sign-in SDK, not served by any registry): the signed-in user's profile.
 */
public class GetUserInfoResult extends SapiResult {
    public static final int ERROR_CODE_NOT_LOGIN = 400021;
    public static final int ERROR_CODE_BDUSS_EXPIRED = 400101;

    public String uid;
    public String username;
    public String displayname;
    public String portraitHttps;
}
