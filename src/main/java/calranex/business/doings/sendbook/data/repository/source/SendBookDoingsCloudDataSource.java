/*
 * Adapts SendBookDoingsDataSource onto RestApi. Each method passes its arguments straight to the
 * matching RestApi call and supplies an anonymous RestApi callback that forwards success and error
 * to the caller's callback. The caller's callback may be null; the request is still sent and its
 * outcome is simply dropped.
 */
package calranex.business.doings.sendbook.data.repository.source;

import calranex.business.doings.sendbook.data.net.RestApi;
import calranex.business.doings.sendbook.data.repository.SendBookDoingsDataSource;

public class SendBookDoingsCloudDataSource implements SendBookDoingsDataSource {

    private RestApi restApi;

    public SendBookDoingsCloudDataSource(final RestApi api) {
        restApi = api;
    }

    @Override
    public void receiveDiversionBook(String channel, String collectionId, String expire, String sign, final ReceiveDiversionBookCallBack receiveDiversionBookCallBack) {

        // The adapter handed down is never null, so RestApi always has an object to report to even
        // when the caller passed none.
        restApi.receiveDiversionBook(channel, collectionId, expire, sign, new RestApi.ReceiveDiversionBookCallBack() {
            @Override
            public void onReceiveDiversionBookSuccess() {
                if (receiveDiversionBookCallBack != null) receiveDiversionBookCallBack.onSuccess();
            }

            @Override
            public void onReceiveDiversionBookError(Exception e) {
                if (receiveDiversionBookCallBack != null) receiveDiversionBookCallBack.onError(e);
            }
        });
    }

    @Override
    public void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign, final ReceiveHuoDongBookCallBack receiveHuoDongBookCallBack) {
        // The type value reaches RestApi unchanged, along with the id, expiry and signature.
        restApi.receiveHuoDongBook(type, huodongId, huodongExpire, huodongSign, new RestApi.ReceiveHuoDongBookCallBack() {
            @Override
            public void onReceiveHuoDongBookSuccess() {
                if (receiveHuoDongBookCallBack != null) receiveHuoDongBookCallBack.onSuccess();
            }

            @Override
            public void onReceiveHuoDongBookError(Exception e) {
                // The Exception from RestApi, which carries the error text, is passed on as is
                // rather than wrapped again.
                if (receiveHuoDongBookCallBack != null) receiveHuoDongBookCallBack.onError(e);

            }
        });

    }

    @Override
    public void transferBook(final TransferBookCallBack transferBookCallBack) {
        // Unlike the other two calls, this one carries no arguments of its own; only the callback
        // is adapted.
        restApi.transferBook(new RestApi.TransferBookCallBack() {
            @Override
            public void onTransferBookSuccess() {

                if (transferBookCallBack != null) {
                    transferBookCallBack.onSuccess();
                }
            }

            @Override
            public void onTransferBookError(Exception e) {
                if (transferBookCallBack != null) transferBookCallBack.onError(e);
            }
        });


    }

}
