/*
 * Update contract with two tracks, Lc and XPage: checkLcUpdate answers through
 * UpdateCheckCallback, and each track has an update call and a description.
 */
package business.interfaces;

import java.io.Serializable;

public interface IUpdateManager extends Serializable {
    void checkLcUpdate(UpdateCheckCallback callback);
    void lcUpdate();
    String getLcUpdateDescription();
    void xPageUpdate();
    String getXPageUpdateDescription();
    boolean isNeedXPageUpdate();

    interface UpdateCheckCallback {
        void onResult(boolean haveNewVersion);
    }
}
