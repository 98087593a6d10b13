/*
 * Holds one page-based play queue and converts it between three shapes: JSON returned under a
 * "data" object, flat LocalPlayAudioEntity rows, and downloaded audio records. parsePlayList
 * stores one shared albumEntity for the whole queue, while parseLikePlayList stores a separate
 * album per audio in albumEntityHashMap, keyed by audio id. playQueueListEntityTransLocal flattens
 * the queue into rows, reading album data from the map when typeFromServer is 2 and from
 * albumEntity otherwise; localTransPlayQueueListEntity reads rows back and picks the same storage
 * from each row's typeFromServer. Every builder keeps audios and audioTiles in step, one tile per
 * audio in the same order. Every method first calls MagiRain.interceptMethod and, when it returns
 * true, returns doReturnElseIfBody's value instead of running its own body.
 */
package calranex.business.mediaplay.play.data.model.play;

import calranex.business.mediaplay.play.backplay.PlayBackManager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.media.model.AudioTile;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.StringUtils;

/**
 * 播放队列数据
 */

public class PlayQueueListEntity implements Serializable {

    /**
     * Queue-level current audio id. playQueueListEntityTransLocal copies it onto every row, and
     * localTransPlayQueueListEntity restores it from the last row it reads.
     * localDownloadTransPlayQueueListEntity sets it to the id of the last downloaded audio in its
     * input list.
     */
    @JSONField(name = "currentAudioId")
    public String currentAudioId;
    /**
     * Copied onto every row and read back from the last row. The download path sets it from its
     * currentOrder argument.
     */
    @JSONField(name = "currentOrder")
    public int currentOrder;
    /**
     * Filled only by JSON parsing. Rows carry the album's token, not this queue-level one, so it
     * does not survive a round trip through LocalPlayAudioEntity.
     */
    @JSONField(name = "token")
    public String token;
    /**
     * Filled only by JSON parsing. The parse methods take their own playlistId argument rather
     * than reading this field.
     */
    @JSONField(name = "playlistId")
    public String playlistId;

    /**
     * This field and the two offsets below are filled only by JSON parsing and are not copied into
     * rows, so a queue rebuilt from rows or downloads leaves them at 0.
     */
    @JSONField(name = "currentAudioTimer")
    public int currentAudioTimer;
    @JSONField(name = "currentOffset")
    public int currentOffset;
    @JSONField(name = "selectOffset")
    public int selectOffset;

    /**
     * pageNum is filled only from JSON. totalAudioNum and totalPageNum are copied onto every row
     * and restored from the last row.
     */
    @JSONField(name = "pageNum")
    public int pageNum;
    @JSONField(name = "totalAudioNum")
    public int totalAudioNum;
    @JSONField(name = "totalPageNum")
    public int totalPageNum;
    /**
     * When the parse methods get a non-empty playlistId, every parsed audio is stamped with this
     * page index. Rebuilt queues set it to the last row's pageIndex.
     */
    @JSONField(name = "selectPageIndex")
    public int selectPageIndex;
    /**
     * When the parse methods get an empty playlistId and a pageIndex of 0 or less, every parsed
     * audio is stamped with this page index instead of the argument.
     */
    @JSONField(name = "currentPageIndex")
    public int currentPageIndex;

    /**
     * Audios of the queue, possibly spanning several pages; each AudioEntity.pageIndex records the
     * page it came from. The three-argument playQueueListEntityTransLocal filters on that value.
     */
    public List<AudioEntity> audios = new ArrayList<>();
    /**
     * One playable tile per entry in audios, in the same order. Each tile is built by
     * PlayBackManager.audioToAudioTile and then given album id, album name and artist.
     */
    public List<AudioTile> audioTiles = new ArrayList<>();
    /**
     * Per-audio album data keyed by audio id, used when typeFromServer is 2. A duplicate audio id
     * keeps only the last album put. The initial capacity of 32 only presizes the table.
     */
    public HashMap<String, AlbumEntity> albumEntityHashMap = new HashMap<>(32);
    /**
     * Single album shared by the whole queue, used when typeFromServer is not 2. It must be
     * non-null before flattening in that mode, because every row reads its fields.
     */
    public AlbumEntity albumEntity;


    /**
     * Flattens only the audios whose pageIndex equals paramsPageIndex into rows, keeping their
     * list order. For example, with audios on pages 1, 1 and 2 and paramsPageIndex 1, it returns
     * two rows. Each row merges the audio's own fields, its album's fields and the queue header.
     * Unlike the two-argument overload, downloadStatus is not copied here.
     */
    public static List<LocalPlayAudioEntity> playQueueListEntityTransLocal(int paramsPageIndex, int typeFromServer, PlayQueueListEntity playQueueListEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{paramsPageIndex, typeFromServer, playQueueListEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "playQueueListEntityTransLocal", "Ljava/util/List;", "IILaiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;")) {
            return (List) MagiRain.doReturnElseIfBody();
        }
        // Capacity 20 only presizes the list. A page with no matching audios returns an empty
        // list, not null.
        List<LocalPlayAudioEntity> localPlayAudioEntities = new ArrayList<>(20);
        // With typeFromServer 2, album data is looked up per audio in albumEntityHashMap. Any
        // other value reads the single albumEntity.
        if (typeFromServer == 2) {
            List<AudioEntity> audios = playQueueListEntity.audios;
            HashMap<String, AlbumEntity> albumEntityHashMap = playQueueListEntity.albumEntityHashMap;
            for (AudioEntity audio : audios) {
                // Audios on other pages are skipped entirely.
                if (audio.pageIndex == paramsPageIndex) {
                    LocalPlayAudioEntity localPlayAudio = new LocalPlayAudioEntity();
                    localPlayAudio.typeFromServer = typeFromServer;
                    localPlayAudio.mIsLike = audio.mIsLike;
                    localPlayAudio.mAudioId = audio.mAudioId;
                    localPlayAudio.mAudioDuration = audio.mAudioDuration;
                    localPlayAudio.mAuthorNames = audio.mAuthorNames;
                    localPlayAudio.announcerNames = audio.announcerNames;
                    localPlayAudio.mAudioUrl = audio.mAudioUrl;
                    localPlayAudio.mCreateTime = audio.mCreateTime;
                    localPlayAudio.mAudioName = audio.mName;
                    localPlayAudio.mStatus = audio.mStatus;
                    localPlayAudio.mPhotoUrl = audio.mPhotoUrl;
                    localPlayAudio.process = audio.process;
                    localPlayAudio.hasPlayTime = audio.mHasPlayTime;
                    localPlayAudio.audioSize = audio.audioSize;
                    // Precondition: every matching audio id must have an entry in
                    // albumEntityHashMap. A missing key makes get return null, and the field read
                    // throws NullPointerException.
                    localPlayAudio.sourceName = albumEntityHashMap.get(audio.mAudioId).sourceName;
                    localPlayAudio.isNeedBuy = albumEntityHashMap.get(audio.mAudioId).isNeedPay;
                    localPlayAudio.salePrice = albumEntityHashMap.get(audio.mAudioId).salePrice;
                    localPlayAudio.originalPrice = albumEntityHashMap.get(audio.mAudioId).originalPrice;
                    localPlayAudio.token = albumEntityHashMap.get(audio.mAudioId).token;
                    localPlayAudio.hasCopyright = albumEntityHashMap.get(audio.mAudioId).hasCopyright;
                    localPlayAudio.trial = audio.trial;
                    // Audio-level payment flags go to the audio* fields, while the album-level
                    // hasPaid and isNeedPay go to hasPaid and isNeedBuy. The reverse conversion
                    // keeps the two levels apart the same way.
                    localPlayAudio.audioHasPaid = audio.hasPaid;
                    localPlayAudio.audioIsNeedBuy = audio.isNeedPay;
                    localPlayAudio.mColId = albumEntityHashMap.get(audio.mAudioId).colId;
                    localPlayAudio.mColName = albumEntityHashMap.get(audio.mAudioId).collectionName;
                    // The int flag becomes a boolean only when it equals 1. For example, a stored
                    // 2 becomes false here and is written back as 0 by localTransAlbumEntity.
                    localPlayAudio.isRssed = albumEntityHashMap.get(audio.mAudioId).isRssed == 1;
                    localPlayAudio.priceType = albumEntityHashMap.get(audio.mAudioId).priceType;
                    localPlayAudio.hasPaid = albumEntityHashMap.get(audio.mAudioId).hasPaid;
                    localPlayAudio.isNeedBuy = albumEntityHashMap.get(audio.mAudioId).isNeedPay;

                    // The queue header is repeated on every row, so any single row is enough to
                    // restore it.
                    localPlayAudio.currentAudioId = playQueueListEntity.currentAudioId;
                    localPlayAudio.currentOrder = playQueueListEntity.currentOrder;
                    localPlayAudio.pageIndex = audio.pageIndex;
                    localPlayAudio.totalAudioNum = playQueueListEntity.totalAudioNum;
                    localPlayAudio.totalPageNum = playQueueListEntity.totalPageNum;
                    localPlayAudioEntities.add(localPlayAudio);
                }
            }
        } else {
            List<AudioEntity> audios = playQueueListEntity.audios;
            // Every matching audio is given this same album's fields.
            AlbumEntity albumEntity = playQueueListEntity.albumEntity;

            for (AudioEntity audio : audios) {
                if (audio.pageIndex == paramsPageIndex) {
                    LocalPlayAudioEntity localPlayAudio = new LocalPlayAudioEntity();
                    localPlayAudio.typeFromServer = typeFromServer;
                    localPlayAudio.mIsLike = audio.mIsLike;
                    localPlayAudio.mAudioId = audio.mAudioId;
                    localPlayAudio.mAudioDuration = audio.mAudioDuration;
                    localPlayAudio.mAuthorNames = audio.mAuthorNames;
                    localPlayAudio.announcerNames = audio.announcerNames;
                    localPlayAudio.mAudioUrl = audio.mAudioUrl;
                    localPlayAudio.mCreateTime = audio.mCreateTime;
                    localPlayAudio.mAudioName = audio.mName;
                    localPlayAudio.mStatus = audio.mStatus;
                    localPlayAudio.mPhotoUrl = audio.mPhotoUrl;
                    localPlayAudio.process = audio.process;
                    localPlayAudio.hasPlayTime = audio.mHasPlayTime;
                    localPlayAudio.sourceName = albumEntity.sourceName;
                    localPlayAudio.isNeedBuy = albumEntity.isNeedPay;
                    localPlayAudio.salePrice = albumEntity.salePrice;
                    localPlayAudio.originalPrice = albumEntity.originalPrice;
                    localPlayAudio.token = albumEntity.token;
                    localPlayAudio.trial = audio.trial;
                    localPlayAudio.audioSize = audio.audioSize;
                    localPlayAudio.audioIsNeedBuy = audio.isNeedPay;
                    localPlayAudio.audioHasPaid = audio.hasPaid;
                    localPlayAudio.mColId = albumEntity.colId;
                    localPlayAudio.mColName = albumEntity.collectionName;
                    localPlayAudio.isRssed = albumEntity.isRssed == 1;
                    localPlayAudio.hasCopyright = albumEntity.hasCopyright;
                    localPlayAudio.priceType = albumEntity.priceType;
                    localPlayAudio.hasPaid = albumEntity.hasPaid;
                    localPlayAudio.isNeedBuy = albumEntity.isNeedPay;

                    localPlayAudio.currentAudioId = playQueueListEntity.currentAudioId;
                    localPlayAudio.currentOrder = playQueueListEntity.currentOrder;
                    localPlayAudio.pageIndex = audio.pageIndex;
                    localPlayAudio.totalAudioNum = playQueueListEntity.totalAudioNum;
                    localPlayAudio.totalPageNum = playQueueListEntity.totalPageNum;
                    localPlayAudioEntities.add(localPlayAudio);
                }
            }
        }
        return localPlayAudioEntities;
    }

    /**
     * Same flattening as the three-argument overload, but it keeps every audio regardless of
     * pageIndex and also copies downloadStatus. For example, three audios across pages 1 and 2
     * yield three rows.
     */
    public static List<LocalPlayAudioEntity> playQueueListEntityTransLocal(int typeFromServer, PlayQueueListEntity playQueueListEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{typeFromServer, playQueueListEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "playQueueListEntityTransLocal", "Ljava/util/List;", "ILaiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;")) {
            return (List) MagiRain.doReturnElseIfBody();
        }
        List<LocalPlayAudioEntity> localPlayAudioEntities = new ArrayList<>(20);
        if (typeFromServer == 2) {
            List<AudioEntity> audios = playQueueListEntity.audios;
            HashMap<String, AlbumEntity> albumEntityHashMap = playQueueListEntity.albumEntityHashMap;
            // Each row's pageIndex still comes from its audio, so a later per-page read can tell
            // the pages apart.
            for (AudioEntity audio : audios) {

                LocalPlayAudioEntity localPlayAudio = new LocalPlayAudioEntity();
                localPlayAudio.typeFromServer = typeFromServer;
                localPlayAudio.mIsLike = audio.mIsLike;
                localPlayAudio.mAudioId = audio.mAudioId;
                localPlayAudio.mAudioDuration = audio.mAudioDuration;
                localPlayAudio.mAuthorNames = audio.mAuthorNames;
                localPlayAudio.announcerNames = audio.announcerNames;
                localPlayAudio.mAudioUrl = audio.mAudioUrl;
                localPlayAudio.mCreateTime = audio.mCreateTime;
                localPlayAudio.mAudioName = audio.mName;
                localPlayAudio.mStatus = audio.mStatus;
                localPlayAudio.mPhotoUrl = audio.mPhotoUrl;
                localPlayAudio.process = audio.process;
                localPlayAudio.hasPlayTime = audio.mHasPlayTime;
                localPlayAudio.trial = audio.trial;
                localPlayAudio.audioSize = audio.audioSize;
                localPlayAudio.downloadStatus = audio.downloadStatus;
                localPlayAudio.audioHasPaid = audio.hasPaid;
                localPlayAudio.audioIsNeedBuy = audio.isNeedPay;
                // Same precondition as the page-filtered overload: every audio id must be present
                // in albumEntityHashMap, or the field read on the null result throws.
                localPlayAudio.sourceName = albumEntityHashMap.get(audio.mAudioId).sourceName;
                localPlayAudio.hasPaid = albumEntityHashMap.get(audio.mAudioId).hasPaid;
                localPlayAudio.isNeedBuy = albumEntityHashMap.get(audio.mAudioId).isNeedPay;
                localPlayAudio.salePrice = albumEntityHashMap.get(audio.mAudioId).salePrice;
                localPlayAudio.originalPrice = albumEntityHashMap.get(audio.mAudioId).originalPrice;
                localPlayAudio.token = albumEntityHashMap.get(audio.mAudioId).token;
                localPlayAudio.hasCopyright = albumEntityHashMap.get(audio.mAudioId).hasCopyright;
                localPlayAudio.mColId = albumEntityHashMap.get(audio.mAudioId).colId;
                localPlayAudio.mColName = albumEntityHashMap.get(audio.mAudioId).collectionName;
                localPlayAudio.isRssed = albumEntityHashMap.get(audio.mAudioId).isRssed == 1;
                localPlayAudio.priceType = albumEntityHashMap.get(audio.mAudioId).priceType;

                localPlayAudio.currentAudioId = playQueueListEntity.currentAudioId;
                localPlayAudio.currentOrder = playQueueListEntity.currentOrder;
                localPlayAudio.pageIndex = audio.pageIndex;
                localPlayAudio.totalAudioNum = playQueueListEntity.totalAudioNum;
                localPlayAudio.totalPageNum = playQueueListEntity.totalPageNum;
                localPlayAudioEntities.add(localPlayAudio);
            }
        } else {
            List<AudioEntity> audios = playQueueListEntity.audios;
            AlbumEntity albumEntity = playQueueListEntity.albumEntity;
            // An empty audios list returns an empty list. A null albumEntity throws only once
            // there is at least one audio to copy.
            for (AudioEntity audio : audios) {

                LocalPlayAudioEntity localPlayAudio = new LocalPlayAudioEntity();
                localPlayAudio.typeFromServer = typeFromServer;
                localPlayAudio.mIsLike = audio.mIsLike;
                localPlayAudio.mAudioId = audio.mAudioId;
                localPlayAudio.mAudioDuration = audio.mAudioDuration;
                localPlayAudio.mAuthorNames = audio.mAuthorNames;
                localPlayAudio.announcerNames = audio.announcerNames;
                localPlayAudio.mAudioUrl = audio.mAudioUrl;
                localPlayAudio.mCreateTime = audio.mCreateTime;
                localPlayAudio.mAudioName = audio.mName;
                localPlayAudio.mStatus = audio.mStatus;
                localPlayAudio.mPhotoUrl = audio.mPhotoUrl;
                localPlayAudio.process = audio.process;
                localPlayAudio.hasPlayTime = audio.mHasPlayTime;
                localPlayAudio.sourceName = albumEntity.sourceName;
                localPlayAudio.trial = audio.trial;
                localPlayAudio.downloadStatus = audio.downloadStatus;
                localPlayAudio.audioSize = audio.audioSize;
                localPlayAudio.audioHasPaid = audio.hasPaid;
                localPlayAudio.audioIsNeedBuy = audio.isNeedPay;
                localPlayAudio.mColId = albumEntity.colId;
                localPlayAudio.mColName = albumEntity.collectionName;
                localPlayAudio.salePrice = albumEntity.salePrice;
                localPlayAudio.isNeedBuy = albumEntity.isNeedPay;
                localPlayAudio.hasPaid = albumEntity.hasPaid;
                localPlayAudio.token = albumEntity.token;
                localPlayAudio.originalPrice = albumEntity.originalPrice;
                localPlayAudio.isRssed = albumEntity.isRssed == 1;
                localPlayAudio.hasCopyright = albumEntity.hasCopyright;
                localPlayAudio.priceType = albumEntity.priceType;

                localPlayAudio.currentAudioId = playQueueListEntity.currentAudioId;
                localPlayAudio.currentOrder = playQueueListEntity.currentOrder;
                localPlayAudio.pageIndex = audio.pageIndex;
                localPlayAudio.totalAudioNum = playQueueListEntity.totalAudioNum;
                localPlayAudio.totalPageNum = playQueueListEntity.totalPageNum;
                localPlayAudioEntities.add(localPlayAudio);
            }

        }
        return localPlayAudioEntities;

    }

    /**
     * Rebuilds a queue from flattened rows and returns null for a null or empty list. It rebuilds
     * an AudioEntity and an AlbumEntity for each row and stores the album where typeFromServer
     * says playQueueListEntityTransLocal will look for it.
     */
    public static PlayQueueListEntity localTransPlayQueueListEntity(List<LocalPlayAudioEntity> localPlayAudioEntities) {
        if (MagiRain.interceptMethod(null, new Object[]{localPlayAudioEntities}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localTransPlayQueueListEntity", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;", "Ljava/util/List;")) {
            return (PlayQueueListEntity) MagiRain.doReturnElseIfBody();
        }
        if (localPlayAudioEntities == null || localPlayAudioEntities.size() <= 0) {
            return null;
        }
        PlayQueueListEntity playQueueListEntity = new PlayQueueListEntity();
        // The header fields are overwritten on each pass, so the last row decides them. For
        // example, rows with pageIndex 1, 1 and 2 leave both page indexes at 2.
        for (LocalPlayAudioEntity localPlayAudioEntity : localPlayAudioEntities) {
            playQueueListEntity.selectPageIndex = localPlayAudioEntity.pageIndex;
            playQueueListEntity.currentPageIndex = localPlayAudioEntity.pageIndex;
            playQueueListEntity.currentAudioId = localPlayAudioEntity.currentAudioId;
            playQueueListEntity.currentOrder = localPlayAudioEntity.currentOrder;
            playQueueListEntity.totalAudioNum = localPlayAudioEntity.totalAudioNum;
            playQueueListEntity.totalPageNum = localPlayAudioEntity.totalPageNum;

            AudioEntity audioEntity = localTransAudioEntity(localPlayAudioEntity);
            AlbumEntity albumEntity = localTransAlbumEntity(localPlayAudioEntity);
            // Each row's own typeFromServer chooses the storage, so mixed rows can fill both the
            // map and albumEntity.
            if (localPlayAudioEntity.typeFromServer == 2) {
                AudioTile audioTile = PlayBackManager.audioToAudioTile(audioEntity);
                // The tile takes its album id, name and artist from the rebuilt album.
                // localTransAlbumEntity does not set podcasterName, so mTrackArtist receives
                // whatever AlbumEntity holds by default.
                audioTile.mAlbumId = albumEntity.colId;
                audioTile.mAlbumName = albumEntity.collectionName;
                audioTile.mTrackArtist = albumEntity.podcasterName;
                playQueueListEntity.audios.add(audioEntity);
                playQueueListEntity.audioTiles.add(audioTile);
                // Keyed by audio id, matching the lookup in the typeFromServer 2 branch of
                // playQueueListEntityTransLocal. A repeated id replaces the earlier album.
                playQueueListEntity.albumEntityHashMap.put(localPlayAudioEntity.mAudioId, albumEntity);
            } else {
                AudioTile audioTile = PlayBackManager.audioToAudioTile(audioEntity);
                audioTile.mAlbumId = albumEntity.colId;
                audioTile.mAlbumName = albumEntity.collectionName;
                audioTile.mTrackArtist = albumEntity.podcasterName;
                // Overwritten on each row, so the last row's album becomes the shared album for
                // the whole queue.
                playQueueListEntity.albumEntity = albumEntity;
                playQueueListEntity.audios.add(audioEntity);
                playQueueListEntity.audioTiles.add(audioTile);
            }

        }
        return playQueueListEntity;
    }


    /**
     * Rebuilds the audio fields of one row. mColId, mSalePrice and mOriginalPrice are filled from
     * the row's album-level values. hasPaid and isNeedPay come from the row's audio-level flags,
     * not the album ones.
     */
    private static AudioEntity localTransAudioEntity(LocalPlayAudioEntity localPlayAudioEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{localPlayAudioEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localTransAudioEntity", "Luniform/custom/bean/AudioEntity;", "Laiting/business/mediaplay/play/data/model/play/LocalPlayAudioEntity;")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.mIsLike = localPlayAudioEntity.mIsLike;
        audioEntity.mAudioId = localPlayAudioEntity.mAudioId;
        audioEntity.mAudioDuration = localPlayAudioEntity.mAudioDuration;
        audioEntity.mAuthorNames = localPlayAudioEntity.mAuthorNames;
        audioEntity.announcerNames = localPlayAudioEntity.announcerNames;
        audioEntity.mAudioUrl = localPlayAudioEntity.mAudioUrl;
        audioEntity.mColId = localPlayAudioEntity.mColId;
        audioEntity.mCreateTime = localPlayAudioEntity.mCreateTime;
        audioEntity.mName = localPlayAudioEntity.mAudioName;
        audioEntity.mStatus = localPlayAudioEntity.mStatus;
        audioEntity.mPhotoUrl = localPlayAudioEntity.mPhotoUrl;
        audioEntity.pageIndex = localPlayAudioEntity.pageIndex;
        audioEntity.process = localPlayAudioEntity.process;
        audioEntity.mHasPlayTime = localPlayAudioEntity.hasPlayTime;
        audioEntity.mSalePrice = localPlayAudioEntity.salePrice;
        audioEntity.mOriginalPrice = localPlayAudioEntity.originalPrice;
        audioEntity.trial = localPlayAudioEntity.trial;
        audioEntity.downloadStatus = localPlayAudioEntity.downloadStatus;
        audioEntity.audioSize = localPlayAudioEntity.audioSize;
        audioEntity.hasPaid = localPlayAudioEntity.audioHasPaid;
        audioEntity.isNeedPay = localPlayAudioEntity.audioIsNeedBuy;
        return audioEntity;
    }

    /**
     * Builds an AudioEntity for a downloaded audio. Fields the download record does not supply,
     * such as like state, names and creation time, are left unset.
     */
    private static AudioEntity localTransAudioEntity(DownloadAudioEntity downloadAudioEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{downloadAudioEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localTransAudioEntity", "Luniform/custom/bean/AudioEntity;", "Lservice/download/database/model/DownloadAudioEntity;")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.mAudioId = downloadAudioEntity.getAudioId();
        audioEntity.mAudioDuration = downloadAudioEntity.getAudioDuration();
        // The URL is a local file path: the app root path, then a .cache directory, then the MD5
        // of the audio id. For audio id X, the path is root/.cache/md5(X). The audio id must be
        // non-null for the hash.
        audioEntity.mAudioUrl = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator + ".cache" + File.separator + StringUtils.md5(downloadAudioEntity.getAudioId());
        audioEntity.mColId = downloadAudioEntity.getAlbumId();
        audioEntity.mName = downloadAudioEntity.getAudioTitle();
        // The status is fixed rather than read from the download record.
        audioEntity.mStatus = "1";
        audioEntity.mPhotoUrl = downloadAudioEntity.getAudioCoverUrl();
        audioEntity.pageIndex = downloadAudioEntity.getPageNum();
        // process and mHasPlayTime are set to 0 here instead of being copied.
        audioEntity.process = 0;
        audioEntity.mHasPlayTime = 0;
        audioEntity.downloadStatus = downloadAudioEntity.getState();
        audioEntity.audioSize = downloadAudioEntity.getAudioSize();
        audioEntity.trial = downloadAudioEntity.getAudioTrial();

        return audioEntity;
    }

    /**
     * Rebuilds the album fields carried by one row, turning isRssed back into 1 or 0. coverUrl is
     * taken from the row's mPhotoUrl, the audio's photo, because rows keep no separate album
     * cover.
     */
    private static AlbumEntity localTransAlbumEntity(LocalPlayAudioEntity localPlayAudioEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{localPlayAudioEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localTransAlbumEntity", "Luniform/custom/bean/AlbumEntity;", "Laiting/business/mediaplay/play/data/model/play/LocalPlayAudioEntity;")) {
            return (AlbumEntity) MagiRain.doReturnElseIfBody();
        }
        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.isRssed = localPlayAudioEntity.isRssed ? 1 : 0;
        albumEntity.colId = localPlayAudioEntity.mColId;
        albumEntity.collectionName = localPlayAudioEntity.mColName;
        albumEntity.sourceName = localPlayAudioEntity.sourceName;
        albumEntity.coverUrl = localPlayAudioEntity.mPhotoUrl;
        albumEntity.isNeedPay = localPlayAudioEntity.isNeedBuy;
        albumEntity.salePrice = localPlayAudioEntity.salePrice;
        albumEntity.token = localPlayAudioEntity.token;
        albumEntity.hasPaid = localPlayAudioEntity.hasPaid;
        albumEntity.originalPrice = localPlayAudioEntity.originalPrice;
        albumEntity.hasCopyright = localPlayAudioEntity.hasCopyright;
        albumEntity.priceType = localPlayAudioEntity.priceType;
        return albumEntity;
    }

    /**
     * Builds an album from the download record. sourceName, token, salePrice, originalPrice and
     * isRssed are not set.
     */
    private static AlbumEntity localTransAlbumEntity(DownloadAlbumEntity downloadAlbumEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{downloadAlbumEntity}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localTransAlbumEntity", "Luniform/custom/bean/AlbumEntity;", "Lservice/download/database/model/DownloadAlbumEntity;")) {
            return (AlbumEntity) MagiRain.doReturnElseIfBody();
        }
        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.colId = downloadAlbumEntity.getAlbumId();
        albumEntity.collectionName = downloadAlbumEntity.getAlbumName();
        albumEntity.coverUrl = downloadAlbumEntity.getAlbumCoverUrl();
        albumEntity.isNeedPay = downloadAlbumEntity.getAlbumNeedBuy();
        albumEntity.hasPaid = downloadAlbumEntity.getAlbumHadBuy();
        albumEntity.hasCopyright = 1;
        albumEntity.priceType = downloadAlbumEntity.getPriceType();
        return albumEntity;
    }

    /**
     * Parses a server response whose "data" object holds the queue header, an "audios" array and a
     * single "col" album. The album becomes the shared albumEntity, so the result suits the non-2
     * branch of playQueueListEntityTransLocal. Each parsed audio is then stamped with a page index
     * and turned into a tile.
     */
    public static PlayQueueListEntity parsePlayList(JSONObject json, String playlistId, int pageIndex) {
        if (MagiRain.interceptMethod(null, new Object[]{json, playlistId, Integer.valueOf(pageIndex)}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "parsePlayList", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;", "Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;I")) {
            return (PlayQueueListEntity) MagiRain.doReturnElseIfBody();
        }
        // Precondition: json has a "data" object containing an "audios" array and a "col" object.
        // The code below dereferences each of them without a null check.
        JSONObject jsonObject = json.getJSONObject("data");
        // The header fields are bound through their @JSONField names. audios, audioTiles and
        // albumEntity are then replaced explicitly below.
        PlayQueueListEntity playQueueListEntity = JSON.toJavaObject(jsonObject, PlayQueueListEntity.class);
        JSONArray jsonArray = jsonObject.getJSONArray("audios");
        AlbumEntity albumEntity = JSON.toJavaObject(jsonObject.getJSONObject("col"), AlbumEntity.class);
        playQueueListEntity.albumEntity = albumEntity;
        List<AudioEntity> audioList = JSON.parseArray(jsonArray.toJSONString(), AudioEntity.class);
        playQueueListEntity.audios = audioList;
        // Replaces the default list with one sized to the audio count, so tile i matches audio i.
        playQueueListEntity.audioTiles = new ArrayList<>(audioList.size());
        for (int i = 0; i < audioList.size(); i++) {
            AudioEntity audioEntity = audioList.get(i);

            // The page stamp is chosen as follows: a non-empty playlistId uses selectPageIndex;
            // otherwise a pageIndex of 0 or less uses currentPageIndex, and a positive pageIndex
            // is used as given. For example, an empty playlistId with pageIndex 0 and
            // currentPageIndex 3 stamps every audio with page 3.
            if (!TextUtils.isEmpty(playlistId)) {
                audioEntity.pageIndex = playQueueListEntity.selectPageIndex;
            } else {
                if (pageIndex <= 0) {
                    audioEntity.pageIndex = playQueueListEntity.currentPageIndex;
                } else {
                    audioEntity.pageIndex = pageIndex;
                }
            }


            AudioTile audioTile = PlayBackManager.audioToAudioTile(audioEntity);
            // Every tile gets the same shared album's id, name and artist.
            audioTile.mAlbumId = playQueueListEntity.albumEntity.colId;
            audioTile.mAlbumName = playQueueListEntity.albumEntity.collectionName;
            audioTile.mTrackArtist = playQueueListEntity.albumEntity.podcasterName;
            playQueueListEntity.audioTiles.add(audioTile);
        }
        return playQueueListEntity;
    }

    /**
     * Parses a response in which each element of "audios" carries its own "col" album. The albums
     * go into albumEntityHashMap by audio id and albumEntity stays null, so the result suits the
     * typeFromServer 2 branch of playQueueListEntityTransLocal. Page stamping follows the same
     * rule as parsePlayList.
     */
    public static PlayQueueListEntity parseLikePlayList(JSONObject json, String playlistId, int pageIndex) {
        if (MagiRain.interceptMethod(null, new Object[]{json, playlistId, Integer.valueOf(pageIndex)}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "parseLikePlayList", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;", "Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;I")) {
            return (PlayQueueListEntity) MagiRain.doReturnElseIfBody();
        }
        JSONObject jsonObject = json.getJSONObject("data");
        PlayQueueListEntity playQueueListEntity = JSON.toJavaObject(jsonObject, PlayQueueListEntity.class);
        JSONArray jsonArray = jsonObject.getJSONArray("audios");

        List<AudioEntity> audioList = JSON.parseArray(jsonArray.toJSONString(), AudioEntity.class);
        playQueueListEntity.audios = audioList;

        playQueueListEntity.audioTiles = new ArrayList<>(audioList.size());
        for (int i = 0; i < audioList.size(); i++) {
            AudioEntity audioEntity = audioList.get(i);
            // Reads the album from the raw array element at the same index i. This works because
            // audioList was parsed from that array in order. An element without "col" gives a null
            // object, and the field reads below then fail.
            AlbumEntity albumEntity = JSON.toJavaObject(jsonArray.getJSONObject(i).getJSONObject("col"), AlbumEntity.class);
            if (!TextUtils.isEmpty(playlistId)) {
                audioEntity.pageIndex = playQueueListEntity.selectPageIndex;
            } else {
                if (pageIndex <= 0) {
                    audioEntity.pageIndex = playQueueListEntity.currentPageIndex;
                } else {
                    audioEntity.pageIndex = pageIndex;
                }
            }

            AudioTile audioTile = PlayBackManager.audioToAudioTile(audioEntity);
            audioTile.mAlbumId = albumEntity.colId;
            audioTile.mAlbumName = albumEntity.collectionName;
            audioTile.mTrackArtist = albumEntity.podcasterName;
            playQueueListEntity.audioTiles.add(audioTile);
            // A repeated audio id keeps the album of its last occurrence.
            playQueueListEntity.albumEntityHashMap.put(audioEntity.mAudioId, albumEntity);
        }
        return playQueueListEntity;
    }

    /**
     * Builds a queue from one downloaded album and its downloaded audios, or returns null when the
     * audio list is null or empty. The totals and currentOrder come from the arguments. The page
     * indexes and currentAudioId end up taken from the last downloaded audio, because each pass
     * overwrites them.
     */
    public static PlayQueueListEntity localDownloadTransPlayQueueListEntity(DownloadAlbumEntity downloadAlbumEntity, List<DownloadAudioEntity> downloadAudioEntity, int totalAudioNum, int totalPageNum, int currentOrder) {
        if (MagiRain.interceptMethod(null, new Object[]{downloadAlbumEntity, downloadAudioEntity, Integer.valueOf(totalAudioNum), Integer.valueOf(totalPageNum), Integer.valueOf(currentOrder)}, "calranex/business/mediaplay/play/data/model/play/PlayQueueListEntity", "localDownloadTransPlayQueueListEntity", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;", "Lservice/download/database/model/DownloadAlbumEntity;Ljava/util/List;III")) {
            return (PlayQueueListEntity) MagiRain.doReturnElseIfBody();
        }
        if (downloadAudioEntity == null || downloadAudioEntity.size() <= 0) {
            return null;
        }
        PlayQueueListEntity playQueueListEntity = new PlayQueueListEntity();
        for (DownloadAudioEntity audioEntity : downloadAudioEntity) {
            playQueueListEntity.selectPageIndex = audioEntity.getPageNum();
            playQueueListEntity.currentPageIndex = audioEntity.getPageNum();
            playQueueListEntity.currentAudioId = audioEntity.getAudioId();
            playQueueListEntity.totalAudioNum = totalAudioNum;
            playQueueListEntity.totalPageNum = totalPageNum;
            playQueueListEntity.currentOrder = currentOrder;

            AudioEntity audioTrans = localTransAudioEntity(audioEntity);
            // The same download album is converted again on each pass. The last copy becomes
            // albumEntity, and each tile takes the album's id and name.
            AlbumEntity albumEntity = localTransAlbumEntity(downloadAlbumEntity);
            AudioTile audioTile = PlayBackManager.audioToAudioTile(audioTrans);
            audioTile.mAlbumId = albumEntity.colId;
            audioTile.mAlbumName = albumEntity.collectionName;
            audioTile.mTrackArtist = albumEntity.podcasterName;
            playQueueListEntity.albumEntity = albumEntity;
            // Audios and tiles are appended together, keeping their indexes aligned. Each audio's
            // pageIndex comes from its download record's page number.
            playQueueListEntity.audios.add(audioTrans);
            playQueueListEntity.audioTiles.add(audioTile);
        }
        return playQueueListEntity;
    }

}
