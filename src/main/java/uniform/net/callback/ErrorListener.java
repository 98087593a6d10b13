/*
 * Common error hook shared by every listener kind in this package; LoggingCallback and
 * DownloadCallback report failures through it.
 */
package uniform.net.callback;

public interface ErrorListener {
   public abstract void onError(int code, String message);
}
