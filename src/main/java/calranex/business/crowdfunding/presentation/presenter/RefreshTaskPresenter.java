/*
 * Presenter that starts a task-state refresh for a given task user id and reports the outcome to a
 * RefreshTaskView. refreshTaskState gets the handler and a new RefreshTaskResult from Injection
 * and hands them the request. Its anonymous ResponseCallback calls view.taskRefreshOk with the
 * result string or view.taskRefreshFail with the exception. As elsewhere, each method first lets
 * MagiRain.interceptMethod decide whether to skip its body.
 */
package calranex.business.crowdfunding.presentation.presenter;

import calranex.business.crowdfunding.domain.RefreshTaskResult;
import calranex.business.crowdfunding.presentation.view.Injection;
import calranex.business.crowdfunding.presentation.view.callback.RefreshTaskView;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * Listens to user actions from the UI ({@link RefreshTaskView}), retrieves the data and updates the
 * UI as required.
 */
public class RefreshTaskPresenter {


    /**
     * May be null; both callbacks check it and then drop the outcome silently.
     */
    private RefreshTaskView view;

    public RefreshTaskPresenter(RefreshTaskView view) {
        this.view = view;
    }

    /**
     * 刷新服务器任务状态
     *
     * @param taskUserId 用户任务创建实例的id
     */
    public void refreshTaskState(String taskUserId) {
        if (MagiRain.interceptMethod(this, new Object[]{taskUserId},
                "aiting/business/crowdfunding/presentation/presenter/Ch5WebPresenter", "refreshTaskState", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A new RefreshTaskResult is built for every call, but its repository is reused while
        // Injection's weak reference still holds it.
        Injection.provideUseCaseHandler().execute(
                Injection.provideRefreshTask(),
                new RefreshTaskResult.RequestValues(taskUserId),
                new UseCase.ResponseCallback<RefreshTaskResult.ResponseValue>() {
                    @Override
                    public void onSuccess(RefreshTaskResult.ResponseValue responseValue) {
                        if (MagiRain.interceptMethod(this, new Object[]{responseValue},
                                "calranex/business/crowdfunding/presentation/presenter/Ch5WebPresenter$1", "onSuccess",
                                "V", "Laiting/business/crowdfunding/domain/RefreshTaskResult$ResponseValue;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // The view receives only the result string, not the ResponseValue wrapper.
                        if (view != null)
                            view.taskRefreshOk(responseValue.result);
                    }

                    @Override
                    public void onError(Exception failingException) {
                        if (MagiRain.interceptMethod(this, new Object[]{failingException},
                                "calranex/business/crowdfunding/presentation/presenter/Ch5WebPresenter$1", "onError",
                                "V", "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // Failures reach the view as the exception produced further down, for
                        // example the fixed-message exception that RestApiImpl creates.
                        if (view != null)
                            view.taskRefreshFail(failingException);
                    }

                });
    }
}
