/*
 * Adapts WelcomeRestApi to the MainDataSource contract: getWelcomeInfo passes the params to the
 * REST API and turns its onSuccess and onError callbacks into the caller's onResultOk and onError.
 * Each of the three methods first calls MagiRain.interceptMethod. When that returns true, it runs
 * MagiRain.doElseIfBody instead of its own body, and in that case the caller's callback is not
 * invoked from here.
 */
package com.baidu.calranex.main.data.repository.source;

import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.data.repository.MainDataSource;
import com.baidu.calranex.main.data.welcome.WelcomeRestApi;
import com.baidu.calranex.main.domain.WelcomeUseCase;
import com.baidu.magirain.method.MagiRain;

public class MainCloudDataSource implements MainDataSource {

    private final WelcomeRestApi remoteDataSource;

    public MainCloudDataSource(WelcomeRestApi remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void getWelcomeInfo(WelcomeUseCase.RequestValues.Params params, final GetWelcomeInfoCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{params, callback},
                "com/baidu/calranex/main/data/repository/source/MainCloudDataSource", "getWelcomeInfo", "V",
                "Lcom/baidu/calranex/main/domain/GetWelcomeResult$RequestValues$Params;Lcom/baidu/calranex/main/data/repository/MainDataSource$GetWelcomeInfoCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The adapter calls back on whatever thread WelcomeRestApi uses, and no thread switch
            // is made here.
            remoteDataSource.getWelcomeInfo(params, new WelcomeRestApi.GetWelcomeInfoCallback() {
                @Override
                public void onSuccess(WelcomeEntity entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity},
                            "com/baidu/calranex/main/data/repository/source/MainCloudDataSource$1", "onResultOk", "V",
                            "Lcom/baidu/calranex/main/data/model/WelcomeEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The entity is passed through as is, including a null one, and no status
                        // code is checked at this layer.
                        callback.onResultOk(entity);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "com/baidu/calranex/main/data/repository/source/MainCloudDataSource$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception is forwarded unchanged, without wrapping or retry.
                        callback.onError(exception);
                    }
                }
            });
        }
    }
}
