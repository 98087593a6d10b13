/*
 * Repository for the my-like use case. getMyLikeList forwards the page request to the remote data
 * source and relays its loaded entity or its error unchanged to the caller's callback. Both
 * sources are supplied through the constructor and kept for the object's lifetime.
 */
package calranex.business.usercenter.mylike.data.repository;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

/**
 * @Title: MyLikeRepository
 * @Description: 我的喜欢仓库类
 */

public class MyLikeRepository implements MyLikeDataSource {

    /**
     * Every list request is sent here, so it must be non-null before getMyLikeList is called.
     */
    private MyLikeDataSource remoteDataSource;
    private MyLikeDataSource localDataSource ;

    public MyLikeRepository(MyLikeDataSource remoteDataSource,MyLikeDataSource localDataSource){
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    @Override
    public void getMyLikeList(int pn, int rn, final GetMyLikeListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{pn, rn, callBack},
                "calranex/business/usercenter/mylike/data/repository/MyLikeRepository", "getMyLikeList", "V",
                "IILaiting/business/usercenter/mylike/data/repository/MyLikeDataSource$GetMyLikeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The anonymous callback passes each outcome through as is, running the same intercept
        // check first in each of its methods.
        remoteDataSource.getMyLikeList(pn, rn, new GetMyLikeListCallBack() {
            /**
             * 加载我的喜欢
             * @param playHistory
             */
            @Override
            public void onLoadMyLkeList(PlayHistoryEntity playHistory) {
                if (MagiRain.interceptMethod(this, new Object[]{playHistory},
                        "calranex/business/usercenter/mylike/data/repository/MyLikeRepository$1", "onLoadMyLkeList",
                        "V", "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The entity reaches the caller exactly as the remote source delivered it, with no
                // caching or change.
                callBack.onLoadMyLkeList(playHistory);
            }

            /**
             * 加载我的喜欢失败
             * @param e
             */
            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylike/data/repository/MyLikeRepository$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onError(e);
            }
        });
    }
}
