/*
 * Passes every force-update request straight to the wrapped data source, so callers receive that
 * source's callback results unchanged.
 */
package calranex.business.update.force.data.repository;

public class ForceUpdateRepository implements ForceUpdateDataSource{

    private final ForceUpdateDataSource forceUpdateDataSource;

    public ForceUpdateRepository(ForceUpdateDataSource forceUpdateDataSource){
        this.forceUpdateDataSource = forceUpdateDataSource;
    }

    @Override
    public void getForceUpdateInfo(GetForceUpdateInfoCallback callback) {

        forceUpdateDataSource.getForceUpdateInfo(callback);
    }
}
