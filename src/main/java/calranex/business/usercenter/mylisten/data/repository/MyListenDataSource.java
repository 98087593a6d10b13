package calranex.business.usercenter.mylisten.data.repository;

import calranex.business.usercenter.mylisten.data.model.DelPlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import service.frame.data.model.CommonHeaderEntity;

/**
 * 个人中心-我的收听页面数据仓库接口
 */
public interface MyListenDataSource {

    /**
     * 获取收听历史
     * @param userId 用户ID
     * @param pageNumber 页码
     * @param pageSize 每页大小
     * @param callback 回调
     */
    void getPlayHistory(String userId,int pageNumber, int pageSize, boolean needSupportPlugin, PlayHistoryListCallback callback);
    /**
     * 获取收听历史的记录数
     * @param userId 用户ID
     * @param callback 回调
     */
    void getPlayHistoryNum(String userId, PlayHistoryCountCallback callback);
    /**
     * 删除收听历史
     * @param userId 用户ID
     * @param type 删除类型
     * @param callback 回调
     */
    void delPlayHistory(String userId, String type, String recordIds,boolean isAudit, DelPlayHistoryCallback callback);

    /**
     * 上报收听历史
     * @param recordsStr 待上报的收听历史
     * @param callback 回调
     */
    void upLoadPlayHistory(String recordsStr, boolean isAudit, UploadPlayHistoryCallback callback);
    /**
     * 获取当前用户信息
     * @param callback 回调
     */
    void loadUserInfo(boolean isAudit, UserInfoCallback callback);
    /**
     * 获取订阅列表
     * @param pageNumber 订阅列表页码
     * @param pageSize 订阅列表大小
     * @param callback 回调
     */
    void getSubScribeList(int pageNumber, int pageSize, SubscribeListCallback callback);
    /**
     * 获取购买列表
     * @param pageNumber 购买列表页码
     * @param pageSize 购买列表大小
     * @param callback 回调
     */
    void getPurchaseList(int pageNumber, int pageSize, PurchaseListCallback callback);



    /**
     * 获取收听历史的回调接口
     */
    interface PlayHistoryListCallback {
        /**
         * The local source fills only mData.mList of the entity, and pageNumber and pageSize do
         * not limit it there.
         */
        void onLoadPlayHistory(PlayHistoryEntity entity);
        /**
         * From the local source this can follow onLoadPlayHistory, because an exception thrown
         * inside that handler is caught and reported here.
         */
        void onError(Exception exception);
    }
    /**
     * 获取收听历史数量的回调接口
     */
    interface PlayHistoryCountCallback {
        void onLoadPlayHistoryNum(int num);
        void onError(Exception exception);
    }
    /**
     * 删除收听历史的回调接口
     */
    interface DelPlayHistoryCallback {
        /**
         * The local source always passes null here and only the remote path delivers an entity, so
         * handlers must accept null.
         */
        void onDelPlayHistory(DelPlayHistoryEntity entity);
        void onError(Exception exception);
    }
    /**
     * 上传收听历史的回调接口
     */
    interface UploadPlayHistoryCallback {
        /**
         * Through the repository this is never reached when isAudit is true, since no upload
         * happens then.
         */
        void onUploadPlayHistory(CommonHeaderEntity entity);
        void onError(Exception exception);
    }
    /**
     * 得到用户信息的回调接口
     */
    interface UserInfoCallback {
        void onLoadUserInfo(UserInfoEntity entity);
        void onError(Exception exception);
    }
    /**
     * 得到订阅列表的回调接口
     */
    interface SubscribeListCallback {
        /**
         * The subscription list reuses PlayHistoryEntity as its result type.
         */
        void onLoadSubScribeList(PlayHistoryEntity entity);
        void onError(Exception exception);
    }
    /**
     * 得到购买列表的回调接口
     */
    interface PurchaseListCallback {
        void onLoadPurchaseList(PurchaseCollectionEntity entity);
        void onError(Exception exception);
    }
}
