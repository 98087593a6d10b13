package com.baidu.calranex.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.calranex.base.web.router.RouterActions;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import uniform.custom.utils.ApplicationHolder;

public class UriRouter {

    /**
     * context is used for ARouter navigation and RouterActions, but the external intent is started
     * from the Application instead.
     */
    public static void route(Context context, String url) {
        if (MagiRain.interceptMethod(null, new Object[]{context, url}, "com/baidu/calranex/base/route/RouteCenter", "route", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            // This return is needed because the routing code below is not inside an else branch.
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //打开页面
        if (url.startsWith("bdaiting://calranex.baidu.com/view")) {
            url = url.replace("bdaiting://calranex.baidu.com/view", "bdaiting://calranex.baidu.com");
            Uri uri = Uri.parse(url);
            //打开第三方
            if (url.startsWith("bdaiting://calranex.baidu.com/webview/out")) {
                String realUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(realUrl)) {
                    try {
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
                        // Application context rather than on an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        Uri uriParse = Uri.parse(realUrl);
                        intent.setData(uriParse);
                        ApplicationHolder.getInstance().application.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure to start, such as no installed app handling the URI, is
                        // printed and swallowed.
                        e.printStackTrace();
                    }
                }
            }else if(url.contains("/player/page")){//页面播放
                // The player-page branch and the fallback branch navigate the same way, through
                // ARouter with the parsed uri and the caller's context.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(uri).navigation(context);
            }else{//阿里打开router
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(uri).navigation(context);
            }
        }
        //执行action
        else if (url.startsWith("bdaiting://calranex.baidu.com/action")) {
            url = url.replace("bdaiting://calranex.baidu.com/action", "bdaiting://calranex.baidu.com");
            Uri uri = Uri.parse(url);
            String remoteFunctionName = uri.getPath();
            Set<String> sets = uri.getQueryParameterNames();
            Iterator<String> it = sets.iterator();
            // For a repeated key, getQueryParameter returns only the first value. Empty keys are
            // skipped, but empty values are kept.
            Map<String, String> remoteParamMap = new HashMap<String, String>(16);
            while (it.hasNext()) {
                String key = it.next();
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(key)) {
                    remoteParamMap.put(key, value);
                }
            }
            RouterActions.execute(context, remoteFunctionName, remoteParamMap);
        }
    }
}
