/*
 * Matches playlist entries with this user's download records, so finished downloads play from a
 * local path and each entry carries a download status. Both mergeLocalAudioList overloads follow
 * the same steps: collect the entry ids, use the logged-in uid or "common", query DownloadUtil for
 * matching records, then walk every entry against them. When a record has state 4 and its "_tmp"
 * file exists under the download directory, the entry's URL becomes a ".cache" path. When the
 * state is 4 but that file is missing, the record is set to -1 in the database. The local overload
 * runs on the calling thread and drops entries whose record has state -1. The network overload
 * does its lookup through ThreadUtils.execute and answers through a MergeListCallBack posted with
 * ThreadUtils.post, and mergeLocalAudio wraps it for a play queue.
 */
package calranex.business.mediaplay.play.backplay;

import calranex.business.mediaplay.play.data.model.play.LocalPlayAudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.api.RestApi;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import service.download.callback.MergeListCallBack;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;

public class AudioOperateTools {

    /**
     * Edits playQueue.audios and playQueue.audioTiles in place, then hands the same playQueue
     * object to callback. A null callback is allowed and only skips the notification.
     */
    public static void mergeLocalAudio(final PlayQueueListEntity playQueue, final RestApi.GetPlayListCallback callback) {
        if (MagiRain.interceptMethod(null, new Object[]{playQueue, callback},
                "calranex/business/mediaplay/play/backplay/AudioOperateTools", "mergeLocalAudio", "V",
                "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;Laiting/business/mediaplay/play/data/net/RestApi$GetPlayListCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 合并音频数据
        mergeLocalAudioList(playQueue.audios, playQueue.audioTiles, new MergeListCallBack() {
            @Override
            public void mergeListSuccessCallBack(List<AudioEntity> mergedAudios) {
                if (MagiRain.interceptMethod(this, new Object[]{mergedAudios},
                        "calranex/business/mediaplay/play/backplay/AudioOperateTools$1", "mergeListSuccessCallBack",
                        "V", "Ljava/util/List;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // 合并完成
                if(callback != null)
                    callback.onSuccess(playQueue);
            }
        });
    }

    // 合并音频数据
    public static void mergeLocalAudioList(List<LocalPlayAudioEntity> entities) {
        // Changes entities in place and returns nothing. The database query and the file check
        // both run on the calling thread.
        if (MagiRain.interceptMethod(null, new Object[]{entities},
                "calranex/business/mediaplay/play/backplay/AudioOperateTools", "mergeLocalAudioList", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        List<String> audioIdList = getAudioIdListFromLocal(entities);
        // A null or empty list produces no ids, so the list is left unchanged.
        if(audioIdList == null || audioIdList.size() <= 0) { // 无有效音频id
            return;
        }

        // 获取该用户id
        String uid;
        // Records are stored per user, so logged-out playback looks up the shared "common" user.
        if(ServiceTransfer.getInstance().getPassport().isLogin()){
            uid = ServiceTransfer.getInstance().getPassport().getUid();
        }else{
            uid = "common";
        }
        List<DownloadAudioEntity> downloadAudios = DownloadUtil.getInstance().getAudiosByUserIdAndAudioIds(uid, audioIdList);
        if(downloadAudios == null || downloadAudios.size() <= 0) // 本地无该用户下载信息
            return;

        List<LocalPlayAudioEntity> removedEntities = new ArrayList<LocalPlayAudioEntity>(); // 需要从playList中删除的数据
        int audioSize = downloadAudios.size();
        // Every entry is compared with every record, so the cost is entries × records.
        for(int m = 0; m < entities.size(); m++){
            LocalPlayAudioEntity entity = entities.get(m);
            for(int n = 0; n < audioSize; n++){
                DownloadAudioEntity audio = downloadAudios.get(n);
                // When a record has state 4 or -1, scanning stops for that entry. For any other
                // state, scanning goes on, so a later record with the same id overwrites
                // downloadStatus.
                if(entity.getMAudioId().equals(audio.getAudioId())){
                    if(audio.getState() == 4){ //下载完成
                        entity.downloadStatus = audio.getState();
                        // The existing "_tmp" file under download/md5(albumId) only decides the
                        // outcome. The URL is set to the .cache/md5(audioId) path instead.
                        String tmpPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application)
                                + File.separator + "download" + File.separator
                                + StringUtils.md5(audio.getAlbumId())
                                + File.separator
                                + StringUtils.md5(audio.getAudioId()) + "_tmp";
                        String destPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application)
                                + File.separator + ".cache" + File.separator + StringUtils.md5(audio.getAudioId());
                        // tmp文件存在时使用cache路径
                        File file = new File(tmpPath);
                        if(file.exists()){ // 判断下载路径是否存在
                            entity.mAudioUrl = destPath; // 设置本地路径地址
                        } else { // 本地没有下载文件
                            // 更新下载状态
                            DownloadUtil.getInstance().updateAudioState(audio.getId(), -1);
                            entity.downloadStatus = 0;
                        }
                        break;
                    } else if(audio.getState() == -1){ // 校验错误，从列表中移除
                        // Entries are collected here and removed after the loop, so the indexed
                        // loop never sees the list shrink under it.
                        removedEntities.add(entity);
                        break;
                    }else{
                        entity.downloadStatus = audio.getState();
                    }

                }
            }
        }

        entities.removeAll(removedEntities);
    }

    // 数据合并
    public static void mergeLocalAudioList(final List<AudioEntity> mNetList,
                                           final List<AudioTile> mNetTileList,
                                           final MergeListCallBack callBack) {
        // mNetTileList must be index-aligned with mNetList and at least as long, because tile m is
        // read for entry m. Both lists are changed in place, and callBack always receives mNetList
        // itself.
        if (MagiRain.interceptMethod(null, new Object[]{mNetList, mNetTileList, callBack},
                "calranex/business/mediaplay/play/backplay/AudioOperateTools", "mergeLocalAudioList", "V",
                "Ljava/util/List;Ljava/util/List;Lservice/download/callback/MergeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }

        final List<String> audioIdList = getAudioIdList(mNetList);
        // No ids to look up: the untouched list is still delivered through ThreadUtils.post, so
        // the caller gets the callback the same way on every path.
        if(audioIdList == null || audioIdList.size() <= 0) { // 网络数据无有效音频id
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/mediaplay/play/backplay/AudioOperateTools$3", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    callBack.mergeListSuccessCallBack(mNetList);
                }
            });
            return;
        }

        // The database lookup and the path changes run inside this runnable, not on the caller's
        // thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/mediaplay/play/backplay/AudioOperateTools$2", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // 获取该用户id
                String uid;
                if(ServiceTransfer.getInstance().getPassport().isLogin()){
                    uid = ServiceTransfer.getInstance().getPassport().getUid();
                }else{
                    uid = "common";
                }
                List<DownloadAudioEntity> downloadAudios = DownloadUtil.getInstance().getAudiosByUserIdAndAudioIds(uid, audioIdList);
                // With no records, entries keep whatever downloadStatus they already had, because
                // the reset to 0 only happens in the loop below.
                if(downloadAudios == null || downloadAudios.size() <= 0){ // 本地无该用户下载信息
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/mediaplay/play/backplay/AudioOperateTools$2$2", "run",
                                    "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            callBack.mergeListSuccessCallBack(mNetList);
                        }
                    });
                    return;
                }

                int audioSize = downloadAudios.size();
                int size = mNetList.size();
                for(int m = 0; m < size; m++){
                    AudioEntity entity = mNetList.get(m);
                    AudioTile tile = mNetTileList.get(m);
                    // Clearing the status first means an entry with no matching record will not
                    // keep a stale status from an earlier merge.
                    entity.downloadStatus = 0;

                    for(int n = 0; n < audioSize; n++){
                        DownloadAudioEntity audio = downloadAudios.get(n);
                        // Entries flagged isLastListenAudio are never matched, so they keep status
                        // 0 and their network URL.
                        if(!entity.isLastListenAudio && entity.mAudioId.equals(audio.getAudioId())){// 匹配音频id
                            // Every matched state is copied, -1 included, and the entry is kept.
                            // This overload removes nothing and stops at the first matching
                            // record.
                            entity.downloadStatus = audio.getState();
                            if(audio.getState() == 4) { //下载完成
                                String tmpPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application)
                                        + File.separator + "download" + File.separator
                                        + StringUtils.md5(audio.getAlbumId())
                                        + File.separator
                                        + StringUtils.md5(audio.getAudioId()) + "_tmp";

                                String destPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application)
                                        + File.separator + ".cache" + File.separator + StringUtils.md5(audio.getAudioId());
                                // tmp文件存在时使用cache路径
                                File file = new File(tmpPath);
                                if(file.exists()){ // 判断下载路径是否存在
                                    entity.mAudioUrl = destPath; // 设置本地路径地址
                                    // The tile shares the local path, so entry and tile point to
                                    // the same file.
                                    tile.mUrl = destPath; // 设置本地路径地址
                                } else { // 本地没有下载文件
                                    // 更新下载状态
                                    DownloadUtil.getInstance().updateAudioState(audio.getId(), -1);
                                    entity.downloadStatus = 0;
                                }
                            }

                            break;
                        }
                    }
                }

                if(callBack != null){
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/mediaplay/play/backplay/AudioOperateTools$2$1",
                                    "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            callBack.mergeListSuccessCallBack(mNetList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Always returns a new list, never null; it is empty for null or empty input, and the ids keep
     * the order of the entries.
     */
    private static List<String> getAudioIdList(List<AudioEntity> entities){
        if (MagiRain.interceptMethod(null, new Object[]{entities},
                "calranex/business/mediaplay/play/backplay/AudioOperateTools", "getAudioIdList", "Ljava/util/List;",
                "Ljava/util/List;")) {
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        List<String> audioIdList = new LinkedList<String>();
        if(entities != null && entities.size() > 0){
            int size = entities.size();
            for(int y = 0; y < size; y++){
                audioIdList.add(entities.get(y).mAudioId);
            }
        }
        return audioIdList;
    }

    /**
     * Same as getAudioIdList, but reads from the local entity type.
     */
    private static List<String> getAudioIdListFromLocal(List<LocalPlayAudioEntity> entities){
        if (MagiRain.interceptMethod(null, new Object[]{entities},
                "calranex/business/mediaplay/play/backplay/AudioOperateTools", "getAudioIdListFromLocal",
                "Ljava/util/List;", "Ljava/util/List;")) {
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        List<String> audioIdList = new LinkedList<String>();
        if(entities != null && entities.size() > 0){
            int size = entities.size();
            for(int y = 0; y < size; y++){
                audioIdList.add(entities.get(y).mAudioId);
            }
        }
        return audioIdList;
    }
}
