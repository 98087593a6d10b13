/*
 * Asks for the welcome-popup data and returns the outcome asynchronously through
 * GetWelcomeInfoCallback, either as an entity or as an exception.
 */
package com.baidu.calranex.main.data.welcome;

import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.domain.WelcomeUseCase;

/**
 * 该类提供与欢迎页弹层有关的HTTP请求API
 */
public interface WelcomeRestApi {

    void getWelcomeInfo(WelcomeUseCase.RequestValues.Params params, GetWelcomeInfoCallback callback);

    interface GetWelcomeInfoCallback {

        void onSuccess(WelcomeEntity entity);

        void onError(Exception e);
    }
}
