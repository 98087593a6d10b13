/*
 * Routes every MediaPlayerDataSource call to one of two injected sources. Only getPlayListResult
 * looks at a flag: when isLocal is true the request goes to the local source, otherwise to the
 * remote one. Every other operation always goes to the remote source. Before routing, each method
 * hands its arguments to MagiRain.interceptMethod; when that returns true it calls
 * MagiRain.doElseIfBody and contacts neither source. Callbacks pass through untouched, so results
 * reach the caller straight from whichever source answered.
 */
package calranex.business.mediaplay.play.data.repository;

import com.baidu.magirain.method.MagiRain;

public class MediaPlayerRepository implements MediaPlayerDataSource {

    /**
     * Used by every method. getPlayListResult reaches it only when isLocal is false. It is never
     * null-checked, so it must be non-null before the first call.
     */
    private MediaPlayerDataSource remoteDataSource;
    /**
     * Used only by getPlayListResult when isLocal is true. A null value therefore causes no
     * failure as long as no local play-list request is made.
     */
    private MediaPlayerDataSource localDataSource;

    /**
     * Stores both sources as given, without checking them. The order is remote first, local
     * second; swapping the arguments would send requests for downloaded content to the cloud
     * source and every other operation to the local one.
     */
    public MediaPlayerRepository(MediaPlayerDataSource remoteDataSource,
                                 MediaPlayerDataSource localDataSource)
    {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource =localDataSource;
    }

    @Override
    public void getPlayListResult(boolean isLocal, int type, String album_id,
                                  String audioId, int order, int filter,
                                  int status, int mode, int pagesize, int currentNum,
                                  GetPlayListCallback callback)
    {
        // The eleven arguments are boxed into an Object array in declaration order. When
        // interceptMethod returns true, neither source is called and the callback is not invoked
        // from this method.
        if (MagiRain.interceptMethod(this, new Object[]{isLocal, type, album_id, audioId, order, filter,
                        status, mode, pagesize, currentNum, callback},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "getPlayListResult", "V",
                "ZILjava/lang/String;Ljava/lang/String;IIIIIILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetPlayListCallback;")) {
            MagiRain.doElseIfBody();
        } else if(isLocal){
            // isLocal true means reading downloaded content. The flag itself is forwarded as well,
            // so the local source receives the same value that selected it.
            localDataSource.getPlayListResult(isLocal,type,album_id,
                    audioId,order,filter,status,mode,pagesize,currentNum,callback);

        }else{
            // Every other request goes to the remote source with identical arguments, including
            // isLocal, which is false here.
            remoteDataSource.getPlayListResult(isLocal,type,album_id,
                    audioId,order,filter,status,mode,pagesize,currentNum,callback);

        }
    }

    @Override
    public void updatePlayStatusResult(String albumId, String audioId,
                                       int position, String purchaseId,
                                       int actionType, int fromWhere,
                                       UpdatePlayStatusCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, position, purchaseId, actionType,
                        fromWhere, callBack},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "updatePlayStatusResult", "V",
                "Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;IILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // This operation takes no isLocal flag, so status updates always go to the remote
            // source, whatever kind of content was playing.
            remoteDataSource.updatePlayStatusResult(albumId,
                    audioId,position,purchaseId,actionType,fromWhere,callBack);
        }
    }



    @Override
    public void updatePlayNumUnlogin(String albumId, String audioId,
                                     UpdatePlayStatusCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, callBack},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "updatePlayNumUnlogin", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Same pattern as the other write operations: the intercept check first, then straight
            // to the remote source with the caller's callback.
            remoteDataSource.updatePlayNumUnlogin(albumId,audioId,callBack);
        }
    }



    @Override
    public void updateSubscribeState(String album_id, int type,
                                     String audio_id, UpdateSubscribeStateCallback callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{album_id, type, audio_id, callback},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "updateSubscribeState", "V",
                "Ljava/lang/String;ILjava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // Subscription changes have no local path; the Range result or the error comes back
            // from the remote source alone.
            remoteDataSource.updateSubscribeState(album_id,type,audio_id,callback);
        }
    }

    @Override
    public void getFollowHeartData(String userId, String playQueueId, GetFollowHeartDataCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{userId, playQueueId, callBack},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "getFollowHeartData", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetFollowHeartDataCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Both ids are passed on in the order received. The repository adds no caching of the
            // returned PlayQueue.
            remoteDataSource.getFollowHeartData(userId,playQueueId,callBack);
        }
    }

    @Override
    public void updateSubscribeStateTwo(String audioId, String albumId,
                                        UpdateSubscribeStateTwoCallBack c)
    {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, albumId, c},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "updateSubscribeStateTwo", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateTwoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The callback is forwarded as is. This path adds no null check of its own; any
            // handling of a null callback happens in the source that receives it.
            remoteDataSource.updateSubscribeStateTwo(audioId,albumId,c);
        }
    }



    @Override
    public void getUnitState(GetUnitStateCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/mediaplay/play/data/repository/MediaPlayerRepository", "getUnitState", "V",
                "Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetUnitStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // Unit state is always fetched remotely, so its result depends on the cloud source
            // alone.
            remoteDataSource.getUnitState(callback);
        }
    }
}
