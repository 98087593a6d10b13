/*
 * Marks each AudioEntity in a caller's list with the download state stored for the current user,
 * then hands that same list object back through an AudioListCallBack. getAudioIdList gathers the
 * non-empty audio ids. mergeLocalAudioList looks up matching records from DownloadUtil inside a
 * Runnable given to ThreadUtils.execute, and copies each record's state onto its entity. A state-4
 * record whose _tmp file is missing is demoted to "not downloaded". The list is updated in place,
 * and when callBack is non-null every branch delivers it through a Runnable given to
 * ThreadUtils.post.
 */
package service.download.database;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import service.download.callback.AudioListCallBack;
import service.download.database.entity.DownloadAudioEntity;
import service.interfaces.ServiceTransfer;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;

/**
 * Desc：下载列表牵扯操作key是userId和audioId。
 * 专用作合并本地所有音频列表和下载列表
 */
public class DownloadMergeUtils {

    /**
     * 合并audio
     * update Audio downloadState
     * 另外判断tmp文件是否存在，如果不存在，表明下载路径被删除，需要去更新记录
     */
    public static void mergeLocalAudioList(final List<AudioEntity> list, final AudioListCallBack callBack) {
        // When MagiRain.interceptMethod returns true, doElseIfBody runs in place of the body and
        // nothing is merged or posted; the same guard opens every method and Runnable below.
        if (MagiRain.interceptMethod(null, new Object[]{list, callBack}, "service/download/database/DownloadMergeUtils",
                "mergeLocalAudioList", "V", "Ljava/util/List;Lservice/download/callback/MergeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null or empty input yields an empty id list, which sends control to the final else
        // branch, so the callback still receives the unchanged list, possibly null.
        final List<String> audioIds = getAudioIdList(list);
        if (audioIds != null && audioIds.size() > 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "service/download/database/DownloadMergeUtils$1", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // Records are looked up per user: a logged-out session reads the "common"
                    // rows, otherwise the passport uid is passed exactly as returned.
                    String userId = ServiceTransfer.getInstance().getPassport().isLogin() ? ServiceTransfer.getInstance().getPassport().getUid() : "common";
                    // A null or empty result means no record matched; the entities then keep
                    // whatever downloadStatus they already had, and the list is posted unchanged.
                    List<DownloadAudioEntity> ds = DownloadUtil.getInstance().getAudiosByUserIdAndAudioIds(userId, audioIds);
                    if (ds != null && ds.size() > 0) {
                        int dCount = ds.size();
                        int listCount = list.size();
                        for (int i = 0; i < listCount; i++) {
                            AudioEntity audioEntity = list.get(i);
                            // Reset before searching so an entity with no matching record ends at
                            // 0 rather than keeping a stale state; this reset also hits entries
                            // flagged isLastListenAudio, which the condition below then never
                            // matches.
                            audioEntity.downloadStatus = 0;
                            for (int j = 0; j < dCount; j++) {
                                DownloadAudioEntity d = ds.get(j);
                                // Only the first record whose audio id equals mAudioId is used,
                                // because of the break below. The scan costs list size times
                                // record count comparisons, e.g. 50 entities against 20 records is
                                // up to 1000 equals calls.
                                if (!audioEntity.isLastListenAudio && audioEntity.mAudioId != null && audioEntity.mAudioId.equals(d.getAudioId())) {
                                    audioEntity.downloadStatus = d.getState();
                                    if (d.getState() == 4) {
                                        // The path is the root path, then download, then
                                        // md5(albumId), then md5(audioId) followed by "_tmp"; with
                                        // root "/r" it becomes "/r/download/" + md5 of the album
                                        // id + "/" + md5 of the audio id + "_tmp".
                                        String tmpPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator + "download" + File.separator + StringUtils.md5(d.getAlbumId()) + File.separator + StringUtils.md5(d.getAudioId()) + "_tmp";
                                        File file = new File(tmpPath);
                                        if (!file.exists()) {
                                            //下载路径被删除，源头去更新下载记录
                                            DownloadUtil.getInstance().updateAudioState(d.getId(), -1);
                                            audioEntity.downloadStatus = 0;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // With a null callBack the entities are still updated, but nobody is
                        // notified.
                        if (callBack != null) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (MagiRain.interceptMethod(this, new Object[0],
                                            "service/download/database/DownloadMergeUtils$1$1", "run", "V", "")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    callBack.onAudioListLoaded(list);
                                }
                            });
                        }
                    } else if (callBack != null) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/download/database/DownloadMergeUtils$1$2", "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                callBack.onAudioListLoaded(list);
                            }
                        });
                    }

                }
            });
        } else if (callBack != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "service/download/database/DownloadMergeUtils$2", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    callBack.onAudioListLoaded(list);
                }
            });
        }
    }

    /**
     * Returns a new list of ids in input order, skipping null or empty mAudioId values and keeping
     * duplicates; a null or empty input gives an empty list rather than null. Each element is
     * dereferenced, so a null element throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getAudioIdList(List<AudioEntity> list) {
        if (MagiRain.interceptMethod(null, new Object[]{list}, "service/download/database/DownloadMergeUtils",
                "getAudioIdList", "Ljava/util/List;", "Ljava/util/List;")) {
            // The cast from the handler's result is unchecked, hence the annotation; whatever the
            // handler returns, including null, is passed straight out.
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        List<String> audioIdList = new LinkedList<>();
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                AudioEntity audioEntity = list.get(i);
                if (!TextUtils.isEmpty(audioEntity.mAudioId)) {
                    audioIdList.add(audioEntity.mAudioId);
                }
            }
        }
        return audioIdList;
    }
}
