/*
 * Forwards the IPushManager calls to the CalraNexPushManager singleton, each after the MagiRain
 * interception check. Most methods map one-to-one by name, but intentJump calls pushJump and
 * startLocalPushCheck calls startLocalPush. bindUser is the only method that adapts types. It
 * wraps the caller's PushBindCallback in a RestApi.BindUserCallBack and relays success or failure,
 * tolerating a null callback.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.push.data.net.RestApi;
import calranex.business.push.manager.CalraNexPushManager;

import business.interfaces.IPushManager;

import com.baidu.magirain.method.MagiRain;

public class PushManagerImpl implements IPushManager {

    @Override
    public void intentJump(String contentStr) {
        if (MagiRain.interceptMethod(this, new Object[]{contentStr}, "com/baidu/calranex/base/businessimpl/PushManagerImpl", "intentJump", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // contentStr is passed untouched; how it is interpreted is left entirely to pushJump.
            CalraNexPushManager.getInstance().pushJump(contentStr);
        }
    }

    @Override
    public void addLocalPush(int requestCode, String message, String title, int year, int month, String date) {
        // requestCode, year and month are autoboxed into the argument array while date stays a
        // String; all six values reach addLocalPush in the same order.
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, message, title, year, month, date}, "com/baidu/calranex/base/businessimpl/PushManagerImpl", "addLocalPush", "V", "ILjava/lang/String;Ljava/lang/String;IILjava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            CalraNexPushManager.getInstance().addLocalPush(requestCode, message, title, year, month, date);
        }
    }

    /**
     * callback is final so the anonymous adapter below can capture it.
     */
    @Override
    public void bindUser(final IPushManager.PushBindCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "com/baidu/calranex/base/businessimpl/PushManagerImpl", "bindUser", "V", "Lbusiness/interfaces/IPushManager.PushBindCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            CalraNexPushManager.getInstance().bindUser(new RestApi.BindUserCallBack() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl$1", "bindUserSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onBindSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl$1", "bindUserError", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        // Failure is relayed the same way and carries no error detail, because
                        // onFailure itself has none.
                        callback.onBindFailed();
                    }
                }
            });
        }
    }

    @Override
    public void stopPush() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl", "stopPush", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // stopPush and restartPush take no arguments; any state between them is held inside
            // CalraNexPushManager.
            CalraNexPushManager.getInstance().stopPush();
        }
    }

    @Override
    public void restartPush() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl", "restartPush", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            CalraNexPushManager.getInstance().restartPush();
        }
    }

    @Override
    public void init() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl", "init", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Setup is delegated as a whole to the manager's init.
            CalraNexPushManager.getInstance().init();
        }
    }

    @Override
    public void startLocalPushCheck() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PushManagerImpl", "startLocalPushCheck", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // The interface name startLocalPushCheck maps to the manager's startLocalPush.
            CalraNexPushManager.getInstance().startLocalPush();
        }
    }
}
