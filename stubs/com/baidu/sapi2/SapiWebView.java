package com.baidu.sapi2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Stand-in for the sign-in SDK's login view (not served by any registry). Instead of the web
 * login page it shows one button that signs the local account in; a WeChat login reports that
 * WeChat is not installed, as it is not on this host.
 */
public class SapiWebView extends FrameLayout {

    public static final String EXTRA_SMS_LOGIN_SHOW_SOCIAL_LOGIN = "sms_login_show_social_login";

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface WeixinHandler {
        void handleNotInstall();

        void handleServerError(String statusMessage);
    }

    private AuthorizationListener authorizationListener;
    private OnBackCallback onBackCallback;
    private OnFinishCallback onFinishCallback;
    private WeixinHandler weixinHandler;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.onBackCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.onFinishCallback = callback;
    }

    public void setWeixinHandler(WeixinHandler handler) {
        this.weixinHandler = handler;
    }

    /**
     * Shows the login page: a button that signs the local account in.
     */
    public void loadLogin() {
        removeAllViews();
        Button login = new Button(getContext());
        login.setId(android.R.id.button1);
        login.setText("登录 " + SapiAccountManager.LOCAL_NAME);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(login, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadWeixinSSOLogin() {
        loadWeixinSSOLogin(false, null);
    }

    public void loadWeixinSSOLogin(boolean bind, String bdussToken) {
        if (weixinHandler != null) {
            weixinHandler.handleNotInstall();
        }
    }

    /** Finishes a WeChat login with the code WeChat answered: signs the local account in. */
    public void weixinSSOLogin(String code, String state) {
        submit();
    }

    /** Goes back from the login page; the page's owner decides what that closes. */
    public void back() {
        if (onBackCallback != null) {
            onBackCallback.onBack();
        }
    }

    private void submit() {
        try {
            SapiAccountManager.getInstance().signIn();
        } catch (Exception e) {
            if (authorizationListener != null) {
                authorizationListener.onFailed(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (authorizationListener != null) {
            authorizationListener.onSuccess();
        }
        if (onFinishCallback != null) {
            onFinishCallback.onFinish();
        }
    }
}
