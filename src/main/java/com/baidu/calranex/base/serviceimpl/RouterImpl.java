/*
 * Forwards IRouter route requests, a context plus a scheme string, to UriRouter.route unless
 * MagiRain.interceptMethod takes over the call first.
 */
package com.baidu.calranex.base.serviceimpl;

import android.content.Context;

import com.baidu.calranex.base.router.UriRouter;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.IRouter;

public class RouterImpl implements IRouter {
    @Override
    public void route(Context context, String scheme) {
        if (MagiRain.interceptMethod(this, new Object[]{context, scheme}, "com/baidu/calranex/base/serviceimpl/RouterImpl",
                "route", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            UriRouter.route(context, scheme);
        }
    }
}
