/*
 * Wraps another AlbumDetailDataSource and forwards every call to it with the same arguments,
 * including the caller's own callback, so results come straight from the wrapped source. Before
 * forwarding, each method passes MagiRain.interceptMethod the receiver, the boxed arguments, an
 * internal class name, the method name and a JVM-style descriptor. When that check returns true,
 * the delegate is not called. Because the class implements the same interface, it can stand
 * wherever a data source is expected, with AlbumDetailCloudDataSource as one possible delegate.
 */
package calranex.business.album.detail.data.repository;

import com.baidu.magirain.method.MagiRain;

public class AlbumDetailRepository implements AlbumDetailDataSource {
    /**
     * Set once by the constructor and never reassigned here; a null delegate surfaces as a
     * NullPointerException on the first call that is not intercepted.
     */
    private AlbumDetailDataSource dataSource;
    public AlbumDetailRepository(AlbumDetailDataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    // Each call is first offered to MagiRain; when it intercepts, the original body is skipped.
    @Override
    public void updateSubscribeState(String bookId, int type, UpdateSubscribeStateCallback callback) {
        // The int type is autoboxed into the argument array, and the descriptor's "V" marks the
        // void return; every method below repeats this layout.
        if (MagiRain.interceptMethod(this, new Object[]{bookId,type,callback}, "calranex/business/album/detail/data/repository/AlbumDetailRepository", "updateSubscribeState", "V", "Ljava/lang/String;ILaiting/business/album/detail/data/repository/AlbumDetailDataSource$UpdateSubscribeStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The caller's callback is handed over as is, so it fires on whatever thread the
            // delegate uses.
            dataSource.updateSubscribeState(bookId,type,callback);
        }
    }

    @Override
    public void getAlbumDetailResult(String sign, String bookId, int keyType, int sort,int queueType, GetAlbumDetailCallback getAlbumDetailCallback){
        if (MagiRain.interceptMethod(this, new Object[]{sign,bookId,keyType,sort,queueType,getAlbumDetailCallback}, "calranex/business/album/detail/data/repository/AlbumDetailRepository", "getAlbumDetailResult", "V", "Ljava/lang/String;Ljava/lang/String;IIILaiting/business/album/detail/data/repository/AlbumDetailDataSource$GetAlbumDetailCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.getAlbumDetailResult(sign, bookId, keyType, sort,queueType, getAlbumDetailCallback);
        }
    }

    @Override
    public void getBookDetail(String bookId, GetBookDetailCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,callBack}, "calranex/business/album/detail/data/repository/AlbumDetailRepository", "getBookDetail", "V", "Ljava/lang/String;Laiting/business/album/detail/data/repository/AlbumDetailDataSource$GetBookDetailCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.getBookDetail(bookId,callBack);
        }
    }

    @Override
    public void getAudioList(String bookId, String order, int sort, int size, int pn, GetAudioListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,order,sort,size,pn,callBack}, "calranex/business/album/detail/data/repository/AlbumDetailRepository", "getAudioList", "V", "Ljava/lang/String;Ljava/lang/String;IIILaiting/business/album/detail/data/repository/AlbumDetailDataSource$GetAudioListCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.getAudioList(bookId,order,sort,size,pn,callBack);
        }
    }

    @Override
    public void shareBookCheck(String bookId, CheckShareBookCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,callBack}, "calranex/business/album/detail/data/repository/AlbumDetailRepository", "shareBookCheck", "V", "Ljava/lang/String;Laiting/business/album/detail/data/repository/AlbumDetailDataSource$CheckShareBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.shareBookCheck(bookId,callBack);
        }
    }

}
