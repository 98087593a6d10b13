/*
 * Hosts the WeChat entry point for sign-in and sharing. On creation it registers with the WeChat
 * API using the app ID from the Sapi configuration, wires a SapiWebView whose callbacks turn login
 * outcomes into toasts and close the activity, and starts the WeChat single sign-on page when
 * EXTRA_LOAD_WEIXIN is set. WeChat's answers come back through handleIntent to onResp, which
 * reports a share result, hands the auth code and state to the web view, or broadcasts them inside
 * the app for the account center. The static fields carry the caller's context (business source,
 * fallback login screen, last code and state) across separate instances.
 */
package com.baidu.tingshu.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.magirain.method.MagiRain;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiWebViewUtil;
import com.baidu.tingshu.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import service.passport.utils.PassportManager;

import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Broadcast action sent with wx_state and wx_code extras when an auth response arrives for the
     * account center flow.
     */
    public static final String WX_LOGIN_SUCCESS_ACTION = "com.baidu.sapi2.action.wxlogin";
    public static final String EXTRA_LOAD_WEIXIN = "extra_load_weixin";
    public static final String EXTRA_LOGIN_COMPONENT = "extra_login_component";
    public static final String EXTRA_PARAM_FROM_BUSINESS = "extra_business_from";
    public static final String EXTRA_WEIIXIN_BIND_URL = "extra_weixin_bind_url";

    /**
     * Values of EXTRA_PARAM_FROM_BUSINESS; anything else, including the -1 read when the extra is
     * absent, takes the plain login path.
     */
    public static final int BUSINESS_FROM_ACCOUNT_CENTER = 1;
    public static final int BUSINESS_FROM_LOGIN = 2;

    private IWXAPI wxApi;

    /**
     * Static so that the failure callback of a later instance can still reopen the screen named by
     * the caller; null when none was given or it belongs to another package.
     */
    private static ComponentName loginComponent;
    private SapiWebView sapiWebView;
    private static int businessFrom;
    private static String wxState;
    private static String wxCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When MagiRain intercepts the call it runs doElseIfBody in place of the method and
        // returns; every method and callback here begins with the same check under its own class
        // name and signature.
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "com/baidu/tingshu/wxapi/WXEntryActivity",
                "onCreate", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sapi_webview);
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        // handleIntent dispatches a request or response carried by the launching intent to onReq
        // or onResp; businessFrom is static and reassigned only further down, so a response
        // delivered during this call reads the value left by the instance that started the login.
        wxApi = WXAPIFactory.createWXAPI(this,
                SapiAccountManager.getInstance().getSapiConfiguration().wxAppID, false);
        wxApi.handleIntent(getIntent(), this);
        SapiWebViewUtil.addCustomView(this, sapiWebView);
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {

            @Override
            public void onBack() {
                if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/tingshu/wxapi/WXEntryActivity$1",
                        "onBack", "V", "")) {
                    MagiRain.doElseIfBody();
                } else {
                    finish();
                }
            }
        });
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish() {
                if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/tingshu/wxapi/WXEntryActivity$2",
                        "onFinish", "V", "")) {
                    MagiRain.doElseIfBody();
                } else {
                    finish();
                }
            }
        });
        sapiWebView.setWeixinHandler(new SapiWebView.WeixinHandler() {

            @Override
            public void handleNotInstall() {
                if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/tingshu/wxapi/WXEntryActivity$3",
                        "handleNotInstall", "V", "")) {
                    MagiRain.doElseIfBody();
                } else {
                    Toast.makeText(WXEntryActivity.this, "微信未安装", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void handleServerError(String statusMessage) {
                if (MagiRain.interceptMethod(this, new Object[]{statusMessage}, "com/baidu/tingshu/wxapi/WXEntryActivity$3",
                        "handleServerError", "V", "Ljava/lang/String;")) {
                    MagiRain.doElseIfBody();
                } else {
                    Toast.makeText(WXEntryActivity.this, "服务错误", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        sapiWebView.setAuthorizationListener(new AuthorizationListener() {

            @Override
            public void onSuccess() {
                if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/tingshu/wxapi/WXEntryActivity$4",
                        "onSuccess", "V", "")) {
                    MagiRain.doElseIfBody();
                } else {
                    Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // Both authorization outcomes close the activity first and only then tell
                    // PassportManager the result.
                    finish();
                    PassportManager.getInstance().onWeiXinLoginSuccess();
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                if (MagiRain.interceptMethod(this, new Object[]{resultCode, resultMessage},
                        "com/baidu/tingshu/wxapi/WXEntryActivity$4", "onFailed", "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Shows code and message, e.g. code 5 with message "x" gives 登录失败(5:x), then
                // reopens the caller's login screen if onCreate accepted one.
                Toast.makeText(WXEntryActivity.this,
                        String.format("登录失败(%d:%s)", resultCode, resultMessage), Toast.LENGTH_SHORT)
                        .show();
                if (loginComponent != null) {
                    Intent intent = new Intent();
                    intent.setComponent(loginComponent);
                    startActivity(intent);
                }
                finish();
                PassportManager.getInstance().onWeiXinLoginFailed();
            }
        });

        businessFrom = getIntent().getIntExtra(EXTRA_PARAM_FROM_BUSINESS, -1);
        if (getIntent().getBooleanExtra(EXTRA_LOAD_WEIXIN, false)) {
            ComponentName component = getIntent().getParcelableExtra(EXTRA_LOGIN_COMPONENT);
            // Keeps the caller's component only when it lives in this app's package; otherwise the
            // failure callback has nothing to reopen.
            loginComponent = (component != null && getPackageName().equals(component.getPackageName()))
                    ? component : null;
            if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                String bdussUsrToken = getIntent().getStringExtra(EXTRA_WEIIXIN_BIND_URL);
                // The account center flow passes true plus the EXTRA_WEIIXIN_BIND_URL value, which
                // getStringExtra returns as null when absent.
                sapiWebView.loadWeixinSSOLogin(true, bdussUsrToken);
            } else {
                sapiWebView.loadWeixinSSOLogin();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "com/baidu/tingshu/wxapi/WXEntryActivity",
                "onNewIntent", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch, since WeChat's reply can
        // arrive as a new intent to this same instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (MagiRain.interceptMethod(this, new Object[]{req}, "com/baidu/tingshu/wxapi/WXEntryActivity", "onReq", "V",
                "Lcom/tencent/mm/sdk/modelbase/BaseReq;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (MagiRain.interceptMethod(this, new Object[]{resp}, "com/baidu/tingshu/wxapi/WXEntryActivity", "onResp", "V",
                "Lcom/tencent/mm/sdk/modelbase/BaseResp;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // 分享 (send message to WeChat)
        if(resp.getType() == 2) {
            String msg = "未知原因";
            switch(resp.errCode)
            {
                case BaseResp.ErrCode.ERR_OK:
                    msg = "分享成功";
                    // On success an Event with id 12 is dispatched 500 ms later through
                    // ThreadUtils, after the toast and finish below.
                    ThreadUtils.schedule(500L, new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/tingshu/wxapi/WXEntryActivity$5", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                EventDispatcher.getInstance().sendEvent(new Event(12, null));
                            }
                        }
                    });
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "取消分享";
                    break;

                case -3:
                    msg = "分享失败";
                    break;

                default:break;
            }
            ToastUtils.showText(msg);
            finish();
        }else if(1 == resp.getType()) {
            // send auth
            int errCode = resp.errCode;
            // A successful auth reply is a SendAuth.Resp; its state and code are kept in the
            // static fields and go either by broadcast to the account center or to the web view to
            // complete SSO login.
            if (errCode == 0) {
                wxState = ((SendAuth.Resp) resp).state;
                wxCode = ((SendAuth.Resp) resp).code;
                if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("wx_state", wxState);
                    extras.putString("wx_code", wxCode);
                    intent.putExtras(extras);
                    intent.setAction(WX_LOGIN_SUCCESS_ACTION);
                    // Limits delivery to receivers inside this app's package.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                } else {
                    sapiWebView.weixinSSOLogin(wxCode, wxState);
                }
            } else {
                // 0 is Activity.RESULT_CANCELED; only the account center flow sets it before
                // closing.
                if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                    setResult(0);
                }
                finish();
            }
        }else{
            // Any other response type closes the activity the same way as a failed auth.
            if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                setResult(0);
            }
            finish();
        }
    }
}
