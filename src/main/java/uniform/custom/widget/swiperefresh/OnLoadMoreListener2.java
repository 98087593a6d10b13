package uniform.custom.widget.swiperefresh;

/**
 * Single-method callback for a load-more trigger, with no arguments.
 */
public interface OnLoadMoreListener2 {
    /**
     * Called when more data should be loaded.
     */
    void onLoadMore();
}
