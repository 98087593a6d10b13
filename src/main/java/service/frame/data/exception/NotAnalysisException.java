/*
 * Checked exception that ExceptionAnalysisUtils returns for unparseable replies and for any status
 * code other than 200001; each constructor only forwards its arguments to Exception.
 */
package service.frame.data.exception;

public class NotAnalysisException extends Exception {
    public NotAnalysisException() {
    }

    public NotAnalysisException(String message) {
        super(message);
    }

    public NotAnalysisException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotAnalysisException(Throwable cause) {
        super(cause);
    }

    public NotAnalysisException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
