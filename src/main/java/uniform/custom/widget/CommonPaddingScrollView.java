/*
 * Adds nested scrolling and tap replay on top of CommonPaddingView. dispatchTouchEvent turns a
 * short press into a fresh DOWN and UP pair sent through the normal dispatch, and routes every
 * other event straight to onTouchEvent. onTouchEvent offers each vertical move to a
 * nested-scrolling parent before and after this view scrolls. It hands super the event only while
 * the parent is neither consuming nor moving the view, and sends super a single CANCEL when the
 * parent takes over. The NestedScrollingChild methods forward to one NestedScrollingChildHelper
 * made in every constructor.
 */
package uniform.custom.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonPaddingScrollView extends CommonPaddingView implements NestedScrollingChild {

    public static final String TAG = CommonPaddingScrollView.class.getSimpleName();
    /**
     * Height in dp passed to setViewFooterFillHeightDp once the view is first laid out at a
     * non-zero window position.
     */
    public static final int FILL_HEIGHT = 250;

    private MotionEvent downEvent;

    private boolean nestedCancelSent;
    private NestedScrollingChildHelper nestedScrollHelper;
    private int locationInWindowY = 0;
    private int lastY;
    private float touchStartY;
    private float touchStartX;
    private int nestedOffsetY;
    /**
     * Output arrays reused across dispatches: windowOffset receives how far the parent moved this
     * view, consumedScroll how much it took in pre-scroll.
     */
    private final int[] windowOffset = new int[2];
    private final int[] consumedScroll = new int[2];

    public CommonPaddingScrollView(Context context) {
        super(context);
        setupNestedScrolling();
    }

    public CommonPaddingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupNestedScrolling();
    }

    public CommonPaddingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupNestedScrolling();
    }

    /**
     * The helper must exist before setNestedScrollingEnabled runs, because that override goes
     * through it.
     */
    private void setupNestedScrolling() {
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);

    }

    private  float clickDownX = 0;
    private  float clickDownY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickDownX = ev.getX();
                clickDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A press that ends within 10 px of where it started on both axes counts as a tap;
                // it is replayed as a new DOWN and UP through the normal dispatch, and this UP
                // does not reach onTouchEvent.
                if (Math.abs(clickDownX - ev.getX()) < 10 && Math.abs(clickDownY - ev.getY()) < 10) {
                    MotionEvent down = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, ev.getX(), ev.getY(), 0);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    MotionEvent up = MotionEvent.obtain(System.currentTimeMillis() + 100, System.currentTimeMillis() + 100, MotionEvent.ACTION_UP, ev.getX(), ev.getY(), 0);
                    super.dispatchTouchEvent(up);
                    up.recycle();
                    return true;
                }
                break;
        }
        // Every other event, the DOWN included, goes to onTouchEvent directly instead of through
        // super's dispatch, and is always reported as handled.
        onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;

        final MotionEvent event = MotionEvent.obtain(ev);
        // The copy receives the window offsets and is what super sees after the DOWN.
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // nestedOffsetY sums how far parents moved the view during this gesture, so it
            // restarts at each DOWN.
            nestedOffsetY = 0;
        }
        final int eventY = (int) ev.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(ev);
                nestedCancelSent = false;
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up.
                int deltaY = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, consumedScroll, windowOffset)) {
                    // Whatever the parent took in pre-scroll is removed from the delta, and its
                    // move of the view shifts the copy and the running offset.
                    deltaY -= consumedScroll[1];
                    event.offsetLocation(0, windowOffset[1]);
                    nestedOffsetY += windowOffset[1];
                }
                // Scroll
                int oldY = getScrollY();
                // lastY is kept corrected for the parent's move, so the next delta is not thrown
                // off by the view shifting under the finger.
                lastY = eventY - windowOffset[1];
                // Scroll position cannot go below 0, and the rest goes to the parent as
                // unconsumed: scrollY 5 with deltaY -20 gives newScrollY 0, dyConsumed -5 and
                // dyUnconsumed -15.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                // NestedScroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, windowOffset)) {
                    lastY -= windowOffset[1];
                    event.offsetLocation(0, windowOffset[1]);
                    nestedOffsetY += windowOffset[1];
                }
                // The parent neither consumed nor moved the view, so super handles the move; if
                // super was cancelled earlier in this gesture, the move becomes a DOWN so super
                // starts again.
                if (consumedScroll[1] == 0 && windowOffset[1] == 0) {
                    if (nestedCancelSent) {
                        nestedCancelSent = false;
                        event.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(event);
                    } else {
                        returnValue = super.onTouchEvent(event);
                    }
                } else {
                    // The parent is taking the scroll; super gets one CANCEL per takeover so it
                    // drops its own gesture.
                    if (!nestedCancelSent) {
                        nestedCancelSent = true;
                        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Lifting, cancelling or adding a second pointer closes the nested scroll before
                // super sees the offset copy.
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

        }
        event.recycle();
        return returnValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] location = new int[2];
        this.getLocationInWindow(location);
        // locationInWindowY stays 0 until the view is laid out at a non-zero window Y, so the
        // footer height is set on each layout until then and never afterwards.
        if (locationInWindowY == 0) {
            locationInWindowY = location[1];
            setViewFooterFillHeightDp(FILL_HEIGHT);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
