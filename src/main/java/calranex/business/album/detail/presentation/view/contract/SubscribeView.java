package calranex.business.album.detail.presentation.view.contract;

/**
 * 订阅操作协议
 *
 */
public interface SubscribeView {

    /**
     * 订阅操作成功
     */
    void onSubscribeSuccess();

    /**
     * 订阅操作失败
     *
     * @param e 异常
     */
    void onSubscribeFail(Exception e);

    /**
     * 取消订阅操作成功
     */
    void onUnSubscribeSuccess();

    /**
     * 取消订阅操作失败
     *
     * @param e 异常
     */
    void onUnSubscribeFail(Exception e);

    /**
     * 查询分享结果成功
     */
    void onCheckShareSuccess();

    /**
     * 查询分享结果失败
     */
    void onCheckShareFail();
}
