/*
 * Adapts the wallet SDK's IWalletListener to the app's WalletCallback. Apart from the MagiRain
 * guards, login is the only method with behaviour: it passes the SDK's login request, together
 * with the listener for the result, on to the callback. The share, location and start-page hooks
 * return false. getMethodList returns null, and lightappInvoke does nothing.
 */
package service.paywizard.payment.walletsdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.lightapp.LightAppWrapper;
import com.baidu.magirain.method.MagiRain;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;

import java.util.Map;
import java.util.Set;

import service.paywizard.WalletCallback;

/**
 * 钱包SDK的WalletListener监听类
 */
public class WalletListenerImp implements IWalletListener {

    /**
     * May be null. Login requests are then dropped, and their ILoginBackListener is not called
     * from this class.
     */
    private WalletCallback walletCallback;

    public WalletListenerImp(WalletCallback listener) {
        walletCallback = listener;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback iLightappInvokerCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, map, iLightappInvokerCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "callShare", "Z",
                "Landroid/app/Activity;Ljava/util/Map;Lcom/baidu/apollon/lightapp/ILightappInvokerCallback;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Sharing is always declined here, and the passed invoker callback is left untouched.
        return false;
    }

    @Override
    public boolean getCurrentLocation(LightAppWrapper.ILocationCallback iLocationCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{iLocationCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "getCurrentLocation", "Z",
                "Lcom/baidu/apollon/lightapp/LightAppWrapper$ILocationCallback;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Location is not provided here; the callback argument is never called.
        return false;
    }

    @Override
    public Set<String> getMethodList() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/walletsdk/WalletListenerImp",
                "getMethodList", "Ljava/util/Set;", "")) {
            return (Set<String>) MagiRain.doReturnElseIfBody();
        }
        // null is returned rather than an empty set, so a caller reading the list must handle
        // null.
        return null;
    }

    @Override
    public void lightappInvoke(Context context, String s, ILightappInvokerCallback iLightappInvokerCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{context, s, iLightappInvokerCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "lightappInvoke", "V",
                "Landroid/content/Context;Ljava/lang/String;Lcom/baidu/apollon/lightapp/ILightappInvokerCallback;")) {
            // No return follows this call, but the method ends here anyway, so intercepted and
            // plain calls both do nothing further.
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public boolean startPage(String s) {
        if (MagiRain.interceptMethod(this, new Object[]{s}, "service/paywizard/payment/walletsdk/WalletListenerImp",
                "startPage", "Z", "Ljava/lang/String;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Page starts are always reported as not handled.
        return false;
    }

    @Override
    public void login(ILoginBackListener iLoginBackListener) {
        if (MagiRain.interceptMethod(this, new Object[]{iLoginBackListener},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "login", "V",
                "Lcom/baidu/wallet/api/ILoginBackListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (walletCallback != null) {
            // The SDK's listener is passed on as is; the callback is responsible for reporting the
            // login result through it.
            walletCallback.requestLogin(iLoginBackListener);
        }
    }
}
