/*
 * Defines an asynchronous source of force-update info that reports either the fetched entity or
 * the failure through a callback.
 */
package calranex.business.update.force.data.repository;

import calranex.business.update.force.data.model.ForceUpdateEntity;

public interface ForceUpdateDataSource {

    interface GetForceUpdateInfoCallback {

        void onSuccess(ForceUpdateEntity forceUpdateEntity);

        void onError(Exception e);
    }

    void getForceUpdateInfo(GetForceUpdateInfoCallback callback);
}
