/*
 * Remote API contract: refreshTaskState sends a task user id and reports either a message string
 * or an exception through RefreshTaskCallBack.
 */
package calranex.business.crowdfunding.remote;

public interface RefreshTaskApi {
    interface RefreshTaskCallBack {
        void onSuccess(String result);

        void onError(Exception error);
    }

    /**
     * 刷新任务状态
     *
     * @param taskUserId 用户任务创建实例的id：task_user_id
     * @param callBack   回调
     */
    void refreshTaskState(String taskUserId, RefreshTaskCallBack callBack);
}
