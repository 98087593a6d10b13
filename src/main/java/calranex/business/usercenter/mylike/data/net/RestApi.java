/*
 * Declares the network call that fetches one page of the user's liked list, reporting a
 * PlayHistoryEntity or an Exception through a callback.
 */
package calranex.business.usercenter.mylike.data.net;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

public interface RestApi{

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
