/*
 * Base listener for file downloads. Subclasses must implement onSuccess; all other hooks are empty
 * defaults. DownloadCallback passes onSuccess the saved file's absolute path, and
 * ProgressResponseBody feeds onProgress and onProgressTagged.
 */
package uniform.net.callback;

public abstract class BaseCallback implements ErrorListener{

   public  void onProgress(long progress, long total){}
   public  void onProgressTagged(long progress, long total, String tag){}
   public  void onProgressCode(long progress, long total, int code){}
   public abstract void onSuccess(String data);
   @Override
   public  void onError(int code, String message){}
   public  void onFailureDetail(int code, String message, String dirPath){}

    public  void onCancel(){}
    public  void onPrepare() throws Exception{}


}
