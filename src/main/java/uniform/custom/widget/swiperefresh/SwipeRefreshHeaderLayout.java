package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of a header placed in a SwipeToLoadLayout under the id swipe_refresh_header, the
 * counterpart of SwipeLoadMoreFooterLayout: the same hooks, with onRefresh for onLoadMore. The
 * header's height is the pull needed to trigger a refresh.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPrepare() {
    }

    /**
     * @param yScrolled the header's offset, positive while pulled down
     */
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
    }

    public void onRefresh() {
    }

    public void onRelease() {
    }

    public void onComplete() {
    }

    public void onReset() {
    }
}
