package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

/**
 * 专辑详情页视图协议
 *
 */
public interface AlbumDetailView {

    /**
     * 获取专辑详情成功
     *
     * @param albumQueueListResult 回包实体
     */
    void getAlbumDetailOk(AlbumQueueListResult albumQueueListResult);

    /**
     * 获取专辑详情失败
     *
     * @param e 异常
     */
    void getAlbumDetailFail(Exception e);

    /**
     * 更新音频下载状态
     */
    void updateDownloadAudio();

    /**
     * 更新播放中的音频
     *
     * @param songId 音频资源id
     */
    void updatePlayingAudio(String songId);

    /**
     * 更新订阅/取消订阅状态成功
     *
     * @param isSubscribe 是否订阅
     * @param isShowToast 是否展示用户可见提示
     */
    void updateSubscribeStateOk(boolean isSubscribe, boolean isShowToast);

    /**
     * 更新订阅/取消订阅状态失败
     *
     * @param e 异常
     */
    void updateSubscribeStateFail(Exception e);

    /**
     * 支付成功的回调
     */
    void onPaySuccess();
}
