/*
 * Declares the network calls for play history (read, delete and upload), user info, and the
 * subscribed and purchased collection lists. Each call returns void and answers through its own
 * callback type, which has an onSuccess for the parsed model and an onFailure for an Exception.
 * The list calls take a page number and a page size.
 */
package calranex.business.usercenter.mylisten.data.api;

import calranex.business.usercenter.mylisten.data.model.DelPlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import service.frame.data.model.CommonHeaderEntity;

public interface RestApi {

    /**
     * 读取播放历史记录的列表
     */
    void getPlayHistory(int pageNum, int pageSize, final GetPlayHistoryListCallBack callBack);

    interface GetPlayHistoryListCallBack {
        void onSuccess(PlayHistoryEntity entity);

        void onFailure(Exception e);
    }

    /**
     * 删除播放历史记录
     */
    void delPlayHistory(String audioId, String collectionId, final DelPlayHistoryCallBack callBack);

    interface DelPlayHistoryCallBack {
        void onSuccess(DelPlayHistoryEntity entity);

        void onFailure(Exception e);
    }

    /**
     * 上传播放历史记录
     */
    void upLoadPlayHistory(String params, final UploadPlayHistoryCallBack callBack);

    /**
     * Receives a CommonHeaderEntity, the response model whose status code RestApiImpl checks
     * before calling onSuccess.
     */
    interface UploadPlayHistoryCallBack {
        void onSuccess(CommonHeaderEntity entity);

        void onFailure(Exception e);
    }

    /**
     * 读取用户信息
     */
    void loadUserInfo(final UserInfoCallBack callBack);

    interface UserInfoCallBack {
        void onSuccess(UserInfoEntity entity);

        void onFailure(Exception e);
    }

    /**
     * 用户收藏列表
     */
    void getSubScribeList(final int pageNum, final int pageSize, final GetSubScribeListCallBack callBack);

    /**
     * Delivers a PlayHistoryEntity, the same model the play history list uses, not a
     * subscription-specific type.
     */
    interface GetSubScribeListCallBack {
        void onSuccess(PlayHistoryEntity entity);

        void onFailure(Exception e);
    }

    /**
     * 获取用户已经购买的列表
     */
    void getPurchaseList(final int pageNum, final int pageSize, final GetPurchaseListCallBack callBack);

    interface GetPurchaseListCallBack {
        void onSuccess(PurchaseCollectionEntity entity);

        void onFailure(Exception e);
    }
}
