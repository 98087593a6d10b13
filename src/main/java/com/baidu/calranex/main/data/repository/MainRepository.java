/*
 * Repository that forwards welcome requests unchanged to the MainDataSource it was built with,
 * adding no caching or transformation.
 */
package com.baidu.calranex.main.data.repository;

import com.baidu.calranex.main.domain.WelcomeUseCase;
import com.baidu.magirain.method.MagiRain;

public class MainRepository implements MainDataSource {

    /**
     * Must be non-null before getWelcomeInfo runs, because that method dereferences it without a
     * check.
     */
    private MainDataSource dataSource = null;

    public MainRepository(MainDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void getWelcomeInfo(WelcomeUseCase.RequestValues.Params params, GetWelcomeInfoCallback callback) {
        // When interceptMethod returns true, doElseIfBody runs instead, and the wrapped source is
        // not called.
        if (MagiRain.interceptMethod(this, new Object[]{params, callback}, "com/baidu/calranex/main/data/repository/MainRepository",
                "getWelcomeInfo", "V",
                "Lcom/baidu/calranex/main/domain/GetWelcomeResult$RequestValues$Params;Lcom/baidu/calranex/main/data/repository/MainDataSource$GetWelcomeInfoCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.getWelcomeInfo(params, callback);
        }
    }
}
