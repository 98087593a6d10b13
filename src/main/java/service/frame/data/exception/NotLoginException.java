package service.frame.data.exception;

/**
 * Result for error code 200001: the server needs a signed-in user.
 */
public class NotLoginException extends Exception {
    public NotLoginException(String message) {
        super(message);
    }
}
