/*
 * Wraps the account SDK for the app: opening the login page, session queries, logout, and the
 * account center with avatar cropping. On any login success it copies the session bduss into
 * CookieInjector, refreshes the Ctj uid, sends event 1 and notifies both the caller's listener and
 * every registered listener. Logout clears the cookie bduss and sends event 2. The most recent
 * LoginWebAuthListener is kept so that onWeiXinLoginSuccess/Failed and PassportHelper's
 * onSilentSuccess can report results to it. Cropping pairs an SDK crop callback with
 * ImageCropActivity through request code 1003 and a stored result handle.
 */
package service.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiDeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.cropper.ImageCropActivity;

import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.net.CookieInjector;

/**
 * 此类二次封装SapiAccountManager
 */
public class PassportManager {

    /**
     * Replaced on each gotoLoginPage call and null until the first one; the WeChat and
     * silent-share entry points act on whichever listener is current.
     */
    private LoginWebAuthListener webAuthListener;

    /**
     * The initial capacity is 32. Entries added here are notified on every login success and
     * failure, on top of the per-call listener.
     */
    private List<IPassport.LoginListener> loginListeners = new ArrayList<>(32);

    public static PassportManager getInstance() {
        return SingletonLoader.instance;
    }

    /**
     * Pushes the session bduss into the cookie injector first, then refreshes the uid used by Ctj.
     */
    public void setBduss() {
        forceRefreshBduss();
        ServiceTransfer.getInstance().getCtj().refreshUidForCtj();
    }

    public void forceRefreshBduss() {
        CookieInjector.getInstance().setBduss(getBduss());
    }

    public void registerWxActivity(WebSocialLoginCallback callback) {
        PassportSDK.getInstance().setWebSocialLoginCallback(callback);
    }

    /**
     * 跳转帐号管理
     */
    public void gotoAccountManagerPage() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        AccountCenterDTO accountCenterDTO = new AccountCenterDTO();
        // The bduss of the current session is what identifies the account to the account center
        // page.
        accountCenterDTO.bduss = sapiAccount.bduss;

        PassportSDK passportSDK = PassportSDK.getInstance();
        passportSDK.setImageCropCallback(new ImageCropCallback() {
            @Override
            public void onImageCrop(Context context, Uri uri, ImageCropResult imageCropResult) {
                // Only one pending crop is kept: a newer request overwrites the handle that
                // onActivityResult will answer.
                PassportManager.this.imageCropResult = imageCropResult;
                cropImage(context, uri);
            }
        });

        passportSDK.setActivityResultCallback(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Matches the request code used in cropImage. RESULT_OK with image bytes yields
                // Base64 of those bytes, and any other result code yields null.
                if (requestCode == 1003) {
                    if (resultCode == Activity.RESULT_OK) {
                        // With RESULT_OK but no image extra, imageBytes is null and no result is
                        // delivered at all.
                        final byte[] imageBytes = data.getByteArrayExtra(ImageCropActivity.EXTRA_IMAGE);
                        if (imageBytes != null && imageCropResult != null) {
                            imageCropResult.onImageResult(SapiDeviceUtils.DeviceCrypto.base64Encode(imageBytes));
                        }
                    } else {
                        if (imageCropResult != null) {
                            imageCropResult.onImageResult(null);
                        }
                    }
                }
            }
        });

        AccountCenterCallback callback = new AccountCenterCallback() {
            @Override
            public void onFinish(AccountCenterResult accountCenterResult) {
            }

            @Override
            public void onSocialBind(String bduss) {

            }
        };

        passportSDK.loadAccountCenter(callback, accountCenterDTO);
    }

    /**
     * contains relies on equals, so adding the same listener twice keeps only one entry.
     */
    public void addLoginListener(IPassport.LoginListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    /**
     * 调用Passport的登录页
     */
    public void gotoLoginPage(IPassport.LoginListener listener) {
        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        // Opens the SMS login page with the social-login entry added through extraParams.
        webLoginDTO.loginType = "extra_login_with_sms";
        webLoginDTO.extraParams.add(SapiWebView.EXTRA_SMS_LOGIN_SHOW_SOCIAL_LOGIN);
        webAuthListener = new LoginWebAuthListener();
        // A null listener leaves listenerRef unset, so only the registered listeners are told
        // about the result.
        if (null != listener) webAuthListener.setLoginListener(listener);
        passportSDK.startLogin(webAuthListener, webLoginDTO);
        ServiceTransfer.getInstance().getPassport().registerWeiXinLogin();
    }

    /**
     * Passes a null result, which loginSuccess never reads.
     */
    public void onWeiXinLoginSuccess() {
        if (webAuthListener != null) {
            webAuthListener.loginSuccess(null);
        }
    }

    public void onWeiXinLoginFailed() {
        if (webAuthListener != null) {
            webAuthListener.loginFailure(null);
        }
    }

    /**
     * Updates bduss before notifying; loginSuccess calls setBduss again, so the cookie ends up
     * holding the shared session either way.
     */
    public void onSilentSuccess() {
        setBduss();
        if (webAuthListener != null) {
            webAuthListener.loginSuccess(null);
        }
    }

    /**
     * Returns "" both when the session has no uid and when the lookup throws, because uid keeps
     * its initial "" in the catch path.
     */
    public String getUid() {
        String uid = "";
        try {
            uid = SapiAccountManager.getInstance().getSession("uid");
            if (uid != null) return uid;
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    public String getGid() {
        BaiduGIDManager gidM = BaiduGIDManager.getInstance();
        return gidM.getGID();
    }

    public String getNDid() {
        return com.baidu.pass.ndid.NdidManager.getInstance().getNDID();
    }

    /**
     * Any exception from the SDK is reported as false, meaning not logged in.
     */
    public boolean isLogin() {
        boolean isLogin = false;
        try {
            isLogin = SapiAccountManager.getInstance().isLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    /**
     * On an exception this returns ""; unlike getUid, a null from getSession is returned as is.
     */
    public String getBduss() {
        String bduss = "";
        try {
            bduss = SapiAccountManager.getInstance().getSession("bduss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bduss;
    }

    /**
     * There is no try/catch here, so SDK exceptions reach the caller, unlike getUid and getBduss.
     */
    public String getName() {
        return SapiAccountManager.getInstance().getSession("displayname");
    }

    /**
     * 获取UserInfo
     */
    public void getUserInfo(GetUserInfoCallback userInfoCallback) {
        // The result arrives asynchronously through userInfoCallback, keyed by the current bduss.
        SapiAccountManager.getInstance().getAccountService().getUserInfo(userInfoCallback, getBduss());
    }

    public void doLogout() {

        // The cookie bduss is cleared before the SDK logout, and both happen before event 2 is
        // dispatched and the Ctj uid is refreshed.
        CookieInjector.getInstance().setBduss((String) null);
        SapiAccountManager.getInstance().logout();
        // 2: 退出登录事件
        EventDispatcher.getInstance().sendEvent(new Event(2, null));
        ServiceTransfer.getInstance().getCtj().refreshUidForCtj();
    }

    /**
     * Set by the crop callback in gotoAccountManagerPage and read in the matching
     * onActivityResult.
     */
    private ImageCropCallback.ImageCropResult imageCropResult;

    /**
     * context is cast to Activity, so the SDK must hand in an Activity for startActivityForResult
     * to work.
     */
    private void cropImage(Context context, Uri uri) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("extra_business_from", 1);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 1003);
    }

    private static class SingletonLoader {

        private static final PassportManager instance = new PassportManager();
    }

    /**
     * 登录结果回调，登录成功或失败时通知监听器
     * 如不需要，调用gotoLoginPage时可传入null
     */
    private class LoginWebAuthListener extends WebAuthListener {

        /**
         * Held weakly, so once the caller's listener is no longer strongly referenced it is
         * skipped and success falls back to the else branch.
         */
        private WeakReference<IPassport.LoginListener> listenerRef;

        @Override
        public void onFailure(final SapiResult webAuthResult) {
            loginFailure((WebAuthResult)webAuthResult);
        }

        @Override
        public void onSuccess(final SapiResult webAuthResult) {
            loginSuccess((WebAuthResult) webAuthResult);
        }

        void setLoginListener(IPassport.LoginListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void beforeSuccess(SapiAccount session) {

        }

        /**
         * Sets bduss first so that event handlers and listeners see the new cookie. A listener
         * that is both passed to gotoLoginPage and registered through addLoginListener gets
         * onLoginSuccess twice.
         */
        public void loginSuccess(WebAuthResult webAuthResult) {
            PassportManager.getInstance().setBduss();
            // 1: 登录成功事件
            if (null != listenerRef && listenerRef.get() != null) {
                IPassport.LoginListener listener = listenerRef.get();
                // Event 1 carries the caller listener's hashCode, so receivers can match the event
                // to the page that started the login.
                EventDispatcher.getInstance().sendEvent(new Event(1, listener.hashCode()));
                listener.onLoginSuccess();
            } else {
                // Without a live caller listener, the payload is this LoginWebAuthListener's own
                // hashCode instead.
                EventDispatcher.getInstance().sendEvent(new Event(1, hashCode()));
            }
            for (IPassport.LoginListener listener : loginListeners) {
                listener.onLoginSuccess();
            }
        }

        /**
         * Unlike success, failure sends no event and leaves the cookie bduss unchanged.
         */
        public void loginFailure(WebAuthResult webAuthResult) {
            if (null != listenerRef && listenerRef.get() != null) {
                listenerRef.get().onLoginFailure();
            }
            for (IPassport.LoginListener listener : loginListeners) {
                listener.onLoginFailure();
            }
        }
    }
}
