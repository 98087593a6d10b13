package calranex.business.mediaplay.play.backplay;

/**
 * 播放状态设置回调
 */

public interface PlayStatusCallback {

    /**
     * @param result 操作是否成功
     */
    void onResult(boolean result);

    /**
     * 设置的提示语
     */
    void onMessage(String msg);
}
