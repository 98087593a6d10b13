package com.baidu.sapi2.result;

/**
 * Stand-in (sign-in SDK, not served by any registry): the outcome of a sign-in call.
 */
public class SapiResult {
    public static final int RESULT_CODE_SUCCESS = 0;

    private int resultCode = RESULT_CODE_SUCCESS;
    private String resultMsg = "";

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
