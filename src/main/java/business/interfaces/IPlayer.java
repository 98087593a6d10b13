/*
 * Player contract covering playback control and playing by column and album. It also covers a
 * local play history that can be counted, exported as a string, imported from JSON, reset to an
 * upload state and deleted per user, album and audio.
 */
package business.interfaces;

import java.io.Serializable;

public interface IPlayer extends Serializable {
    /**
     * Source codes for the playFrom argument of playColumn; the value 2 is not defined here.
     */
    int FROM_QUICKPLAY = 0;
    int FROM_RECOG_ALBUM = 1;
    int FROM_ALBUM_DETAIL = 3;
    int FROM_NOTIFYCATION = 4;
    int FROM_FE_OPEN = 5;// 前端H5页面打开
    int FROM_FE_OPEN_MY_LIKE = 6;
    int FROM_LOCAL_DOWNLOAD = 7;
    int FROM_PUSH = 8;
    /**
     * Upload states for play-history records; failed is negative so that it differs from both the
     * default and the success state.
     */
    int UPLOAD_STATE_DEFAULT = 0;
    int UPLOAD_STATE_FAILED = -1;
    int UPLOAD_STATE_SUCCESS = 1;

    void pause();

    void stop();

    boolean isPausing();

    boolean isPlaying();

    void playOrPause();

    /**
     * 根据专辑ID播放
     */
    void playColumn(String columnId, String albumId);

    /**
     * playFrom takes one of the FROM_ constants above.
     */
    void playColumn(String columnId, String albumId, int playFrom);

    /**
     * 获取正在播放专辑ID
     */
    String getPlayingColId();

    /**
     * 获取正在播放的音频ID
     */
    String getPlayingAudioId();


    /**
     * 删除播放历史
     */
    void delAllHistory();

    /**
     * 更新本地数据库的订阅状态
     */
    void updateLocalSubscribeState(boolean isSubscribe, String albumId);

    void autoClearUploadSuccessRecord();

    void autoClearOutOfDataRecord();

    int getHistoryCount(String userId, boolean isLogin);

    /**
     * limit and isLogin select which records are exported for lcUserId.
     */
    String getHistoryWithString(String lcUserId, boolean limit, boolean isLogin);

    void resetUploadtHistoryState(String lcUserId, int success, boolean isLogin);

    boolean insertHistoryWithJson(String checkrecord);

    String getAlertHistory(String lcUserId, String albumid, String userid);

    void delHistory(String userId, String albumId, String audioId);
}
