/*
 * Contract for fetching welcome data asynchronously: an implementation reports either the parsed
 * WelcomeEntity or an Exception through GetWelcomeInfoCallback.
 */
package com.baidu.calranex.main.data.repository;

import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.domain.WelcomeUseCase;

public interface MainDataSource {

    interface GetWelcomeInfoCallback {
        void onResultOk(WelcomeEntity entity);
        void onError(Exception exception);
    }

    void getWelcomeInfo(WelcomeUseCase.RequestValues.Params params, GetWelcomeInfoCallback callback);
}
