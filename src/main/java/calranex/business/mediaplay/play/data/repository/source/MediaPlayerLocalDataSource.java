/*
 * Builds a play-queue page from audio downloaded to the device. When the network is up, it first
 * refreshes that page's album with purchase, subscription, price and token fields before handing
 * the page back. The data comes from three DownloadUtil reads (album, audio page and downloaded
 * count) and is turned into a PlayQueueListEntity. The page is then delivered directly when
 * offline, or after api.getAlbumInfo answers when online. Every other operation only performs the
 * MagiRain intercept check and never calls its callback, and MediaPlayerRepository sends none of
 * them to this class.
 */
package calranex.business.mediaplay.play.data.repository.source;

import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import calranex.business.mediaplay.play.data.api.RestApi;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;

public class MediaPlayerLocalDataSource implements MediaPlayerDataSource {

    /**
     * Used only for the album-info request made while online. An online read with a null api
     * throws inside the try block below, and the catch reports it through onError.
     */
    private RestApi api = null;


    public MediaPlayerLocalDataSource(RestApi api)
    {
        this.api = api;
    }

    @Override
    public void getPlayListResult(boolean isLocal, int type, String albumId,
                                  String audioId, int order, int filter,
                                  int status, int mode, int pagesize, int currentNum,
                                  final GetPlayListCallback callback)
    {
        // When the intercept returns true, the method returns at once and skips the try block, so
        // no callback fires from here.
        if (MagiRain.interceptMethod(this, new Object[]{isLocal, type, albumId, audioId, order, filter,
                        status, mode, pagesize, currentNum, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource", "getPlayListResult",
                "V",
                "ZILjava/lang/String;Ljava/lang/String;IIIIIILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetPlayListCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            // Clamps the page number to at least 1: a request for page 0 or -3 reads page 1, while
            // 4 stays 4. The clamped value is used both for the local query and for the album-info
            // request.
            if (currentNum <= 1) {
                currentNum = 1;
            }
            DownloadAlbumEntity album = DownloadUtil.getInstance().
                    getAlbumByAlbumId(albumId);
            List<DownloadAudioEntity> downloadAudioList = DownloadUtil.getInstance().
                    getDownloadAudioList(albumId, audioId, currentNum, pagesize, order);
            // Total downloaded items in the album, independent of the requested page. The page
            // count is rounded up: 23 items with pagesize 10 gives (23 + 9) / 10 = 3 pages. A
            // pagesize of 0 makes that division throw ArithmeticException, which the catch reports
            // through onError.
            int downloadTotalCount = (int) DownloadUtil.getInstance().
                    getDownloadedAudioCountByAlbumId(albumId);
            // A page is built only if the album record exists and the requested page holds at
            // least one item. A missing album, a null list or an empty page all fall to the error
            // branch, even when other pages of the album are downloaded.
            if (album != null && downloadAudioList != null
                    && downloadAudioList.size() > 0)
            {
                //将数据转化为播放队列
                final PlayQueueListEntity playQueueListEntity =
                        PlayQueueListEntity.localDownloadTransPlayQueueListEntity
                                (album, downloadAudioList, downloadTotalCount,
                                        (downloadTotalCount + pagesize - 1) / pagesize, order);
                // Online, the local page is held back until the album info arrives. If that
                // request fails, the caller gets onError instead of the local page.
                if (NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
                    //获取网络下载专辑的信息
                    api.getAlbumInfo(
                            albumId, audioId, pagesize, currentNum, order, 0,
                            new RestApi.GetAlbumInfoCallBack() {
                                @Override
                                public void onSuccess(AlbumEntity albumEntity) {
                                    if (MagiRain.interceptMethod(this, new Object[]{albumEntity},
                                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource$1",
                                            "onAlbumResultLoaded", "V", "Luniform/custom/bean/AlbumEntity;")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    // Only these purchase, subscription, price and token fields
                                    // are copied from the online album; everything else keeps the
                                    // values read from the device. The token is written to both
                                    // the album and the queue entity.
                                    playQueueListEntity.albumEntity.collectionStatus =
                                            albumEntity.collectionStatus;
                                    playQueueListEntity.albumEntity.token = albumEntity.token;
                                    playQueueListEntity.token = albumEntity.token;
                                    playQueueListEntity.albumEntity.isNeedPay = albumEntity.isNeedPay;
                                    playQueueListEntity.albumEntity.isRssed = albumEntity.isRssed;
                                    playQueueListEntity.albumEntity.hasPaid = albumEntity.hasPaid;
                                    playQueueListEntity.albumEntity.originalPrice = albumEntity.originalPrice;
                                    playQueueListEntity.albumEntity.salePrice = albumEntity.salePrice;
                                    // Delivered only after every field is copied, so the caller
                                    // never receives a partly merged album.
                                    callback.onPlayListResultLoaded(playQueueListEntity);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    if (MagiRain.interceptMethod(this, new Object[]{e},
                                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource$1",
                                            "onError", "V", "Ljava/lang/Exception;")) {
                                        MagiRain.doElseIfBody();
                                    } else {
                                        // The local page built earlier is discarded on this path;
                                        // the caller gets only the network exception.
                                        callback.onError(e);
                                    }
                                }
                            });
                } else {
                    //无网状态仅回调播放列表
                    callback.onPlayListResultLoaded(playQueueListEntity);
                }
            } else {
                //本地无可用下载数据时回调失败
                callback.onError(new Exception("本地音频读取失败"));
            }

        } catch (Exception e2) {
            // Any exception thrown while the try block runs, whether from the database reads, the
            // division or the api call, is printed and then passed to onError.
            e2.printStackTrace();
            callback.onError(e2);
        }
    }

    /**
     * Play progress for downloaded content is not written locally. The repository sends every
     * status update to the remote source instead.
     */
    @Override
    public void updatePlayStatusResult(String albumId, String audioId,
                                       int position, String purchaseId,
                                       int actionType, int fromWhere,
                                       UpdatePlayStatusCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, position, purchaseId, actionType,
                        fromWhere, callBack},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource",
                "updatePlayStatusResult", "V",
                "Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;IILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void updatePlayNumUnlogin(String albumId, String audioId,
                                     UpdatePlayStatusCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, callBack},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource",
                "updatePlayNumUnlogin", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * There is no local store for subscription state, so the callback passed in is dropped without
     * being called.
     */
    @Override
    public void updateSubscribeState(String album_id, int type,
                                     String audio_id, UpdateSubscribeStateCallback callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{album_id, type, audio_id, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource",
                "updateSubscribeState", "V",
                "Ljava/lang/String;ILjava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Nothing is read from the device for this query; no PlayQueue is produced and neither
     * callback method runs.
     */
    @Override
    public void getFollowHeartData(String userId, String playQueueId,
                                   GetFollowHeartDataCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{userId, playQueueId, callBack},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource",
                "getFollowHeartData", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetFollowHeartDataCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Even a non-null callback receives nothing here, unlike the cloud source, which reports the
     * outcome of this call.
     */
    @Override
    public void updateSubscribeStateTwo(String audioId, String albumId,
                                        UpdateSubscribeStateTwoCallBack c)
    {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, albumId, c},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource",
                "updateSubscribeStateTwo", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateTwoCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void getUnitState(GetUnitStateCallback callback)
    {
        // Unit state has no local value, so a caller using this source directly never receives
        // onSuccess or onError.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerLocalDataSource", "getUnitState", "V",
                "Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetUnitStateCallback;")) {
            MagiRain.doElseIfBody();
        }
    }
}
