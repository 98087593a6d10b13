package calranex.business.crowdfunding.repository;

/**
 * Main entry point for accessing Task data.
 */
public interface TaskRefreshDataSource {
    /**
     * Same shape as RefreshTaskApi.RefreshTaskCallBack; the cloud source converts between the two.
     */
    interface TaskRefreshCallBack {
        void onSuccess(String result);

        void onError(Exception error);
    }

    /**
     * 刷新任务状态
     *
     * @param taskUserId 用户任务创建实例的id：task_user_id
     * @param callBack   回调
     */
    void refreshTaskStateResult(String taskUserId, TaskRefreshCallBack callBack);
}
