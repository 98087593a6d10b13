package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.activity.AccountCenterActivity;
import com.baidu.sapi2.activity.LoginActivity;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;

/**
 * Stand-in for the sign-in SDK's screen entry (not served by any registry). startLogin opens the
 * login screen ({@link LoginActivity}) and tells the listener how it ended; loadAccountCenter opens
 * the session's account centre ({@link AccountCenterActivity}) and tells the callback when it is left.
 */
public class PassportSDK {

    public static final int ERROR_CODE_NOT_LOGIN = 400021;

    private static PassportSDK instance;

    private WebAuthListener webAuthListener;
    private WebSocialLoginCallback webSocialLoginCallback;
    private ImageCropCallback imageCropCallback;
    private ActivityResultCallback activityResultCallback;
    private AccountCenterCallback accountCenterCallback;

    public static synchronized PassportSDK getInstance() {
        if (instance == null) {
            instance = new PassportSDK();
        }
        return instance;
    }

    public void setWebSocialLoginCallback(WebSocialLoginCallback callback) {
        this.webSocialLoginCallback = callback;
    }

    public void setImageCropCallback(ImageCropCallback callback) {
        this.imageCropCallback = callback;
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        this.activityResultCallback = callback;
    }

    public WebSocialLoginCallback getWebSocialLoginCallback() {
        return webSocialLoginCallback;
    }

    public ImageCropCallback getImageCropCallback() {
        return imageCropCallback;
    }

    public ActivityResultCallback getActivityResultCallback() {
        return activityResultCallback;
    }

    public void startLogin(WebAuthListener listener, WebLoginDTO dto) {
        this.webAuthListener = listener;
        Context context = SapiAccountManager.getInstance().getSapiConfiguration().context;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, dto == null ? null : dto.loginType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the open login's outcome to its listener, once.
     */
    public void finishLogin(SapiResult result, boolean success) {
        WebAuthListener listener = webAuthListener;
        webAuthListener = null;
        if (listener == null) {
            return;
        }
        if (success) {
            listener.beforeSuccess(SapiAccountManager.getInstance().getSession());
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    /**
     * Opens the account centre of the session the bduss names; without that session it closes at
     * once with ERROR_CODE_NOT_LOGIN.
     */
    public void loadAccountCenter(AccountCenterCallback callback, AccountCenterDTO dto) {
        AccountCenterResult result = new AccountCenterResult();
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        if (session == null || dto == null || !session.bduss.equals(dto.bduss)) {
            result.setResultCode(ERROR_CODE_NOT_LOGIN);
            callback.onFinish(result);
            return;
        }
        this.accountCenterCallback = callback;
        Context context = SapiAccountManager.getInstance().getSapiConfiguration().context;
        context.startActivity(new Intent(context, AccountCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tells the open account centre's callback that it was left, once.
     */
    public void finishAccountCenter(AccountCenterResult result) {
        AccountCenterCallback callback = accountCenterCallback;
        accountCenterCallback = null;
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
