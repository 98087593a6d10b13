package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;

import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.lightapp.LightAppWrapper;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in (wallet SDK, not served by any registry): what the wallet asks of the app.
 */
public interface IWalletListener {
    boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback);

    boolean getCurrentLocation(LightAppWrapper.ILocationCallback callback);

    Set<String> getMethodList();

    void lightappInvoke(Context context, String options, ILightappInvokerCallback callback);

    boolean startPage(String url);

    void login(ILoginBackListener listener);
}
