/*
 * Declares the local source of user info, which answers through UserInfoCallBack with a
 * UserInfoEntity or an Exception.
 */
package calranex.business.usercenter.mylisten.data.api;

import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

public interface LocalApi {

    /**
     * 读取用户信息
     */
    void loadUserInfo(final UserInfoCallBack callBack);

    interface UserInfoCallBack {
        void onSuccess(UserInfoEntity entity);

        void onFailure(Exception e);
    }
}
