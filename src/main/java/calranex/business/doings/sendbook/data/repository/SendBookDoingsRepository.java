/*
 * Forwards each of the three calls unchanged, callback included, to the data source given to its
 * constructor. It adds no caching or checks of its own.
 */
package calranex.business.doings.sendbook.data.repository;

public class SendBookDoingsRepository implements SendBookDoingsDataSource {

    private SendBookDoingsDataSource mDataSource;

    /**
     * No null check is made here; a null dataSource surfaces as a NullPointerException on the
     * first call, not at construction.
     */
    public SendBookDoingsRepository(SendBookDoingsDataSource dataSource) {
        this.mDataSource = dataSource;
    }

    @Override
    public void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign, ReceiveHuoDongBookCallBack receiveHuoDongBookCallBack) {
        mDataSource.receiveHuoDongBook(type, huodongId, huodongExpire, huodongSign, receiveHuoDongBookCallBack);
    }

    @Override
    public void transferBook(TransferBookCallBack transferBookCallBack) {
        mDataSource.transferBook(transferBookCallBack);
    }

    @Override
    public void receiveDiversionBook(String channel, String collectionId, String expire, String sign, ReceiveDiversionBookCallBack receiveDiversionBookCallBack) {
        mDataSource.receiveDiversionBook(channel, collectionId, expire, sign, receiveDiversionBookCallBack);
    }
}
