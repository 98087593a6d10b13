/*
 * Implements LocalApi over the DownloadUtil singleton. The listing methods turn stored album and
 * audio records into AlbumModel or AudioModel objects. The other methods change records and files,
 * then post a type-10 Event through ThreadUtils.post carrying a DownloadRequest or a
 * DownloadChunk. Calls that pause an active download or start the download service sit between
 * startLock and closeLock, which block the calling thread until onEvent sees a matching type-10
 * event. Each method, including the run of every posted Runnable, first calls
 * MagiRain.interceptMethod and runs MagiRain.doElseIfBody instead of its own body when that
 * returns true.
 */
package calranex.business.download.album.data.local;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.data.model.AudioModel;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;
import service.download.service.DownloadService;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 本地接口
 */

public class LocalApiImpl implements LocalApi, EventHandler{

    /**
     * A single-permit semaphore used only between startLock and closeLock. It is created lazily
     * and set back to null by closeLock, so each locked step gets a fresh one. startLock takes the
     * only permit, so the second acquire in closeLock waits until onEvent releases it.
     */
    private Semaphore operationLock = null;
    /**
     * Set by startLock. The type-10 event that releases the permit clears it, so events are checked
     * until a release happens.
     */
    boolean eventPending;

    /**
     * Builds one AlbumModel per album from getUserVisibleAlbums, filling the downloaded count,
     * total count and summed size with three more DownloadUtil queries per album; the long counts
     * are cast to int. With no albums, onSuccess receives null rather than an empty list.
     * onSuccess is called inside the try, so an exception thrown by the callback itself is printed
     * and passed to onFailure, like a query failure.
     */
    @Override
    public void getAlbumList(GetAlbumListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/download/album/data/local/LocalApiImpl",
                "getAlbumList", "V", "Laiting/business/download/album/data/local/LocalApi$GetAlbumListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                List<DownloadAlbumEntity> entitys = DownloadUtil.getInstance().getUserVisibleAlbums();
                List<AlbumModel> models = null;
                if(entitys != null&&entitys.size()>0){
                    models = new ArrayList<>();
                    for (DownloadAlbumEntity entity : entitys) {
                        AlbumModel model = new AlbumModel();
                        model.setId(entity.getId().longValue());
                        model.setAlbumId(entity.getAlbumId());
                        model.setCoverUrl(entity.getAlbumCoverUrl());
                        model.setTitle(entity.getAlbumName());
                        model.setDownloadedCount((int) DownloadUtil.getInstance().getDownloadedAudioCountByAlbumId(entity.getAlbumId()));
                        model.setDownloadCount((int) DownloadUtil.getInstance().getAllAudioCountByAlbumId(entity.getAlbumId()));
                        model.setDownloadSize(DownloadUtil.getInstance().getSumByAlbumId(entity.getAlbumId()));
                        models.add(model);
                    }
                }
                callback.onSuccess(models);


            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e);

            }
        }
    }

    /**
     * Lists the audios of one album, each entity becoming an AudioModel with its state, index and
     * download path. As in getAlbumList, an empty result gives onSuccess a null list, and
     * exceptions are printed and sent to onFailure.
     */
    @Override
    public void getAudioList(boolean isDownload,String albumId,GetAudioListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{isDownload, albumId, callback},
                "calranex/business/download/album/data/local/LocalApiImpl", "getAudioList", "V",
                "ZLjava/lang/String;Laiting/business/download/album/data/local/LocalApi$GetAudioListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                List<DownloadAudioEntity> entitys = DownloadUtil.getInstance().getAudiosByAlbumId(albumId,isDownload);
                List<AudioModel> models = null;
                if(entitys != null&&entitys.size()>0){
                    models = new ArrayList<>();
                    for (DownloadAudioEntity entity : entitys) {
                        AudioModel model = new AudioModel();
                        model.setId(entity.getId().longValue());
                        model.setAlbumId(entity.getAlbumId());
                        model.setAudioId(entity.getAudioId());
                        model.setName(entity.getAudioTitle());
                        model.setDuration((long) entity.getAudioDuration());
                        model.setSize(entity.getAudioSize());
                        model.setState(entity.getState());
                        model.setIndex(entity.getAudioIndex());
                        model.setPath(entity.getDownloadPath());
                        models.add(model);
                    }
                }
                callback.onSuccess(models);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
        }
    }

    /**
     * For each album id, this sets its non-state-3 audios to state 1, pauses the state-3 ones
     * under the lock, deletes every audio record and its files, and then sets the album state to
     * -1. How the change is announced depends on selectAll. onSuccess comes only after every album
     * is handled, and an exception stops the remaining albums and goes to onFailure.
     */
    @Override
    public void deleteAlbums(final List<String> albumIds, DeleteAlbumsCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumIds, callback},
                "calranex/business/download/album/data/local/LocalApiImpl", "deleteAlbums", "V",
                "Ljava/util/List;Laiting/business/download/album/data/local/LocalApi$DeleteAlbumsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {

                boolean selectAll;
                // selectAll compares counts only. With 3 stored albums and 3 ids passed it is
                // true, so the per-album events are skipped and one DownloadChunk covering all ids
                // is posted at the end. With 2 ids it is false.
                if((int)DownloadUtil.getInstance().getAlbumCount() == albumIds.size()){
                    selectAll = true;
                }else{
                    selectAll = false;
                }

                for (final String albumId : albumIds) {

                    List<DownloadAudioEntity> audios = DownloadUtil.getInstance().getAudiosByAlbumId(albumId,true);

                    //先更新非下载中项的状态
                    for(DownloadAudioEntity audio:audios){
                        // This pass covers all of the album's audios before any pause or deletion,
                        // so the state updates are done before the first blocking pause.
                        if(audio.getState() != 3){
                            DownloadUtil.getInstance().updateAudioState(audio.getId(), 1);
                        }
                    }

                    //删除专辑下的所有下载项:停止-》删除下载项-》删除下载文件
                    for(final DownloadAudioEntity audio:audios){
                        // A state-3 audio is paused under the lock, so the thread waits for a
                        // releasing type-10 event before its record and files are removed.
                        if(audio.getState() == 3){
                            startLock();
                            DownloadUtil.getInstance().pauseAudioOnDownloading(audio.getAudioId());
                            closeLock();
                        }

                        // The record is deleted whatever the audio's state was.
                        DownloadUtil.getInstance().deleteAudioById(audio.getId());

                        //delete entire media on disk
                        String fileFullPath = audio.getDownloadPath();
                        // Files are kept when the path is empty or when isUsedByOthers reports
                        // that the audio id is still in use.
                        if(!TextUtils.isEmpty(fileFullPath)
                                && !DownloadUtil.getInstance().isUsedByOthers(audio.getAudioId())){
                            // Both the stored path and the path with every "_tmp" removed are
                            // deleted, e.g. song_tmp.mp3 and song.mp3. Files that do not exist are
                            // skipped, and the result of delete is ignored.
                            String tmp = fileFullPath.replace("_tmp","");
                            File file = new File(fileFullPath);
                            if(file.exists()){
                                file.delete();
                            }
                            file = new File(tmp);
                            if(file.exists()){
                                file.delete();
                            }
                        }
                    }

                    //update album state
                    DownloadUtil.getInstance().updateAlbumState(albumId, -1);
                    //发送事件，广播删除项
                    if(!selectAll){
                        // albumId is captured per iteration, so each posted Runnable announces its
                        // own album with -1.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "calranex/business/download/album/data/local/LocalApiImpl$1", "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadRequest(albumId, -1)));
                                }

                            }
                        });
                    }
                }

                // One DownloadChunk carries the whole albumIds list with -1, in place of the
                // per-album events.
                if(selectAll){
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/download/album/data/local/LocalApiImpl$2", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadChunk(albumIds,-1)));
                            }
                        }
                    });
                }
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
        }
    }

    /**
     * Deletes the given audios of one album in two passes. The first pass removes the records of
     * audios not in state 3. The second pass re-reads each id, pauses and deletes state-3 audios
     * under the lock, deletes state 4 or 5 records, and removes files. Because DeleteAudioCallback
     * has no onFailure, an exception is only printed: the remaining ids are skipped and onSuccess
     * is not called.
     */
    @Override
    public void deleteAudios(final String albumId, final List<String> audioIds, DeleteAudioCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioIds, callback},
                "calranex/business/download/album/data/local/LocalApiImpl", "deleteAudios", "V",
                "Ljava/lang/String;Ljava/util/List;Laiting/business/download/album/data/local/LocalApi$DeleteAudioCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {

                for(String audioId:audioIds){
                    // This first pass only removes records; file cleanup is left to the second
                    // pass.
                    DownloadAudioEntity downloadAudioEntity = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId(albumId, audioId);
                    if(downloadAudioEntity.getState() != 3){
                        DownloadUtil.getInstance().deleteAudioById(downloadAudioEntity.getId().longValue());
                    }
                }
                for(final String audioId:audioIds){
                    // Each record is read again after the first pass. A null result skips that id
                    // entirely, including its file cleanup.
                    DownloadAudioEntity downloadAudioEntity = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId(albumId, audioId);
                    if(downloadAudioEntity != null) {
                        // The pause blocks until a releasing type-10 event arrives, and only then
                        // is the record deleted.
                        if (downloadAudioEntity.getState() == 3) {
                            startLock();
                            DownloadUtil.getInstance().pauseAudioOnDownloading(downloadAudioEntity.getAudioId());
                            closeLock();
                            DownloadUtil.getInstance().deleteAudioById(downloadAudioEntity.getId().longValue());
                        }
                        if (downloadAudioEntity.getState() == 4
                                || downloadAudioEntity.getState() == 5) {
                            DownloadUtil.getInstance().deleteAudioById(downloadAudioEntity.getId().longValue());
                        }

                        //delete entire media on disk
                        String fileFullPath = downloadAudioEntity.getDownloadPath();
                        // Uses the same file rule as deleteAlbums: the stored path and its
                        // "_tmp"-free form are removed unless the path is empty or isUsedByOthers
                        // is true.
                        if (!TextUtils.isEmpty(fileFullPath)
                                && !DownloadUtil.getInstance().isUsedByOthers(downloadAudioEntity.getAudioId())) {
                            String tmp = fileFullPath.replace("_tmp", "");
                            File file = new File(fileFullPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            file = new File(tmp);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }

                // When no audio of the album remains, the album is marked -1 and announced like a
                // deleted album with DownloadRequest(albumId, -1). Otherwise the deleted ids are
                // sent with -2. E.g. deleting 2 of 5 audios leaves 3, so the -2 request is posted.
                if((int)DownloadUtil.getInstance().getAllAudioCountByAlbumId(albumId)<=0){
                    DownloadUtil.getInstance().updateAlbumState(albumId, -1);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/download/album/data/local/LocalApiImpl$3", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadRequest(albumId, -1)));
                            }
                        }
                    });

                }
                else {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/download/album/data/local/LocalApiImpl$4", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadRequest(albumId, audioIds, -2)));
                            }
                        }
                    });
                }
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Calls DownloadUtil.startAll. When getDownloadCount is above zero, it starts the service
     * under the lock, so onSuccess is reached only after a releasing type-10 event. closeLock has
     * already unregistered this handler by the time DownloadChunk(1) is posted. Exceptions go to
     * onFailure without being printed.
     */
    @Override
    public void startAll(StartAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/download/album/data/local/LocalApiImpl",
                "startAll", "V", "Laiting/business/download/album/data/local/LocalApi$StartAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                DownloadUtil.getInstance().startAll();
                if( DownloadUtil.getInstance().getDownloadCount() > 0L){
                    startLock();
                    DownloadUtil.getInstance().startService(ApplicationHolder.getInstance().application);
                    closeLock();
                }

                ThreadUtils.post(new Runnable() {
                      @Override
                      public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/download/album/data/local/LocalApiImpl$5", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadChunk(1)));
                            }
                      }
                  });
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }

    }

    /**
     * First calls pauseAllAudiosOnPrepare, then pauses each audio from getDownloadingAudios one at
     * a time, each under its own startLock/closeLock pair. With three downloading audios, the
     * thread therefore waits for three releasing events in turn before DownloadChunk(2) is posted
     * and onSuccess is called.
     */
    @Override
    public void pauseAll(PauseAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/download/album/data/local/LocalApiImpl",
                "pauseAll", "V", "Laiting/business/download/album/data/local/LocalApi$PauseAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {

                DownloadUtil.getInstance().pauseAllAudiosOnPrepare();

                List<DownloadAudioEntity> list = DownloadUtil.getInstance().getDownloadingAudios();
                // A null list skips the pauses; the chunk event and onSuccess still follow.
                if(list != null){
                    for(DownloadAudioEntity entity:list){
                        startLock();
                        DownloadUtil.getInstance().pauseAudioOnDownloading(entity.getAudioId());
                        closeLock();
                    }
                }

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/download/album/data/local/LocalApiImpl$6", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {
                            EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadChunk(2)));
                        }
                    }
                });
                callback.onSuccess();

            } catch (Exception e) {
                callback.onFailure(e);

            }
        }

    }

    /**
     * Starts the album's audios through startAllOnAlbum, then starts the download service only
     * when isServiceRunning reports DownloadService as not running and the album still has audios
     * left to download. The service start is the only step under the lock.
     * DownloadRequest(albumId, 1) is posted in every case that does not throw.
     */
    @Override
    public void startOnAlbum(final String albumId, StartOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/local/LocalApiImpl", "startOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/local/LocalApi$StartOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                DownloadUtil.getInstance().startAllOnAlbum(albumId);

                if(!DownloadUtil.getInstance().isServiceRunning(ApplicationHolder.getInstance().application, DownloadService.class.getName())){
                    int all = (int) DownloadUtil.getInstance().getAllAudioCountByAlbumId(albumId);
                    int downloaded = (int) DownloadUtil.getInstance().getDownloadedAudioCountByAlbumId(albumId);
                    // E.g. all = 10 and downloaded = 7 starts the service. downloaded = 10 skips
                    // it, as does an album with no audios, since 0 < 0 is false.
                    if(downloaded < all) {
                        startLock();
                        DownloadUtil.getInstance().startService(ApplicationHolder.getInstance().application);
                        closeLock();
                    }
                }

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/download/album/data/local/LocalApiImpl$7", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {
                            EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadRequest(albumId, 1)));
                        }
                    }
                });
                callback.onSuccess();

            } catch (Exception e) {
                callback.onFailure(e);
            }
        }

    }

    /**
     * Follows the same steps as pauseAll, limited to one album: pauseAllOnAlbumOnPrepare, then a
     * locked pause for each audio from getDownloadingAudiosOnAlbum, then DownloadRequest(albumId,
     * 2) is posted.
     */
    @Override
    public void pauseOnAlbum(final String albumId, PauseOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/local/LocalApiImpl", "pauseOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/local/LocalApi$PauseOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                DownloadUtil.getInstance().pauseAllOnAlbumOnPrepare(albumId);
                List<DownloadAudioEntity> list = DownloadUtil.getInstance().getDownloadingAudiosOnAlbum(albumId);
                if(list != null){
                    for(DownloadAudioEntity entity:list){
                        startLock();
                        DownloadUtil.getInstance().pauseAudioOnDownloading(entity.getAudioId());
                        closeLock();
                    }
                }

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/download/album/data/local/LocalApiImpl$8", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {
                            EventDispatcher.getInstance().sendEvent(new Event(10,new DownloadRequest(albumId, 2)));
                        }
                    }
                });
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }

    }

    /**
     * Takes the single permit first, then sets eventPending, then registers for type-10 events. In
     * that order, onEvent can only release a permit that is already taken. An interrupt during
     * acquire surfaces as an exception in the caller's catch block. Each call must be paired with
     * closeLock.
     */
    private void startLock() throws Exception{
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/local/LocalApiImpl",
                "startLock", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if(operationLock == null){
                operationLock = new Semaphore(1);
            }
            operationLock.acquire();
            eventPending = true;
            EventDispatcher.getInstance().registEvent(10, this);
        }
    }

    /**
     * Blocks on a second acquire until onEvent releases the permit taken in startLock, then gives
     * it back, clears operationLock and unregisters, so the next startLock builds a new semaphore.
     * It needs a preceding startLock, because it calls acquire on operationLock directly. Until a
     * releasing event arrives, the calling thread stays blocked here.
     */
    private void closeLock() throws Exception{
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/local/LocalApiImpl",
                "closeLock", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // 等待 onEvent 释放许可后再结束
            operationLock.acquire();
            operationLock.release();
            operationLock = null;
            EventDispatcher.getInstance().unregistEvent(10, this);
        }
    }

    /**
     * Acts only on type-10 events while eventPending is set. A DownloadAudioEvent with status 1,
     * 3, 4 or 5, or a DownloadChunk with index 2, clears eventPending and releases the permit.
     * E.g. status 2 or chunk index 1 leaves closeLock waiting. Because eventPending is cleared,
     * later events do nothing until the next startLock.
     */
    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/download/album/data/local/LocalApiImpl", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else if(event.getType() == 10 &&eventPending){
            Object data = event.getData();
            if(data instanceof DownloadAudioEvent){
                DownloadAudioEvent downloadAudioEvent = (DownloadAudioEvent) data;
                if(downloadAudioEvent.status == 3
                        || downloadAudioEvent.status == 1){
                    eventPending = false;
                    // Null-checked because closeLock sets the field to null once it finishes.
                    if(operationLock != null) {
                        operationLock.release();
                    }
                    return;
                }
                if(downloadAudioEvent.status == 1
                        || downloadAudioEvent.status == 4
                        || downloadAudioEvent.status == 5){
                    eventPending = false;
                    if(operationLock != null) {
                        operationLock.release();
                    }
                    return;
                }
            }
            if(data instanceof DownloadChunk){
                DownloadChunk chunk = (DownloadChunk) data;
                if(chunk.index == 2) {
                    eventPending = false;
                    if(operationLock != null) {
                        operationLock.release();
                    }
                }
            }
        }
    }

}
