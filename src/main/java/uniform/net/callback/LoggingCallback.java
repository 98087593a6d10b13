/*
 * Bridges an OkHttp call to one of the ErrorListener kinds in this package, posting every listener
 * call through the given Handler and writing one JSON-like line per request to FileLogger. On
 * success, the body is read once and given to a DataCallback or StatusCallback as code and text,
 * or to a ResponseCallback as a rebuilt Response. Non-2xx responses, network failures and any
 * Throwable thrown while handling the response go to onError. Form fields of POST requests are
 * logged by name only, with their values masked as ***.
 */
package uniform.net.callback;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import uniform.net.log.FileLogger;

public class LoggingCallback implements  Callback{


    private Handler handler;
    private ErrorListener callback;
    private Object tag;
    public LoggingCallback(Object tag,Handler handler,ErrorListener callback){
        this.tag=tag;
        this.handler=handler;
        this.callback = callback;


    }
    @Override
    public void onFailure(final Call call, final IOException e) { handler.post(new Runnable() {
        @Override
        public void run() {
            callback.onError(0, e.toString());

        }
    });
        // 记录失败请求
        logFailure(call); }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        try {
        // Logging happens before the status check, so non-2xx responses are also logged, with
        // state Failed.
        logResponse(call, response);
        if (response.isSuccessful()) {
            // The body is read here, on the OkHttp thread, because string() blocks and can be read
            // only once. The posted tasks then use this copy; a ResponseCallback gets the response
            // with the copy as its body.
            final String body = response.body().string();
             // The types are checked in this order. A listener of none of the three types gets no
             // call on success.
             if (callback instanceof  DataCallback) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DataCallback) callback).onResult(response.code(),body);

                    }
                });}else if ( callback instanceof  ResponseCallback){
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                         ((ResponseCallback) callback).onResponse(call,response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build());

                     }
                 });

             }else if ( callback instanceof  StatusCallback){
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                         ((StatusCallback) callback).onResult(response.code(),body);

                     }
                 });}

        } else {
            // The body is closed unread, and onError receives the HTTP status and the response's
            // text form.
            response.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response.code(), response.toString());

                }
            });
        }

    }catch (final Throwable t){
        // Catching Throwable covers failures while logging, reading the body or posting, all
        // reported as code 0. Exceptions inside the posted listener calls are not caught here,
        // because those calls run later on the Handler's thread.
        t.printStackTrace();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(0, t.toString());

            }
        });
    }
    }



    /**
     * Writes one line with the state, method, URL and time in milliseconds. The field map is
     * appended directly after the URL inside the same quotes, so a form with fields user and pin
     * gives a url value ending in {user=***, pin=***}, in HashMap order.
     */
    public void logResponse(Call call,Response response) {
        String state = response.isSuccessful() ? "Success" : "Failed";
        HashMap<String, String> params = new HashMap<>();
        // The method is read from the response's request, but the body from the call's request.
        // Only FormBody bodies are inspected, so any other request logs its URL followed by an
        // empty {}.
        if (response.request().method().equals("POST") && call.request().body() instanceof FormBody) {
            for (int i = 0; i < ((FormBody) call.request().body()).size(); i++) {
                params.put(((FormBody) call.request().body()).name(i), "***");
            }

        }
        FileLogger.log("{\"state\":\"" + state + "\",\"method\":\"" + response.request().method()
                + "\",\"url\":\"" + response.request().url() + params.toString() + "\",\"time\":"+"\""+System.currentTimeMillis()+"\"}");
    }

    /**
     * Only POST form requests include the masked field names. Other requests log the method, URL and
     * time only.
     */
    public void logFailure(Call call) {
        HashMap<String, String> params = new HashMap<>();
        if (call.request().method().equals("POST") && call.request().body() instanceof FormBody) {
            for (int i = 0; i < ((FormBody) call.request().body()).size(); i++) {
                params.put(((FormBody) call.request().body()).name(i), "***");
            }
            FileLogger.log("{\"state\":\"" + "Failed" + "\",\"method\":\"" + call.request().method()
                    + "\",\"url\":\"" + call.request().url() + params + "\",\"time\":"+"\""+System.currentTimeMillis()+"\"}");
        } else {
            // Unlike logResponse, this branch appends no empty {} when there is no form body.
            FileLogger.log("{\"state\":\"" + "Failed" + "\",\"method\":\"" + call.request().method()
                    + "\",\"url\":\"" + call.request().url() + "\",\"time\":"+"\""+System.currentTimeMillis()+"\"}");
        }

    }


}
