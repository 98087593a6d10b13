/*
 * Exposes login state and identifiers through the IPassport interface by forwarding each call to
 * the PassportManager singleton. No state is kept in this class. The uid, gid, nDid and bduss
 * getters, isLogin and gotoLogin simply delegate. registerWeiXinLogin installs a callback that,
 * when a WeChat social login is reported, opens WXEntryActivity on top of the activity currently
 * in front. Every method first checks MagiRain.interceptMethod and skips its own body when the
 * interceptor takes the call.
 */
package com.baidu.calranex.base.serviceimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.baidu.calranex.base.activitystack.ScreenManager;
import com.baidu.magirain.method.MagiRain;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.tingshu.wxapi.WXEntryActivity;

import service.interfaces.IPassport;
import service.passport.utils.PassportManager;

/**
 * 登录模块
 * Passport相关
 */
public class PassportImpl implements IPassport {

    @Override
    public String getUid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl", "getUid",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getUid();
    }

    @Override
    public String getGid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl", "getGid",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getGid();
    }

    @Override
    public String getNDid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "getNDid", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getNDid();
    }

    @Override
    public String getBduss() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "getBduss", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getBduss();
    }

    @Override
    public void gotoLogin(LoginListener listener) {
        // For void methods the interceptor path runs doElseIfBody instead of returning a value,
        // and the else branch keeps the normal login flow from also running.
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "gotoLogin", "V", "Lservice/interfaces/IPassport$LoginListener;")) {
            MagiRain.doElseIfBody();
        } else {
            // The listener is passed straight through; when and how it is notified is decided by
            // PassportManager.
            PassportManager.getInstance().gotoLoginPage(listener);
        }
    }

    @Override
    public boolean isLogin() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "isLogin", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return PassportManager.getInstance().isLogin();
    }

    @Override
    public void registerWeiXinLogin() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "registerWeiXinLogin", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The callback is registered once per call, so calling this method repeatedly registers a
        // new anonymous callback each time.
        PassportManager.getInstance().registerWxActivity(new WebSocialLoginCallback() {
            @Override
            public void handleSocialLogin(Message msg) {
                // The anonymous class is intercepted under its own inner-class name, separate from
                // the enclosing method.
                if (MagiRain.interceptMethod(this, new Object[]{msg},
                        "com/baidu/calranex/base/serviceimpl/PassportImpl$1", "handleSocialLogin", "V",
                        "Landroid/os/Message;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                int callbackType = msg.what;
                // Only messages whose what equals the WEIXIN social type are handled; any other
                // social type is ignored.
                if (callbackType == SocialType.WEIXIN.getType()) {
                    // The foreground activity may be null, for example when no screen is tracked
                    // yet. In that case nothing is launched.
                    Activity activity = ScreenManager.getInstance().currentActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, WXEntryActivity.class);
                        intent.putExtra("extra_load_weixin", true);
                        // The launching activity's component name is sent along with a flag set to
                        // true, so WXEntryActivity receives both a load request and the screen it
                        // was opened from.
                        intent.putExtra("extra_login_component", activity.getComponentName());
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

}
