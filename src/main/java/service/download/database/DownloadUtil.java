/*
 * Wraps the download audio and album tables in one lazily created singleton and adds the flows
 * that queue downloads, pause them, and decrypt cached audio. Many queries are scoped to a user
 * key from getUserId: the md5 of the uid when logged in, otherwise the literal "common". Queueing
 * paths check the storage permission, then the network, then whether mobile-data downloading is
 * allowed; when it is not, a flow dialog runs the same work from its once or all click. After rows
 * are written they send event code 10 and start DownloadService if it is not already running.
 * copyData copies rows kept under "common" into the logged-in user's records.
 */
package service.download.database;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.List;

import service.download.database.dao.DownloadAlbumTable;
import service.download.database.dao.DownloadAudioTableDao;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.callback.DecryptCallBack;
import service.download.encry.AESHelper;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadRequest;
import service.download.dialog.FlowDialogUtil;
import service.download.service.DownloadService;
import service.passport.utils.PassportManager;

import uniform.custom.utils.FileUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ApplicationHolder;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.net.CookieInjector;

public class DownloadUtil {

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees the constructed object.
     */
    private static volatile DownloadUtil sInstance;
    /**
     * Both DAOs are created once with the singleton and shared by every caller of this class.
     */
    private DownloadAlbumTable albumDao = new DownloadAlbumTable();
    private DownloadAudioTableDao audioDao = new DownloadAudioTableDao();

    private DownloadUtil() {}

    /**
     * 获取单例
     *
     * @return
     */
    public static DownloadUtil getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops a second thread that waited on the lock from building another
        // instance.
        if (sInstance == null) {
            synchronized (DownloadUtil.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 更新音频信息
     *
     * @param audio
     */
    public void updateAudio(DownloadAudioEntity audio) {
        audioDao.update(audio);
    }

    /**
     * 更新是否已经下载
     *
     * @param audioId
     */
    public void updateAudioDownload(String audioId) {
        audioDao.updateAudioDownload(audioId);
    }

    /**
     * 更新url和解压key
     *
     * @param audioId
     * @param downloadUrl
     * @param aesKey
     */
    public void updateDownloadUrl(Long audioId, String downloadUrl, String aesKey) {
        audioDao.updateDownloadUrl(audioId, downloadUrl, aesKey);
    }

    /**
     * 更新下载长度
     *
     * @param audioId
     * @param downloadCurrentLength
     * @param downloadSize
     */
    public void updateDownloadLength(Long audioId, Long downloadCurrentLength, int downloadSize) {
        audioDao.updateDownloadLength(audioId, downloadCurrentLength, downloadSize);
    }

    /**
     * 更新下载状态
     *
     * @param audioId
     * @param state
     */
    public void updateAudioState(Long audioId, int state) {
        audioDao.updateAudioState(audioId, state);
    }

    /**
     * 更新下载状态
     *
     * @param audioId
     */
    public void deleteAudioById(long audioId) {
        // A soft delete: the row is kept and its state is set to -1 through the same update used
        // for every other state change.
        audioDao.updateAudioState(audioId, -1);
    }

    /**
     * 更新解压缩的进度
     *
     * @param audioId
     * @param decompressPosition
     */
    public void updateEncryptLength(Long audioId, long decompressPosition) {
        audioDao.updateEncryptLength(audioId, decompressPosition);
    }

    /**
     * 保存下载地址
     *
     * @param audioId
     * @param downloadPath
     */
    public void saveDownloadPath(Long audioId, String downloadPath) {
        audioDao.saveDownloadPath(audioId, downloadPath);
    }

    /**
     * 获取需要下载的音频
     *
     * @return
     */
    public synchronized DownloadAudioEntity getDownloadAudio() {
        // Synchronized on the singleton, so concurrent callers run this lookup one at a time.
        String userId = getUserId();
        return audioDao.getDownloadAudio(userId);
    }

    /**
     * 获取下载数量
     *
     * @return
     */
    public long getDownloadCount() {
        String userId = getUserId();
        return audioDao.getDownloadCount(userId);
    }

    /**
     * 获取专辑下所有音频
     *
     * @param albumId
     * @param isDownload
     * @return
     */
    public List<DownloadAudioEntity> getAudiosByAlbumId(String albumId, boolean isDownload) {
        String userId = getUserId();
        return audioDao.getAudiosByUserIdAndAlbumId(userId, albumId, isDownload);
    }

    /**
     * 获取音频
     *
     * @param loginUserId
     * @param currentAudioIds
     * @return
     */
    public List<DownloadAudioEntity> getAudiosByUserIdAndAudioIds(String loginUserId, List<String> currentAudioIds) {
        return audioDao.getAudiosByUserIdAndAudioIds(getUserId(), currentAudioIds);
    }

    /**
     * 获取在其他用户下的含有audioId的音频
     *
     * @param otherUserId
     * @param audioId
     * @return
     */
    public List<DownloadAudioEntity> getAudiosOnOtherUserByAudioId(String otherUserId, String audioId) {
        // Unlike most queries here, this uses the user key the caller passes instead of the
        // current one from getUserId.
        return audioDao.getAudiosOnOtherUserByAudioId(otherUserId, audioId);
    }

    /**
     * 更新专辑状态
     *
     * @param id
     * @param downloadState
     */
    public void updateAlbumState(Long id, int downloadState) {
        // Overload keyed by the album row id, so no user key is applied. The String overload below
        // finds the album by user key plus album id.
        albumDao.updateAlbumState(id, downloadState);
    }

    /**
     * 更新专辑状态
     *
     * @param albumId
     * @param downloadState
     */
    public void updateAlbumState(String albumId, int downloadState) {
        String userId = getUserId();
        albumDao.updateAlbumState(userId, albumId, downloadState);
    }

    public void updateAlbumPayState(String albumId, int payState) {
        String userId = getUserId();
        albumDao.updateAlbumPayState(userId, albumId, payState);
    }

    /**
     * 获取展示的专辑
     *
     * @return
     */
    public List<DownloadAlbumEntity> getUserVisibleAlbums() {
        String userId = getUserId();
        return albumDao.getUserVisibleAlbums(userId);
    }

    /**
     * 获取专辑下所有音频
     *
     * @param albumId
     * @return
     */
    public long getAllAudioCountByAlbumId(String albumId) {
        String userId = getUserId();
        return audioDao.getAllAudioCountByUserIdAndAlbumId(userId, albumId);
    }

    /**
     * 获取专辑下已下载的音频
     *
     * @param albumId
     *
     * @return
     */
    public long getDownloadedAudioCountByAlbumId(String albumId) {
        String userId = getUserId();
        return audioDao.getDownloadedAudioCountByUserIdAndAlbumId(userId, albumId);
    }

    /**
     * 获取专辑的数量
     *
     * @return
     */
    public long getAlbumCount() {
        String userId = getUserId();
        return albumDao.getAlbumCountByUserId(userId);
    }

    /**
     * 获取音频数量
     *
     * @return
     */
    public long getAudioCount() {
        String userId = getUserId();
        return audioDao.getAudioCountByUserId(userId);
    }

    /**
     * 是否有已经下载的音频
     *
     * @return
     */
    public boolean hasDownloadAudios() {
        String userId = getUserId();
        return audioDao.hasDownloadAudios(userId);
    }

    /**
     * 是否有准备下载的音频
     *
     * @return
     */
    public boolean hasPrepareAudios() {
        String userId = getUserId();
        return audioDao.hasPrepareAudios(userId);
    }


    /**
     * 是否有暂停的音频
     *
     * @return
     */
    public boolean hasPauseAudios() {
        String userId = getUserId();
        return audioDao.hasPauseAudios(userId);
    }

    /**
     * 是否有下载失败的音频
     *
     * @return
     */
    public boolean hasDownloadFailAudios() {
        String userId = getUserId();
        return audioDao.hasDownloadFailAudios(userId);
    }

    /**
     * 是否有正在下载中的音频
     *
     * @return
     */
    public boolean hasDownloadingAudios() {
        String userId = getUserId();
        return audioDao.hasDownloadingAudios(userId);
    }

    /**
     * 是否存在已经或在下载中的音频
     *
     * @param albumId
     * @return
     */
    public boolean hasDownloadAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.hasDownloadAudiosOnAlbum(userId, albumId);
    }

    /**
     * 是否存在准备下载的音频
     *
     * @param albumId
     * @return
     */
    public boolean hasPrepareAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.hasPrepareAudiosOnAlbum(userId, albumId);
    }

    /**
     * 是否存在暂停的音频
     *
     * @param albumId
     * @return
     */
    public boolean hasPauseAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.hasPauseAudiosOnAlbum(userId, albumId);
    }

    /**
     * 是否存在下载失败的音频
     *
     * @param albumId
     * @return
     */
    public boolean hasDownloadFailAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.hasDownloadFailAudiosOnAlbum(userId, albumId);
    }

    /**
     * 是否存在正在下载中的音频
     *
     * @param albumId
     * @return
     */
    public boolean hasDownloadingAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.hasDownloadingAudiosOnAlbum(userId, albumId);
    }

    /**
     * 该专辑是否被其他用户使用
     *
     * @param albumId
     * @return
     */
    public boolean isUsedByOthers(String albumId) {
        String userId = getUserId();
        return audioDao.isUsedByOthers(userId, albumId);
    }

    /**
     * 获取已下载列表
     *
     * @param albumId
     * @param name
     * @param orderType
     * @param pageSize
     * @param pageNum
     * @return
     */
    public List<DownloadAudioEntity> getDownloadAudioList(String albumId, String name, int orderType, int pageSize, int pageNum) {
        String userId = getUserId();
        return audioDao.getDownloadAudioList(userId, albumId, name, orderType, pageSize, pageNum);
    }

    /**
     * 已下载音频总页数
     *
     * @param albumId
     * @param name
     * @param state
     * @param pageSize
     * @return
     */
    public int getAuidoPageNum(String albumId, String name, int state, int pageSize) {
        String userId = getUserId();
        return audioDao.getAudioPageNum(userId, albumId, name, state, pageSize);
    }

    /**
     * 获取秘钥
     *
     * @param albumId
     * @param audioId
     * @return
     */
    public String getEncryptKey(String albumId, String audioId) {
        String currentUserId = getUserId();
        // The value stored in the audio row is passed through AESHelper.getEncryptKey before it is
        // returned, so callers get the transformed form, not the raw column.
        String encryptKey = audioDao.getEncryptKey(currentUserId, albumId, audioId);
        return AESHelper.getEncryptKey(encryptKey);
    }

    /**
     * 获取文件长度
     *
     * @param albumId
     * @param audioId
     * @return
     */
    public long getEncryptLength(String albumId, String audioId) {
        String currentUserId = getUserId();
        return audioDao.getEncryptLength(currentUserId, albumId, audioId);
    }

    /**
     * 通过专辑id获取所有已下载完的音频
     *
     * @param albumId
     * @return
     */
    public long getSumByAlbumId(String albumId) {
        String currentUserId = getUserId();
        return audioDao.getSumByAlbumId(currentUserId, albumId);
    }

    /**
     * 开始下载
     *  @param context
     * @param audioId
     * @param albumId
     */
    public void startAudio(Context context, String audioId, String albumId) {
        String userId = getUserId();
        audioDao.startAudio(userId, audioId);
        // After the audio row is restarted, the album is set to state 4. copyData uses the same
        // value when it reactivates an album. The service is then started if it is not running.
        updateAlbumState(albumId, 4);
        startService(context);
    }

    /**
     * 将准备下载的音频设置为暂停的
     */
    public void pauseAllAudiosOnPrepare() {
        String userId = getUserId();
        audioDao.pauseAll(userId);
    }

    /**
     * 将所有的音频设置为等待下载的
     */
    public void startAll() {
        String userId = getUserId();
        audioDao.startAll(userId);
    }

    /**
     * 将所有的音频设置为等待下载的
     */
    public void startAllOnAlbum(String albumId) {
        String userId = getUserId();
        audioDao.startAllOnAlbum(userId, albumId);
    }

    /**
     * 将准备下载的音频设置为暂停
     *
     * @param albumId
     */
    public void pauseAllOnAlbumOnPrepare(String albumId) {
        String userId = getUserId();
        audioDao.pauseAllOnAlbumOnPrepare(userId, albumId);
    }

    /**
     * 获取专辑下载中的音频
     *
     * @param albumId
     * @return
     */
    public List<DownloadAudioEntity> getDownloadingAudiosOnAlbum(String albumId) {
        String userId = getUserId();
        return audioDao.getDownloadingAudiosOnAlbum(userId, albumId);
    }

    /**
     * 获取所有下载中的音频
     *
     * @return
     */
    public List<DownloadAudioEntity> getDownloadingAudios() {
        String userId = getUserId();
        return audioDao.getDownloadingAudios(userId);
    }

    /**
     * 启动时暂停所有音频
     */
    public void pauseUserAudiosOnStart() {
        String userId = getUserId();
        audioDao.pauseUserAudiosOnStart(userId);
    }

    /**
     * 获取专辑
     *
     * @param albumId
     * @return
     */
    public DownloadAlbumEntity getAlbumByAlbumId(String albumId) {
        String userId = getUserId();
        return albumDao.getAlbumByUserIdAndAlbumIdOnAll(userId, albumId);
    }

    /**
     * 根据专辑id和音频id获取音频
     *
     * @param albumId
     * @param audioId
     * @return
     */
    public DownloadAudioEntity getAudioByAlbumIdAndAudioId(String albumId, String audioId) {
        String userId = getUserId();
        return audioDao.getAudioByUserIdAndAlbumIdAndAudioId(userId, albumId, audioId);
    }

    /**
     * 处理common下的数据
     */
    public void copyData() {
        // Same literal that getUserId returns when nobody is logged in, so these are the rows
        // written while logged out.
        String common = "common";
        List<DownloadAudioEntity> commonAudios = audioDao.getAllAudiosByUserId(common);
        // A null list means there is nothing to copy, and the method returns without touching the
        // user's data.
        if (commonAudios == null) {
            return;
        }
        for (DownloadAudioEntity audio : commonAudios) {
            String uid = PassportManager.getInstance().getUid();
            String albumId = audio.getAlbumId();
            String audioId = audio.getAudioId();
            // The existence check uses md5(uid), the same key form getUserId produces, so audios
            // the user already has are skipped.
            boolean isExist = audioDao.getAudioByUserIdAndAlbumIdAndAudioId(StringUtils.md5(uid), albumId, audioId) != null;
            if (!isExist) {
                // The copy takes the uid and a null id, so insert adds a new row and the common
                // row stays as it was.
                audio.setUserId(uid);
                audio.setId(null);
                audioDao.insert(audio);
                DownloadAlbumEntity albumEntity = albumDao.getAlbumByUserIdAndAlbumIdOnAll(StringUtils.md5(uid), albumId);
                if (albumEntity != null) {
                    // An album the user already has is changed only when its state is -1, which is
                    // the value deleteAudioById writes for audios; it is then set back to 4. Any
                    // other state is left alone.
                    if (albumEntity.getState() == -1) {
                        updateAlbumState(albumEntity.getId(), 4);
                    } else {
                        Logger2.info("正常状态，不作处理");
                    }
                } else {
                    // The user has no album record yet, so the common album is copied with state
                    // 4, the uid, and a cleared id, to give a fresh row.
                    DownloadAlbumEntity albumOnCommon = albumDao.getAlbumByUserIdAndAlbumIdOnAll(common, audio.getAlbumId());
                    albumOnCommon.setState(4);
                    albumOnCommon.setUserId(uid);
                    albumOnCommon.setId(null);
                    albumDao.insert(albumOnCommon);
                }
            } else {
                Logger2.info("存在该记录，不作处理");
            }
        }
    }

    /**
     * 判断服务是否已经开启
     *
     * @param context
     * @param className
     * @return
     */
    public boolean isServiceRunning(Context context, String className) {
        // Asks the system for at most 200 running services and compares each one's class name with
        // className.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(200);
        // An empty list means no running service can match, so the method returns false at once.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 开启服务
     */
    public void startService(Context context) {
        // The start intent is sent only when no listed running service has DownloadService's class
        // name.
        if (!isServiceRunning(context, DownloadService.class.getName())) {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        }
    }


    /**
     * 文件解密
     *
     * @param accountId
     * @param audioId
     */
    public static void loadLocalAudioAsync(final String accountId, final String audioId, final DecryptCallBack callBack) {
        // Runs the synchronous decrypt on a ThreadUtils background worker. The result reaches the
        // caller only through the callback.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadLocalAudioSync(accountId, audioId, callBack);
            }
        });
    }

    /**
     * Deletes each entry in the .cache folder whose name is not in names. For example, if the
     * cache holds a and b and names is [a], only b is removed. An empty names list deletes
     * nothing.
     */
    public static void fileClear(List<String> names) {
        String cacheRootPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator + ".cache";
        File file = new File(cacheRootPath);
        // The folder must exist as a directory and be listable. Non-empty names is also required,
        // so an empty list cannot wipe the whole cache.
        if (file.isDirectory() && file.list() != null && names.size() > 0) {
            String[] tempList = file.list();
            for (int i = 0; i < tempList.length; i++) {
                if (!names.contains(tempList[i])) {
                    File temp = new File(file, tempList[i]);
                    temp.delete();
                }

            }
        }
    }

    /**
     * 文件解密
     *
     * @param accountId
     * @param audioId
     */
    public static void loadLocalAudioSync(String accountId, String audioId, final DecryptCallBack callBack) {
        // Decrypted output goes to root/download/md5(accountId)/md5(audioId)_tmp. The encrypted
        // source is root/.cache/md5(audioId), the naming that fileClear matches against.
        String decryptPath = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator + "download"
                + File.separator + StringUtils.md5(accountId) + File.separator + StringUtils.md5(audioId) + "_tmp";
        String encryptFilePath = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator +
                ".cache" + File.separator + StringUtils.md5(audioId);
        // The key and the stored encrypted length come from the singleton, so they are scoped to
        // whoever is logged in when this runs.
        String aesKey = DownloadUtil.getInstance().getEncryptKey(accountId, audioId);
        long encryptLength = DownloadUtil.getInstance().getEncryptLength(accountId, audioId);

        // The stored encrypted length is handed to the decrypt along with both paths. Success or
        // failure is reported through callBack.
        AESHelper.decryptFile(aesKey, encryptLength, decryptPath, encryptFilePath, callBack);
    }

    /**
     * 获取登录id
     *
     * @return
     */
    private String getUserId() {
        // Defaults to "common" so that logged-out activity is stored under one shared key.
        // copyData later merges it into a user's records.
        String userId = "common";
        if (PassportManager.getInstance().isLogin()) {
            userId = StringUtils.md5(PassportManager.getInstance().getUid());
        }
        return userId;
    }

    /**
     * Process-wide switch read by allow4GCaseDownload together with the flow_download preference.
     * Nothing in this class sets it.
     */
    public static boolean flowDownloadAllowed = false;

    /**
     * 添加下载任务
     *
     * @param context
     * @param audio
     * @param album
     */
    private void realAddTask(final Context context, final DownloadAudioEntity audio, final DownloadAlbumEntity album) {
        // The state is set to 2 before the write, so the stored row and the event posted below
        // both carry 2.
        audio.setState(2);
        audioDao.insertOrUpdate(audio);
        // The event is posted through ThreadUtils.post, while the database write above has already
        // run on the calling thread.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                DownloadAudioEvent downloadAudioEvent = new DownloadAudioEvent(audio.getAlbumId(), audio.getAudioId(), audio.getState());
                EventDispatcher.getInstance().sendEvent(new Event(10, downloadAudioEvent));
            }
        });
        // When nobody is logged in, the album is stored with its bought flag cleared to 0.
        if (!PassportManager.getInstance().isLogin()) {
            album.setAlbumHadBuy(0);
        }
        albumDao.insertOrUpdate(album);
        ToastUtils.showText("已添加至下载队列");
        startService(context);
    }

    /**
     * @param context
     * @param audios
     * @param album
     */
    private void realAddTasks(final Context context, final List<DownloadAudioEntity> audios, final DownloadAlbumEntity album) {
        // A null or empty list returns without writing, toasting, or starting the service.
        if (null == audios || audios.size() <= 0) {
            return;
        }
        // All row writes, the album write, the toast and the service start run on a ThreadUtils
        // worker, so this method returns before any of them finish.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadAudioEntity audio : audios) {
                    audio.setState(2);
                    audioDao.insertOrUpdate(audio);
                }
                if (!PassportManager.getInstance().isLogin()) {
                    album.setAlbumHadBuy(0);
                }
                albumDao.insertOrUpdate(album);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the single-item path, the posted event carries a DownloadRequest
                        // for the whole album with value 1, not a per-audio state.
                        DownloadRequest request=new DownloadRequest(album.getAlbumId(),1);
                        EventDispatcher.getInstance().sendEvent(new Event(10, request));
                    }
                });
                ToastUtils.showText("已添加至下载队列");
                startService(context);
            }
        });

    }

    /**
     * 处理单个item的添加下载任务
     *
     * @param context
     * @param audio
     * @param album
     */
    public void addDownloadTask(final Context context, final DownloadAudioEntity audio, final DownloadAlbumEntity album) {
        // Checks run in a fixed order: storage permission, then network, then whether mobile data
        // may be used. Each failure exits without queueing.
        if (!checkPermission(context)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText("网络不可用，请检查网络");
            return;
        }
        boolean allowDownload = allow4GCaseDownload(context);
        if (allowDownload) {
            realAddTask(context, audio, album);
        } else {
            // Either confirm button queues the task. Neither one sets flowDownloadAllowed or the
            // preference here, so the dialog appears again on the next mobile-data request. Cancel
            // does nothing.
            FlowDialogUtil.showDialog(context, new FlowDialogUtil.OnFlowDialogClickListener() {
                @Override
                public void onOnceClick() {
                    realAddTask(context, audio, album);
                }

                @Override
                public void onAllClick() {
                    realAddTask(context, audio, album);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Reports whether the batch queueing was accepted.
     */
    public interface OnAddTasksCallback {
        void onResult(boolean success);
    }

    /**
     * 处理多个item的添加下载任务
     *
     * @param context
     * @param audios
     * @param album
     */
    public void addDownloadTask(final Context context, final List<DownloadAudioEntity> audios, final DownloadAlbumEntity album, final OnAddTasksCallback callback) {
        if (!checkPermission(context)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText("网络不可用，请检查网络");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        boolean allowDownload = allow4GCaseDownload(context);
        if (allowDownload) {
            realAddTasks(context, audios, album);
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            FlowDialogUtil.showDialog(context, new FlowDialogUtil.OnFlowDialogClickListener() {
                @Override
                public void onOnceClick() {
                    realAddTasks(context, audios, album);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onAllClick() {
                    realAddTasks(context, audios, album);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onCancelClick() {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }

    }

    /**
     * 下载中的暂停任务
     *
     * @param audioId
     */
    public void pauseAudioOnDownloading(String audioId) {
        // Stops an active download by raising DownloadService's static stop flag and cancelling
        // requests tagged with md5(audioId). No database state is changed here.
        DownloadService.isDownloadTaskStop = true;
        // Both cancel calls use the same md5(audioId) tag, covering ordinary requests and download
        // requests.
        CookieInjector.getInstance().cancelByTag(StringUtils.md5(audioId));
        CookieInjector.getInstance().cancelDownloadsByTag(StringUtils.md5(audioId));
    }

    /**
     * 等待中的暂停任务
     *
     * @param albumId
     * @param audioId
     */
    public void pauseAudioOnWaiting(String albumId, String audioId) {
        String userId = getUserId();
        // A waiting audio is paused in the database first. Then an event with state 1 is sent, on
        // the calling thread rather than through ThreadUtils.post.
        audioDao.pauseAudioOnWaiting(userId, albumId, audioId);
        DownloadAudioEvent downloadAudioEvent = new DownloadAudioEvent(albumId, audioId, 1);
        EventDispatcher.getInstance().sendEvent(new Event(10, downloadAudioEvent));
    }

    /**
     * 删除任务时添加任务至准备状态
     */
    public void prepareAudioOnDelete(Context context, String albumId, String audioId) {
        // Delete, pause and fail all resume the same way, so this only delegates.
        prepareAudioOnFail(context, albumId, audioId);
    }

    /**
     * 暂停任务时添加任务至准备状态
     */
    public void prepareAudioOnPause(Context context, String albumId, String audioId) {
        // Same delegation as prepareAudioOnDelete, with the same permission, network and dialog
        // checks.
        prepareAudioOnFail(context, albumId, audioId);
    }

    /**
     * 下载失败时添加任务至准备状态
     */
    public void prepareAudioOnFail(final Context context, final String albumId, final String audioId) {
        if (!checkPermission(context)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText("网络不可用，请检查网络");
            return;
        }
        boolean allowDownload = allow4GCaseDownload(context);
        if (allowDownload) {
            // startAudio writes the row, sets the album state and starts the service before the
            // state-2 event is sent, so listeners see the new state only after it is stored.
            startAudio(context, audioId, albumId);
            DownloadAudioEvent downloadAudioEvent = new DownloadAudioEvent(albumId, audioId, 2);
            EventDispatcher.getInstance().sendEvent(new Event(10, downloadAudioEvent));
        } else {
            // As in addDownloadTask, both confirm buttons resume the audio and cancel leaves it
            // unchanged.
            FlowDialogUtil.showDialog(context, new FlowDialogUtil.OnFlowDialogClickListener() {
                @Override
                public void onOnceClick() {
                    startAudio(context, audioId, albumId);
                    DownloadAudioEvent downloadAudioEvent = new DownloadAudioEvent(albumId, audioId, 2);
                    EventDispatcher.getInstance().sendEvent(new Event(10, downloadAudioEvent));
                }

                @Override
                public void onAllClick() {
                    startAudio(context, audioId, albumId);
                    DownloadAudioEvent downloadAudioEvent = new DownloadAudioEvent(albumId, audioId, 2);
                    EventDispatcher.getInstance().sendEvent(new Event(10, downloadAudioEvent));
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * 4G情况下是否允许下载
     */
    public boolean allow4GCaseDownload(Context context) {
        // No network returns false, Wi-Fi returns true, and mobile data returns true only if the
        // flow_download preference or flowDownloadAllowed is set. For example, mobile data with
        // both false gives false, and callers then show the flow dialog. Any other connection type
        // also gives false.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        if (NetworkUtils.isWifi(context)) {
            return true;
        }
        if (NetworkUtils.isMobileNetwork(context) && (PreferenceStore.getInstance().getBoolean("flow_download", false) || flowDownloadAllowed)) {
            return true;
        }
        return false;
    }

    /**
     * 检查读写权限
     *
     * @param context
     * @return
     */
    public boolean checkPermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked. When it is denied, a toast asks for storage
        // access and false is returned without requesting the permission.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showText("请开启sd卡存储权限");
            return false;
        }

        return true;
    }

}
