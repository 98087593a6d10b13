/*
 * Callback contract through which the presenter reports refresh success or failure.
 */
package calranex.business.crowdfunding.presentation.view.callback;

public interface RefreshTaskView {


    void taskRefreshOk(String result);


    void taskRefreshFail(Exception exception);

}
