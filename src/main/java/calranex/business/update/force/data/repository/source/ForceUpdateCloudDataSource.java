/*
 * Fetches force-update info through RestApi and adapts the RestApi callback to the
 * ForceUpdateDataSource callback. A success entity and an error are each forwarded unchanged, with
 * nothing changed or stored here.
 */
package calranex.business.update.force.data.repository.source;

import calranex.business.update.force.data.repository.RestApi;
import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.data.repository.ForceUpdateDataSource;

public class ForceUpdateCloudDataSource implements ForceUpdateDataSource {
    private final RestApi api;

    public ForceUpdateCloudDataSource(RestApi api){
        this.api = api;
    }

    @Override
    public void getForceUpdateInfo(GetForceUpdateInfoCallback callback) {

        // The anonymous adapter captures the caller's callback and keeps no state of its own, so
        // each call gets its own forwarding instance.
        api.getForceUpdateInfo(new RestApi.GetForceUpdateCallback(){

            @Override
            public void onGetForceUpdateInfoSuccess(ForceUpdateEntity forceUpdateEntity) {

                callback.onSuccess(forceUpdateEntity);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }
}
