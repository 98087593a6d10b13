package service.frame.data.exception;

/**
 * A request that did not reach the server or got no readable answer.
 */
public class NetworkConnectionException extends Exception {
    public NetworkConnectionException() { super(); }

    public NetworkConnectionException(String message) {
        super(message);
    }
}
