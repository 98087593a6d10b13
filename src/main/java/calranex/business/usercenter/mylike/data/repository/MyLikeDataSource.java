/*
 * Contract for any source of the liked list: callers ask for page pn of size rn and get the entity
 * or an Exception back.
 */
package calranex.business.usercenter.mylike.data.repository;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

public interface MyLikeDataSource {

    /**
     * 获取我的喜欢列表回调
     */
    interface GetMyLikeListCallBack{
        void onLoadMyLkeList(PlayHistoryEntity playHistory);
        void onError(Exception e);
    }

    /**
     * 获取我的喜欢列表
     */
    void getMyLikeList(int pn, int rn, GetMyLikeListCallBack callBack);

}
