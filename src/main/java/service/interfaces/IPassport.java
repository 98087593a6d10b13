/*
 * Serializable contract for account login: gotoLogin reports its outcome through the nested
 * LoginListener callbacks, while the getters expose login state and user identifiers.
 */
package service.interfaces;

import java.io.Serializable;

public interface IPassport extends Serializable {
    /**
     * 通过微信登录
     */
    void registerWeiXinLogin();

    void gotoLogin(LoginListener loginListener);

    /**
     * 回调监听
     */
    interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure();

    }

    String getGid();

    /**
     * 是否登陆
     */
    boolean isLogin();

    /**
     * 获取BDUSS
     */
    String getBduss();

    /**
     * 用户的UID
     */
    String getUid();

    int GOTO_LOGIN_PAGE = 9999;

    String getNDid();

}
