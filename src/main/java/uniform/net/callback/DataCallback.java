/*
 * Listener that LoggingCallback gives the status code and body text of a successful response. Only
 * onResult must be implemented.
 */
package uniform.net.callback;

public abstract class DataCallback implements ErrorListener {

   public  void onCancel(){}
   public  void onPrepare() throws Exception{}
   public  abstract void onResult(int code,String data);
   @Override
   public  void onError(int code, String message){}
   public  void onException(Exception e){}

}
