/*
 * Network-backed MyLikeDataSource. getMyLikeList passes pn and rn to the RestApi given at
 * construction. It turns RestApi's callback into MyLikeDataSource's callback, forwarding the
 * entity on success and the exception on failure. The two callback interfaces declare the same
 * methods but are distinct types, which is why this adapter is needed.
 */
package calranex.business.usercenter.mylike.data.repository.source;

import calranex.business.usercenter.mylike.data.net.RestApi;
import calranex.business.usercenter.mylike.data.repository.MyLikeDataSource;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

/**
 * @Title: MyLikeCloudDataSource
 * @Description: 我的喜欢云数据数据源
 */

public class MyLikeCloudDataSource implements MyLikeDataSource {

    /**
     * Performs the actual request; getMyLikeList calls it without a null check, so it must be set.
     */
    private RestApi restApi;

    public MyLikeCloudDataSource(RestApi restApi){
        this.restApi = restApi;
    }

    @Override
    public void getMyLikeList(int pn, int rn, final GetMyLikeListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{pn, rn, callBack},
                "calranex/business/usercenter/mylike/data/repository/source/MyLikeCloudDataSource", "getMyLikeList", "V",
                "IILaiting/business/usercenter/mylike/data/repository/MyLikeDataSource$GetMyLikeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Nothing is returned here; the caller learns the outcome only through callBack.
        restApi.getMyLikeList(pn, rn, new RestApi.GetMyLikeListCallBack() {
            @Override
            public void onLoadMyLkeList(PlayHistoryEntity playHistory) {
                if (MagiRain.interceptMethod(this, new Object[]{playHistory},
                        "calranex/business/usercenter/mylike/data/repository/source/MyLikeCloudDataSource$1",
                        "onLoadMyLkeList", "V",
                        "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The entity is forwarded unchanged, including its status and list.
                callBack.onLoadMyLkeList(playHistory);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylike/data/repository/source/MyLikeCloudDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The exception object from RestApi is passed on as is, so its type still tells a
                // network failure from an error reply.
                callBack.onError(e);
            }
        });
    }
}
