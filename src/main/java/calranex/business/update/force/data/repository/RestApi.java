/*
 * Declares an asynchronous force-update info fetch that reports either a parsed entity or an
 * exception through a callback.
 */
package calranex.business.update.force.data.repository;

import calranex.business.update.force.data.model.ForceUpdateEntity;

public interface RestApi {

    void getForceUpdateInfo( GetForceUpdateCallback callback);

    interface GetForceUpdateCallback{

        void onGetForceUpdateInfoSuccess(ForceUpdateEntity model);

        void onError(Exception e);
    }
}
