/*
 * Wraps the force-update data source as a use case: execution forwards the fetch, wraps a fetched
 * entity in a ResponseValue and passes errors to the use-case callback unchanged.
 */
package calranex.business.update.force.domain;

import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.data.repository.ForceUpdateDataSource;

import service.frame.executor.UseCase;

public class GetForceUpdateInfoUseCase extends UseCase<GetForceUpdateInfoUseCase.RequestValues, GetForceUpdateInfoUseCase.ResponseValue> {

    public ForceUpdateDataSource repository;

    public GetForceUpdateInfoUseCase(ForceUpdateDataSource repository) {
        this.repository = repository;
    }


    @Override
    protected void executeUseCase(final RequestValues requestValue) {

            // The request values carry nothing, so each execution issues the same fetch and
            // ignores its argument.
            repository.getForceUpdateInfo(new ForceUpdateDataSource.GetForceUpdateInfoCallback() {

                @Override
                public void onSuccess(ForceUpdateEntity forceUpdateEntity) {
                    ResponseValue value = new ResponseValue(forceUpdateEntity);
                    getUseCaseCallback().onSuccess(value);
                }

                @Override
                public void onError(Exception e) {
                    getUseCaseCallback().onError(e);
                }
            });

    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * Holds the entity exactly as delivered by the data source's success callback.
         */
        public ForceUpdateEntity  entity;

        public ResponseValue( ForceUpdateEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * Empty because the fetch takes no input.
     */
    public static final class RequestValues implements UseCase.RequestValues {

    }
}
