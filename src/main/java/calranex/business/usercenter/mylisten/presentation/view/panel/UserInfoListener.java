/*
 * Callback for user data: receives the user info, the play-history count, or the exception when
 * getting the history fails.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

public interface UserInfoListener {

    void     onLoadUserInfo(UserInfoEntity data);
    void     onGetHistoryCount(int count);
    void     onGetHistoryFail(Exception data);
}
