/*
 * Fetches welcome-popup data through MainRepository for a RequestValues holding the query Params.
 * On success it wraps the entity in ResponseValues for the use-case callback; errors are passed to
 * that callback unchanged.
 */
package com.baidu.calranex.main.domain;

import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.data.repository.MainDataSource;
import com.baidu.calranex.main.data.repository.MainRepository;

import service.frame.executor.UseCase;

public class WelcomeUseCase extends UseCase<WelcomeUseCase.RequestValues, WelcomeUseCase.ResponseValues> {

    private MainRepository repository;

    public WelcomeUseCase(final MainRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(WelcomeUseCase.RequestValues requestValues) {
        // getUseCaseCallback() is read only when the repository replies, so the callback must
        // already be set by then.
        repository.getWelcomeInfo(requestValues.params, new MainDataSource.GetWelcomeInfoCallback() {
            @Override
            public void onResultOk(WelcomeEntity entity) {
                ResponseValues responseValues = new ResponseValues(entity);
                getUseCaseCallback().onSuccess(responseValues);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ResponseValues implements UseCase.ResponseValue {

        public WelcomeEntity entity;

        public ResponseValues(WelcomeEntity entity) {
            this.entity = entity;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        public Params params;

        public RequestValues(Params params) {
            this.params = params;
        }

        /**
         * Each field is sent as a query value by WelcomeRestApiImpl under a matching snake_case
         * key, for example xGeneralUpgrade as x_general_upgrade.
         */
        public static class Params {
            public String forceUpgrade;
            public String generalUpgrade;
            public String themeId;
            public String collectionId;
            public String audioId;
            public String title;
            public String coverUrl;
            public String link;
            public String xGeneralUpgrade;
            public String zdlChannel;
            public String zdlCollectionId;
        }
    }
}
