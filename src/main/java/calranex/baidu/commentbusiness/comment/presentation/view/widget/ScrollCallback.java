package calranex.baidu.commentbusiness.comment.presentation.view.widget;

/**
 * Listener for scroll position changes, scroll direction changes, and a return to the initial
 * position.
 */
public interface ScrollCallback {
    /**
     * 滚动的回调方法
     */
    void onScrolled(int currentFirstVisibleItem, int currentVisibleItemCount, boolean isBottom, boolean toCurrentPosition);

    /**
     * 滚动状态改变的回调方法
     *
     * @param scrollState ScrollState
     * @param dy          dy for event
     */
    void onScrollStateChanged(ScrollState scrollState, int dy);

    /**
     * 滚动到初始位置
     */
    void onScrollReset();
}
