/*
 * Implements the interest data source on top of RestApi. Each method hands the request to the
 * remote API and wraps the caller's callback in an adapter that maps the API's callback methods
 * onto the InterestDataSource ones. Loading maps onLoaded to onResultOk and onError to onError;
 * updating maps onUpdateOk to onResultOk and onError to onError. Nothing is cached here.
 */
package com.baidu.calranex.interest.data.contract.cloud;

import com.baidu.calranex.interest.data.contract.InterestDataSource;
import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.calranex.interest.data.net.RestApi;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

/**
 * 兴趣标签云端数据源类
 *
 */

public class InterestCloudDataSource implements InterestDataSource {

    /**
     * Final and set only by the constructor, so one instance always talks to the same API object.
     */
    private final RestApi remoteSource;

    public InterestCloudDataSource(final RestApi remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void getInterestList(final GetInterestListCallback callBack) {
        // If interceptMethod returns true, the remote request is never issued and this method
        // never invokes callBack.
        if (MagiRain.interceptMethod(this, new Object[]{callBack},
                "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource", "getInterestListResult",
                "V", "Lcom/baidu/calranex/interest/data/repository/InterestDataSource$GetInterestListCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The anonymous adapter captures callBack, which is why the parameter is final; the list
        // from onLoaded is passed on as is, with no copy or filtering.
        remoteSource.getInterestList(new RestApi.GetInterestListCallback() {
            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource$1", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onError(e);
            }

            @Override
            public void onLoaded(final List<InterestTagEntity> list) {
                // The adapter methods carry the same interception check, so a true result drops
                // the response and the caller receives nothing.
                if (MagiRain.interceptMethod(this, new Object[]{list},
                        "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource$1", "onResultOk",
                        "V", "Ljava/util/List;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onResultOk(list);
            }
        });
    }

    @Override
    public void updateInterestInfo(List<InterestTagEntity> tags, final UpdateInterestInfoCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{tags, callBack},
                "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource", "updateInterestInfo", "V",
                "Ljava/util/List;Lcom/baidu/calranex/interest/data/repository/InterestDataSource$UpdateInterestInfoCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Updates are adapted the same way: tags go to the remote API untouched, and its success
        // signal carries no payload.
        remoteSource.updateInterestInfo(tags, new RestApi.InterestUpdateCallBack() {
            @Override
            public void onUpdateOk() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource$2", "onResultOk",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onResultOk();
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "com/baidu/calranex/interest/data/repository/source/InterestCloudDataSource$2", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onError(e);
            }
        });
    }
}
