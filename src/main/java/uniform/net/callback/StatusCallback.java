package uniform.net.callback;

/**
 * Receives the HTTP code as the status and the body text as the message.
 */
public abstract class StatusCallback implements ErrorListener {

    public abstract void onResult(int status, String message);
}
