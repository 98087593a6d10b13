/*
 * Data source that adapts RefreshTaskApi callbacks to TaskRefreshDataSource callbacks, so callers
 * of this class see only the repository-layer callback type. Each request goes to the remote API
 * with a new adapter whose onSuccess and onError forward the same string or exception unchanged.
 * Every method, including the adapter's, first checks MagiRain.interceptMethod and returns early
 * when it is true.
 */
package calranex.business.crowdfunding.repository.source;

import calranex.business.crowdfunding.remote.RefreshTaskApi;
import calranex.business.crowdfunding.repository.TaskRefreshDataSource;

import com.baidu.magirain.method.MagiRain;

/**
 * Data source that refreshes the task state through the remote api.
 */
public class RefreshTaskCloudDataSource implements TaskRefreshDataSource {

    /**
     * Final and set once; Injection supplies a RestApiImpl here.
     */
    private final RefreshTaskApi remote;

    public RefreshTaskCloudDataSource(RefreshTaskApi remote) {
        this.remote = remote;
    }

    @Override
    public void refreshTaskStateResult(String taskUserId, TaskRefreshCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{taskUserId, callBack},
                "calranex/business/crowdfunding/data/repository/source/RefreshTaskCloudDataSource",
                "refreshTaskStateResult", "V",
                "Ljava/lang/String;Laiting/business/crowdfunding/data/repository/TaskRefreshDataSource$TaskRefreshCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A new adapter per call captures that call's callBack, so separate requests keep their
        // own callbacks.
        remote.refreshTaskState(taskUserId, new RefreshTaskApi.RefreshTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/crowdfunding/data/repository/source/RefreshTaskCloudDataSource$1",
                        "onSuccess", "V", "Ljava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Exception error) {
                // When interceptMethod returns true, the error is not forwarded and callBack
                // receives nothing for this request.
                if (MagiRain.interceptMethod(this, new Object[]{error},
                        "calranex/business/crowdfunding/data/repository/source/RefreshTaskCloudDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callBack.onError(error);
            }
        });
    }
}
