package uniform.net.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the raw call and response when the request succeeds.
 */
public abstract class ResponseCallback implements  ErrorListener{
   public  abstract void onResponse(Call call, Response response);


}
