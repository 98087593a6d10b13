/*
 * Defines the repository-side contract with the same three operations as RestApi, but each
 * callback uses the names onSuccess and onError. SendBookDoingsCloudDataSource adapts RestApi's
 * callbacks onto these names.
 */
package calranex.business.doings.sendbook.data.repository;

public interface SendBookDoingsDataSource {

    void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign, ReceiveHuoDongBookCallBack receiveHuoDongBookCallBack);

    void transferBook(TransferBookCallBack transferBookCallBack);

    void receiveDiversionBook(String channel, String collectionId, String expire, String sign, ReceiveDiversionBookCallBack receiveDiversionBookCallBack);

    interface ReceiveHuoDongBookCallBack {
        void onSuccess();
        void onError(Exception e);
    }

    interface TransferBookCallBack {
        void onSuccess();
        void onError(Exception e);
    }

    interface ReceiveDiversionBookCallBack {
        void onSuccess();
        void onError(Exception e);
    }

}
