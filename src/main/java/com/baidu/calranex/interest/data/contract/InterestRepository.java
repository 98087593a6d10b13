/*
 * Forwards both interest operations unchanged to a data source supplied at construction. Callers
 * depend only on the InterestDataSource contract, while the concrete source can be swapped.
 */
package com.baidu.calranex.interest.data.contract;

import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

/**
 * 兴趣标签仓库类
 *
 */

public class InterestRepository implements InterestDataSource {

    /**
     * Set only by the constructor; if it is null, both methods throw a NullPointerException when
     * they reach the forwarding call.
     */
    private InterestDataSource dataSource = null;

    public InterestRepository(InterestDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void getInterestList(GetInterestListCallback callBack) {
        // When interceptMethod returns true, doElseIfBody runs and the call ends without reaching
        // the data source, so this code never invokes the callback.
        if (MagiRain.interceptMethod(this, new Object[]{callBack},
                "com/baidu/calranex/interest/data/repository/InterestRepository", "getInterestListResult", "V",
                "Lcom/baidu/calranex/interest/data/repository/InterestDataSource$GetInterestListCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        dataSource.getInterestList(callBack);
    }

    @Override
    public void updateInterestInfo(List<InterestTagEntity> tags,
                                   UpdateInterestInfoCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{tags, callBack},
                "com/baidu/calranex/interest/data/repository/InterestRepository", "updateInterestInfo", "V",
                "Ljava/util/List;Lcom/baidu/calranex/interest/data/repository/InterestDataSource$UpdateInterestInfoCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        dataSource.updateInterestInfo(tags, callBack);
    }
}
