package com.baidu.sapi2.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

/**
 * Stand-in for the sign-in SDK's login screen (not served by any registry): a {@link SapiWebView}
 * login page. Signing in reports success to PassportSDK's listener; leaving it with back reports
 * a cancelled login.
 */
public class LoginActivity extends Activity {

    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";
    public static final int ERROR_CODE_CANCELLED = -301;

    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SapiWebView webView = new SapiWebView(this);
        webView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                report(new WebAuthResult(), true);
                finish();
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                WebAuthResult result = new WebAuthResult();
                result.setResultCode(resultCode);
                result.setResultMsg(resultMessage);
                report(result, false);
                finish();
            }
        });
        setContentView(webView);
        webView.loadLogin();
    }

    @Override
    public void onBackPressed() {
        WebAuthResult result = new WebAuthResult();
        result.setResultCode(ERROR_CODE_CANCELLED);
        result.setResultMsg("cancelled");
        report(result, false);
        super.onBackPressed();
    }

    private void report(WebAuthResult result, boolean success) {
        if (!reported) {
            reported = true;
            PassportSDK.getInstance().finishLogin(result, success);
        }
    }
}
