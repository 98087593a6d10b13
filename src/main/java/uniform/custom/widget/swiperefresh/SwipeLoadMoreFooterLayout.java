package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of a footer placed in a SwipeToLoadLayout under the id swipe_load_more_footer. The layout
 * calls these hooks as a load-more swipe goes on; the footer's height is the pull needed to
 * trigger it. Subclasses override the hooks they show something for.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A swipe is starting from the resting state.
     */
    public void onPrepare() {
    }

    /**
     * @param yScrolled  the footer's offset, negative while pulled up
     * @param isComplete true while scrolling back after onComplete
     * @param automatic  true while the layout moves by itself rather than by the finger
     */
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
    }

    public void onLoadMore() {
    }

    /**
     * The finger let go past the trigger distance.
     */
    public void onRelease() {
    }

    /**
     * Loading ended (setLoadingMore(false)); the footer scrolls back next.
     */
    public void onComplete() {
    }

    /**
     * Back at rest.
     */
    public void onReset() {
    }
}
