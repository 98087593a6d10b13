package calranex.business.mediaplay.play.backplay;

/**
 * 播放进度实时更新
 */

public interface PositionCallback {

    /**
     * 更新播放进度
     * @param progress 当前播放的时长
     */
    void onProgress(int progress);
}
