/*
 * Callbacks a play-queue view implements to receive the results of refreshing, paging down, paging
 * up and re-sorting the queue list. It also receives requests to hide the queue and show the pay
 * dialog, plus the signal that a chapter purchase refresh has finished.
 */
package calranex.business.mediaplay.play.presentation.view.playqueue;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

public interface PlayQueueListView {

    //刷新请求数据成功
    void onRefreshListSuccess(PlayQueueListEntity result);
    //刷新请求数据失败
    void onRefreshListFail();
    //loadmore请求数据成功
    void onDownLoadMoreSuccess(boolean hasMore, PlayQueueListEntity result);
    //loadmore请求数据失败
    void onDownLoadMoreFail();
    //向上loadmore请求数据成功
    void onUpLoadMoreSuccess(boolean hasMore, PlayQueueListEntity result);
    //向上loadmore请求数据失败
    void onUpLoadLoadMoreFail();
    //隐藏播放队列
    void hiddenPlayQueue();
    //显示支付弹窗
    void showPayDialog();
    //章节购买刷新完成
    void onChapterPayRefreshFinish();

    void onRefreshPlayListBySortSuccess(PlayQueueListEntity result);

    void onRefreshPlayListBySortFail();
}
