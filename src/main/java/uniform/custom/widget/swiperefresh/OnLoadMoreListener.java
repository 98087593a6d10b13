package uniform.custom.widget.swiperefresh;

/**
 * Single-method callback for a load-more trigger, with no arguments.
 */
public interface OnLoadMoreListener {
    /**
     * Called when more data should be loaded.
     */
    void onLoadMore();
}
