package uniform.custom.widget.swiperefresh;

/**
 * Single-method callback for a refresh trigger, with no arguments.
 */
public interface OnRefreshListener {
    /**
     * Called when the data should be refreshed.
     */
    void onRefresh();
}
