/*
 * Repository that passes each refresh request and its callback straight to the
 * TaskRefreshDataSource given to its constructor, unless MagiRain.interceptMethod diverts the call
 * first.
 */
package calranex.business.crowdfunding.repository;

import com.baidu.magirain.method.MagiRain;

/**
 * Concrete implementation to load Task from the Data layer.
 */
public class RefreshTaskRepository implements TaskRefreshDataSource {

    /**
     * Package-private and not final; it is read on every request, so replacing it redirects later
     * calls.
     */
    TaskRefreshDataSource source;

    public RefreshTaskRepository(TaskRefreshDataSource source) {
        this.source = source;
    }

    @Override
    public void refreshTaskStateResult(String taskUserId, TaskRefreshCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{taskUserId, callBack},
                "calranex/business/crowdfunding/data/repository/RefreshTaskRepository", "refreshTaskStateResult", "V",
                "Ljava/lang/String;Laiting/business/crowdfunding/data/repository/TaskRefreshDataSource$TaskRefreshCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        source.refreshTaskStateResult(taskUserId, callBack);
    }
}
