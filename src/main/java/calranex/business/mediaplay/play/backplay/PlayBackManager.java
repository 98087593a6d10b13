/*
 * Coordinates audio playback as a lazily created singleton that binds to PlaybackService, takes
 * its MediaPlayer once connected, and forwards play, pause, seek, next and previous to it. The
 * play queue is fetched in pages through use cases run on UseCaseHandler. It is held in playQueue,
 * mirrored into a PlayListLocalTable, and summarised as a JSON record under one preference key so
 * the last session can be restored. An internal player listener handles track changes, starts,
 * pauses, completions and progress by saving that record and reporting play status; when the
 * player runs past the loaded tiles, it fetches the adjacent page. Work often runs on ThreadUtils
 * worker threads and posts results back, so playQueue and the current ids are shared across
 * threads.
 */
package calranex.business.mediaplay.play.backplay;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.data.dao.PlayListLocalTable;
import calranex.business.mediaplay.play.data.model.play.LocalPlayAudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayHistoryEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.view.Injection;
import calranex.business.mediaplay.play.presentation.view.fragment.PlayQueueFragment;
import calranex.business.mediaplay.play.usecase.FollowHeartUseCase;
import calranex.business.mediaplay.play.usecase.PlayListUseCase;
import calranex.business.mediaplay.play.usecase.UpdateSubscribeStateUseCase;
import calranex.business.mediaplay.play.usecase.UploadPlayNumUseCase;
import calranex.business.mediaplay.play.usecase.UploadPlayStatusUseCase;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.sapi2.SapiAccountManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import business.interfaces.BusinessInterfaces;
import service.download.callback.DecryptCallBack;
import service.download.database.DownloadUtil;
import service.download.model.DownloadAudioEvent;
import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;
import service.media.manager.MediaInitializer;
import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerListenerAdapter;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import service.voice.tts.TTSManager;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Serves both as the ServiceConnection for PlaybackService and as the EventHandler for the five
 * event types registered in the constructor; onRelease undoes both.
 */
public class PlayBackManager implements ServiceConnection, EventHandler {

    public static final String TAG = PlayBackManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and never cleared, not even by onRelease.
     */
    private static PlayBackManager sInstance = null;

    /**
     * Id of the audio treated as current. It is set by player track changes, page loads and the
     * saved record, and read for entity lookups, per-audio album lookups and the start tile in
     * loadNextPage.
     */
    public String currentAudioId = "";

    /**
     * -1 until a page has been loaded. Pages start at 1, since hasPrevPage treats page 1 as the
     * first. loadCurrentPageList adopts the server's page when this is still <= 0 and no audio id
     * is known.
     */
    public int currentPageIndex = -1;

    public PlayQueueListEntity playQueue;

    /**
     * Not used for decisions here; restored by localPlayInfo and written back into every saved
     * record.
     */
    public String playModel;

    /**
     * Order sent with list requests; -1 until restored or loaded, and replaced by
     * refreshPlayListByOrder and initBaseInfo.
     */
    public int sortBy = -1;

    /**
     * Loading mode. 0 or 4 route loadCurrentPageList through the local table. 7 makes list
     * requests read downloaded data and suppresses the offline checks. The value is also saved as
     * the record's from field.
     */
    public int loadState = 0;

    /**
     * 2 switches album lookups to playQueue.albumEntityHashMap keyed by audio id; any other value
     * uses the single playQueue.albumEntity.
     */
    public int serverType = 1;

    /**
     * The first call constructs the manager, which also requests the service bind and registers
     * for events.
     */
    public static PlayBackManager getInstance() {

        if (sInstance == null) {
            sInstance = new PlayBackManager();
        }
        return sInstance;
    }

    /**
     * Null until onServiceConnected, and null again after a disconnect or onRelease. Every public
     * wrapper below checks it and then returns false or 0, or does nothing.
     */
    private MediaPlayer media;
    /**
     * Holds at most one listener supplied before the service connected. The reference is weak, so
     * the caller's listener can still be collected; onServiceConnected attaches it if it is still
     * alive.
     */
    private WeakReference<OnPlayerEventListener> playerListenerRef;// OnPlayerListener弱引用

    public MediaPlayer getMedia() {
        return media;
    }

    /**
     * Result of bindService; cleared only in onRelease.
     */
    private boolean serviceBound;

    /**
     * Album id sent in list requests. getCurrentColId returns it only while playQueue is null.
     */
    private String currentColId;

    /**
     * Time of the last progress-driven status report; 0 makes the next progress callback report at
     * once.
     */
    private long lastProgressTime;

    /**
     * Time a network loss was recorded while playing streamed audio; 0 means no resume is pending.
     */
    private long networkLostTime = 0;

    /**
     * Non-null exactly while a screen-off receiver is registered.
     */
    private BroadcastReceiver lockReceiver;

    /**
     * The taskManager field initialiser near the end of the class runs before this body, so it is
     * already set here. The use case fields have no initialisers, so each check below always finds
     * null.
     */
    private PlayBackManager() {

        if (playListUseCase == null) {
            playListUseCase = Injection.provideGetPlayAudioList();
        }

        if (playRecordUseCase == null) {
            playRecordUseCase = Injection.provideGetFollowHeart();
        }

        if (likeUseCase == null) {
            likeUseCase = Injection.provideUpdateSubscribeState();
        }

        if (playNumUseCase == null) {
            playNumUseCase = Injection.provideUploadPlayNum();
        }

        if (playStatusUseCase == null) {
            playStatusUseCase = Injection.provideUploadPlayStatus();
        }

        //将此对象绑定到service
        checkService();
        // Events can arrive before onServiceConnected sets media, so the handlers must cope with a
        // null player; isPlaying and updatePlayingAudioList do.
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(10, this);
        EventDispatcher.getInstance().registEvent(5, this);
    }

    /**
     * 是否在播放
     */
    public boolean isPlaying() {
        // False both when nothing plays and when no player is connected yet.
        return media != null ? media.isPlaying() : false;
    }

    /**
     * 是否暂停
     */
    public boolean isPausing() {
        return media != null ? media.isPausing() : false;
    }

    /**
     * 获取当前播放audio id
     */
    public String getPlayingAudioId() {
        // Prefers the player's current tile. With no player, no tile or an empty id, it falls back
        // to the audioId saved by updateLocalCache, so the last audio is known after a restart. It
        // returns "" when nothing is saved, and null when the saved record lacks the key.
        String audioId = "";
        if (media != null) {
            audioId = media.getPlayingAudio() != null ? media.getPlayingAudio().mTrackId : "";
        }
        if (TextUtils.isEmpty(audioId)) {
            String colData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
            if (!TextUtils.isEmpty(colData)) {
                JSONObject jsonObject = JSON.parseObject(colData);
                audioId = jsonObject.getString("audioId");
            }
        }
        return audioId;
    }

    /**
     * 获取当前专辑col id
     */
    public String getPlayingColId() {
        // Same fallback as getPlayingAudioId, but reads the tile's album id and the record's
        // colId.
        String colId = "";
        if (media != null) {
            colId = media.getPlayingAudio() != null ? media.getPlayingAudio().mAlbumId : "";
        }
        if (TextUtils.isEmpty(colId)) {
            String colData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
            if (!TextUtils.isEmpty(colData)) {
                JSONObject jsonObject = JSON.parseObject(colData);
                colId = jsonObject.getString("colId");
            }
        }
        return colId;
    }

    /**
     * 设置当前专辑col id
     */
    public void setCurrentColId(String currentColId) {
        this.currentColId = currentColId;
    }

    /**
     * 获取当前专辑col id
     */
    public String getCurrentColId() {
        // With serverType 2 the album is the one mapped to currentAudioId; otherwise it is the
        // queue's single album. The stored currentColId is used only while no queue is loaded.
        if (playQueue != null) {
            if (isTypeFromServerLike()) {
                return playQueue.albumEntityHashMap.get(currentAudioId).colId;
            } else {
                return playQueue.albumEntity.colId;
            }
        }
        return currentColId;
    }

    public boolean isTypeFromServerLike() {

        return serverType == 2;
    }

    /**
     * 获取当前专辑成员变量
     */
    public AlbumEntity getCurrentAlbumEntity() {
        // Returns null without a queue, and in serverType 2 also when currentAudioId has no mapped
        // album.
        if (playQueue != null) {
            if (isTypeFromServerLike()) {
                return playQueue.albumEntityHashMap.get(currentAudioId);
            } else {
                return playQueue.albumEntity;
            }
        }
        return null;
    }

    /**
     * 获取当前专辑成员变量
     */
    public AlbumEntity getAlbumEntityById(String audioId) {
        // Outside serverType 2 the audioId is ignored and the queue's one album is returned.
        if (playQueue != null) {
            if (isTypeFromServerLike()) {
                return playQueue.albumEntityHashMap.get(audioId);
            } else {
                return playQueue.albumEntity;
            }
        }
        return null;
    }

    /**
     * 将对应专辑标记为已购买
     */
    public void setCurrentAlbumEntityPaid(String colId) {

        // The map is keyed by audio id, so one colId can appear under several keys; every matching
        // album is marked. Outside serverType 2 the single album is marked whatever colId is
        // passed.
        if (playQueue != null) {
            if (isTypeFromServerLike()) {
                for (AlbumEntity albumEntity : playQueue.albumEntityHashMap.values()) {
                    if (albumEntity.colId.equals(colId)) {
                        albumEntity.hasPaid = AlbumEntity.HAS_PAID;
                    }
                }
            } else {
                playQueue.albumEntity.hasPaid = AlbumEntity.HAS_PAID;
            }
        }
    }

    /**
     * 加载播放速率
     */
    private void loadPlayerRate() {
        // Called from onServiceConnected so the saved speed, default 1.0, applies as soon as a
        // player exists.
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        updateRate(preferenceStore.getFloat("playspeed", 1.0f));
    }

    public boolean updateRate(float speed) {
        // Returns false when no player is connected; otherwise returns what the player reports for
        // the new rate.
        return media != null ? media.setRate(speed) : false;
    }

    /**
     * 定位播放
     */
    public void seekTo(final int position) {
        if (media != null) {
            media.seekTo(position);
        }
    }

    /**
     * 播放进度重置
     */
    public void restorePlayPosition(final long audioDuration, String audioId, String colId) {
        // The lookup runs on a worker thread, and the seek is posted back through
        // ThreadUtils.post. Only 0 < progress < duration seeks. With duration 300000, a saved
        // 120000 resumes there, while -1 (nothing found), 0 or 300000 keep the start position.
        getAudioHasPlayTime(audioId, colId, new PositionCallback() {
            @Override
            public void onProgress(int progress) {
                if (progress > 0 && progress < audioDuration) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            seekTo(progress);
                        }
                    });
                }
            }
        });
    }

    public int getCurrentPosition() {
        return media != null ? media.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return media != null ? media.getDuration() : 0;
    }

    public int getMaxVolume() {
        return media != null ? media.getMaxVolume() : 0;
    }

    public int getVolume() {
        return media != null ? media.getVolume() : 0;
    }

    /**
     * 获取音频播放进度
     */
    public void getAudioHasPlayTime(final String audioId, final String colId,
                                    final PositionCallback iGetAudioHasPlayTimeResult) {

        // Runs off the calling thread, because the history lookup may touch storage.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                // -1 tells the callback that no progress was found.
                int audioHasPlayTime = -1;

                AudioEntity audioEntity = findAudioInList(audioId, playQueue);
                if (audioEntity != null) {
                    audioHasPlayTime = audioEntity.mHasPlayTime;
                }

                // A history record, when present, overrides the in-memory value even if it is
                // smaller.
                PlayHistoryEntity alertHistoryEntity = getPlayHistoryEntity(audioId, colId);
                if (alertHistoryEntity != null) {
                    // 获取当前播放音频对应的时间
                    audioHasPlayTime = (int) alertHistoryEntity.getAudioTimer();
                }
                // The callback is invoked on the worker thread, so callers that touch the player
                // must post back, as restorePlayPosition does.
                iGetAudioHasPlayTimeResult.onProgress(audioHasPlayTime);
            }
        });
    }

    /**
     * 获取音频播放历史
     */
    public PlayHistoryEntity getPlayHistoryEntity(String audioId, String colId) {
        // Logged-out users are looked up under an empty uid.
        String uid = "";
        if (PassportManager.getInstance().isLogin()) {
            uid = PassportManager.getInstance().getUid();
        }
        return PlayStatisticsHelper.instance().getAlertHistoryEntity(audioId, colId, uid);
    }

    /**
     * 从当前播放列表中获取对应的音频信息
     */
    public AudioEntity getAudioEntity(String audioId) {
        // Falls back to the queue's first audio when the id is empty or not found. Callers
        // therefore get some entity whenever the queue is non-empty; null comes back only for a
        // missing or empty queue.
        if (!TextUtils.isEmpty(audioId) && playQueue != null) {
            for (AudioEntity audio : playQueue.audios) {
                if (audio.mAudioId.equals(audioId)) {
                    return audio;
                }
            }
            if (playQueue.audios.size() > 0) {
                return playQueue.audios.get(0);
            }
        } else if (playQueue != null && playQueue.audios.size() > 0) {
            return playQueue.audios.get(0);
        }
        return null;
    }

    /**
     * 从播放列表中找到对应的音频信息
     */
    private AudioEntity findAudioInList(String audioId, PlayQueueListEntity list) {
        // Unlike getAudioEntity there is no fallback: an empty id, a missing list or no match
        // gives null. This keeps getAudioHasPlayTime from borrowing another audio's progress.
        if (TextUtils.isEmpty(audioId)) {
            return null;
        }
        if (list != null && list.audios != null) {
            for (AudioEntity audio : list.audios) {
                if (audioId.equals(audio.mAudioId)) {
                    return audio;
                }
            }
        }
        return null;
    }

    /**
     * 播放下一曲
     */
    public void playNext(final Context context, final PlayControlCallback iGetPlayListResult) {

        // Three cases: a next tile exists in the loaded page, the page is exhausted but a further
        // page exists, or nothing follows.
        if (media != null && media.hasNext()) {
            // Absolute player position modulo 20, the same 20 passed to the list requests;
            // position 45 gives 5. It is saved as the record's offset and sent as the index in
            // status reports.
            int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;

            if (media.getPlayingAudio() != null) {

                AudioTile currentAudioTile = media.getPlayingAudio();
                //上传上一首记录
                refreshLocalCache(currentAudioTileIndex, currentAudioTile.mTrackId, currentAudioTile.mAlbumId,
                        currentAudioTile.mCoverUrl);

                int position = getCurrentPosition();
                // Finished only when the position has reached the tile's duration. With 180000 ms,
                // position 180000 reports finish and 179000 reports pause.
                String status = (position >= currentAudioTile.mDuration) ? "finish" : "pause";
                submitPlayStatus(currentAudioTile.mAlbumId, currentAudioTile.mAlbumName, currentAudioTile.mTrackId,
                        currentAudioTile.mTrackName, currentAudioTile.mDuration, position, currentAudioTileIndex,
                        status, currentAudioTile.mCoverUrl);
            }

            // Stops the running play-time count before the track changes.
            PlayStatisticsHelper.instance().cancelCount();
            // 当前音频在播放队列内容中
            startPlayNext(context);
        } else if (hasMore()) {
            // 加载下一页播放队列
            if (iGetPlayListResult != null) {
                iGetPlayListResult.onPlayStart();
            }

            // hasMore can only be true here through hasMorePage, since media.hasNext was false.
            // The next page is fetched, and the callback decides how to play it;
            // playPositionOutOfIndex uses loadNextPage.
            loadPlayList(currentPageIndex + 1, iGetPlayListResult);
        } else {
            ToastUtils.showRes(R.string.str_play_no_more);
        }
    }

    /**
     * Decrypts, on a worker thread, the current audio and its neighbours when they are marked
     * downloaded (status 4), so a switch need not wait on it. The current audio's hash is always
     * listed, a neighbour's only when downloaded; the list then goes to DownloadUtil.fileClear.
     * Decrypt callbacks are empty, so failures are not reported.
     */
    private void prepareLocalAudio() {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                if (media != null) {

                    // Positions one before and one after the current tile; a null result is
                    // skipped by the checks below.
                    AudioTile nextAudioTile = media.getAudioByPosition(media.getCurrentAudioPosition() + 1);
                    AudioTile prevAudioTile = media.getAudioByPosition(media.getCurrentAudioPosition() - 1);
                    AudioTile currentAudioTile = media.getPlayingAudio();
                    ArrayList<String> filePathList = new ArrayList<>(3);

                    if (currentAudioTile != null) {

                        // Listed even when the current audio is not downloaded.
                        filePathList.add(StringUtils.md5(currentAudioTile.mTrackId));

                        AudioEntity currentAudioEntity = getAudioEntity(currentAudioTile.mTrackId);
                        if (isReadLocalAudio(currentAudioEntity)) {

                            DownloadUtil.loadLocalAudioSync(currentAudioEntity.mColId, currentAudioEntity.mAudioId, new DecryptCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                        }
                    }

                    // Neighbours are decrypted only when getAudioEntity finds them marked
                    // downloaded.
                    if (nextAudioTile != null) {

                        AudioEntity nextAudioEntity = getAudioEntity(nextAudioTile.mTrackId);
                        if (isReadLocalAudio(nextAudioEntity)) {

                            filePathList.add(StringUtils.md5(nextAudioEntity.mAudioId));
                            DownloadUtil.loadLocalAudioSync(nextAudioEntity.mColId, nextAudioEntity.mAudioId, new DecryptCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                        }
                    }

                    if (prevAudioTile != null) {

                        AudioEntity prevAudioEntity = getAudioEntity(prevAudioTile.mTrackId);
                        if (isReadLocalAudio(prevAudioEntity)) {

                            filePathList.add(StringUtils.md5(prevAudioEntity.mAudioId));
                            DownloadUtil.loadLocalAudioSync(prevAudioTile.mAlbumId, prevAudioTile.mTrackId, new DecryptCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                        }
                    }

                    // 文件处理
                    DownloadUtil.fileClear(filePathList);
                }
            }
        });
    }

    /**
     * 播放下一首
     */
    private void startPlayNext(Context context) {

        // The offline toast is only a warning; the next command is still sent, so downloaded audio
        // can play.
        if (!isReadDownloadData() && !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            ToastUtils
                    .showText(ApplicationHolder.getInstance().application.getString(R.string.str_play_network_unavailable));
        }

        // Called only from playNext after media.hasNext succeeded, so media is non-null here.
        AudioTile startTrack = media.getAudioByPosition(media.getCurrentAudioPosition() + 1);

        if (startTrack != null) {

            AudioEntity audioEntity = getAudioEntity(startTrack.mTrackId);
            boolean readLocalAudio = isReadLocalAudio(audioEntity);
            // Downloaded audio is decrypted before the service is told to advance. The command is
            // sent on success and failure alike; failure also shows the error, or a default
            // message when the error is empty.
            if (readLocalAudio) {

                DownloadUtil.loadLocalAudioAsync(startTrack.mAlbumId, startTrack.mTrackId, new DecryptCallBack() {
                    @Override
                    public void onSuccess() {
                        PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
                    }

                    @Override
                    public void onFailure(String error) {
                        PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
                        ToastUtils.showText(TextUtils.isEmpty(error) ?
                                ApplicationHolder.getInstance().application.getString(R.string.str_play_local_error) :
                                error);
                    }
                });
            } else {

                PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
            }
        } else {

            // With no tile ahead, the command is still sent and the service handles the case.
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
        }
    }

    /**
     * 播放上一首
     */
    public void playLast(Context context, PlayControlCallback iGetPlayListResult) {

        // Unlike playNext, the offline warning is shown before any branch, including the
        // no-previous case.
        if (!isReadDownloadData() && !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string.str_play_network_unavailable));
        }

        if (media != null && media.hasPrev()) {
            // Same modulo-20 index as in playNext; position 23 gives 3.
            int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
            AudioTile currentAudioTile = media.getPlayingAudio();

            if (currentAudioTile != null) {
                int position = getCurrentPosition();
                String status = (position >= currentAudioTile.mDuration) ? "finish" : "pause";
                submitPlayStatus(currentAudioTile.mAlbumId, currentAudioTile.mAlbumName, currentAudioTile.mTrackId,
                        currentAudioTile.mTrackName, currentAudioTile.mDuration, position, currentAudioTileIndex, status,
                        currentAudioTile.mCoverUrl);
                // Here the status is sent before the record is refreshed, the reverse of playNext.
                refreshLocalCache(currentAudioTileIndex, media.getPlayingAudio().mTrackId,
                        media.getPlayingAudio().mAlbumId, media.getPlayingAudio().mCoverUrl);
            }

            PlayStatisticsHelper.instance().cancelCount();
            // 当前音频在播放队列内容中
            startPlayPre(context);
        } else if (hasPre()) {
            // 加载上一页播放队列
            if (iGetPlayListResult != null) {
                iGetPlayListResult.onPlayStart();
            }

            // When the page arrives, loadPlayList sees the old index above the requested one and
            // picks the new page's last audio as current.
            loadPlayList(currentPageIndex - 1, iGetPlayListResult);
        } else {
            ToastUtils.showRes(R.string.str_play_first);
        }
    }

    /**
     * 播放上一首
     */
    private void startPlayPre(Context context) {

        // Mirror of startPlayNext for the tile one position back; called only after media.hasPrev
        // succeeded.
        AudioTile startTrack = media.getAudioByPosition(media.getCurrentAudioPosition() - 1);

        if (startTrack != null) {
            AudioEntity audioEntity = getAudioEntity(startTrack.mTrackId);
            boolean readLocalAudio = isReadLocalAudio(audioEntity);
            // Downloaded audio is decrypted first; the previous command is sent whatever the
            // outcome.
            if (readLocalAudio) {

                DownloadUtil.loadLocalAudioAsync(startTrack.mAlbumId, startTrack.mTrackId, new DecryptCallBack() {
                    @Override
                    public void onSuccess() {
                        PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
                    }

                    @Override
                    public void onFailure(final String error) {
                        PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
                        ToastUtils.showText(TextUtils.isEmpty(error) ?
                                ApplicationHolder.getInstance().application.getString(R.string.str_play_local_error) :
                                error);
                    }
                });
            } else {

                PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
            }
        } else {

            // With no earlier tile, the command is still sent and the service handles it.
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
        }
    }

    /**
     * 本地播放信息
     */
    public void localPlayInfo() {

        // Restores the fields written by updateLocalCache. A malformed record is caught and
        // printed, and the fields keep their current values. getIntValue yields 0 for a missing
        // key, so a record without type_server sets serverType to 0, which takes the single-album
        // paths.
        try {
            String colData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
            if (!TextUtils.isEmpty(colData)) {
                JSONObject jsonObject = JSON.parseObject(colData);
                playModel = jsonObject.getString("playModel");
                currentColId = jsonObject.getString("colId");
                currentAudioId = jsonObject.getString("audioId");
                sortBy = jsonObject.getIntValue("sortby");

                serverType = jsonObject.getIntValue("type_server");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新当前播放列表的本地缓存
     */
    public static void updateLocalCache(String audioId, String colId, int offset, String playModel, int sortby,
                                        String audio_photourl, int typeServer, int from) {

        // Rewrites the whole record each time. Keys must stay in step with localPlayInfo,
        // getPlayingAudioId, getPlayingColId and refreshLocalDataAfterLoginAction, which read it
        // back. Any JSON error is caught and the old record stays.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("colId", colId);
            jsonObject.put("audioId", audioId);
            jsonObject.put("offset", offset);
            jsonObject.put("playModel", playModel);
            jsonObject.put("sortby", sortby);
            jsonObject.put("audio_photourl", audio_photourl);
            jsonObject.put("type_server", typeServer);
            jsonObject.put("from", from);

            // Stamps the record with the current uid so refreshLocalDataAfterLoginAction can tell
            // whether an owner is set.
            String uid = PassportManager.getInstance().getUid();
            jsonObject.put("user_id", uid);

            PreferenceStore.getInstance().putString("key_sp_last_col_data", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录/登出
     */
    private void refreshLocalDataAfterLoginAction(int type) {

        // Type 1 only fills user_id when the saved record has none; a record already tagged with a
        // uid is left as is.
        if (type == 1) {
            String colData = PreferenceStore.getInstance().getString("key_sp_last_col_data", "");
            if (!TextUtils.isEmpty(colData)) {
                JSONObject jsonObject = JSONObject.parseObject(colData);
                String curUid = PassportManager.getInstance().getUid();
                String oldUId = jsonObject.getString("user_id");
                if (TextUtils.isEmpty(oldUId)) {
                    jsonObject.put("user_id", curUid);
                    PreferenceStore.getInstance().putString("key_sp_last_col_data", jsonObject.toJSONString());
                }
            }
        } else if (type == 2) {
            // Type 2 stops playback and drops the screen-off receiver.
            stop();
            unregisterLockReceiver();
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onEvent(Event event) {

        // Cases match the five types registered in the constructor; other types are ignored.
        switch (event.getType()) {
            case 4:
                checkService();
                break;

            case 1:
                refreshLocalDataAfterLoginAction(1);
                break;

            case 2:
                refreshLocalDataAfterLoginAction(2);
                break;

            case 10:
                Object data = event.getData();
                if (data instanceof DownloadAudioEvent) {
                    DownloadAudioEvent downloadEvent = (DownloadAudioEvent) data;
                    // Only download events with status 4, the same value isReadLocalAudio treats
                    // as downloaded, repoint the queue.
                    if (downloadEvent.status == 4) {
                        updatePlayingAudioList(downloadEvent.albumId, downloadEvent.audioId);
                    }
                }
                break;

            case 5:
                Object obj = event.getData();
                if (obj != null) {
                    // Reads the payload through its text form, so both numeric and string payloads
                    // are accepted.
                    int status = Integer.valueOf(obj.toString());
                    updateNetworkState(status);
                }
                break;
        }
    }

    /**
     * 网络变化逻辑
     */
    public void updateNetworkState(int status) {

        // Status 0 while playing streamed audio records the loss time. Status 1 toggles playback
        // back on only when a loss is pending and at most 300000 ms (5 minutes) have passed. Lost
        // at T and back at T+120000 resumes; back at T+400000 does not, but the pending time is
        // cleared either way.
        if (status == 1 && networkLostTime > 0) {
            if (System.currentTimeMillis() - networkLostTime <= 5 * 60 * 1000) {
                getInstance().playOrPause();
            }
            networkLostTime = 0;
        } else if (status == 2) {
            if (!BusinessInterfaces.getInstance().getFlowRemind().isAllowFlowRemind()) {
                if (System.currentTimeMillis() - networkLostTime <= 5 * 60 * 1000) {
                    getInstance().playOrPause();
                }
            }
            networkLostTime = 0;
        } else if (status == 0) {
            if (isPlaying() && !isReadDownloadData()) {
                networkLostTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 当前播放的音频列表中包含下载完成的音频，需要获取已下载文件更新
     */
    public void updatePlayingAudioList(String albumId, String audioId) {

        // Points the first queued tile with this audio id, and its in-memory entity, at the
        // downloaded file. It then reruns prepareLocalAudio and marks the stored row as status 4
        // with the new path. Only the first match changes because of the break.
        if (media != null) {
            List<AudioTile> queue = media.getPlayingList();
            if (queue != null && queue.size() > 0) {
                for (AudioTile audioTile : queue) {
                    if (audioTile.mTrackId.equals(audioId)) {

                        // Path built as root/.cache/md5(audioId), the same hash prepareLocalAudio
                        // lists for cleanup.
                        String savePath = FileUtil.getRootPath(ApplicationHolder.getInstance().application)
                                + File.separator + ".cache" + File.separator + StringUtils.md5(audioId);

                        // 播放队列url更新
                        audioTile.mUrl = savePath;

                        // 内存中音频url更新
                        AudioEntity audioEntity = PlayBackManager.getInstance().getAudioEntity(audioId);
                        if (audioEntity != null) {
                            audioEntity.mAudioUrl = savePath;
                        }

                        // 准备本地文件
                        prepareLocalAudio();

                        // 音频下载完成后，数据库中音频数据更新
                        if (localDao == null) {
                            localDao = new PlayListLocalTable();
                        }
                        LocalPlayAudioEntity localPlayAudioEntity = localDao.getAlertHistoryEntity(audioId, albumId);
                        if (localPlayAudioEntity != null) {
                            localPlayAudioEntity.downloadStatus = 4;
                            localPlayAudioEntity.setMAudioUrl(savePath);
                            ArrayList<LocalPlayAudioEntity> localPlayAudioEntityList = new ArrayList<>(2);
                            localPlayAudioEntityList.add(localPlayAudioEntity);
                            localDao.updateLocalHistory(localPlayAudioEntityList);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 播放切换
     */
    public void playOrPause() {
        // Toggles between playing and paused; updateNetworkState relies on this to resume.
        if (media != null) {
            media.playOrPause();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (media != null) {
            media.pause();
        }
    }

    /**
     * 取消播放
     */
    public void stop() {
        if (media != null) {
            media.stop();
        }
    }

    public void setVolume(int volume) {
        if (media != null) {
            media.setVolume(volume);
        }
    }

    /**
     * 获取播放队列
     */
    public void loadPlayList(final int currentPageIndex, final PlayControlCallback iGetPlayListResult) {

        boolean readDownloadData = isReadDownloadData();

        // Passes an empty string in the audio-id slot, where loadCurrentPageList passes
        // currentAudioId. The page index here is the parameter, which shadows the field.
        taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownloadData, serverType, currentColId, "", sortBy, 1, 1, 1, 20, currentPageIndex), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((PlayListUseCase.PlayListResponse) response);
            }

            @Override
            public void onError(Exception e) {
                // Failure logs and calls onPlayStop; playQueue and the page index stay unchanged.
                Logger2.error(e.getMessage());
                if (iGetPlayListResult != null) {
                    iGetPlayListResult.onPlayStop();
                }
            }

            public void handleResult(PlayListUseCase.PlayListResponse response) {
                // Replaces playQueue, then picks the current audio by direction. The field still
                // holds the old page, so old 3 and requested 2 (going back) takes the new page's
                // last audio, while old 2 and requested 3 takes its first. The field is updated
                // only after this comparison.
                playQueue = response.entity;
                if (PlayBackManager.this.currentPageIndex > currentPageIndex) {
                    if (response.entity.audios != null && response.entity.audios.size() > 0) {
                        AudioEntity nextAudioEntity = response.entity.audios.get(response.entity.audios.size() - 1);
                        PlayBackManager.this.currentAudioId = nextAudioEntity.mAudioId;
                    }
                } else {
                    if (response.entity.audios != null && response.entity.audios.size() > 0) {
                        AudioEntity nextAudioEntity = response.entity.audios.get(0);
                        PlayBackManager.this.currentAudioId = nextAudioEntity.mAudioId;
                    }
                }
                PlayBackManager.this.currentPageIndex = currentPageIndex;
                AudioEntity audio = null;
                // The callback receives the second audio, or null when the page has fewer than
                // two.
                if (playQueue.audios != null && playQueue.audios.size() >= 2) {
                    audio = playQueue.audios.get(1);
                }
                if (iGetPlayListResult != null) {
                    iGetPlayListResult.onAudioChanged(playQueue, audio);
                }
            }
        });
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {

        // Loads playQueue.audioTiles into the player and starts at currentAudioId's tile, or at 0
        // if it is absent. A downloaded current audio is decrypted first, and play is posted to
        // the main thread from the callback. On decrypt failure only a toast appears and nothing
        // starts.
        if (playQueue == null || media == null) {
            return;
        }
        List<AudioTile> list = playQueue.audioTiles;
        if (list.size() > 0) {
            media.setSource("1000", list);
            // Read after setSource, so the index refers to the tiles just loaded.
            final int index = getCurrentAudioTileIndex();
            AudioEntity audio = getAudioEntity(currentAudioId);
            if (audio != null && audio.downloadStatus == 4) {
                AudioTile startTrack = media.getAudioByPosition(index);
                if (startTrack != null) {
                    DownloadUtil.loadLocalAudioAsync(startTrack.mAlbumId, startTrack.mTrackId, new DecryptCallBack() {
                        @Override
                        public void onSuccess() {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    media.play(index);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showText(TextUtils.isEmpty(error) ?
                                    ApplicationHolder.getInstance().application.getString(R.string.str_play_local_error) :
                                    error);
                        }
                    });
                }
            } else {
                media.play(index);
            }
        } else {
            Logger2.debug(TAG, "播放列表为空");
        }
    }

    /**
     * 加载上一页数据
     */
    private void loadPrePage() {

        // Starts at the last tile, because it follows a backward page change. Unlike loadNextPage,
        // it plays without decrypting downloaded audio first.
        if (playQueue == null || media == null) {
            return;
        }
        List<AudioTile> list = playQueue.audioTiles;
        if (list.size() > 0) {
            media.setSource("1000", list);
            media.play(list.size() - 1);
        } else {
            Logger2.debug(TAG, "播放列表为空");
        }
    }

    /**
     * 刷新当前播放歌曲的本地缓存
     */
    public void refreshLocalCache(int index, String currentAudioId, String albumId, String coverUrl) {

        // Combines the given audio with the manager's playModel, sortBy, serverType and loadState;
        // loadState is stored as from.
        Logger2.error(TAG, "更新本地数据");
        updateLocalCache(currentAudioId, albumId, index, playModel, sortBy, coverUrl, serverType, loadState);
    }

    /**
     * 上传播放状态：如开始播放，暂停播放，停止播放，本地缓存
     */
    public void submitPlayStatus(String albumId, String albumName, String audioId, String audioName, long vip,
                                 int na_checked, int index, String action, String audio_photourl) {

        // Audio that cannot be played (offline, or paid and neither trial nor bought) reports
        // nothing, neither locally nor remotely.
        if (!isAudioCanPlay(audioId)) {
            return;
        }

        // Defaults to the queue order. In serverType 2 each audio's own album order wins, because
        // the list mixes albums.
        int currentOrder = sortBy;
        // 喜欢列表按音频所属专辑取排序
        if (isTypeFromServerLike() && playQueue != null) {
            AlbumEntity albumEntity = playQueue.albumEntityHashMap.get(audioId);
            if (albumEntity != null) {
                currentOrder = albumEntity.sortby;
            }
        }

        // Progress and seek reports use action playing and are only saved locally. Start, pause
        // and finish also go to the server when the account SDK reports a login.
        if (SapiAccountManager.getInstance().isLogin() && !action.equals("playing")) {
            uploadPlayStatusRealTime(albumId, audioId, na_checked, action, index, currentOrder);
        }

        PlayStatisticsHelper.instance().savePlayStatusAtLocal(audioId, audioName, vip, na_checked, albumId, albumName,
                index, action, audio_photourl, currentOrder);
    }

    /**
     * 用户登录状态上传播放状态：（播放的audioId,播放时间timer）
     */

    public void uploadPlayStatusRealTime(String uid, String audio_id, int timer, String device_id, int currentOrder,
                                         int index) {
        // Fire-and-forget: both outcomes only log, and no state changes.
        taskManager.execute(playStatusUseCase, new UploadPlayStatusUseCase.UploadPlayStatusRequest(uid, audio_id, timer, device_id, currentOrder, index), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((UploadPlayStatusUseCase.UploadPlayStatusResponse) response);
            }

            @Override
            public void onError(Exception e) {
                Logger2.debug(TAG, "uploadPlayStatus fail");
            }

            public void handleResult(UploadPlayStatusUseCase.UploadPlayStatusResponse response) {
                Logger2.debug(TAG, "uploadPlayStatus ok");
            }
        });
    }

    /**
     * 上传播放次数
     */
    public void uploadPlayNum(String col_id, String audio_id) {
        // Same fire-and-forget pattern: the album and audio ids are only echoed in the log.
        taskManager.execute(playNumUseCase, new UploadPlayNumUseCase.UploadPlayNumRequest(col_id, audio_id), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((UploadPlayNumUseCase.UploadPlayNumResponse) response);
            }

            @Override
            public void onError(Exception e) {
                Logger2.debug(TAG, "uploadPlayNum fail：coldId=" + col_id + " , audioId=" + audio_id);
            }

            public void handleResult(UploadPlayNumUseCase.UploadPlayNumResponse response) {
                Logger2.debug(TAG, "uploadPlayNum ok：colId=" + col_id + " , audioId=" + audio_id);
            }
        });
    }

    /**
     * 用户对某一音频点击心
     */
    public void updateLikeState(final PlayStatusCallback iUpdateLikeState) {

        // Works on currentAudioId's entity, or the first queued audio if that id is absent. Both a
        // null queue and a missing entity end the call silently.
        AudioEntity playingAudioEntity = getAudioEntity(currentAudioId);
        if (playQueue == null || playingAudioEntity == null) {
            return;
        }

        // mIsLike 1 means already liked, so the request cancels; any other value adds a like. The
        // same value picks the analytics action.
        int operate = playingAudioEntity.mIsLike;
        if (operate == 1) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_unlike_click");
        } else {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_like_click");
        }
        taskManager.execute(likeUseCase, new UpdateSubscribeStateUseCase.UpdateSubscribeStateRequest(currentAudioId, operate, operate == 1 ? "like_cancel" : "like"), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse) response);
            }

            public void handleResult(UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse response) {

                // The local flip, the callback, the user-center count (+1 or -1) and the
                // stored-row update happen only after the server accepts.
                playingAudioEntity.mIsLike = (operate == 1) ? 0 : 1;

                if (iUpdateLikeState != null) {
                    iUpdateLikeState.onResult(playingAudioEntity.mIsLike == 1);
                }

                BusinessInterfaces.getInstance().getUserCenter()
                        .onAction(2, playingAudioEntity.mIsLike == 1 ? 1 : -1);

                updateLocalLikeState(playingAudioEntity.mIsLike, playingAudioEntity.mAudioId,
                        playingAudioEntity.mColId);
            }

            @Override
            public void onError(Exception e) {
                if (iUpdateLikeState != null) {
                    // Message depends on which operation failed: any non-zero state means a cancel
                    // was attempted.
                    iUpdateLikeState.onMessage(operate != 0 ? "取消喜欢失败" : "添加喜欢失败");
                }
            }
        });
    }

    /**
     * Requires a loaded playQueue. Copies its selected page and order into the manager so later
     * page requests continue from there, and resolves currentColId from the queue's album.
     */
    public void initBaseInfo() {
        currentColId = getCurrentColId();
        currentPageIndex = playQueue.selectPageIndex;
        sortBy = playQueue.currentOrder;
    }

    public void onRelease() {

        // Unbinds only when a player is connected and binding had succeeded. The singleton stays,
        // so the constructor's event registration does not run again on a later getInstance.
        if (media != null && serviceBound) {
            ApplicationHolder.getInstance().application.unbindService(this); // 解绑服务
            media.removeListener(playerEventListener);
            media = null;
            serviceBound = false;
        }
        unregisterLockReceiver();
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        playRecordUseCase = null;
    }

    /**
     * 获取当前播放歌曲信息
     */
    public AudioEntity getPlayingAudioEntity() {
        // Resolves the id with the saved-record fallback, then the entity with the first-audio
        // fallback.
        return getAudioEntity(getPlayingAudioId());
    }

    /**
     * 判断当前音频是否可以播放
     */
    public boolean isAudioCanPlay(String audioId) {
        // Uses the per-audio album in serverType 2, otherwise the queue's album.
        AudioEntity audioEntity = getAudioEntity(audioId);
        AlbumEntity albumEntity = getAlbumEntityById(audioId);
        return isAudioCanPlay(albumEntity, audioEntity);
    }

    /**
     * 判断当前音频是否可以播放
     */
    public static boolean isAudioCanPlay(AlbumEntity albumEntity, AudioEntity audioEntity) {
        // Checks in order: missing data allows play, offline blocks, free allows, trial allows,
        // else payment decides. A paid, non-trial audio in a priceType 2 album plays only if the
        // album is bought.
        if (audioEntity == null || albumEntity == null) {
            return true;
        }

        if (audioEntity.isOffline()) {
            return false;
        }

        if (!audioEntity.isNeedPay()) {
            return true;
        }

        if (audioEntity.trial == AudioEntity.CAN_TRAIL) {
            return true;
        }

        return isHasPaid(albumEntity, audioEntity);
    }

    /**
     * priceType 1 or 3 checks the audio's own purchase, and 2 checks the album's. Any other price
     * type returns false.
     */
    private static boolean isHasPaid(AlbumEntity albumEntity, AudioEntity audioEntity) {
        // 单集付费
        if (albumEntity.priceType == 1 || albumEntity.priceType == 3) {
            if (audioEntity.hadPay()) { // 已购买
                return true;
            }
        } else if (albumEntity.priceType == 2) {
            // 整专付费
            if (albumEntity.hadPay()) { // 已购买
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前音频在内存中位置
     */
    public int getCurrentAudioTileIndex() {
        // Linear search over the queue's tiles. It returns 0 when the id is empty, the queue is
        // missing or no tile matches, so playback then starts at the first tile.
        if (!TextUtils.isEmpty(currentAudioId) && playQueue != null) {
            for (int i = 0; i < playQueue.audioTiles.size(); i++) {
                AudioTile audioTile = playQueue.audioTiles.get(i);
                if (audioTile.mTrackId.equals(currentAudioId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Page 1 is the first, so page 2 gives true and page 1 or -1 gives false.
     */
    private boolean hasPrevPage(int page) {
        return page > 1;
    }

    /**
     * With totalPageNum 5, page 3 gives true and page 5 gives false; no queue gives false.
     */
    private boolean hasMorePage(int page) {
        return playQueue != null ? page < playQueue.totalPageNum : false;
    }

    /**
     * 判断播放上一首是否有效
     */
    public boolean hasPre() {
        // True when the player can step back inside the loaded tiles, or an earlier page exists.
        if (media == null) {
            return false;
        }
        return media.hasPrev() || hasPrevPage(currentPageIndex);
    }

    /**
     * 判断播放下一首是否有效
     */
    public boolean hasMore() {
        // True when the player can step forward inside the loaded tiles, or a later page exists.
        if (media == null) {
            return false;
        }

        return media.hasNext() || hasMorePage(currentPageIndex);
    }

    /**
     * 是否加载本地缓存
     */
    private boolean isLoadLocal() {

        // Reads loadState through the singleton, which is this same object once constructed.
        return getInstance().loadState == 0 || getInstance().loadState == 4;
    }

    /**
     * 是否读取本地下载的音频数据
     */
    public boolean isReadDownloadData() {

        // Also used to suppress offline warnings, since downloaded audio needs no network.
        return getInstance().loadState == 7;
    }

    /**
     * 是否是本地已下载的音频
     */
    private boolean isReadLocalAudio(AudioEntity audioEntity) {

        // Status 4 is the downloaded state written by updatePlayingAudioList.
        return audioEntity != null && audioEntity.downloadStatus == 4;
    }

    /**
     * 加载当前列表
     */
    public void loadCurrentPageList(final PlayControlCallback iGetPlayListResult) {

        // Requests the page around currentAudioId. In local mode, readUpdateLocalData merges the
        // result, or nothing after a failure, through the local table. Otherwise the response
        // replaces playQueue and the stored list.
        boolean readDownloadData = isReadDownloadData();
        final boolean localLoad = isLoadLocal();

        taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownloadData, serverType, currentColId, currentAudioId, sortBy, 1, 1, 1, 20, currentPageIndex), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((PlayListUseCase.PlayListResponse) response);
            }

            @Override
            public void onError(Exception e) {
                // In local mode a failed request still plays from the stored rows.
                if (localLoad) {
                    readUpdateLocalData((PlayQueueListEntity) null, (PlayControlCallback) iGetPlayListResult);
                } else {
                    if (iGetPlayListResult != null) {
                        iGetPlayListResult.onPlayStop();
                    }
                }
            }

            public void handleResult(PlayListUseCase.PlayListResponse response) {
                if (localLoad) {
                    readUpdateLocalData(response.entity, iGetPlayListResult);
                } else {
                    playQueue = response.entity;

                    savePlayList(playQueue);

                    // A known audio id takes the server's selectPageIndex. Without one, the
                    // server's currentPageIndex is adopted only if no page was set yet (<= 0).
                    if (!TextUtils.isEmpty(currentAudioId)) {
                        currentPageIndex = playQueue.selectPageIndex;
                    } else if (currentPageIndex <= 0) {
                        currentPageIndex = playQueue.currentPageIndex;
                    }
                    if (TextUtils.isEmpty(currentAudioId)) {
                        currentAudioId = playQueue.currentAudioId;
                    }

                    AudioEntity audio = null;
                    if (playQueue.audios != null && playQueue.audios.size() >= 2) {
                        audio = playQueue.audios.get(1);
                    }

                    if (iGetPlayListResult != null) {
                        iGetPlayListResult.onAudioChanged(response.entity, audio);
                    }
                }
            }
        });
    }

    /**
     * 读取并更新本地播放列表
     */
    private void readUpdateLocalData(final PlayQueueListEntity responseEntity, final PlayControlCallback iGetPlayListResult) {

        // Table work runs on a worker thread and the callback on the main thread. A response is
        // written into the table and the queue is rebuilt from all stored rows. Without one
        // (request failed), stored rows are merged by AudioOperateTools and used directly. An
        // empty result reports onPlayStop.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (localDao == null) {
                    localDao = new PlayListLocalTable();
                }
                if (responseEntity != null) {
                    List<LocalPlayAudioEntity> localPlayAudioEntityList = PlayQueueListEntity
                            .playQueueListEntityTransLocal(serverType, responseEntity);
                    localDao.updateLocalHistory(localPlayAudioEntityList);
                    List<LocalPlayAudioEntity> localPlayAudioEntities = localDao.getLocalPlayAudioList();
                    playQueue = PlayQueueListEntity.localTransPlayQueueListEntity(localPlayAudioEntities);
                } else {
                    List<LocalPlayAudioEntity> localPlayAudioEntityList = localDao.getLocalPlayAudioList();

                    AudioOperateTools.mergeLocalAudioList(localPlayAudioEntityList);

                    playQueue = PlayQueueListEntity.localTransPlayQueueListEntity(localPlayAudioEntityList);
                }

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playQueue != null && playQueue.audios != null && playQueue.audios.size() > 0) {

                            // The page comes from the rebuilt queue, replacing the previous index.
                            currentPageIndex = playQueue.selectPageIndex;

                            if (TextUtils.isEmpty(currentAudioId)) {
                                currentAudioId = playQueue.currentAudioId;
                            }

                            AudioEntity audio = null;
                            if (playQueue.audios != null && playQueue.audios.size() >= 2) {
                                audio = playQueue.audios.get(1);
                            }

                            iGetPlayListResult.onAudioChanged(playQueue, audio);
                        } else {
                            if (iGetPlayListResult != null) {
                                iGetPlayListResult.onPlayStop();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新本地数据库
     */
    private void updateLocalLikeState(final int operate, final String audioId, final String colId) {

        // Updates both the in-memory entity found through getAudioEntity and the stored row for
        // this audio and album, on a worker thread.
        if (localDao == null) {
            localDao = new PlayListLocalTable();
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                AudioEntity audioEntity = getAudioEntity(audioId);
                if (audioEntity != null) {
                    audioEntity.mIsLike = operate;
                }
                LocalPlayAudioEntity localPlayAudioEntity = localDao.getAlertHistoryEntity(audioId, colId);
                if (localPlayAudioEntity != null) {
                    localPlayAudioEntity.mIsLike = operate;
                    localDao.updateLocalHistory(localPlayAudioEntity);
                }
            }
        });
    }

    /**
     * 更新本地数据库
     */
    public void updateLocalSubscribeState(final boolean subscribeState, final String colId) {

        // Sets isRssed on every stored row of the album and on the matching in-memory albums.
        // Outside serverType 2 the single album is updated regardless of colId.
        if (localDao == null) {
            localDao = new PlayListLocalTable();
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                List<LocalPlayAudioEntity> localPlayAudioEntityList = localDao.getAlertHistoryEntity(colId);

                if (playQueue != null) {
                    if (isTypeFromServerLike()) {
                        for (AlbumEntity albumEntity : playQueue.albumEntityHashMap.values()) {
                            if (colId.equals(albumEntity.colId)) {
                                albumEntity.isRssed = subscribeState ? 1 : 0;
                            }
                        }
                    } else {
                        playQueue.albumEntity.isRssed = subscribeState ? 1 : 0;
                    }
                }

                for (LocalPlayAudioEntity audioEntity : localPlayAudioEntityList) {
                    audioEntity.isRssed = subscribeState;
                }
                localDao.updateLocalHistory(localPlayAudioEntityList);
            }
        });
    }

    /**
     * Replaces the whole stored list: every row is deleted, then the converted entity is inserted.
     * A null entity does nothing.
     */
    public void savePlayList(final PlayQueueListEntity entity) {

        if (entity != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (localDao == null) {
                        localDao = new PlayListLocalTable();
                    }
                    localDao.delAllHistory();
                    localDao.insertHistory(PlayQueueListEntity.playQueueListEntityTransLocal(serverType, entity));
                }
            });
        }
    }

    /**
     * Like savePlayList but for the current queue, with sortType passed into the conversion.
     */
    public void saveCurrentPlayList(final int sortType) {

        if (playQueue != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (localDao == null) {
                        localDao = new PlayListLocalTable();
                    }
                    localDao.delAllHistory();
                    localDao.insertHistory(PlayQueueListEntity.playQueueListEntityTransLocal(sortType, serverType,
                            playQueue));
                }
            });
        }
    }

    /**
     * Leaves manager state untouched and only reports to the queue screen. Every failure,
     * including a null response or entity, goes to onNeedLogin.
     */
    public void loadLastPlayList(String colId, String currentAudioId, int sortType, int pageSize, int selectPageIndex,
                                 final PlayQueueFragment.PlayQueueCallback iDataLoadCallBack) {

        boolean readDownloadData = isReadDownloadData();
        taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownloadData, serverType, colId, currentAudioId, sortType, 1, 1, 1, pageSize, selectPageIndex), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((PlayListUseCase.PlayListResponse) response);
            }

            @Override
            public void onError(Exception e) {
                iDataLoadCallBack.onNeedLogin();
            }

            public void handleResult(PlayListUseCase.PlayListResponse response) {
                if (response != null && response.entity != null) {
                    iDataLoadCallBack.onPlayQueueLoaded(response.entity);
                } else {
                    iDataLoadCallBack.onNeedLogin();
                }
            }
        });
    }

    /**
     * Same request and outcome mapping as loadLastPlayList.
     */
    public void loadMorePlayList(String colId, String currentAudioId, int sortType, int pageSize, int selectPageIndex,
                                 final PlayQueueFragment.PlayQueueCallback iDataLoadCallBack) {

        boolean readDownloadData = isReadDownloadData();
        taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownloadData, serverType, colId, currentAudioId, sortType, 1, 1, 1, pageSize, selectPageIndex), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((PlayListUseCase.PlayListResponse) response);
            }

            @Override
            public void onError(Exception e) {
                iDataLoadCallBack.onNeedLogin();
            }

            public void handleResult(PlayListUseCase.PlayListResponse response) {
                if (response != null && response.entity != null) {
                    iDataLoadCallBack.onPlayQueueLoaded(response.entity);
                } else {
                    iDataLoadCallBack.onNeedLogin();
                }
            }
        });
    }

    /**
     * Unlike the two loaders above, a null entity is passed to onPlayQueueLoaded instead of going
     * to onNeedLogin.
     */
    public void refreshPlayList(String colId, String currentAudioId, int sortType, int pageSize, int selectPageIndex,
                                final PlayQueueFragment.PlayQueueCallback iDataLoadCallBack) {

        boolean readDownloadData = isReadDownloadData();
        taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownloadData, serverType, colId, currentAudioId, sortType, 1, 1, 1, pageSize, selectPageIndex), new UseCase.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((PlayListUseCase.PlayListResponse) response);
            }

            @Override
            public void onError(Exception e) {
                iDataLoadCallBack.onNeedLogin();
            }

            public void handleResult(PlayListUseCase.PlayListResponse response) {
                PlayQueueListEntity playQueue = response.entity;
                if (response.entity != null) {
                    playQueue.token = response.entity.token;
                }
                iDataLoadCallBack.onPlayQueueLoaded(playQueue);
            }
        });

    }

    /**
     * Offline with streamed data, it warns and reports onNeedLogin without sending a request.
     * Otherwise a successful response becomes the new queue, order and page, and the player's
     * source is refreshed.
     */
    public void refreshPlayListByOrder(String colId, String currentAudioId, int order, int pageSize, int selectPageIndex,
                                       final PlayQueueFragment.PlayQueueCallback iDataLoadCallBack) {

        boolean readDownload = isReadDownloadData();

        if (!readDownload && !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            ToastUtils.showRes(R.string.str_play_network_unavailable);
            if (iDataLoadCallBack != null) {
                iDataLoadCallBack.onNeedLogin();
            }
        } else {

            taskManager.execute(playListUseCase, new PlayListUseCase.PlayListRequest(readDownload, serverType, colId, currentAudioId, order, 1, 1, 1, pageSize, selectPageIndex), new UseCase.ResponseCallback() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((PlayListUseCase.PlayListResponse) response);
                }

                @Override
                public void onError(Exception e) {
                    iDataLoadCallBack.onNeedLogin();
                }

                public void handleResult(PlayListUseCase.PlayListResponse response) {

                    if (response.entity != null && media != null) {
                        sortBy = order;
                        currentPageIndex = response.entity.selectPageIndex;
                        playQueue = response.entity;
                        // Reset so the next progress callback reports at once under the new order.
                        lastProgressTime = 0;
                        media.refreshSource("1001", response.entity.audioTiles);
                        // History upload is delayed by 1000 ms after the source refresh.
                        ThreadUtils.schedule(1000, new Runnable() {
                            @Override
                            public void run() {
                                BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(true);
                            }
                        });

                        AudioTile audioTile = media.getPlayingAudio();
                        if (audioTile != null) {
                            // Modulo-20 index of the playing tile, as elsewhere; position 61 gives
                            // 1.
                            int index = media.getCurrentAudioPosition() % 20;
                            refreshLocalCache(index, audioTile.mTrackId, audioTile.mAlbumId, audioTile.mCoverUrl);
                        }
                        if (localDao == null) {
                            localDao = new PlayListLocalTable();
                        }
                        List<LocalPlayAudioEntity> localPlayAudioEntityList = PlayQueueListEntity
                                .playQueueListEntityTransLocal(serverType, response.entity);
                        // Inserted with the extra true flag, instead of the delete-then-insert of
                        // savePlayList.
                        localDao.insertHistory(localPlayAudioEntityList, true);
                    }
                    // When the entity or player is missing, the callback receives the previous
                    // playQueue unchanged.
                    iDataLoadCallBack.onPlayQueueLoaded(playQueue);
                }
            });
        }
    }

    /**
     * 更新当前音频的本地缓存
     */
    public void updateLocalAudioCache(AudioEntity audioEntity) {

        // Uses the stored currentColId rather than getCurrentColId, and the player's modulo-20
        // position as the offset.
        if (media != null && audioEntity != null) {
            int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
            updateLocalCache(audioEntity.mAudioId, currentColId, currentAudioTileIndex, playModel, sortBy,
                    audioEntity.mPhotoUrl, serverType, loadState);
        }
    }

    /**
     * 绑定播放服务
     */
    private void checkService() {

        // BIND_AUTO_CREATE creates the service if needed. serviceBound records whether the bind
        // was accepted, and the player arrives later in onServiceConnected. Event 4 calls this
        // again.
        serviceBound = ApplicationHolder.getInstance().application.bindService(new Intent(ApplicationHolder.getInstance().application,
                PlaybackService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        try {
            // Starting as well as binding keeps the service running after unbindService. A failed
            // start, for example under background-start limits, is printed and ignored.
            ApplicationHolder.getInstance().application.startService(new Intent(ApplicationHolder.getInstance().application,
                    PlaybackService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The binder is assumed to be PlaybackService's own ServiceBinder, since the bind is
        // local.
        media = ((PlaybackService.ServiceBinder) service).getService();
        // Attaches the listener queued by setOnPlayerEventListener before the connection, if it is
        // still alive.
        if (playerListenerRef != null && playerListenerRef.get() != null) {
            media.addListener(playerListenerRef.get());
        }
        // 设置默认倍速
        loadPlayerRate();
        // Added last, after the rate is applied.
        media.addListener(playerEventListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // serviceBound stays true, so onRelease still requires media to be reconnected before it
        // unbinds.
        Logger2.debug(TAG, "onServiceDisconnected");
        // This is called when the connection with the service has been unexpectedly disconnected
        media = null;
    }

    /**
     * 播放监听
     */
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {

        // Attached directly when connected. Otherwise only the latest listener is remembered until
        // connection, replacing any earlier pending one.
        if (media != null) {
            media.addListener(listener);
        } else {
            playerListenerRef = new WeakReference<OnPlayerEventListener>(listener);
        }
    }

    /**
     * 播放状态监听
     */
    private OnPlayerEventListener playerEventListener = new PlayerListenerAdapter() {
        // Updates currentAudioId first so the position restore, the record and the local
        // preparation all use the new track.
        @Override
        public void trackChange(AudioTile audioTile) {
            PlayBackManager.this.currentAudioId = audioTile.mTrackId;
            restorePlayPosition(audioTile.mDuration, audioTile.mTrackId, audioTile.mAlbumId);

            BusinessInterfaces.getInstance().getUserCenter().onAction(3, 1);

            BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(false);

            AudioEntity audio = getAudioEntity(audioTile.mTrackId);
            updateLocalAudioCache(audio);
            prepareLocalAudio();
        }

        @Override
        public void start(AudioTile audioTile) {

            if (media != null) {

                // 获取不到数据，跳过上传
                if (audioTile != null && !TextUtils.isEmpty(currentColId) && !TextUtils.isEmpty(currentAudioId)) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_duration",
                            "album_id", audioTile.mAlbumId,
                            "album_name", audioTile.mAlbumName,
                            "audio_id", audioTile.mTrackId,
                            "na_audio_duration", media.getDuration(),
                            "server_audio_duration", audioTile.mDuration);
                }

                int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
                int position = getCurrentPosition();
                refreshLocalCache(currentAudioTileIndex, audioTile.mTrackId, audioTile.mAlbumId,
                        audioTile.mCoverUrl);
                submitPlayStatus(audioTile.mAlbumId, audioTile.mAlbumName, audioTile.mTrackId, audioTile.mTrackName,
                        audioTile.mDuration, position, currentAudioTileIndex, "start", audioTile.mCoverUrl);
            }

            // Registered on the application context, matching the context unregisterLockReceiver
            // uses.
            registerLockReceiver(ApplicationHolder.getInstance().application);

            MediaInitializer.initPlayer(audioTile, isPlaying(), hasMore(), hasPre());

            // Uses a 1000 ms throttle keyed by TAG so rapid repeated starts count once.
            if (!ThrottleUtils.isThrottled(1000, TAG)) {
                PlayStatisticsHelper.instance().startCount();

                uploadPlayNum(audioTile.mAlbumId, audioTile.mTrackId);
            }

            // Checked after reporting, and submitPlayStatus has already skipped the report for
            // locked audio. A locked audio is paused with a toast and the same message spoken.
            if (!isAudioCanPlay(audioTile.mTrackId)) {
                pause();
                String string = ApplicationHolder.getInstance().application.getString(R.string.str_play_need_pay);
                ToastUtils.showText(string);
                TTSManager.getInstance().speak(string, null);
            }
        }

        @Override
        public void paused(AudioTile audioTile) {

            if (media != null) {
                int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
                int position = getCurrentPosition();
                refreshLocalCache(currentAudioTileIndex, audioTile.mTrackId, audioTile.mAlbumId,
                        audioTile.mCoverUrl);
                submitPlayStatus(audioTile.mAlbumId, audioTile.mAlbumName, audioTile.mTrackId, audioTile.mTrackName,
                        audioTile.mDuration, position, currentAudioTileIndex, "pause", audioTile.mCoverUrl);
            }

            unregisterLockReceiver();
            PlayStatisticsHelper.instance().cancelCount();

            BusinessInterfaces.getInstance().getUserCenter().onAction(3, 1);

            BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(false);
        }

        @Override
        public void stopped(AudioTile audioTile) {
            super.stopped(audioTile);
            PlayStatisticsHelper.instance().cancelCount();
        }

        @Override
        public void completion(AudioTile audioTile) {

            if (media != null) {
                int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
                int position = (int) audioTile.mDuration;
                refreshLocalCache(currentAudioTileIndex, audioTile.mTrackId, audioTile.mAlbumId,
                        audioTile.mCoverUrl);
                submitPlayStatus(audioTile.mAlbumId, audioTile.mAlbumName, audioTile.mTrackId, audioTile.mTrackName,
                        audioTile.mDuration, position, currentAudioTileIndex, "finish", audioTile.mCoverUrl);
            }

            PlayStatisticsHelper.instance().cancelCount();

            BusinessInterfaces.getInstance().getUserCenter().uploadPlayHistory(false);
        }

        @Override
        public void progressChange(AudioTile audioTile, int progress, final int duration) {

            if (media != null) {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - lastProgressTime) >= 10000) {
                    lastProgressTime = currentTimeMillis;

                    int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
                    int position = getCurrentPosition();
                    submitPlayStatus(audioTile.mAlbumId, audioTile.mAlbumName, audioTile.mTrackId, audioTile.mTrackName,
                            audioTile.mDuration, position, currentAudioTileIndex, "playing", audioTile.mCoverUrl);
                }
            }
        }

        @Override
        public void seekTo(AudioTile audioTile) {

            if (media != null) {
                int currentAudioTileIndex = media.getCurrentAudioPosition() % 20;
                int position = getCurrentPosition();
                refreshLocalCache(currentAudioTileIndex, audioTile.mTrackId, audioTile.mAlbumId,
                        audioTile.mCoverUrl);
                submitPlayStatus(audioTile.mAlbumId, audioTile.mAlbumName, audioTile.mTrackId, audioTile.mTrackName,
                        audioTile.mDuration, position, currentAudioTileIndex, "playing", audioTile.mCoverUrl);
            }
        }

        @Override
        public void error(String errorMsg) {

            AudioEntity audio = getPlayingAudioEntity();
            if (audio != null && audio.isOffline()) {
                ToastUtils.showRes(R.string.str_play_queue_list_offline);
            } else if (audio != null && !isAudioCanPlay(audio.mAudioId)) {
                String string = ApplicationHolder.getInstance().application.getString(R.string.str_play_need_pay);
                ToastUtils.showText(string);
                TTSManager.getInstance().speak(string, null);
            } else {
                ToastUtils.showRes(R.string.str_play_error);
                if (!TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(currentColId) && !TextUtils.isEmpty(currentAudioId)) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_abnormal",
                            "album_id", currentColId,
                            "audio_id", currentAudioId,
                            "error_msg", errorMsg);
                }
            }
        }

        @Override
        public void playPositionOutOfIndex(int outOfIndex) {

            if (outOfIndex == 0) {
                if (!isReadDownloadData() && !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance()
                        .application)) {
                    ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string
                            .str_play_network_unavailable));
                } else {
                    PlayBackManager.this.playLast(ApplicationHolder.getInstance().application, new PlayControlCallback() {

                        @Override
                        public void onPlayStart() {
                            Logger2.debug(TAG, " startGetPlayList ");
                        }

                        @Override
                        public void onAudioChanged(PlayQueueListEntity entity, AudioEntity audio) {
                            loadPrePage();
                        }

                        @Override
                        public void onPlayStop() {
                            Logger2.debug(TAG, " Playbackmanager get pre PlayListResultFail ");
                        }
                    });
                }
            } else if (outOfIndex == 1) {
                if (!isReadDownloadData() && !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance()
                        .application)) {
                    ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string
                            .str_play_network_unavailable));
                } else {

                    PlayBackManager.this.playNext(ApplicationHolder.getInstance().application, new PlayControlCallback() {

                        @Override
                        public void onPlayStart() {
                            Logger2.debug(TAG, " startGetPlayList ");
                        }

                        @Override
                        public void onAudioChanged(PlayQueueListEntity entity, AudioEntity audio) {
                            loadNextPage();
                        }

                        @Override
                        public void onPlayStop() {
                            Logger2.debug(TAG, " Playbackmanager get next  PlayListResultFail ");
                        }
                    });
                }
            }
        }
    };

    /**
     * 将AudioEntity转化为AudioTile,并设置播放地址
     */
    public static AudioTile audioToAudioTile(AudioEntity audioEntity) {

        // Copies id, name, cover and duration. For URLs whose host ends with the suffix checked
        // below, the common request parameters are appended after "&". The appended form is
        // written back into the entity's mAudioUrl before the tile copies it.
        AudioTile audioTile = new AudioTile();

        audioTile.mTrackId = audioEntity.mAudioId;
        audioTile.mTrackName = audioEntity.mName;
        audioTile.mCoverUrl = audioEntity.mPhotoUrl;
        audioTile.mDuration = audioEntity.mAudioDuration;

        Uri uri = Uri.parse(audioEntity.mAudioUrl);
        if (uri != null && !TextUtils.isEmpty(uri.getHost())
                && uri.getHost().endsWith(".baidu.com")) {
            String baseParams = ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(true);
            audioEntity.mAudioUrl += ("&" + baseParams);
        }
        audioTile.mUrl = audioEntity.mAudioUrl;

        return audioTile;
    }

    /**
     * Shared executor for every use case call here; set before the constructor body runs.
     */
    private UseCaseHandler taskManager = UseCaseHandler.getInstance();

    private PlayListUseCase playListUseCase;

    private FollowHeartUseCase playRecordUseCase;

    private UpdateSubscribeStateUseCase likeUseCase;

    private UploadPlayNumUseCase playNumUseCase;

    private UploadPlayStatusUseCase playStatusUseCase;

    /**
     * Created lazily by whichever method first needs the table, on whichever thread that is.
     */
    private PlayListLocalTable localDao;

    /**
     * 注册锁屏广播
     */
    public void registerLockReceiver(Context context) {

        // Registers only once; further calls while registered do nothing. On screen off it opens
        // the lock page route through ARouter, unless the playing_open_lock_page preference is
        // false (default true).
        if (lockReceiver == null) {
            lockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
                        Logger2.info("onReceive ..: 收到锁屏广播");
                        if (PreferenceStore.getInstance().getBoolean("playing_open_lock_page", true)) {
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/player/lock").navigation(context);
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(lockReceiver, filter);
        }
    }

    /**
     * 取消注册
     */
    private void unregisterLockReceiver() {

        // Safe to call repeatedly: it does nothing when no receiver is registered, and clearing
        // the field lets registerLockReceiver register again.
        if (lockReceiver != null) {
            ApplicationHolder.getInstance().application.unregisterReceiver(lockReceiver);
            lockReceiver = null;
        }
    }
}
