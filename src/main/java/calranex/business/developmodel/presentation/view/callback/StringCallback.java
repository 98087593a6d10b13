/*
 * Receives an operation's outcome as either an error string or a result string.
 */
package calranex.business.developmodel.presentation.view.callback;

public interface StringCallback {

    void onFailed(String error);

    void onSuccess(String result);
}
