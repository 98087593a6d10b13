/*
 * Keeps one app-wide holder for the share SDK objects: a Tencent instance with its
 * QqShareListener, a Weibo WbShareHandler, and a WeChat IWXAPI. getInstance makes the holder on
 * its first call. init must then run with the Application before getTencent, getQqShareListener or
 * getIwxapi return anything but null. The Weibo handler is made per Activity by
 * setWeiboShareHandler instead, and getWbShareHandler returns the latest one, or null before the
 * first call. Each method defers to MagiRain when interceptMethod returns true, and the getters
 * then return doReturnElseIfBody's result.
 */
package service.share;

import android.app.Activity;
import android.app.Application;

import com.baidu.magirain.method.MagiRain;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import service.share.callback.QqShareListener;

public class ShareWrapper {

    /**
     * volatile makes a newly assigned instance visible to other threads that read it.
     */
    public static volatile ShareWrapper instance;
    private Tencent tencent;
    private QqShareListener qqShareListener;
    private WbShareHandler weiboShareHandler;// 微博分享
    private IWXAPI wxApi;// wechat分享

    /**
     * The constructor is private, so getInstance is the only way to get the holder.
     */
    private ShareWrapper() {
    }

    public static ShareWrapper getInstance() {
        if (!MagiRain.interceptMethod(null, new Object[0], "service/share/ShareWrapper", "getInstance", "Lservice/share/ShareWrapper;", "")) {
            if (instance == null) {
                instance = new ShareWrapper();
            }
            return instance;
        }

        return (ShareWrapper) MagiRain.doReturnElseIfBody();
    }

    public void init(Application application) {
        if (!MagiRain.interceptMethod(this, new Object[]{application}, "service/share/ShareWrapper", "init", "V", "Landroid/app/Application;")) {
            // qq 分享
            tencent = Tencent.createInstance("QQ_APP_ID", application);
            // One listener is made at init and returned to every caller of getQqShareListener.
            qqShareListener = new QqShareListener();
            // wei bo 分享
            WbSdk.install(application, new AuthInfo(application, "WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", EaseAuthConstants.SCOPE));
            //wechat
            wxApi = WXAPIFactory.createWXAPI(application, "WECHAT_APP_ID", true);
            // The WeChat API is registered under the same app id that was used to create it.
            wxApi.registerApp("WECHAT_APP_ID");
        } else {
            MagiRain.doElseIfBody();
        }
    }

    public Tencent getTencent() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/share/ShareWrapper", "getTencent", "Lcom/tencent/tauth/Tencent;", "")) {
            return (Tencent) MagiRain.doReturnElseIfBody();
        }
        return tencent;
    }

    public IUiListener getQqShareListener() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/share/ShareWrapper", "getQqShareListener", "Lcom/tencent/tauth/IUiListener;", "")) {
            return (IUiListener) MagiRain.doReturnElseIfBody();
        }
        return qqShareListener;
    }

    public WbShareHandler getWbShareHandler() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/share/ShareWrapper", "getWbShareHandler", "Lcom/sina/weibo/sdk/share/WbShareHandler;", "")) {
            return (WbShareHandler) MagiRain.doReturnElseIfBody();
        }
        return weiboShareHandler;
    }

    public void setWeiboShareHandler(Activity activity) {
        if (!MagiRain.interceptMethod(this, new Object[]{activity}, "service/share/ShareWrapper", "setWeiboShareHandler", "V", "Landroid/app/Activity;")) {
            // Each call replaces the stored handler with one bound to the given activity, and
            // registerApp runs on it before it is used.
            weiboShareHandler = new WbShareHandler(activity);
            weiboShareHandler.registerApp();
        } else {
            MagiRain.doElseIfBody();
        }
    }

    public IWXAPI getIwxapi() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/share/ShareWrapper", "getIwxapi", "Lcom/tencent/mm/opensdk/openapi/IWXAPI;", "")) {
            return (IWXAPI) MagiRain.doReturnElseIfBody();
        }
        // Null until init has run.
        return wxApi;
    }
}
