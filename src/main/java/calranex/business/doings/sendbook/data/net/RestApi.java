/*
 * Declares the network operations for claiming an event book, transferring books and claiming a
 * diversion book. Each is asynchronous and reports its outcome through its own two-method callback
 * instead of a return value.
 */
package calranex.business.doings.sendbook.data.net;

public interface RestApi {
    /**
     * 领取活动图书
     * @param huodongSign 签名
     * @param receiveHuoDongBookCallBack 接口回调
     */
    void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign, ReceiveHuoDongBookCallBack receiveHuoDongBookCallBack);
    /**
     * Takes no request data of its own; the shown implementation sends only the common parameters
     * plus their signature.
     */
    void transferBook(TransferBookCallBack transferBookCallBack);

    /**
     * 领取分流接口
     * @param collectionId 分流书籍id
     */
    void receiveDiversionBook(String channel, String collectionId, String expire, String sign, ReceiveDiversionBookCallBack receiveDiversionBookCallBack);

    interface ReceiveHuoDongBookCallBack {
        void onReceiveHuoDongBookSuccess();
        void onReceiveHuoDongBookError(Exception e);
    }

    interface TransferBookCallBack {
        void onTransferBookSuccess();
        void onTransferBookError(Exception e);
    }

    interface ReceiveDiversionBookCallBack {
        void onReceiveDiversionBookSuccess();
        void onReceiveDiversionBookError(Exception e);
    }
}
