/*
 * Declares native alert, log and error callbacks that take string data.
 */
package service.web.view.bridge;

public interface LogBridge {
    /**
     * native弹窗
     */
    void nativeAlert(String data);

    void nativeLog(String log);

    void nativeError(String errorLog);
}
