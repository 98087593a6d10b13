/*
 * Declares the success and failure callbacks that RestApiImpl's push binding requests report to.
 */
package calranex.business.push.data.net;

public interface RestApi {

    interface BindDeviceCallBack{
        void onSuccess();
        void onFailure(Exception exception);
    }

    interface BindUserCallBack{
        void onSuccess();
        void onFailure();
    }

}
